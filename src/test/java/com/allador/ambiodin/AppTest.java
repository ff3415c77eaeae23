/*
 * Drives MainActivity through Robolectric the way a user would, checking the main screen, mode
 * picking, light output, settings, the demo time limit, store purchases and the
 * unsupported-version check. Before each test, bindService resets the static running flag and the
 * recorded light writes, points the version fetch at a local address, and makes binding to
 * AmbiOdinService reach a service built in-process. Each test then calls launch and works the
 * screen through tap and click, which advance the main looper by fixed simulated delays. Results
 * are read back from Lights.written, the shown dialogs, the started-activity queue,
 * SharedPreferences and Firestore collections. Looper helpers move simulated time, but version
 * fetches and purchase acknowledgement finish on other threads, so those are awaited with real
 * sleeps.
 */
package com.allador.ambiodin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpServer;

import device.Lights;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Each job through MainActivity as Android starts it, with AmbiOdinService bound. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    /**
     * Kept so a test can pause, resume or destroy the activity and deliver new intents to it; each
     * launch call replaces it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void bindService() {
        // isRunning is static, so without this reset a service left running by one test would leak
        // into the next.
        AmbiOdinService.isRunning = false;
        // Lights.written is shared across tests, and assertions count and index into it, so it
        // must start empty.
        Lights.written.clear();
        // Port 1 on loopback, where no test serves anything; tests that need a version list
        // overwrite this key with their own server.
        prefs().edit().putString("UNSUPPORTED_VERSIONS_URL_KEY", "http://127.0.0.1:1/").commit();
        // Robolectric does not run a service on bindService, so the created service's binder is
        // registered for this intent's component and the activity's bind reaches it in-process.
        Service service = Robolectric.buildService(AmbiOdinService.class).create().get();
        Intent bind = new Intent(AppStart.app(), AmbiOdinService.class);
        shadowOf(AppStart.app()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(null));
    }

    @Test
    public void launchShowsTheMainScreenAndAsksOnce() {
        launch();
        assertEquals("Mivavex (Edges)", text(R.id.mode_name_text));
        assertEquals("Version: 4.0.2 (140) (release)", text(R.id.version_text));
        assertTrue(activity.startButton.isEnabled());
        assertFalse(activity.stopButton.isEnabled());
        assertFalse(activity.unlockProButton.isEnabled());
        assertTrue(dialogs().contains("Device possibly not supported"));
        // startedActivities sorts the names, so this order is alphabetical, not launch order; the
        // intent with no component is listed by its action.
        assertEquals(Arrays.asList(".AmbiOdinIntro", "android.content.pm.action.REQUEST_PERMISSIONS",
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS), startedActivities());
        // A pause and resume must start no further activities, so the permission and battery
        // prompts are asked only once.
        controller.pause().resume();
        idle(1500);
        assertEquals(new ArrayList<>(), startedActivities());
        controller.pause().stop().destroy();
        // A second launch must not show the intro again, so whatever records that it was shown
        // survives destroying the activity.
        launch();
        assertFalse(startedActivities().contains(".AmbiOdinIntro"));
    }

    @Test
    public void pickedModeIsShownSavedDescribedAndLockedWhileRunning() {
        launch();
        tap("Rainbow");
        // Samples one pixel of the mode icon bitmap at (24, 30), expected to be rgb(255, 140, 0)
        // for Rainbow.
        assertEquals(Color.rgb(255, 140, 0), ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mode_icon))
                .getDrawable()).getBitmap().getPixel(24, 30));
        controller.pause().stop().destroy();
        launch();
        assertEquals("Rainbow", text(R.id.mode_name_text));
        click(R.id.mode_info_button);
        assertTrue(dialogs().contains(activity.getString(R.string.rainbow_description)));
        click(R.id.start_button);
        // While the lights run, a tap on another mode is ignored, so Rainbow stays selected.
        tap("Mivavex");
        assertEquals("Rainbow", activity.selectedMode);
        // Set directly to a name no grid cell offers, to reach the info dialog's fallback text.
        activity.selectedMode = "Mivavex/Bucket (Edges)";
        click(R.id.mode_info_button);
        assertTrue(dialogs().contains("No description for Mivavex/Bucket (Edges)"));
    }

    @Test
    public void otherButtonsDoWhatTheySay() {
        launch();
        // Drains the activities started during launch, so the next check sees only those the
        // clicks start.
        startedActivities();
        click(R.id.more_button);
        click(R.id.shizuku_button);
        assertEquals(Arrays.asList(".AmbiOdinIntro", ".ShizukuIntroActivity"), startedActivities());
        click(R.id.debug_button);
        assertTrue(dialogs().contains("Mode: Mivavex (Edges)\nRunning: false\nPRO: false"));
        click(R.id.unlock_pro_help_button);
        assertTrue(dialogs().contains("No time limit"));
        click(R.id.quit_button);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rainbowStepsTheHueForwardsReverseBackwardsUntilStopped() {
        launch();
        tap("Rainbow");
        click(R.id.start_button);
        assertTrue(AmbiOdinService.isRunning);
        // Each rainbow tick is expected to move the hue about +5 degrees, within a 0.5-degree
        // tolerance.
        assertEquals(5f, lastHueStep(), 0.5f);
        click(R.id.stop_button);
        // After stop, another simulated second must add no writes, so no tick is left posted.
        int written = Lights.written.size();
        idle(1000);
        assertEquals(written, Lights.written.size());
        tap("Reverse Rainbow");
        click(R.id.start_button);
        assertEquals(-5f, lastHueStep(), 0.5f);
    }

    @Test
    public void screenModesLightEachSideFromTheCapturedFrame() throws Exception {
        launch();
        // Edges mode gives each side its own colour from the captured frame, which capture paints
        // with red and blue.
        assertEquals(Arrays.toString(new int[]{0xFF0000, 0x0000FF}), Arrays.toString(capture("Mivavex (Edges)")));
        Service notification = Robolectric.buildService(InProgressRecordingNotificationService.class).create().startCommand(0, 1).get();
        // Sending the recording notification's first action and idling must stop the service and
        // re-enable the start button.
        shadowOf(notification).getLastForegroundNotification().actions[0].actionIntent.send();
        idle(100);
        assertFalse(AmbiOdinService.isRunning);
        assertTrue(activity.startButton.isEnabled());
        // Plain Mivavex lights both sides with one mixed colour: strong red and blue, no green.
        int[] mix = capture("Mivavex");
        assertEquals(mix[0], mix[1]);
        assertTrue(Color.red(mix[0]) > 100 && Color.blue(mix[0]) > 100 && Color.green(mix[0]) == 0);
        click(R.id.stop_button);
        click(R.id.start_button);
        // Cancelling the capture consent must leave the service stopped and the start button
        // usable.
        shadowOf(activity).receiveResult(activity.mediaProjectionManager.createScreenCaptureIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(activity.startButton.isEnabled());
        assertFalse(AmbiOdinService.isRunning);
    }

    @Test
    public void settingsCapTheLightsFollowTheScreenAndAutoStart() {
        launch();
        startedActivities();
        click(R.id.settings_button);
        assertEquals(Arrays.asList(".SettingsActivity"), startedActivities());
        // Built as a separate activity; its first content child holds the controls, read by
        // position: 1 the brightness bar, 2 and 3 two switches.
        ViewGroup page = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        SeekBar brightness = (SeekBar) page.getChildAt(1);
        assertEquals(100, brightness.getProgress());
        assertFalse(((Switch) page.getChildAt(2)).isChecked() || ((Switch) page.getChildAt(3)).isChecked());
        brightness.setProgress(40);
        // The new cap reaches MainActivity on resume, so the pause and resume are needed before
        // checking it.
        controller.pause().resume();
        assertEquals(40, activity.maximumBrightness);
        click(R.id.random_color_button);
        assertEquals(1, Lights.written.size());
        // A cap of 40 percent allows at most 102 of 255 per channel, since 255 * 0.4 = 102.
        assertTrue(brightest() <= 102);
        page.getChildAt(2).performClick();
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        tap("Rainbow");
        click(R.id.start_button);
        // With the second switch on and system brightness 128, the limit drops to about 102 * 128
        // / 255 = 51.
        assertTrue(brightest() <= 51);
        // The third switch makes a fresh launch start the service again, even after stop.
        page.getChildAt(3).performClick();
        click(R.id.stop_button);
        controller.pause().stop().destroy();
        launch();
        assertTrue(AmbiOdinService.isRunning);
    }

    @Test
    public void screenOnLightsTheStoppedLightsOnce() {
        launch();
        // SCREEN_ON while stopped must give exactly one light write, not a repeating run.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(100);
        assertEquals(1, Lights.written.size());
    }

    @Test
    public void demoStopsAfterTenMinutesAndHasNoQuickTile() {
        launch();
        tap("Rainbow");
        click(R.id.start_button);
        assertTrue(dialogs().contains("works for 10 mins"));
        // Nine simulated minutes in, the demo still runs; the tenth minute stops it.
        idle(9 * 60_000);
        assertTrue(AmbiOdinService.isRunning);
        idle(60_000);
        assertFalse(AmbiOdinService.isRunning);
        quickTile();
        assertTrue(dialogs().contains("does not currently support the QuickTile"));
        assertFalse(AmbiOdinService.isRunning);
    }

    @Test
    public void lostProIsClearedAndAStorePurchaseUnlocksPro() throws Exception {
        // Stored pro state with an order and token the store does not own, so launch must revoke
        // it.
        prefs().edit().putBoolean("isProPurchased", true).putString("ORDER_ID_KEY", "GPA.0").putString("PURCHASE_TOKEN_KEY", "old").commit();
        // Registers a billing service so the billing client can connect; without it every flow
        // ends disconnected.
        AppStart.registerStore();
        launch();
        assertFalse(activity.isProPurchased());
        assertNull(prefs().getString("PURCHASE_TOKEN_KEY", null));
        // Revocation is logged to a Firestore collection whose name carries this build's flavour
        // and version.
        assertEquals("Not pro anymore", documents("purchasefail").get(0).get("reason"));
        assertTrue(activity.unlockProButton.isEnabled());
        click(R.id.unlock_pro_button);
        // Before the store owns anything, the flow ends with the user cancelling, so pro stays
        // off.
        assertFalse(activity.isProPurchased());
        // From here F0.b_2 owns an unacknowledged purchase of product pro, which the next flow
        // returns.
        F0.b_2.addPurchase("inapp", new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"pro\",\"purchaseToken\":\"new\","
                + "\"purchaseTime\":1765500000000,\"acknowledged\":false}"));
        click(R.id.unlock_pro_button);
        // Acknowledgement runs on the billing worker thread, so this polls with real sleeps, up to
        // 250 x 20 ms = 5 s, idling so posted callbacks run.
        for (int i = 0; i < 250 && !prefs().getBoolean("DID_ACKNOWLEDGE_KEY", false); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertTrue(activity.isProPurchased());
        assertFalse(activity.unlockProButton.isEnabled());
        assertEquals("GPA.1", documents("purchases").get(0).get("orderId"));
        // Result code 0 is the billing success code.
        assertEquals("0", documents("acknowledgements").get(0).get("resultCode"));
        tap("Rainbow");
        quickTile();
        // With pro, eleven simulated minutes pass the demo limit and the lights still run; a
        // second tile intent stops them.
        idle(11 * 60_000);
        assertTrue(AmbiOdinService.isRunning);
        quickTile();
        assertFalse(AmbiOdinService.isRunning);
    }

    @Test
    public void aListedVersionShowsTheDialogAndQuits() throws Exception {
        // Held in an array so the handler lambda sees the change made later in the test.
        String[] list = {"[139]"};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"unsupported\":" + list[0] + "}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        prefs().edit().putString("UNSUPPORTED_VERSIONS_URL_KEY", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        try {
            launch();
            // 139 alone does not match this build's 140, so no dialog may show.
            awaitKept("139");
            assertFalse(dialogs().contains("This version of AmbiDroid is not supported"));
            list[0] = "[139, 140]";
            controller.pause().stop().destroy();
            launch();
            awaitKept("140");
            assertTrue(dialogs().contains("This version of AmbiDroid is not supported"));
            // Once the dialog shows, further idling is expected to throw.
            assertThrows(RuntimeException.class, () -> idle(10_000));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aRefusedVersionRequestLetsGoOfItsSocket() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            prefs().edit().putString("UNSUPPORTED_VERSIONS_URL_KEY", "http://127.0.0.1:" + server.getLocalPort() + "/").commit();
            launch();
            // Answers a 404 by hand, then reads until the app closes its end; -1 shows the
            // connection was let go, and the 5-second timeout fails the test otherwise.
            Socket socket = server.accept();
            socket.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 2\r\n\r\nno".getBytes());
            socket.setSoTimeout(5000);
            while (socket.getInputStream().read() != -1) {
            }
        }
    }

    @Test
    public void aKeptVersionShowsTheDialogOffline() {
        // A list stored earlier is used with no fetch, so the dialog shows although the URL is
        // unreachable.
        prefs().edit().putStringSet("UNSUPPORTED_VERSIONS_KEY", Set.of("140")).commit();
        launch();
        assertTrue(dialogs().contains("This version of AmbiDroid is not supported"));
    }

    @Test
    public void odin2ExWithoutShizukuOpensItsIntroAndStartsNothing() {
        // On this model without Shizuku, start must only open the Shizuku intro and write no
        // lights.
        ShadowBuild.setModel("Odin2Ex");
        launch();
        startedActivities();
        click(R.id.start_button);
        assertEquals(Arrays.asList(".ShizukuIntroActivity"), startedActivities());
        assertFalse(AmbiOdinService.isRunning);
        assertTrue(Lights.written.isEmpty());
    }

    private void launch() {
        // setup runs create, start, resume and visible; 1.5 simulated seconds then let posted
        // startup work run.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(1500);
    }

    private int[] capture(String mode) {
        tap(mode);
        click(R.id.start_button);
        // Grants capture with a projection from AppStart, then idles so the virtual display the
        // frame is drawn on exists.
        shadowOf(activity).receiveResult(activity.mediaProjectionManager.createScreenCaptureIntent(), Activity.RESULT_OK,
                new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, AppStart.projection()));
        idle(1000);
        AppStart.drawFrame(activity.getMainAppViewModel().getController().getVirtualDisplay().getSurface(), Color.RED, Color.BLUE);
        idle(100);
        // Each write is an int array, one colour per side; the last one is returned.
        return Lights.written.get(Lights.written.size() - 1);
    }

    private void quickTile() {
        // Delivers the start extra to the running activity as a new intent, then idles so it is
        // handled.
        controller.newIntent(new Intent().putExtra("INTENT_ACTION_KEY", "ACTION_START_AMBIODIN"));
        idle(600);
    }

    private void tap(String mode) {
        ((GridView) activity.findViewById(R.id.mode_grid)).getChildAt(Arrays.asList(MainActivity.modeNames).indexOf(mode)).performClick();
        idle(100);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(600);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void awaitKept(String version) throws InterruptedException {
        // Polls in real time, up to 5 s, because the list is stored from a background thread that
        // looper idling does not drive.
        for (int i = 0; i < 250 && !prefs().getStringSet("UNSUPPORTED_VERSIONS_KEY", Set.of()).contains(version); i++) {
            Thread.sleep(20);
        }
        idle(100);
    }

    private static float lastHueStep() {
        float[] previous = new float[3];
        float[] last = new float[3];
        // Compares the first colour of the last two writes; with fewer than two writes get throws.
        Color.colorToHSV(Lights.written.get(Lights.written.size() - 2)[0], previous);
        Color.colorToHSV(Lights.written.get(Lights.written.size() - 1)[0], last);
        // Wraps the hue difference into -180..180 so crossing 0 reads as a small step: 355 to 2
        // gives ((2 - 355 + 540) % 360) - 180 = 7.
        return ((last[0] - previous[0] + 540f) % 360f) - 180f;
    }

    private static int brightest() {
        int[] pair = Lights.written.get(Lights.written.size() - 1);
        // Highest channel of the first colour in the last write.
        return Math.max(Math.max(Color.red(pair[0]), Color.green(pair[0])), Color.blue(pair[0]));
    }

    private static List<Map<String, Object>> documents(String records) {
        return FirebaseFirestore.getInstance().collection(records + "_release_4.0.2_140").documents;
    }

    private static List<String> startedActivities() {
        List<String> started = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so this drains the queue and
        // later calls see only newer starts.
        for (Intent intent; (intent = shadowOf(AppStart.app()).getNextStartedActivity()) != null; ) {
            started.add(intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction());
        }
        Collections.sort(started);
        return started;
    }

    /** The messages of the dialogs on screen. */
    private static String dialogs() {
        // Only dialogs still showing count; each message ends with a newline and tests check by
        // substring.
        StringBuilder messages = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                messages.append(((TextView) dialog.findViewById(android.R.id.message)).getText()).append('\n');
            }
        }
        return messages.toString();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return AppStart.app().getSharedPreferences("AmbiOdinPrefs", 0);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs tasks due by then; work on other threads is
        // not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
