/*
 * One click listener class serves every main-screen button, and kind picks the action. Most
 * branches hand off to MainActivity, start another activity or show a message in a
 * GenericDialogFragment.
 */
package app.mivavex

import android.content.Intent
import android.view.View
import com.allador.ambiodin.AmbiOdinIntro
import com.allador.ambiodin.AmbiOdinService
import com.allador.ambiodin.InProgressRecordingNotificationService
import com.allador.ambiodin.MainActivity
import com.allador.ambiodin.SettingsActivity
import com.allador.ambiodin.ShizukuIntroActivity
import unnamed.GenericDialogFragment

/**
 * The main screen's buttons: 0 unlock PRO, 1 start, 2 random colour, 3 stop, 4 debug, 5 settings,
 * 6 mode info, 7 what PRO unlocks, 8 more (the intro), 9 Shizuku help, 10 quit.
 */
class MainClickListener(val activity: MainActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Does nothing until proStateFlow has been filled.
            0 -> activity.proStateFlow?.let { activity.billingClient.launchBillingFlow(activity, it) }
            1 -> activity.startAmbiOdin()
            2 -> activity.getMainAppViewModel().setRandomLedColor()
            3 -> {
                activity.stopAmbiOdin()
                // Stopping also ends the recording notification service.
                activity.stopService(Intent(activity, InProgressRecordingNotificationService::class.java))
            }
            // Shows a snapshot of the mode, the service and the purchase state.
            4 -> showDialog(
                "Mode: ${activity.selectedMode}\nRunning: ${AmbiOdinService.isRunning}\n" +
                    "PRO: ${activity.isProPurchased()}\nSubscription: ${activity.isSubPurchased()}"
            )
            5 -> activity.startActivity(Intent(activity, SettingsActivity::class.java))
            // A mode without an entry in modeTitles gets the fallback text.
            6 -> showDialog(activity.modeTitles[activity.selectedMode] as String? ?: "No description for ${activity.selectedMode} yet.")
            7 -> showDialog(
                "AmbiDroid PRO unlocks:\n\n- No time limit: the lights run for as long as you like.\n" +
                    "- The QuickTile, to start and stop AmbiDroid from the quick settings."
            )
            8 -> activity.startActivity(Intent(activity, AmbiOdinIntro::class.java))
            9 -> activity.startActivity(Intent(activity, ShizukuIntroActivity::class.java))
            else -> {
                // Kind 10 and any unknown kind land here; the lights are stopped only if the
                // service reports them running.
                if (AmbiOdinService.isRunning) activity.stopAmbiOdin()
                activity.finishAndRemoveTask()
            }
        }
    }

    /**
     * The fragment manager shows the dialog under a fixed tag.
     */
    private fun showDialog(message: String) =
        GenericDialogFragment.newInstance(message).show(activity.supportFragmentManager, "GenericDialogFragment")
}
