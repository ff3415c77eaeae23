package com.android.billingclient.api;

/** Stand-in for the billing library's acknowledge timeout: the listener hears SERVICE_TIMEOUT. */
public final class AcknowledgePurchaseTimeout implements Runnable {
    private final AcknowledgePurchaseResponseListener listener;

    public AcknowledgePurchaseTimeout(BillingClientImpl client, AcknowledgePurchaseResponseListener listener, int unused) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledgePurchaseResponse(new BillingResult(-3, "Timeout communicating with service."));
    }
}
