package app.mivavex

import android.os.Handler
import com.allador.ambiodin.MainActivity

/** Acknowledges a saved purchase token that is not acknowledged yet; waits while billing is not ready. */
class AcknowledgeCheckTask(val activity: MainActivity, val handler: Handler) : Runnable {
    override fun run() {
        val token = MainActivity.getStringPref(activity, activity.purchaseTokenKey)
        // Nothing to do without a saved token, or once the acknowledged flag is set. In both cases
        // the task ends for good.
        if (token.isNullOrEmpty() || MainActivity.getBooleanPref(activity, activity.acknowledgedKey)) return
        if (!activity.billingClient.a()) {
            // While a() is false, the task re-posts itself every 60 seconds and tries again.
            handler.postDelayed(this, 60_000L)
            return
        }
        activity.acknowledgePurchase(token, MainActivity.getStringPref(activity, activity.orderIdKey))
    }
}
