package F0;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

import java.util.concurrent.Callable;

/** Stand-in for the billing library's acknowledge call, run on the client's worker. */
public final class p_2 implements Callable<Void> {
    private final b_2 client;
    private final a_2 params;
    private final AcknowledgePurchaseResponseListener listener;

    public p_2(b_2 client, a_2 params, AcknowledgePurchaseResponseListener listener, int unused) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        // Marks the purchase acknowledged in memory; the library asks the store service.
        g_2 result = client.acknowledge(params.b);
        client.e().post(() -> listener.c(result));
        return null;
    }
}
