package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for a Play services task that is already done: flushIfComplete() hands the result or
 * the failure to each listener once, on the listener's executor. listenerQueue is where failure
 * listeners are queued.
 */
public final class Task {
    public final Task listenerQueue = this;
    private final Object result;
    private final Exception failure;
    private final List<Runnable> deliveries = new ArrayList<>();

    public Task(Object result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public synchronized Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        if (failure == null) {
            // Waits for flushIfComplete(); a done Play services task runs it at once.
            deliveries.add(() -> executor.execute(() -> listener.onSuccess(result)));
        }
        return this;
    }

    public synchronized void add(FailureListenerEntry entry) {
        if (failure != null) {
            deliveries.add(() -> entry.executor.execute(() -> entry.listener.onFailure(failure)));
        }
    }

    public void flushIfComplete() {
        List<Runnable> due;
        synchronized (this) {
            due = new ArrayList<>(deliveries);
            deliveries.clear();
        }
        for (Runnable delivery : due) {
            delivery.run();
        }
    }
}
