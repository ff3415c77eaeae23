package F0;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;

/** Stand-in for the billing library's bind to the store: connected, the client is ready. */
public final class s_2 implements ServiceConnection {
    private final b_2 client;
    private final BillingClientStateListener listener;

    public s_2(b_2 client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Reports success at once; the library first checks billing support with the store.
        client.a = 2;
        client.l = true;
        listener.a(v_2.i);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.w("BillingClient", "Billing service disconnected.");
        client.a = 0;
    }
}
