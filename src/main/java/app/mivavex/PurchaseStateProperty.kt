package app.mivavex

import com.allador.ambiodin.MainActivity
import k3.e_2

/**
 * MainActivity's isProPurchased (0) and isSubPurchased (1). A purchase shows PRO on the Unlock PRO
 * button and disables it; a lost one offers PRO again once its product is known.
 */
class PurchaseStateProperty(val activity: MainActivity, val kind: Int) : g3.a_2(false) {
    override fun afterChange(property: e_2, oldValue: Any?, newValue: Any?) {
        android.util.Log.d(activity.logTag, "${property.name}: $oldValue -> $newValue")
        // Nothing changes on screen before unlockProButton exists.
        val button = activity.unlockProButton ?: return
        if (newValue == true) {
            button.text = "PRO unlocked"
            button.isEnabled = false
            activity.updateButtonStates()
        } else if (oldValue == true && !activity.isProPurchased() && !activity.isSubPurchased()) {
            button.text = "Unlock PRO"
            // Task 8 runs only once the PRO product details are known.
            if (activity.proStateFlow != null) MainActivityTask(activity, 8).run()
        }
    }
}
