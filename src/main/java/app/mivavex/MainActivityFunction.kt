/*
 * A one-argument callback for MainActivity: kinds 0 to 2 only log what they receive, and any other
 * kind treats the value as a mode name and applies it.
 */
package app.mivavex

import android.util.Log
import android.widget.TextView
import com.allador.ambiodin.MainActivity
import com.allador.ambiodin.R
import preferences.AppPreferences

/** 0, 1 and 2 log a Firestore record's success; 3 takes the mode picked in the grid. */
class MainActivityFunction(val activity: MainActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> Log.d(activity.logTag, "Acknowledgement recorded: $value")
            1 -> Log.d(activity.logTag, "Purchase failure recorded: $value")
            2 -> Log.d(activity.logTag, "Purchase recorded: $value")
            else -> {
                // The mode is saved under "selectedModeString" so it persists, then shown in the
                // label and the icon.
                val mode = value as String
                activity.selectedMode = mode
                AppPreferences.sharedPreferences.edit().putString("selectedModeString", mode).apply()
                activity.findViewById<TextView>(R.id.mode_name_text)!!.text = mode
                activity.updateModeIcon(mode)
            }
        }
    }
}
