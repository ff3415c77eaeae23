package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** Stand-in for the billing library's log helper: d for debug, e for warnings. */
public final class r_2 {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
