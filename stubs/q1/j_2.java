package q1;

/** Stand-in for the Play services executors: a runs on the main thread. */
public final class j_2 {
    public static final D0.a_2 a = new D0.a_2();
}
