package F0;

/** Stand-in for the billing library's product to query: its id and type ("inapp" or "subs"). */
public final class n_2 {
    public final String a;
    public final String b;

    public n_2(String productId, String productType) {
        a = productId;
        b = productType;
    }
}
