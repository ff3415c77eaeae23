/*
 * Carries out one of several MainActivity steps picked by the integer taskId, so a single Runnable
 * type can be posted to a Handler with different ids, as the recording coroutine does with id 3
 * after 500 ms. It keeps no state of its own and reads and writes the activity directly: flags
 * such as hasPendingRestart and pendingDemoDialog, the purchase state delegates, and its buttons.
 * Ids 0 to 9 each map to a fixed step, and any other id falls into the premium status branch.
 * Branches that touch views must run on the UI thread, as Android requires.
 */
package app.mivavex

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.allador.ambiodin.AmbiOdinService
import com.allador.ambiodin.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import preferences.AppPreferences
import unnamed.GenericDialogFragment

/**
 * The taskId is read only in run, so the same instance repeats the same step each time it is
 * posted.
 */
class MainActivityTask(val activity: MainActivity, val taskId: Int) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                // Setting hasPendingRestart before handling the intent means a second post of id 0
                // does nothing while the service is still not running.
                if (!activity.hasPendingRestart && !AmbiOdinService.isRunning) {
                    activity.hasPendingRestart = true
                    activity.handleIntent(activity.intent)

                    // The prompt is launched only when the notification permission is not yet
                    // granted, and its result is delivered to the activity's permissionLauncher.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                            activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        } else {
                            activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    }

                    val pm = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                    val pkg = activity.packageName
                    // If the package is not yet exempt, the system request screen is opened for
                    // this app; the action takes the package as a "package:<name>" URI.
                    if (!pm.isIgnoringBatteryOptimizations(pkg)) {
                        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                            data = Uri.parse("package:$pkg")
                        }
                        activity.batteryOptimizationLauncher.launch(intent)
                    }
                }
            }
            // Copies the stored purchase flags into the activity's observable state; a missing key
            // counts as not purchased.
            1 -> {
                // Billing check initial state
                val proPurchased =
                    activity.getApplicationContext().getSharedPreferences("AmbiOdinPrefs", Context.MODE_PRIVATE)
                        .getBoolean("isProPurchased", false)
                // The property delegate's setValue is called directly with the activity and the
                // property metadata entry at index 0 (index 1 for the subscription below), which
                // is the same as assigning the delegated property.
                activity.proPurchasedState.setValue(activity, MainActivity.`$$delegatedProperties`[0], proPurchased)
                Log.d(activity.logTag, "Loaded pro purchased. $proPurchased")
                Log.d(activity.logTag, activity.isProPurchased().toString())
                val subPurchased =
                    activity.getApplicationContext().getSharedPreferences("AmbiOdinPrefs", Context.MODE_PRIVATE)
                        .getBoolean("isSubPurchased", false)
                activity.subPurchasedState.setValue(activity, MainActivity.`$$delegatedProperties`[1], subPurchased)
                Log.d(activity.logTag, "Loaded sub purchased. $subPurchased")
                Log.d(activity.logTag, activity.isSubPurchased().toString())
            }
            2 -> {
                val autoStartValue =
                    AppPreferences.sharedPreferences
                        .getBoolean("AUTO_START_KEY", false)
                // Auto start happens only when the preference is explicitly true; a missing key
                // reads as false.
                if (autoStartValue) {
                    activity.startAmbiOdin()
                }
            }
            3 -> {
                // Passing true moves the whole task to the back even when this activity is not the
                // task root.
                activity.moveTaskToBack(true)
            }
            4 -> {
                activity.stopAmbiOdin()
                // RESUMED is the highest lifecycle state, so this holds only while resumed;
                // otherwise the request is stored in pendingDemoDialog rather than showing a
                // fragment while the activity is not in front.
                if (activity.lifecycle.currentState.compareTo(Lifecycle.State.RESUMED) >= 0) {
                    GenericDialogFragment.newInstance(
                        "Thank you for trying out the demo version of AmbiDroid.\n\nThe demo version works for 10 mins, you can always try again the demo by clicking 'Start AmbiDroid'.\nThis would allow you to try out AmbiDroid before purchasing PRO.\n\nIf you would like to unlock unlimited time, please consider purchasing AmbiDroid PRO. ❤️"
                    )
                        .show(activity.supportFragmentManager, "GenericDialogFragment")
                } else {
                    activity.pendingDemoDialog = true
                }
            }
            5 -> {
                activity.debugButton.width = 0
                val layoutParams = activity.debugButton.layoutParams
                // The zero size takes effect only because the changed layout params are assigned
                // back to the button.
                layoutParams.width = 0
                layoutParams.height = 0
                activity.debugButton.layoutParams = layoutParams
            }
            6 -> { // Button menu logic
                // A disabled button is made GONE, so it also gives up its space in the layout.
                activity.startButton.visibility =
                    if (activity.startButton.isEnabled) View.VISIBLE else View.GONE
                activity.stopButton.visibility =
                    if (activity.stopButton.isEnabled) View.VISIBLE else View.GONE
            }
            7 -> { // Fetch unsupported versions
                try {
                    val existingSet = activity.getApplicationContext().getSharedPreferences(
                        "AmbiOdinPrefs",
                        Context.MODE_PRIVATE
                    ).getStringSet(activity.unsupportedVersionsKey, emptySet())

                    // The cached list is checked before the request, so the dialog can appear even
                    // when the fetch fails.
                    if (existingSet?.toList().orEmpty().contains("140")) {
                        activity.showUnsupportedVersionDialog()
                    }

                    // The default URL is used only when no URL is stored under that key.
                    val url = URL(AppPreferences.sharedPreferences.getString("UNSUPPORTED_VERSIONS_URL_KEY", "https://api.npoint.io/YOUR_NPOINT_BIN_ID"))
                    val conn = url.openConnection() as HttpURLConnection
                    conn.requestMethod = "GET"
                    // Any status other than 200 is only logged and the cached set is left
                    // unchanged; either way the connection is let go afterwards.
                    if (conn.responseCode == 200) {
                        val response = conn.inputStream.bufferedReader().use { it.readText() }
                        val json = JSONObject(response)
                        // The body must be an object holding an "unsupported" array of ints; for
                        // {"unsupported":[138,140]} both values are cached and the dialog is shown
                        // on reaching 140.
                        val unsupportedArray = json.getJSONArray("unsupported")
                        Log.d(activity.logTag, "Unsupported versions:")
                        for (i in 0 until unsupportedArray.length()) {
                            val value: Int = unsupportedArray.getInt(i)
                            if (140 == value) {
                                activity.showUnsupportedVersionDialog()
                            }
                            // Every listed value is cached, not only the one matching 140.
                            MainActivity.addToStringSet(activity.getApplicationContext(), activity.unsupportedVersionsKey, value.toString())
                            Log.d(activity.logTag, "Version not supported: $value")
                        }
                    } else {
                        Log.d(activity.logTag, "Request failed with response code: ${conn.responseCode}")
                    }
                    conn.disconnect()
                } catch (e: Exception) {
                    // Any failure, such as a network error or malformed JSON, is only printed,
                    // leaving values cached before the failure in place.
                    e.printStackTrace()
                }
            }
            8 -> {
                // The unlock button is enabled only when neither a one-time purchase nor a
                // subscription is recorded.
                if (!activity.isProPurchased() && !activity.isSubPurchased()) {
                    activity.unlockProButton.isEnabled = true
                    activity.updateButtonStates()
                }
            }
            9 -> {
                // Thrown on the main looper, this exception is not caught here and ends the app
                // process.
                throw RuntimeException("This version of AmbiDroid is not supported. Quitting..")
            }
            else -> {
                // Premium check
                if (activity.subscriptionType == "inapp") {
                    // A subscriptionType of "inapp" marks the one-time purchase; any other value,
                    // null included, marks the subscription active.
                    activity.updateProStatus(true)
                } else {
                    activity.updateSubStatus(true)
                }
            }
        }
    }
}
