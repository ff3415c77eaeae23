package billing

import com.allador.ambiodin.MainActivity
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

/** Saves a successful acknowledgement and records every result in Firestore. */
class AcknowledgeResponseListener(val activity: MainActivity, val kind: Int, val orderId: String?) :
    AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        if (result.responseCode == 0) MainActivity.setBooleanPref(activity, activity.acknowledgedKey, true)
        activity.recordAcknowledgement(orderId, if (result.responseCode == 0) "Acknowledged" else result.debugMessage, result.responseCode.toString())
    }
}
