package com.google.android.gms.internal.play_billing;

/** Stand-in for the billing library's failure log entry. */
public final class O0_2 {
    public final int reason;
    public final int operation;
    public final F0.g_2 result;

    public O0_2(int reason, int operation, F0.g_2 result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    @Override
    public String toString() {
        return "operation " + operation + " failed (reason " + reason + "): " + result;
    }
}
