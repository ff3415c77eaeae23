package w3;

import u3.g_2;

/**
 * Stand-in for the Shizuku client (Shizuku is a privileged service app that isn't here): no binder
 * has been received, so permission is denied and requests fail as they would without Shizuku.
 */
public final class e_2 {
    /** Whether this app runs as Shizuku's own uid. */
    public static boolean e;
    /** Whether the Shizuku server is older than version 11. */
    public static boolean c;
    /** Cached answer of the server to "should a rationale be shown". */
    public static boolean d_3;
    /** The Shizuku server's binder; null until one is received. */
    public static g_2 b;

    /** Permission check: granted is 0, denied -1. */
    public static int c() {
        return b == null ? -1 : 0;
    }

    public static void requestPermission(int requestCode) {
        if (b == null) {
            throw new IllegalStateException("binder haven't been received");
        }
    }
}
