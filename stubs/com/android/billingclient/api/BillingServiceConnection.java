package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;


/** Stand-in for the billing library's bind to the store: connected, the client is ready. */
public final class BillingServiceConnection implements ServiceConnection {
    private final BillingClientImpl client;
    private final BillingClientStateListener listener;

    public BillingServiceConnection(BillingClientImpl client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.clientState = 2;
        client.acknowledgeSupported = true;
        listener.onBillingSetupFinished(BillingResults.OK);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.w("BillingClient", "Billing service disconnected.");
        client.clientState = 0;
    }
}
