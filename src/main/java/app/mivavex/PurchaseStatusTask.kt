package app.mivavex

import com.allador.ambiodin.MainActivity

/** Sets and saves the pro (0) or subscription (1) state; runs on the UI thread. */
class PurchaseStatusTask(val activity: MainActivity, val purchased: Boolean, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            // Setting the property first runs PurchaseStateProperty's afterChange, and the value
            // is then saved. Index 0 is PRO, 1 the subscription.
            activity.proPurchasedState.setValue(activity, MainActivity.`$$delegatedProperties`[0], purchased)
            MainActivity.setProPurchased(activity, purchased)
        } else {
            activity.subPurchasedState.setValue(activity, MainActivity.`$$delegatedProperties`[1], purchased)
            MainActivity.setSubPurchased(activity, purchased)
        }
    }
}
