package F0;

import com.google.android.gms.internal.play_billing.O0_2;
import com.google.android.gms.internal.play_billing.R0_2;

/** Stand-in for the billing library's log entry factory. */
public final class t_2 {
    public static O0_2 b(int reason, int operation, g_2 result) {
        return new O0_2(reason, operation, result);
    }

    public static R0_2 c(int operation) {
        return new R0_2(operation);
    }
}
