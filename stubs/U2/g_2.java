package U2;

import java.util.Objects;

/** Stand-in for the shrunk Kotlin indexOf on an array: the index of x, or -1. */
public final class g_2 {
    public static int K(Object x, Object[] array) {
        for (int i = 0; i < array.length; i++) {
            if (Objects.equals(x, array[i])) {
                return i;
            }
        }
        return -1;
    }
}
