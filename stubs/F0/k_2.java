package F0;

/** Stand-in for the billing library's ProductDetails. */
public final class k_2 {
    public final String productId;
    public final String productType;

    public k_2(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", type=" + productType + "}";
    }
}
