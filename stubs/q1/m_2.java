package q1;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.Executor;

/** Stand-in for the Play services failure listener entry: the listener and where it runs. */
public final class m_2 {
    final Executor executor;
    final OnFailureListener listener;

    public m_2(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
