package s0;

/** MainActivity's companion object; it holds no state. */
public final class A_2 {
    public A_2(int kind, int unused) {
    }
}
