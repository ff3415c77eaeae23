package F0;

/** Stand-in for the billing library's fixed results, by the messages that go with them. */
public final class v_2 {
    public static final g_2 b = new g_2(-2, "Feature not supported.");
    public static final g_2 c = new g_2(3, "Billing service unavailable on device.");
    public static final g_2 d = new g_2(5, "Client is already in the process of connecting to billing service.");
    public static final g_2 g = new g_2(5, "Invalid purchase token.");
    public static final g_2 i = new g_2(0, "");
    public static final g_2 j = new g_2(-1, "Service connection is disconnected.");
}
