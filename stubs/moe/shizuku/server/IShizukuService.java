package moe.shizuku.server;

import android.os.IBinder;

/** Stand-in for the Shizuku service interface; Stub.Proxy holds the remote binder. */
public interface IShizukuService {
    abstract class Stub {
        public static final class Proxy implements IShizukuService {
            public final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }
        }
    }
}
