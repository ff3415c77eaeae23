package u3;

/** Stand-in for the Shizuku service's default implementation marker. */
public final class f_2 {
    public static int a;
}
