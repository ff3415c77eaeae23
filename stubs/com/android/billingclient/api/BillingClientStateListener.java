package com.android.billingclient.api;

/** Stand-in for the billing library's BillingClientStateListener. */
public interface BillingClientStateListener {
    void a(F0.g_2 result);
}
