package F0;

/** Stand-in for the billing library's logger type; d.f_2 is the one that logs. */
public interface u_2 {
}
