package com.android.billingclient.api;

/** Stand-in for the billing library's log entry factory. */
public final class BillingLogEntries {
    public static FailureLogEntry failure(int reason, int operation, BillingResult result) {
        return new FailureLogEntry(reason, operation, result);
    }

    public static SuccessLogEntry success(int operation) {
        return new SuccessLogEntry(operation);
    }
}
