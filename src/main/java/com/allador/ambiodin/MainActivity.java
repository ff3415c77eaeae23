/*
 * Runs the main screen that starts and stops the lighting modes of the bound AmbiOdinService, and
 * handles the billing and Firestore bookkeeping around purchases. onCreate starts and binds the
 * service, wires the mode grid and buttons, builds the billing client and opens its connection,
 * and schedules several delayed tasks. Starting goes through startAmbiOdin, which may first check
 * Shizuku permission, then through startSelectedMode, which takes either a screen-capture path or
 * a rainbow path; non-paying users also get a timed stop. Purchase data lives in the
 * "AmbiOdinPrefs" preferences file through the static helpers, and handlePurchase,
 * acknowledgePurchase and clearPurchaseState keep the stored token, order id and flags in step.
 * Button and grid state always moves through showRunningState or showStoppedState, followed by
 * updateButtonStates.
 */
package com.allador.ambiodin;

import F0.a_2;
import F0.b_2;
import F0.s_2;
import F0.t_2;
import F0.u_2;

import app.mivavex.AcknowledgeCheckTask;
import app.mivavex.ActivityViewModelProducer;
import app.mivavex.MivavexController;
import app.mivavex.BillingStateListener;
import app.mivavex.CreationExtrasProducer;
import app.mivavex.DeviceType;
import app.mivavex.MainActivityCallback;
import app.mivavex.MainActivityFunction;
import app.mivavex.MainActivityTask;
import app.mivavex.MainAppViewModel;
import app.mivavex.MainClickListener;
import app.mivavex.PurchaseStateProperty;
import app.mivavex.PurchaseStatusTask;
import app.mivavex.TaskSuccessListener;

import billing.AcknowledgeResponseListener;

import connection.MainServiceConnection;

import tasks.ServiceRunnable;

import unnamed.GenericDialogFragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelLazy;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.measurement.S1_2;
import com.google.android.gms.internal.play_billing.O0_2;
import com.google.android.gms.internal.play_billing.O_2;
import com.google.android.gms.internal.play_billing.R0_2;
import com.google.android.gms.tasks.FailureListenerEntry;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.FirebaseFirestore;

import f3.k_2;

import h.j_2;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import k3.e_2;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;

import moe.shizuku.server.IShizukuService;

import org.json.JSONObject;

import preferences.AppPreferences;

import rikka.shizuku.Shizuku;

import unnamed.CardItemAdapter;

public final class MainActivity extends AppCompatActivity {
    /**
     * Holds two delegated-property descriptors, built in the static block, whose names match the
     * "isProPurchased" and "isSubPurchased" preference keys.
     */
    public static final /* synthetic */ e_2[] $$delegatedProperties;
    public static final MainActivityCompanion Companion;
    /**
     * Only these four names appear in the mode grid, while modeTitles and modeIcons each hold
     * seven entries. A saved mode outside this array still runs, but no grid cell is selected for
     * it.
     */
    public static final String[] modeNames;
    public final String logTag;
    /**
     * The next five fields are preference keys in "AmbiOdinPrefs". handlePurchase writes the token
     * and order id, and clearPurchaseState removes them.
     */
    public final String purchaseTokenKey;
    public final String orderIdKey;
    public final String acknowledgedKey;
    public final String loggedPurchaseKey;
    public final String unsupportedVersionsKey;
    /**
     * Starts empty and stays empty unless code elsewhere sets it.
     */
    public String pendingPurchaseToken;
    public String pendingOrderId;
    /**
     * Set by handleIntent before a start request. Only the Rainbow branch of startSelectedMode
     * reads and clears it, posting task 3 after 500 ms.
     */
    public boolean startAfterConnect;
    public b_2 billingClient;
    public ScreenWakeReceiver screenWakeReceiver;
    public boolean hasPendingRestart;
    /**
     * Set by startAmbiOdin when the demo dialog can't be shown because the activity is not
     * resumed. onPostResume shows the dialog and clears the flag.
     */
    public boolean pendingDemoDialog;
    public boolean pendingUpdate;
    public final PurchaseStateProperty proPurchasedState;
    public F0.k_2 proStateFlow;
    public final PurchaseStateProperty subPurchasedState;
    public F0.k_2 subStateFlow;
    public String subscriptionType;
    /**
     * Defaults to 100 and is reloaded from the "maximumBrightness" preference in onCreate and
     * again in every onResume.
     */
    public int maximumBrightness;
    /**
     * Length of the demo run in minutes. startAmbiOdin multiplies it by 60000 to get the delay
     * before the stop task, so 10 gives 600000 ms.
     */
    public final int demoMinutes;
    /**
     * This default differs from the "Mivavex (Edges)" fallback that onCreate uses when no mode has
     * been saved, and onCreate always overwrites it.
     */
    public String selectedMode;
    /**
     * Holds a single empty placeholder entry until onCreate replaces both maps with the real
     * seven-entry maps.
     */
    public Map modeTitles;
    public Map modeIcons;
    public AmbiOdinService ambiOdinService;
    public boolean isServiceBound;
    /**
     * The view model is created lazily on first getValue. getMainAppViewModel is the accessor, and
     * onCreate first touches it when it sets up the screen-wake receiver.
     */
    public final ViewModelLazy mainAppViewModel;
    public final MainServiceConnection serviceConnection;
    public CardItemAdapter cardItemAdapter;
    public MediaProjectionManager mediaProjectionManager;
    public Button startButton;
    public Button stopButton;
    public Button debugButton;
    public Button settingsButton;
    public ImageButton modeInfoButton;
    public Button unlockProButton;
    public Button unlockProHelpButton;
    public Button randomColorButton;
    /**
     * Registered in the constructor, because activity result launchers must be registered before
     * the activity reaches STARTED. batteryOptimizationLauncher is registered later, in onCreate,
     * which is still early enough.
     */
    public final ActivityResultLauncher screenCaptureLauncher;
    public ActivityResultLauncher batteryOptimizationLauncher;
    public final RecordingEventReceiver recordingEventReceiver;
    public final ActivityResultLauncher permissionLauncher;

    static {
        // Each descriptor pairs a property name with its getter signature. "()Z" is the JVM
        // descriptor for a no-argument method returning boolean.
        k_2 proProperty = new k_2("isProPurchased", "isProPurchased()Z");
        $$delegatedProperties = new e_2[]{proProperty, new k_2("isSubPurchased", "isSubPurchased()Z")};
        Companion = new MainActivityCompanion(6, 0);
        modeNames = new String[]{"Mivavex (Edges)", "Rainbow", "Mivavex", "Reverse Rainbow"};
    }

    public MainActivity() {
        logTag = "OdinHyperion";
        purchaseTokenKey = "PURCHASE_TOKEN_KEY";
        orderIdKey = "ORDER_ID_KEY";
        acknowledgedKey = "DID_ACKNOWLEDGE_KEY";
        loggedPurchaseKey = "DID_LOG_PURCHASE_BEFORE_KEY";
        unsupportedVersionsKey = "UNSUPPORTED_VERSIONS_KEY";
        pendingPurchaseToken = "";
        pendingOrderId = "";
        // Both purchase properties take this activity, and the second argument (0 or 1) selects
        // the variant.
        proPurchasedState = new PurchaseStateProperty(this, 0);
        subPurchasedState = new PurchaseStateProperty(this, 1);
        subscriptionType = "subs";
        maximumBrightness = 100;
        demoMinutes = 10;
        selectedMode = "Mivavex";
        modeTitles = MapsKt.mapOf(new Pair("", ""));
        modeIcons = MapsKt.mapOf(new Pair("", 0));
        ActivityViewModelProducer factoryProducer = new ActivityViewModelProducer(this, 2);
        mainAppViewModel = new ViewModelLazy(JvmClassMappingKt.getKotlinClass(MainAppViewModel.class), new ActivityViewModelProducer(this, 3),
                factoryProducer, new CreationExtrasProducer(null, 1, this));
        serviceConnection = new MainServiceConnection(2, this);
        screenCaptureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityCallback(this, 0));
        recordingEventReceiver = new RecordingEventReceiver(2, this);
        // The permission result goes to MainActivityCallback variant 1. Screen capture uses
        // variant 0 and the battery-optimization launcher uses variant 2.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MainActivityCallback(this, 1));
    }

    /**
     * The toast is created with the short length and then cancelled after durationMillis. It is
     * therefore visible for the shorter of the two: a 500 ms duration hides it after 500 ms, and a
     * long duration has no effect.
     */
    public static final void showToast(MainActivity activity, String message, long durationMillis) {
        Toast toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, durationMillis);
    }

    /**
     * Adds value to a string set without losing existing entries. For example, a set {"a"} plus
     * "b" is stored as {"a", "b"}, and adding "a" again changes nothing.
     */
    public static void addToStringSet(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AmbiOdinPrefs", Context.MODE_PRIVATE);
        // The set returned by getStringSet must not be modified in place, so the code copies it
        // into a new LinkedHashSet before adding.
        Set stringSet = sharedPreferences.getStringSet(key, SetsKt.emptySet());
        Set set;
        if (stringSet != null) {
            set = new LinkedHashSet<>(stringSet);
        } else {
            set = new LinkedHashSet<>();
        }
        set.add(value);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(key, set);
        // apply writes to disk in the background. The other setters below use commit, which blocks
        // until the write is done.
        editor.apply();
    }

    /**
     * Formats the current instant in UTC as 24-hour "yyyy-MM-dd HH:mm:ss" with no zone suffix.
     * This is the "utc" field in every Firestore document written here.
     */
    public static String currentUtc() {
        return ZonedDateTime.now(ZoneId.of("UTC")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Mode 0 is MODE_PRIVATE. A key that was never written reads as false.
     */
    public static boolean getBooleanPref(Context context, String key) {
        return context.getSharedPreferences("AmbiOdinPrefs", 0).getBoolean(key, false);
    }

    /**
     * Returns null when the key is absent, and also after a null was stored, since putString with
     * null removes the key.
     */
    public static String getStringPref(Context context, String key) {
        return context.getSharedPreferences("AmbiOdinPrefs", 0).getString(key, null);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AmbiOdinPrefs", 0).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Passing null as value deletes the key; clearPurchaseState relies on this.
     */
    public static void setStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AmbiOdinPrefs", 0).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Writes the same key name as the delegated property "isProPurchased", which setSubPurchased
     * mirrors with "isSubPurchased".
     */
    public static void setProPurchased(Context context, boolean purchased) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AmbiOdinPrefs", 0).edit();
        editor.putBoolean("isProPurchased", purchased);
        editor.commit();
    }

    public static void setSubPurchased(Context context, boolean purchased) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AmbiOdinPrefs", 0).edit();
        editor.putBoolean("isSubPurchased", purchased);
        editor.commit();
    }

    /**
     * Mirrors showRunningState. Start and settings are enabled, stop is disabled, and the grid
     * accepts selections again. notifyDataSetChanged makes the grid redraw with the new
     * selectionEnabled value.
     */
    public final void showStoppedState() {
        startButton.setEnabled(true);
        settingsButton.setEnabled(true);
        stopButton.setEnabled(false);
        CardItemAdapter adapter = cardItemAdapter;
        adapter.selectionEnabled = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Locks mode selection while running by clearing selectionEnabled. onCreate's saved-mode
     * restore checks the same flag before it changes selectedIndex.
     */
    public final void showRunningState() {
        startButton.setEnabled(false);
        settingsButton.setEnabled(false);
        stopButton.setEnabled(true);
        CardItemAdapter adapter = cardItemAdapter;
        adapter.selectionEnabled = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the error dialog, then runs MainActivityTask variant 9 after 10000 ms, whether or not
     * the dialog was dismissed.
     */
    public final void showUnsupportedVersionDialog() {
        GenericDialogFragment.newInstance("\u274cError: This version of AmbiDroid is not supported!\n\nPlease re-install the app via the Google Play Store.")
                .show(getSupportFragmentManager(), "GenericDialogFragment");
        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 9), 10000L);
    }

    /**
     * Screen-based Mivavex modes first ask for capture permission, and recording starts in the
     * launcher callback. Rainbow modes start right away with the stored projection data. Any other
     * mode name starts nothing, yet the UI still ends in the running state.
     */
    public final void startSelectedMode() {
        // Only "Mivavex" and "Mivavex (Edges)" of these seven capture names appear in modeNames.
        // The others can still arrive through the saved "selectedModeString" preference.
        if (!Intrinsics.areEqual(selectedMode, "Mivavex") && !Intrinsics.areEqual(selectedMode, "Mivavex (Weighted)")
                && !Intrinsics.areEqual(selectedMode, "Mivavex (Bucket)") && !Intrinsics.areEqual(selectedMode, "Mivavex (Split)")
                && !Intrinsics.areEqual(selectedMode, "Mivavex (Edges) BETA") && !Intrinsics.areEqual(selectedMode, "Mivavex (Edges)")
                && !Intrinsics.areEqual(selectedMode, "Mivavex/Bucket (Edges)")) {
            if (Intrinsics.areEqual(selectedMode, "Rainbow") || Intrinsics.areEqual(selectedMode, "Reverse Rainbow")) {
                // ambiOdinService must already be non-null here, because it is dereferenced
                // without a check.
                AmbiOdinService service = ambiOdinService;
                // The result is stored as AmbiOdinService.isRunning, so the running flag matches
                // whether recording really started.
                if (AmbiOdinService.isRunning = service.mainAppViewModel.startRecording(service.captureFormat, service.captureSize, null, selectedMode)) {
                    showRunningState();
                    updateButtonStates();
                } else {
                    showStoppedState();
                    updateButtonStates();
                }
                // Only this branch consumes startAfterConnect. On the capture path the flag stays
                // set.
                if (startAfterConnect) {
                    new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 3), 500L);
                    startAfterConnect = false;
                }
                return;
            }
        } else {
            // Screen-based modes need a media projection permission first
            Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
            screenCaptureLauncher.launch(captureIntent);
        }
        // Runs for capture modes and other mode names. For capture modes this shows running before
        // permission is granted, so the permission callback has to set the real state.
        showRunningState();
        updateButtonStates();
    }

    /**
     * Stops recording through the service's view model and clears the static running flag before
     * updating the UI. ambiOdinService must be non-null.
     */
    public final void stopAmbiOdin() {
        ambiOdinService.mainAppViewModel.stopRecording();
        AmbiOdinService.isRunning = false;
        showStoppedState();
        updateButtonStates();
    }

    /**
     * Only the settings and unlock-pro buttons are dimmed here: fully opaque when enabled, 30%
     * alpha when disabled. The rest of the update is done by MainActivityTask variant 6 on the UI
     * thread.
     */
    public final void updateButtonStates() {
        Button settings = settingsButton;
        settings.setAlpha(settings.isEnabled() ? 1.0F : 0.3F);
        Button unlockPro = unlockProButton;
        unlockPro.setAlpha(unlockPro.isEnabled() ? 1.0F : 0.3F);
        runOnUiThread(new MainActivityTask(this, 6));
    }

    /**
     * Falls back to the default icon both for an unknown mode and for a key mapped to null. For
     * example, "Mivavex (Bucket)" is not in modeIcons, so it shows the default.
     */
    public final void updateModeIcon(String mode) {
        ImageView modeIcon = findViewById(R.id.mode_icon);
        if (!modeIcons.containsKey(mode)) {
            modeIcon.setImageResource(R.drawable.ic_mode_default);
            return;
        }
        Integer iconRes = (Integer) modeIcons.get(mode);
        if (iconRes == null) {
            modeIcon.setImageResource(R.drawable.ic_mode_default);
            return;
        }
        modeIcon.setImageResource(iconRes);
    }

    /**
     * Returns false and posts nothing when the subscription flag is already true, so an active
     * subscription takes precedence over a pro update. It returns true once PurchaseStatusTask
     * variant 0 is queued on the UI thread.
     */
    public final boolean updateProStatus(boolean purchased) {
        if (isSubPurchased()) {
            Log.d(logTag, "Skipping updateProStatus as isSubPurchased = true");
            return false;
        }
        runOnUiThread(new PurchaseStatusTask(this, purchased, 0));
        return true;
    }

    /**
     * Mirrors updateProStatus the other way round: an active pro purchase blocks the subscription
     * update, and the call returns false.
     */
    public final boolean updateSubStatus(boolean purchased) {
        if (isProPurchased()) {
            return false;
        }
        runOnUiThread(new PurchaseStatusTask(this, purchased, 1));
        return true;
    }

    /**
     * Sends an acknowledgement through billingClient. The AcknowledgeResponseListener carries
     * orderId so the outcome can be tied to the order. Each of the first three failing checks logs
     * an entry and passes a fixed result to the listener straight away. The last branch calls
     * listener.c itself only when client.i returns null.
     */
    public final void acknowledgePurchase(String purchaseToken, String orderId) {
        a_2 params = new a_2(1);
        // The purchase token travels in params.b, which the second check tests for emptiness.
        params.b = purchaseToken;
        b_2 client = billingClient;
        AcknowledgeResponseListener listener = new AcknowledgeResponseListener(this, 1, orderId);
        // A false client.a() sends result F0.v_2.j to the listener without any network work.
        if (!client.a()) {
            u_2 logger = client.f;
            F0.g_2 result = F0.v_2.j;
            O0_2 logEntry = t_2.b(2, 3, result);
            ((d.f_2) logger).i0(logEntry);
            listener.c(result);
        } else if (TextUtils.isEmpty(params.b)) {
            com.google.android.gms.internal.play_billing.r_2.e("BillingClient",
                    "Please provide a valid purchase token.");
            u_2 logger = client.f;
            F0.g_2 result = F0.v_2.g;
            O0_2 logEntry = t_2.b(26, 3, result);
            ((d.f_2) logger).i0(logEntry);
            listener.c(result);
        } else if (!client.l) {
            u_2 logger = client.f;
            F0.g_2 result = F0.v_2.b;
            O0_2 logEntry = t_2.b(27, 3, result);
            ((d.f_2) logger).i0(logEntry);
            listener.c(result);
        } else if (client.i(new F0.p_2(client, params, listener, 3), 30000L, new j_2(client, listener, 14), client.e()) == null) {
            F0.g_2 result = client.g();
            u_2 logger = client.f;
            O0_2 logEntry = t_2.b(25, 3, result);
            ((d.f_2) logger).i0(logEntry);
            listener.c(result);
        }
    }

    /**
     * The BillingStateListener is called with a result on every path except a successful
     * bindService. In that case the listener is handed to the s_2 object stored in client.h, and
     * any later result depends on that object.
     */
    public final void startBillingConnection() {
        b_2 client = billingClient;
        BillingStateListener listener = new BillingStateListener(this);
        // Per the log text, a valid connection skips re-initialization and reports F0.v_2.i
        // immediately.
        if (client.a()) {
            com.google.android.gms.internal.play_billing.r_2.d("BillingClient",
                    "Service connection is valid. No need to re-initialize.");
            u_2 logger = client.f;
            R0_2 logEntry = t_2.c(6);
            ((d.f_2) logger).j0(logEntry);
            listener.a(F0.v_2.i);
        } else {
            // client.a holds the connection state. 1 means a connect is in progress, 3 means the
            // client was closed for good, and any other value allows a new attempt.
            int state = client.a;
            // The default error code is 1. It is what gets logged when a service resolves but
            // carries no ServiceInfo, since no branch below changes it in that case.
            int errorCode = 1;
            if (state == 1) {
                com.google.android.gms.internal.play_billing.r_2.e("BillingClient",
                        "Client is already in the process of connecting to billing service.");
                u_2 logger = client.f;
                F0.g_2 result = F0.v_2.d;
                O0_2 logEntry = t_2.b(37, 6, result);
                ((d.f_2) logger).i0(logEntry);
                listener.a(result);
            } else if (client.a == 3) {
                com.google.android.gms.internal.play_billing.r_2.e("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                u_2 logger = client.f;
                F0.g_2 result = F0.v_2.j;
                O0_2 logEntry = t_2.b(38, 6, result);
                ((d.f_2) logger).i0(logEntry);
                listener.a(result);
            } else {
                // The state is set to 1 before binding, so a second call made during the bind hits
                // the "already in the process of connecting" branch.
                client.a = 1;
                com.google.android.gms.internal.play_billing.r_2.d("BillingClient", "Starting in-app billing setup.");
                client.h = new s_2(client, listener);
                // bindService needs an explicit component, so the implicit action intent is first
                // resolved through the package manager and then copied with the component set.
                Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                bindIntent.setPackage("com.android.vending");
                List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(bindIntent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        // The first resolved service is used only if it belongs to the store
                        // package and has a class name. Otherwise error code 40 is logged.
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent explicitIntent = new Intent(bindIntent);
                            explicitIntent.setComponent(component);
                            explicitIntent.putExtra("playBillingLibraryVersion", client.b);
                            // Flag 1 is Context.BIND_AUTO_CREATE. A false return leads to error
                            // code 39.
                            if (client.e.bindService(explicitIntent, client.h, 1)) {
                                com.google.android.gms.internal.play_billing.r_2.d("BillingClient",
                                        "Service was bonded successfully.");
                                return;
                            }
                            com.google.android.gms.internal.play_billing.r_2.e("BillingClient",
                                    "Connection to Billing service is blocked.");
                            errorCode = 39;
                        } else {
                            com.google.android.gms.internal.play_billing.r_2.e("BillingClient",
                                    "The device doesn't have valid Play Store.");
                            errorCode = 40;
                        }
                    }
                } else {
                    // No service answered the bind action, so error code 41 is logged.
                    errorCode = 41;
                }
                // Every failed attempt resets the state to 0, so a later call to
                // startBillingConnection may try again.
                client.a = 0;
                com.google.android.gms.internal.play_billing.r_2.d("BillingClient",
                        "Billing service unavailable on device.");
                u_2 logger = client.f;
                F0.g_2 result = F0.v_2.c;
                O0_2 logEntry = t_2.b(errorCode, 6, result);
                ((d.f_2) logger).i0(logEntry);
                listener.a(result);
            }
        }
    }

    public final MainAppViewModel getMainAppViewModel() {
        return (MainAppViewModel) mainAppViewModel.getValue();
    }

    /**
     * Handles quick-tile launches. With a null intent or no "INTENT_ACTION_KEY" extra, action is
     * null and nothing but a log line happens. A demo user with an action gets an explanatory
     * dialog instead of a start.
     */
    public final void handleIntent(Intent intent) {
        String action;
        if (intent != null) {
            action = intent.getStringExtra("INTENT_ACTION_KEY");
        } else {
            action = null;
        }
        if (!isProPurchased() && !isSubPurchased() && action != null) {
            GenericDialogFragment.newInstance("Thank you for trying out the demo version of AmbiDroid.\n\nThe demo version does not currently support the QuickTile feature.\n\nIf you would like to unlock the QuickTile feature, please consider purchasing AmbiDroid PRO. \u2764\ufe0f")
                    .show(getSupportFragmentManager(), "GenericDialogFragment");
            return;
        }
        Log.d("MainActivity", "Received new string data onCreate " + action);
        boolean running = AmbiOdinService.isRunning;
        // Acts as a toggle. If the service is running it is stopped and task 3 runs 500 ms later.
        // Otherwise startAfterConnect is set before startAmbiOdin, so the Rainbow branch schedules
        // the same task.
        if (Intrinsics.areEqual(action, "ACTION_START_AMBIODIN")) {
            if (running) {
                stopAmbiOdin();
                new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 3), 500L);
            } else {
                startAfterConnect = true;
                startAmbiOdin();
            }
        }
    }

    /**
     * property.a is unboxed, so it must hold a non-null Boolean or this call throws a
     * NullPointerException.
     */
    public final boolean isProPurchased() {
        g3.a_2 property = proPurchasedState;
        return (Boolean) property.a;
    }

    public final boolean isSubPurchased() {
        g3.a_2 property = subPurchasedState;
        return (Boolean) property.a;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // The service is started as a foreground service and then bound. Binding alone would end
        // its life with the activity's unbind in onDestroy.
        Intent serviceIntent = new Intent(this, AmbiOdinService.class);
        ContextCompat.startForegroundService(this, serviceIntent);
        bindService(new Intent(this, AmbiOdinService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        batteryOptimizationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityCallback(this, 2));
        screenWakeReceiver = new ScreenWakeReceiver();
        screenWakeReceiver.viewModel = getMainAppViewModel();
        IntentFilter screenOnFilter = new IntentFilter("android.intent.action.SCREEN_ON");
        // This receiver and recordingEventReceiver are both unregistered in onDestroy, so the two
        // registrations here must stay paired with those calls.
        registerReceiver(screenWakeReceiver, screenOnFilter);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("AmbiOdinPrefs", Context.MODE_PRIVATE);
        // The static AppPreferences.sharedPreferences is assigned here, and onResume reads it.
        // onCreate must therefore run before any code that uses it.
        AppPreferences.sharedPreferences = sharedPreferences;
        GridView modeGrid = findViewById(R.id.mode_grid);
        new Thread(new MainActivityTask(this, 7)).start();
        String[] items = modeNames;
        CardItemAdapter adapter = new CardItemAdapter(this, 0, items);
        // -1 means no cell is selected. The saved-mode restore further down may change it.
        adapter.selectedIndex = -1;
        adapter.selectionEnabled = true;
        cardItemAdapter = adapter;
        modeGrid.setAdapter(adapter);
        cardItemAdapter.onItemSelected = new MainActivityFunction(this, 3);
        startButton = findViewById(R.id.start_button);
        stopButton = findViewById(R.id.stop_button);
        debugButton = findViewById(R.id.debug_button);
        settingsButton = findViewById(R.id.settings_button);
        unlockProHelpButton = findViewById(R.id.unlock_pro_help_button);
        unlockProButton = findViewById(R.id.unlock_pro_button);
        randomColorButton = findViewById(R.id.random_color_button);
        modeInfoButton = findViewById(R.id.mode_info_button);
        Pair[] titles = new Pair[7];
        titles[0] = new Pair("Mivavex", getString(R.string.mivavex_description));
        titles[1] = new Pair("Rainbow", getString(R.string.rainbow_description));
        titles[2] = new Pair("Reverse Rainbow", getString(R.string.reverse_rainbow_description));
        titles[3] = new Pair("Mivavex (Bucket)", getString(R.string.bucket_description));
        // mode starts as the fallback name and is later replaced by the saved preference if one
        // exists.
        String mode = "Mivavex (Edges)";
        titles[4] = new Pair("Mivavex (Edges)", getString(R.string.edges_description));
        titles[5] = new Pair("Mivavex (Split)", getString(R.string.split_description));
        // The BETA variant reuses the plain edges description.
        titles[6] = new Pair("Mivavex (Edges) BETA", getString(R.string.edges_description));
        modeTitles = MapsKt.mapOf(titles);
        Pair[] icons = new Pair[7];
        icons[0] = new Pair("Mivavex", R.drawable.ic_mode_mivavex);
        icons[1] = new Pair("Rainbow", R.drawable.ic_mode_rainbow);
        icons[2] = new Pair("Reverse Rainbow", R.drawable.ic_mode_rainbow);
        icons[3] = new Pair("Mivavex (Edges) BETA", R.drawable.ic_mode_edges);
        icons[4] = new Pair("Mivavex (Split)", R.drawable.ic_mode_edges);
        icons[5] = new Pair("Mivavex (Edges)", R.drawable.ic_mode_edges);
        icons[6] = new Pair("Mivavex/Bucket (Edges)", R.drawable.ic_mode_edges);
        modeIcons = MapsKt.mapOf(icons);
        runOnUiThread(new MainActivityTask(this, 5));
        MainActivityCallback purchasesListener = new MainActivityCallback(this, 3);
        // The billing client must exist before startBillingConnection, which dereferences
        // billingClient immediately.
        billingClient = new b_2(this, purchasesListener);
        startBillingConnection();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new MainActivityTask(this, 1), 300L);
        handler.postDelayed(new MainActivityTask(this, 2), 1000L);
        SharedPreferences appPreferences = getApplicationContext().getSharedPreferences("AmbiOdinPrefs", Context.MODE_PRIVATE);
        // The flag is read and then set to true before the check. The intro activity therefore
        // opens only on the first launch, even if it is later closed early.
        boolean didShowHelpBefore = appPreferences.getBoolean("didShowHelpBefore", false);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putBoolean("didShowHelpBefore", true);
        editor.commit();
        if (!didShowHelpBefore) {
            startActivity(new Intent(this, AmbiOdinIntro.class));
        }
        Log.d(logTag, "Scheduling to acknowledge in 1 mins.");
        Handler acknowledgeHandler = new Handler(Looper.getMainLooper());
        // 60 * 1000 gives a 60000 ms delay before the first acknowledgement check. The task also
        // receives its own handler.
        acknowledgeHandler.postDelayed(new AcknowledgeCheckTask(this, acknowledgeHandler), (long) 60 * 1000);
        // Start and stop both begin disabled. Code elsewhere must enable them before the user can
        // start a mode.
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
        updateButtonStates();
        IntentFilter recordingFilter = new IntentFilter(getPackageName() + ".RECORDING_EVENT");
        // RECEIVER_NOT_EXPORTED limits this broadcast receiver to the app's own broadcasts,
        // matching the package-prefixed action name.
        ContextCompat.registerReceiver(this, recordingEventReceiver, recordingFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        CardItemAdapter modeAdapter = cardItemAdapter;
        maximumBrightness = AppPreferences.sharedPreferences.getInt("maximumBrightness", 100);
        String savedMode = AppPreferences.sharedPreferences.getString("selectedModeString", "Mivavex (Edges)");
        if (savedMode != null) {
            mode = savedMode;
        }
        selectedMode = mode;
        // Returns -1 for a saved name that is not in modeNames, such as an Mivavex variant, so
        // the grid then shows no selection while selectedMode still holds that name.
        int modeIndex = ArraysKt.indexOf(items, mode);
        if (modeAdapter.selectionEnabled && modeIndex >= 0 && modeIndex < modeAdapter.getCount()) {
            // At startup selectedIndex is -1, so with the default saved name "Mivavex (Edges)" at
            // index 0 the grid selects cell 0. If the index already equalled modeIndex, the
            // expression would clear the selection instead.
            modeAdapter.selectedIndex = modeAdapter.selectedIndex == modeIndex ? -1 : modeIndex;
            modeAdapter.notifyDataSetChanged();
        }
        ((TextView) findViewById(R.id.mode_name_text)).setText(selectedMode);
        updateModeIcon(selectedMode);
        View moreButton = findViewById(R.id.more_button);
        String model = Build.MODEL;
        DeviceType deviceType;
        // Build.MODEL is compared exactly, case included, which is why two spellings of one model
        // both map to the same type.
        switch (model) {
            case "Retroid Pocket 5":
                deviceType = DeviceType.RP5;
                break;
            case "Odin2EX":
            case "Odin2Ex":
                deviceType = DeviceType.ODIN2EX;
                break;
            case "Odin2":
                deviceType = DeviceType.ODIN2;
                break;
            case "Retroid Pocket Mini":
                deviceType = DeviceType.RPMini;
                break;
            default:
                deviceType = DeviceType.OTHER;
                break;
        }
        // Any model that falls to DeviceType.OTHER triggers the warning dialog. Startup continues
        // either way.
        if (deviceType != DeviceType.ODIN2 && deviceType != DeviceType.ODIN2EX
                && deviceType != DeviceType.RP5 && deviceType != DeviceType.RPMini) {
            GenericDialogFragment.newInstance("\u26a0\ufe0fWarning: Device possibly not supported!\n\nAmbiDroid has been designed to work with AYN Odin and Retroid Pocket devices. Please make sure you are using a supported device.")
                    .show(getSupportFragmentManager(), "GenericDialogFragment");
        }
        ((TextView) findViewById(R.id.version_text)).setText("Version: 4.0.2 (140) (release)");
        debugButton.setOnClickListener(new MainClickListener(this, 4));
        settingsButton.setOnClickListener(new MainClickListener(this, 5));
        modeInfoButton.setOnClickListener(new MainClickListener(this, 6));
        unlockProHelpButton.setOnClickListener(new MainClickListener(this, 7));
        moreButton.setOnClickListener(new MainClickListener(this, 8));
        findViewById(R.id.shizuku_button).setOnClickListener(new MainClickListener(this, 9));
        findViewById(R.id.quit_button).setOnClickListener(new MainClickListener(this, 10));
        // The unlock button starts disabled and is dimmed by updateButtonStates until code
        // elsewhere enables it.
        unlockProButton.setEnabled(false);
        updateButtonStates();
        unlockProButton.setOnClickListener(new MainClickListener(this, 0));
        // mediaProjectionManager must be set before the start button can run startSelectedMode's
        // capture path, which dereferences it.
        mediaProjectionManager = ContextCompat.getSystemService(this, MediaProjectionManager.class);
        startButton.setOnClickListener(new MainClickListener(this, 1));
        randomColorButton.setOnClickListener(new MainClickListener(this, 2));
        stopButton.setOnClickListener(new MainClickListener(this, 3));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The check avoids calling unbindService when no binding is recorded, since that call
        // throws IllegalArgumentException for an unknown connection.
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        unregisterReceiver(recordingEventReceiver);
        unregisterReceiver(screenWakeReceiver);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        // Shows the demo dialog that startAmbiOdin deferred because the activity was not resumed
        // then. Doing it here keeps the fragment transaction inside the resumed state.
        if (pendingDemoDialog) {
            GenericDialogFragment.newInstance("Thank you for trying out the demo version of AmbiDroid.\n\nThe demo version works for 10 mins, you can always try again the demo by clicking 'Start AmbiDroid'.\nThis would allow you to try out AmbiDroid before purchasing PRO.\n\nIf you would like to unlock unlimited time, please consider purchasing AmbiDroid PRO. \u2764\ufe0f")
                    .show(getSupportFragmentManager(), "GenericDialogFragment");
            pendingDemoDialog = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reading the preference picks up a value changed elsewhere while this activity was
        // paused. MainActivityTask variant 0 then runs after 1000 ms.
        maximumBrightness = AppPreferences.sharedPreferences.getInt("maximumBrightness", 100);
        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 0), 1000L);
    }

    /**
     * Writes one document per acknowledgement outcome to a release-specific Firestore collection.
     * The document holds the order id, result text, result code, UTC time, version string and
     * device model.
     */
    public final void recordAcknowledgement(String orderId, String result, String resultCode) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Pair[] fields = new Pair[6];
        String model = Build.MODEL;
        fields[0] = new Pair("orderId", orderId);
        fields[1] = new Pair("result", result);
        fields[2] = new Pair("resultCode", resultCode);
        fields[3] = new Pair("utc", currentUtc());
        fields[4] = new Pair("version", "Version: 4.0.2 (140) (release)");
        fields[5] = new Pair("deviceModel", model);
        HashMap document = MapsKt.hashMapOf(fields);
        try {
            Task task = firestore.collection("acknowledgements_release_4.0.2_140").add(document);
            MainActivityFunction onSuccess = new MainActivityFunction(this, 0);
            // The success listener runs on the main thread. The failure entry is appended directly
            // to task.listenerQueue with the same executor, and flushIfComplete follows it.
            TaskSuccessListener successListener = new TaskSuccessListener(2, onSuccess);
            Executor executor = TaskExecutors.MAIN_THREAD;
            task.addOnSuccessListener(executor, successListener);
            MainActivityCallback onFailure = new MainActivityCallback(this, 10);
            FailureListenerEntry failureListener = new FailureListenerEntry(executor, onFailure);
            task.listenerQueue.add(failureListener);
            task.flushIfComplete();
        } catch (Exception e) {
            Log.d(logTag, "Error in colleciton", e);
        }
    }

    public final void handlePurchase(Purchase purchase, String purchaseType) {
        String orderId = purchase.a();
        JSONObject purchaseJson = purchase.c;
        // optLong returns 0 when "purchaseTime" is missing, so the stored value is then the string
        // "0".
        String purchaseTime = String.valueOf(purchaseJson.optLong("purchaseTime"));
        boolean loggedBefore = getBooleanPref(getApplicationContext(), loggedPurchaseKey);
        String tag = logTag;
        if (!loggedBefore) {
            // The flag is set before the Firestore write starts, so the purchase log is attempted
            // at most once per install, even if that write fails.
            setBooleanPref(getApplicationContext(), loggedPurchaseKey, true);
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            Pair[] fields = new Pair[6];
            String model = Build.MODEL;
            fields[0] = new Pair("orderId", orderId);
            fields[1] = new Pair("purchaseTime", purchaseTime);
            fields[2] = new Pair("utc", currentUtc());
            fields[3] = new Pair("version", "Version: 4.0.2 (140) (release)");
            fields[4] = new Pair("deviceModel", model);
            fields[5] = new Pair("purchaseType", purchaseType);
            HashMap document = MapsKt.hashMapOf(fields);
            try {
                Task task = firestore.collection("purchases_release_4.0.2_140").add(document);
                MainActivityFunction onSuccess = new MainActivityFunction(this, 2);
                TaskSuccessListener successListener = new TaskSuccessListener(1, onSuccess);
                Executor executor = TaskExecutors.MAIN_THREAD;
                task.addOnSuccessListener(executor, successListener);
                MainActivityCallback onFailure = new MainActivityCallback(this, 9);
                FailureListenerEntry failureListener = new FailureListenerEntry(executor, onFailure);
                task.listenerQueue.add(failureListener);
                task.flushIfComplete();
            } catch (Exception e) {
                Log.d(tag, "Error in colleciton", e);
            }
        }
        // Prefers the "token" field and falls back to "purchaseToken". If neither is present, the
        // empty string is stored.
        String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
        setStringPref(getApplicationContext(), purchaseTokenKey, purchaseToken);
        setStringPref(getApplicationContext(), orderIdKey, purchase.a());
        // A missing "acknowledged" field defaults to true, so acknowledgePurchase is called only
        // when the JSON explicitly says false.
        if (!purchaseJson.optBoolean("acknowledged", true)) {
            Log.d(tag, "DEBUG: Attempting to Acknowledge");
            String tokenToAcknowledge = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
            acknowledgePurchase(tokenToAcknowledge, purchase.a());
        }
    }

    /**
     * Same write pattern as recordAcknowledgement, with five fields and the "purchasefail"
     * collection. Failures go to MainActivityCallback variant 7.
     */
    public final void recordPurchaseFailure(String orderId, String reason) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Pair[] fields = new Pair[5];
        String model = Build.MODEL;
        fields[0] = new Pair("orderId", orderId);
        fields[1] = new Pair("reason", reason);
        fields[2] = new Pair("utc", currentUtc());
        fields[3] = new Pair("version", "Version: 4.0.2 (140) (release)");
        fields[4] = new Pair("deviceModel", model);
        HashMap document = MapsKt.hashMapOf(fields);
        try {
            Task task = firestore.collection("purchasefail_release_4.0.2_140").add(document);
            MainActivityFunction onSuccess = new MainActivityFunction(this, 1);
            TaskSuccessListener successListener = new TaskSuccessListener(0, onSuccess);
            Executor executor = TaskExecutors.MAIN_THREAD;
            task.addOnSuccessListener(executor, successListener);
            MainActivityCallback onFailure = new MainActivityCallback(this, 7);
            FailureListenerEntry failureListener = new FailureListenerEntry(executor, onFailure);
            task.listenerQueue.add(failureListener);
            task.flushIfComplete();
        } catch (Exception e) {
            Log.d(logTag, "Error in colleciton", e);
        }
    }

    public final void startAmbiOdin() {
        // The Shizuku check runs only when MivavexController.isOdin2Ex() returns true. Other
        // devices go straight to the purchase check.
        if (MivavexController.isOdin2Ex()) {
            AmbiOdinService service = ambiOdinService;
            boolean shizukuGranted = false;
            // Checks the Shizuku permission; asks again later unless the user must be shown a rationale
            permissionCheck:
            {
                try {
                    // On a pre-v11 server the block does nothing, so shizukuGranted stays false
                    // and the Shizuku intro activity opens.
                    if (!Shizuku.preV11) {
                        // 0 is PackageManager.PERMISSION_GRANTED, the only case that sets
                        // shizukuGranted to true.
                        if (Shizuku.checkSelfPermission() == 0) {
                            shizukuGranted = true;
                        } else {
                            if (!Shizuku.permissionGranted) {
                                // A cached rationale flag leaves the block before any binder call,
                                // so the intro activity opens.
                                if (Shizuku.shouldShowRequestPermissionRationale) {
                                    break permissionCheck;
                                }
                                try {
                                    IShizukuService shizukuService = Shizuku.service;
                                    if (shizukuService == null) {
                                        // A missing binder throws here. The exception is caught by
                                        // the outer catch, logged, and leads to the intro
                                        // activity.
                                        throw new IllegalStateException("binder haven't been received");
                                    }
                                    IShizukuService.Stub.Proxy proxy = (IShizukuService.Stub.Proxy) shizukuService;
                                    Parcel data = Parcel.obtain();
                                    Parcel reply = Parcel.obtain();
                                    boolean shouldShowRationale;
                                    try {
                                        data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
                                        // Transaction 17 asks the Shizuku server whether a
                                        // permission rationale should be shown. The result is
                                        // cached in shouldShowRequestPermissionRationale so later
                                        // calls can skip the binder round trip.
                                        proxy.mRemote.transact(17, data, reply, 0);
                                        reply.readException();
                                        shouldShowRationale = reply.readInt() != 0;
                                    } finally {
                                        reply.recycle();
                                        data.recycle();
                                    }
                                    Shizuku.shouldShowRequestPermissionRationale = shouldShowRationale;
                                    if (shouldShowRationale) {
                                        break permissionCheck;
                                    }
                                } catch (RemoteException e) {
                                    // The wrapped RemoteException is also caught by the outer
                                    // catch Exception, so it ends in the intro activity rather
                                    // than a crash.
                                    throw new RuntimeException(e);
                                }
                            }
                            // This retry is posted for 1000 ms later, but shizukuGranted is still
                            // false, so this call opens the intro activity as well.
                            new Handler(Looper.getMainLooper()).postDelayed(new ServiceRunnable(service, 0, 1), 1000L);
                        }
                    }
                } catch (Exception e) {
                    Log.e("OdinHyperion", String.valueOf(e.getMessage()));
                }
            }
            Log.d(logTag, "Shizuku: " + shizukuGranted);
            if (!shizukuGranted) {
                startActivity(new Intent(this, ShizukuIntroActivity.class));
                return;
            }
        }
        // Users without a pro purchase or subscription still get a full start, but a stop task is
        // also scheduled.
        if (!isProPurchased() && !isSubPurchased()) {
            Handler handler = new Handler(Looper.getMainLooper());
            startSelectedMode();
            // A dialog fragment is shown only once the lifecycle has reached RESUMED. Before that,
            // the flag defers it to onPostResume.
            if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                GenericDialogFragment.newInstance("Thank you for trying out the demo version of AmbiDroid.\n\nThe demo version works for 10 mins, you can always try again the demo by clicking 'Start AmbiDroid'.\nThis would allow you to try out AmbiDroid before purchasing PRO.\n\nIf you would like to unlock unlimited time, please consider purchasing AmbiDroid PRO. \u2764\ufe0f")
                        .show(getSupportFragmentManager(), "GenericDialogFragment");
            } else {
                pendingDemoDialog = true;
            }
            // Demo mode stops itself after the trial time
            handler.postDelayed(new MainActivityTask(this, 4), demoMinutes * 60000);
        } else {
            startSelectedMode();
        }
    }

    /**
     * Queries a single product, id "pro" of type "inapp". The result goes to MainActivityCallback
     * variant 4.
     */
    public final void queryInAppProducts() {
        B2.c_2 paramsBuilder = new B2.c_2();
        S1_2 productBuilder = new S1_2();
        productBuilder.n = "pro";
        productBuilder.o = "inapp";
        F0.n_2 product = productBuilder.e();
        paramsBuilder.C(Collections.singletonList(product));
        F0.o_2 params = new F0.o_2(paramsBuilder);
        billingClient.c(params, new MainActivityCallback(this, 4));
    }

    /**
     * Queries the "pro_sub" subscription product. The result goes to MainActivityCallback variant
     * 6.
     */
    public final void querySubscriptions() {
        S1_2 productBuilder = new S1_2();
        productBuilder.n = "pro_sub";
        productBuilder.o = "subs";
        List products = O_2.y(productBuilder.e());
        B2.c_2 paramsBuilder = new B2.c_2();
        paramsBuilder.C(products);
        F0.o_2 params = new F0.o_2(paramsBuilder);
        billingClient.c(params, new MainActivityCallback(this, 6));
        String tag = logTag;
        // These two calls log the literal texts shown, not any query result.
        Log.d(tag, "purchaseResult.toString()");
        Log.d(tag, "kotlin.Unit");
    }

    /**
     * Reports a failure to Firestore only if an order id was stored. It then removes the token and
     * order id and resets the acknowledged flag, so a later getStringPref on these keys returns
     * null.
     */
    public final void clearPurchaseState() {
        String orderKey = orderIdKey;
        String orderId = getStringPref(getApplicationContext(), orderKey);
        if (orderId != null) {
            recordPurchaseFailure(orderId, "Not pro anymore");
        }
        setStringPref(getApplicationContext(), purchaseTokenKey, null);
        setStringPref(getApplicationContext(), orderKey, null);
        setBooleanPref(getApplicationContext(), acknowledgedKey, false);
    }
}
