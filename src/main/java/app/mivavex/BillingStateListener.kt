package app.mivavex

import android.util.Log
import com.allador.ambiodin.MainActivity
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingResult

/** Once billing is connected, asks for the products and for what the user owns. */
class BillingStateListener(val activity: MainActivity) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        Log.d(activity.logTag, "Billing setup finished: $result")
        if (result.responseCode != 0) return
        activity.queryInAppProducts()
        activity.querySubscriptions()
        for (type in listOf("inapp", "subs")) {
            activity.billingClient.queryPurchasesAsync(type) { queryResult, purchases -> onPurchases(type, queryResult, purchases) }
        }
    }

    private fun onPurchases(type: String, result: BillingResult, purchases: List<Purchase>) {
        if (result.responseCode != 0) return
        val pro = type == "inapp"
        if (purchases.isEmpty()) {
            // Owned before, gone now: the purchase was refunded or the subscription ended.
            if (MainActivity.getBooleanPref(activity, if (pro) "isProPurchased" else "isSubPurchased")) {
                if (pro) {
                    activity.updateProStatus(false)
                    activity.clearPurchaseState()
                } else {
                    activity.updateSubStatus(false)
                }
            }
            return
        }
        purchases.forEach { activity.handlePurchase(it, type) }
        if (pro) activity.updateProStatus(true) else activity.updateSubStatus(true)
    }
}
