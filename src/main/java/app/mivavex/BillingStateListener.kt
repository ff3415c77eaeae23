/*
 * Handles the end of billing setup. When result.a is zero, it has MainActivity query the products
 * and then asks for owned purchases of both types. onPurchases compares each answer with the saved
 * ownership flags and clears or sets the PRO and subscription status.
 */
package app.mivavex

import android.util.Log
import com.allador.ambiodin.MainActivity
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import F0.g_2

/** Once billing is connected, asks for the products and for what the user owns. */
class BillingStateListener(val activity: MainActivity) : BillingClientStateListener {
    override fun a(result: g_2) {
        Log.d(activity.logTag, "Billing setup finished: $result")
        // A nonzero result.a ends the handling here, and no queries are made.
        if (result.a != 0) return
        activity.queryInAppProducts()
        activity.querySubscriptions()
        // These are two independent asynchronous queries; each answer reaches onPurchases with its
        // own type, in whichever order they arrive.
        for (type in listOf("inapp", "subs")) {
            activity.billingClient.queryPurchasesAsync(type) { queryResult, purchases -> onPurchases(type, queryResult, purchases) }
        }
    }

    private fun onPurchases(type: String, result: g_2, purchases: List<Purchase>) {
        if (result.a != 0) return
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
        // Each purchase goes through handlePurchase before the status is set to true.
        purchases.forEach { activity.handlePurchase(it, type) }
        if (pro) activity.updateProStatus(true) else activity.updateSubStatus(true)
    }
}
