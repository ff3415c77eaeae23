/*
 * Handles the result of acknowledging a purchase. A zero result.a sets the acknowledged flag,
 * which makes AcknowledgeCheckTask return early from then on.
 */
package billing

import com.allador.ambiodin.MainActivity
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import F0.g_2

/** Saves a successful acknowledgement and records every result in Firestore. */
class AcknowledgeResponseListener(val activity: MainActivity, val kind: Int, val orderId: String?) :
    AcknowledgePurchaseResponseListener {
    override fun c(result: g_2) {
        if (result.a == 0) MainActivity.setBooleanPref(activity, activity.acknowledgedKey, true)
        // The record carries "Acknowledged" or result.b, plus result.a as text.
        activity.recordAcknowledgement(orderId, if (result.a == 0) "Acknowledged" else result.b, result.a.toString())
    }
}
