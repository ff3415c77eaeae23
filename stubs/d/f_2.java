package d;

import android.util.Log;

import com.google.android.gms.internal.play_billing.O0_2;
import com.google.android.gms.internal.play_billing.R0_2;

/** Stand-in for the billing library's logger: failures (i0) and successes (j0) go to the log. */
public final class f_2 implements F0.u_2 {
    public void i0(O0_2 entry) {
        Log.w("BillingLogger", entry.toString());
    }

    public void j0(R0_2 entry) {
        Log.d("BillingLogger", entry.toString());
    }
}
