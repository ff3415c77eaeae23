package com.android.billingclient.api;

/** Stand-in for the billing library's failure log entry. */
public final class FailureLogEntry {
    public final int reason;
    public final int operation;
    public final BillingResult result;

    public FailureLogEntry(int reason, int operation, BillingResult result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    @Override
    public String toString() {
        return "operation " + operation + " failed (reason " + reason + "): " + result;
    }
}
