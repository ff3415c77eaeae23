package U2;

import java.util.Collections;
import java.util.Set;

/** Stand-in for the shrunk Kotlin empty set. */
public final class o_2 {
    public static final Set n = Collections.emptySet();
}
