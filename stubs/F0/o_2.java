package F0;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the billing library's QueryProductDetailsParams. */
public final class o_2 {
    public final List<n_2> a;

    public o_2(B2.c_2 builder) {
        a = new ArrayList<>(builder.products);
    }
}
