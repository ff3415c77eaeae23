package rikka.shizuku;

import moe.shizuku.server.IShizukuService;

/**
 * Stand-in for the Shizuku client (Shizuku is a privileged service app that isn't here): no binder
 * has been received, so permission is denied and requests fail as they would without Shizuku.
 */
public final class Shizuku {
    /** Whether the Shizuku server is older than version 11. */
    public static boolean preV11;
    /** Whether the server has granted the permission. */
    public static boolean permissionGranted;
    /** Cached answer of the server to "should a rationale be shown". */
    public static boolean shouldShowRequestPermissionRationale;
    /** The Shizuku server's service; null until its binder is received. */
    public static IShizukuService service;

    /** Permission check: granted is 0, denied -1. */
    public static int checkSelfPermission() {
        // Shizuku throws without a binder; this stub returns -1 instead.
        return service == null ? -1 : 0;
    }

    public static void requestPermission(int requestCode) {
        if (service == null) {
            throw new IllegalStateException("binder haven't been received");
        }
    }
}
