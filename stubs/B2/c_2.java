package B2;

import java.util.List;

/** Stand-in for the billing library's product details query builder. */
public final class c_2 {
    public List products;

    public void C(List productList) {
        products = productList;
    }
}
