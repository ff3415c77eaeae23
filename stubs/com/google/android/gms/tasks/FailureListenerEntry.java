package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/** Stand-in for the Play services failure listener entry: the listener and where it runs. */
public final class FailureListenerEntry {
    final Executor executor;
    final OnFailureListener listener;

    public FailureListenerEntry(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
