package com.android.billingclient.api;

/** Stand-in for the billing library's AcknowledgePurchaseParams: the purchase token. */
public final class AcknowledgePurchaseParams {
    public String purchaseToken;

    public AcknowledgePurchaseParams(int unused) {
    }
}
