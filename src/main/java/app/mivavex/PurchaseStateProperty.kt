package app.mivavex

import com.allador.ambiodin.MainActivity
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * MainActivity's isProPurchased (0) and isSubPurchased (1). A purchase shows PRO on the Unlock PRO
 * button and disables it; a lost one offers PRO again once its product is known.
 */
class PurchaseStateProperty(val activity: MainActivity, val kind: Int) : ObservableProperty<Boolean>(false) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        android.util.Log.d(activity.logTag, "${property.name}: $oldValue -> $newValue")
        val button = activity.unlockProButton ?: return
        if (newValue) {
            button.text = "PRO unlocked"
            button.isEnabled = false
            activity.updateButtonStates()
        } else if (oldValue && !activity.isProPurchased() && !activity.isSubPurchased()) {
            button.text = "Unlock PRO"
            if (activity.proProductDetails != null) MainActivityTask(activity, 8).run()
        }
    }
}
