package F0;

/** Stand-in for the billing library's AcknowledgePurchaseParams: b is the purchase token. */
public final class a_2 {
    public String b;

    public a_2(int unused) {
    }
}
