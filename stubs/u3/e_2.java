package u3;

import android.os.IBinder;

/** Stand-in for the Shizuku service proxy: a is the remote binder. */
public final class e_2 implements g_2 {
    public final IBinder a;

    public e_2(IBinder remote) {
        a = remote;
    }
}
