package T2;

/** Stand-in for the shrunk Kotlin pair (first in a, second in b). */
public final class d_2 {
    public final Object a;
    public final Object b;

    public d_2(Object first, Object second) {
        a = first;
        b = second;
    }
}
