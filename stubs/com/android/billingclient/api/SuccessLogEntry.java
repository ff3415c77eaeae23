package com.android.billingclient.api;

/** Stand-in for the billing library's success log entry. */
public final class SuccessLogEntry {
    public final int operation;

    public SuccessLogEntry(int operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        return "operation " + operation + " succeeded";
    }
}
