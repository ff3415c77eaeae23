package u3;

/** Stand-in for the Shizuku service interface. */
public interface g_2 {
}
