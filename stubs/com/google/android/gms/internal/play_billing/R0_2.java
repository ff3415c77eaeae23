package com.google.android.gms.internal.play_billing;

/** Stand-in for the billing library's success log entry. */
public final class R0_2 {
    public final int operation;

    public R0_2(int operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        return "operation " + operation + " succeeded";
    }
}
