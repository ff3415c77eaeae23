package k3;

/** Stand-in for the shrunk Kotlin KProperty. */
public interface e_2 {
    String getName();
}
