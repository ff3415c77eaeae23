package q1;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for a Play services task that is already done: j() hands the result or the failure to
 * each listener once, on the listener's executor. b is where failure listeners are queued.
 */
public final class o_2 {
    public final o_2 b = this;
    private final Object result;
    private final Exception failure;
    private final List<Runnable> deliveries = new ArrayList<>();

    public o_2(Object result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public synchronized o_2 a(Executor executor, OnSuccessListener listener) {
        if (failure == null) {
            deliveries.add(() -> executor.execute(() -> listener.onSuccess(result)));
        }
        return this;
    }

    public synchronized void j(m_2 entry) {
        if (failure != null) {
            deliveries.add(() -> entry.executor.execute(() -> entry.listener.onFailure(failure)));
        }
    }

    public void j() {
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
