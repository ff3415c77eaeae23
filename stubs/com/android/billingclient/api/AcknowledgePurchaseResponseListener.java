package com.android.billingclient.api;

/** Stand-in for the billing library's AcknowledgePurchaseResponseListener. */
public interface AcknowledgePurchaseResponseListener {
    void c(F0.g_2 result);
}
