package h;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

/** Stand-in for the billing library's acknowledge timeout: the listener hears SERVICE_TIMEOUT. */
public final class j_2 implements Runnable {
    private final AcknowledgePurchaseResponseListener listener;

    public j_2(F0.b_2 client, AcknowledgePurchaseResponseListener listener, int unused) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.c(new F0.g_2(-3, "Timeout communicating with service."));
    }
}
