package com.android.billingclient.api;

import android.util.Log;

/** Stand-in for the billing library's log helper: debug messages and warnings. */
public final class BillingLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }
}
