package com.allador.ambiodin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command's host (Robolectric stands in for Android here): launches MainActivity from the
 * launcher intent, does Android's part (binds AmbiOdinService, starts services and activities that
 * the app asks for), then runs the actions of -Dactions, split by ';', and prints the screen and
 * saves it as target/screens/screen-N.png. Not part of the tests: run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
public class AppStart {
    /**
     * The activity under everything. Activities the app opens over it go to onTop, and the last
     * entry is the one on screen.
     */
    private ActivityController<MainActivity> main;
    private final List<ActivityController<? extends Activity>> onTop = new ArrayList<>();
    /**
     * Keyed by class name, so each service is built once and later start commands reach the
     * instance that the bind gave out.
     */
    private final Map<String, Service> services = new HashMap<>();
    /**
     * Null until the app asks for a result with an explicit component. A "capture" before that
     * throws, and the run ends as "The app stopped".
     */
    private IntentForResult pendingCapture;
    /**
     * Compared by identity, so each permission request is answered once, even if a later one asks
     * for the same permissions.
     */
    private Object answered;
    private int shots;
    /**
     * How many entries of Lights.written were already printed, so each screen reports only new
     * pairs.
     */
    private int lightsShown;

    @Test
    public void start() throws Exception {
        if (System.getProperty("model") != null) {
            ShadowBuild.setModel(System.getProperty("model"));
        }
        if (Boolean.getBoolean("store")) {
            registerStore();
        }
        // Written before launch so the app's first start already reads this URL.
        app().getSharedPreferences("AmbiOdinPrefs", 0).edit().putString("UNSUPPORTED_VERSIONS_URL_KEY",
                System.getProperty("versions", "http://127.0.0.1:8000/unsupported-versions.json")).commit();
        Intent bind = new Intent(app(), AmbiOdinService.class);
        // The binder must be registered before MainActivity binds during launch. service() also
        // caches the instance for later start commands.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service(bind).onBind(null));
        try {
            launch();
            // An empty property splits into one blank action, which is skipped. The limit of 2
            // keeps spaces inside the argument, as "frame" needs.
            for (String action : System.getProperty("actions", "").split(";")) {
                String[] words = action.trim().split(" ", 2);
                if (!action.isBlank()) {
                    System.out.println("> " + action.trim());
                    act(words[0], words.length > 1 ? words[1] : "");
                }
            }
            show();
        } catch (RuntimeException crash) {
            System.out.println("The app stopped: " + crash.getMessage());
        }
    }

    private void act(String verb, String argument) throws Exception {
        switch (verb) {
            case "tap":
                GridView grid = main.get().findViewById(R.id.mode_grid);
                for (int i = 0; i < grid.getChildCount(); i++) {
                    // Exact, case-sensitive match on the cell text. Every matching cell is
                    // clicked, and none if nothing matches.
                    if (argument.equals(((TextView) grid.getChildAt(i)).getText().toString())) {
                        grid.getChildAt(i).performClick();
                    }
                }
                break;
            case "click":
                View target = find(top(), argument);
                // A match in a shown dialog wins over the screen behind it, and a later dialog
                // wins over an earlier one.
                for (Dialog dialog : dialogs()) {
                    View inDialog = find(dialog.getWindow().getDecorView(), argument);
                    target = inDialog != null ? inDialog : target;
                }
                // Disabled views are reported, not clicked, so the run shows what a user could do.
                if (target == null || !target.isEnabled()) {
                    System.out.println(target == null ? "No '" + argument + "' here" : "'" + argument + "' is disabled");
                } else {
                    target.performClick();
                }
                break;
            case "seek":
                ((SeekBar) find(top(), null)).setProgress(Integer.parseInt(argument));
                break;
            case "back":
                // With nothing on top, remove(-1) throws and ends the run. Closing the last
                // activity on top brings main back through restart.
                onTop.remove(onTop.size() - 1).pause().stop().destroy();
                if (onTop.isEmpty()) {
                    main.restart().start().resume().postResume();
                }
                break;
            case "relaunch":
                // A fresh MainActivity from the launcher intent. Preferences and cached services
                // stay.
                main.pause().stop().destroy();
                launch();
                break;
            case "capture":
                // "allow" gives RESULT_OK, and any other argument cancels. The projection is
                // attached either way.
                Intent data = new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, projection());
                shadowOf(main.get()).receiveResult(pendingCapture.intent,
                        argument.equals("allow") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                break;
            case "frame":
                // Two colours split by one space, left then right, as Color.parseColor reads them,
                // e.g. "frame red #0000FF".
                drawFrame(main.get().getMainAppViewModel().getController().getVirtualDisplay().getSurface(),
                        Color.parseColor(argument.split(" ")[0]), Color.parseColor(argument.split(" ")[1]));
                break;
            case "brightness":
                // Android keeps this setting in 0..255.
                Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Integer.parseInt(argument));
                break;
            case "screenon":
                app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
                break;
            case "quicktile":
                // Reaches the running main through onNewIntent with the launch intent's data plus
                // the quick tile extra.
                main.newIntent(new Intent(main.getIntent()).putExtra("INTENT_ACTION_KEY", "ACTION_START_AMBIODIN"));
                break;
            case "notification-stop":
                // The notification service must have been started, or get() returns null and the
                // run ends.
                shadowOf(services.get(InProgressRecordingNotificationService.class.getName()))
                        .getLastForegroundNotification().actions[0].actionIntent.send();
                break;
            case "purchase":
                // Unacknowledged, so the app has to acknowledge it itself.
                F0.b_2.addPurchase("inapp", new Purchase("{\"orderId\":\"GPA.1234\",\"productId\":\"pro\","
                        + "\"purchaseToken\":\"token-1234\",\"purchaseTime\":1765500000000,\"acknowledged\":false}"));
                break;
            case "wait":
                // In seconds, fractions allowed: 0.5 runs 5 steps of 100 ms.
                settle(Double.parseDouble(argument));
                break;
            default:
                // Any unknown verb, e.g. "show", prints and saves the screen.
                show();
        }
        // Every action, "wait" included, gets another half second for the app to react.
        settle(0.5);
    }

    private void launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // 3 seconds is 30 looper steps.
        settle(3);
    }

    /** Runs the main looper for the given time, doing Android's part after each step. */
    private void settle(double seconds) throws Exception {
        // seconds * 10 steps of 100 ms, rounded up: 3 gives 30 steps, 0.25 gives 3.
        for (int step = 0; step < seconds * 10; step++) {
            // The looper's clock is simulated, so this real pause lets work on other threads
            // progress between steps.
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started;
            // Only the app's own services are started, each with flags 0 and start id 1.
            while ((started = shadowOf(app()).getNextStartedService()) != null) {
                if (started.getComponent().getPackageName().equals(app().getPackageName())) {
                    service(started).onStartCommand(started, 0, 1);
                }
            }
            IntentForResult forResult;
            while ((forResult = shadowOf(main.get()).getNextStartedActivityForResult()) != null) {
                // startActivity records with request code -1, and those are handled by the loop
                // below. Permission requests are answered further down.
                if (forResult.requestCode < 0 || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(forResult.intent.getAction())) {
                    continue;
                }
                System.out.println("Asks: " + forResult.intent);
                // An explicit component here is the screen-capture consent, kept for "capture".
                // Implicit requests are answered OK at once with no data.
                if (forResult.intent.getComponent() != null) {
                    pendingCapture = forResult;
                } else {
                    shadowOf(main.get()).receiveResult(forResult.intent, Activity.RESULT_OK, null);
                }
            }
            while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
                // Implicit intents and other packages' activities are dropped. Only the app's own
                // are built on top.
                if (started.getComponent() == null || !started.getComponent().getPackageName().equals(app().getPackageName())) {
                    continue;
                }
                System.out.println("Opens: " + started.getComponent().getShortClassName());
                main.pause().stop();
                onTop.add(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup());
            }
            // Every permission is granted in the shadow first, so checks inside the result
            // callback agree with it.
            if (shadowOf(main.get()).getLastRequestedPermission() != null && shadowOf(main.get()).getLastRequestedPermission() != answered) {
                answered = shadowOf(main.get()).getLastRequestedPermission();
                String[] permissions = shadowOf(main.get()).getLastRequestedPermission().requestedPermissions;
                System.out.println("Asks for permission: " + String.join(", ", permissions));
                shadowOf(app()).grantPermissions(permissions);
                main.get().onRequestPermissionsResult(shadowOf(main.get()).getLastRequestedPermission().requestCode,
                        permissions, new int[]{PackageManager.PERMISSION_GRANTED});
            }
        }
    }

    private Service service(Intent intent) {
        // Built with create() and the first intent that reached the service. Later intents reuse
        // the instance.
        return services.computeIfAbsent(intent.getComponent().getClassName(), name -> {
            try {
                return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                // The lambda cannot throw the checked exception.
                throw new IllegalStateException(e);
            }
        });
    }

    /** Puts a billing store on the device, as an app store that serves billing would. */
    static void registerStore() {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app().getPackageManager()).addIntentFilterForService(store, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        // An empty Binder is enough for the billing client to find a store to bind to.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage(store.getPackageName()).setComponent(store), store, new Binder());
    }

    /**
     * Shows a frame of two halves on the screen that a capture mirrors into this surface. The host's
     * renderer writes BGRA into RGBA_8888 buffers, so red and blue are swapped to hand the app the
     * bytes that a device's display would.
     */
    static void drawFrame(Surface surface, int left, int right) {
        Canvas canvas = surface.lockHardwareCanvas();
        Paint paint = new Paint();
        // Swapped, so #FF0000 is drawn as #0000FF and the buffer bytes read back as red. The left
        // half is [0, w/2) and the right half is the rest.
        paint.setColor(Color.rgb(Color.blue(left), Color.green(left), Color.red(left)));
        canvas.drawRect(0, 0, canvas.getWidth() / 2f, canvas.getHeight(), paint);
        paint.setColor(Color.rgb(Color.blue(right), Color.green(right), Color.red(right)));
        canvas.drawRect(canvas.getWidth() / 2f, 0, canvas.getWidth(), canvas.getHeight(), paint);
        surface.unlockCanvasAndPost(canvas);
    }

    /** A screen-capture grant whose projection accepts every call, as the system's would. */
    static IBinder projection() {
        Binder binder = new Binder();
        Object projection = Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getReturnType() == boolean.class ? Boolean.TRUE
                        : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
        // queryLocalInterface then returns this proxy, so the app gets it back in-process without
        // a transaction.
        binder.attachInterface((IMediaProjection) projection, IMediaProjection.class.getName());
        return binder;
    }

    private void show() throws Exception {
        View screen = top();
        // The same activity whose decor top() returns.
        Activity activity = onTop.isEmpty() ? main.get() : onTop.get(onTop.size() - 1).get();
        System.out.println("=== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + " ===");
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View decor = dialog.getWindow().getDecorView();
            System.out.println("--- dialog ---");
            print(decor);
            canvas.save();
            // Centred as Android places dialogs by default: a 300 px dialog on a 400 px screen is
            // offset 50.
            canvas.translate((screen.getWidth() - decor.getWidth()) / 2f, (screen.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
        }
        List<int[]> lights = device.Lights.written;
        System.out.println("Lights: " + (lights.size() - lightsShown) + " new colour pairs" + (lights.size() > lightsShown ? ", last:" : ""));
        // At most the last six new pairs: with 10 written and 2 shown, i runs 4..9.
        for (int i = Math.max(lightsShown, lights.size() - 6); i < lights.size(); i++) {
            System.out.printf("  left #%06X right #%06X%n", lights.get(i)[0], lights.get(i)[1]);
        }
        lightsShown = lights.size();
        for (String records : new String[]{"purchases", "acknowledgements", "purchasefail"}) {
            // Collection names carry the build, matching the version 4.0.2 (140).
            List<?> documents = FirebaseFirestore.getInstance().collection(records + "_release_4.0.2_140").documents;
            if (!documents.isEmpty()) {
                System.out.println("Firestore " + records + ": " + documents);
            }
        }
        // Pre-increment numbers files from screen-1. mkdirs covers the first run. PNG ignores the
        // quality of 100.
        File file = new File("target/screens/screen-" + (++shots) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    private static void print(View view) {
        // Hidden views and views laid out with zero height are skipped along with their children.
        // && binds before ||.
        if (view.getVisibility() != View.VISIBLE || view.getLayoutParams() != null && view.getLayoutParams().height == 0) {
            return;
        }
        if (view instanceof GridView) {
            // Selected mode shown as [*Name]. "(locked)" means taps do not change the selection.
            unnamed.CardItemAdapter modes = (unnamed.CardItemAdapter) ((GridView) view).getAdapter();
            StringBuilder line = new StringBuilder("Modes:");
            for (int i = 0; i < modes.getCount(); i++) {
                line.append(i == modes.selectedIndex ? " [*" : " [").append(modes.getItem(i)).append(']');
            }
            System.out.println(line + (modes.selectionEnabled ? "" : " (locked)"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof SeekBar) {
            System.out.println("Slider: " + ((SeekBar) view).getProgress());
        } else if (view instanceof CompoundButton) {
            System.out.println("(" + (((CompoundButton) view).isChecked() ? "on" : "off") + ") " + ((TextView) view).getText());
        } else if (view instanceof Button) {
            System.out.println("[" + ((TextView) view).getText() + "]" + (view.isEnabled() ? "" : " disabled"));
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
    }

    /** The first view with this text or description, or the first slider when text is null. */
    private static View find(View view, String text) {
        // Case-insensitive. A TextView matches by text and any other view by content description.
        // The search is depth-first in child order.
        if (text == null ? view instanceof SeekBar
                : text.equalsIgnoreCase(String.valueOf(view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View top() {
        return (onTop.isEmpty() ? main.get() : onTop.get(onTop.size() - 1).get()).getWindow().getDecorView();
    }

    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        // Only main's fragment dialogs count, and only while nothing is open over main.
        return onTop.isEmpty() ? showing : new ArrayList<>();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
