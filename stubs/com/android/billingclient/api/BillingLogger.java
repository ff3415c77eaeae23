package com.android.billingclient.api;

import android.util.Log;

/** Stand-in for the billing library's logger: failures and successes go to the log. */
public final class BillingLogger {
    public void logFailure(FailureLogEntry entry) {
        Log.w("BillingLogger", entry.toString());
    }

    public void logSuccess(SuccessLogEntry entry) {
        Log.d("BillingLogger", entry.toString());
    }
}
