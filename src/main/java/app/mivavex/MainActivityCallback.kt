/*
 * One class serves MainActivity for four callback interfaces, and kind picks the branch inside
 * onActivityResult and onProductDetailsResponse. A granted screen capture starts recording in a
 * coroutine on the activity's lifecycle scope. Updated purchases each pass through handlePurchase,
 * and task 10 is posted to the main looper after them. Product details are stored on the activity
 * before task 8 runs on the UI thread.
 */
package app.mivavex

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.allador.ambiodin.MainActivity
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.tasks.OnFailureListener
import F0.g_2
import F0.k_2
import kotlinx.coroutines.launch

/**
 * MainActivity's callbacks: 0 screen capture result, 1 notification permission, 2 battery
 * optimisation, 3 purchases updated, 4 and 6 product details, 7, 9 and 10 Firestore failures.
 */
class MainActivityCallback<T>(val activity: MainActivity, val kind: Int) : ActivityResultCallback<T>,
    PurchasesUpdatedListener, ProductDetailsResponseListener, OnFailureListener {

    override fun onActivityResult(result: T) {
        // Kind 1 logs the raw result; every kind other than 0 and 1 is read as an ActivityResult.
        when (kind) {
            0 -> {
                val capture = result as ActivityResult
                val data = capture.data
                // Both RESULT_OK and non-null data are needed; a refusal puts the screen back in
                // its stopped state.
                if (capture.resultCode == Activity.RESULT_OK && data != null) {
                    activity.lifecycleScope.launch { activity.startRecordingCoroutine(capture.resultCode, data) }
                } else {
                    activity.showStoppedState()
                    activity.updateButtonStates()
                }
            }
            1 -> Log.d(activity.logTag, "Notification permission granted: $result")
            else -> Log.d(activity.logTag, "Battery optimisation request result: ${(result as ActivityResult).resultCode}")
        }
    }

    override fun onPurchasesUpdated(result: g_2, purchases: List<Purchase>?) {
        // A nonzero result.a or a null list only logs.
        if (result.a != 0 || purchases == null) {
            Log.d(activity.logTag, "Purchase not completed: $result")
            return
        }
        for (purchase in purchases) {
            // Only the product id "pro_sub" counts as a subscription; subscriptionType is left
            // holding the last purchase's type.
            val type = if (purchase.c.optString("productId") == "pro_sub") "subs" else "inapp"
            activity.subscriptionType = type
            activity.handlePurchase(purchase, type)
        }
        Handler(Looper.getMainLooper()).post(MainActivityTask(activity, 10))
    }

    override fun onProductDetailsResponse(result: g_2, productDetails: List<k_2>) {
        if (result.a != 0 || productDetails.isEmpty()) {
            Log.d(activity.logTag, "No product details: $result")
            return
        }
        // Only the first entry is kept: kind 4 fills proStateFlow, and any other kind fills
        // subStateFlow.
        if (kind == 4) activity.proStateFlow = productDetails[0] else activity.subStateFlow = productDetails[0]
        activity.runOnUiThread(MainActivityTask(activity, 8))
    }

    override fun onFailure(e: Exception) {
        // Here kind only labels the log line.
        Log.e(activity.logTag, "Firestore record $kind failed", e)
    }
}
