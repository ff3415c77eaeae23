package com.android.billingclient.api;

import java.util.concurrent.Callable;

/** Stand-in for the billing library's acknowledge call, run on the client's worker. */
public final class AcknowledgePurchaseCall implements Callable<Void> {
    private final BillingClientImpl client;
    private final AcknowledgePurchaseParams params;
    private final AcknowledgePurchaseResponseListener listener;

    public AcknowledgePurchaseCall(BillingClientImpl client, AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener, int unused) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        BillingResult result = client.acknowledge(params.purchaseToken);
        client.responseHandler().post(() -> listener.onAcknowledgePurchaseResponse(result));
        return null;
    }
}
