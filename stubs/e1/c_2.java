package e1;

import java.util.Collections;
import java.util.Map;

/** Stand-in for the shrunk Kotlin mapOf(pair): a one-entry map. */
public final class c_2 {
    public static Map i(T2.d_2 pair) {
        return Collections.singletonMap(pair.a, pair.b);
    }
}
