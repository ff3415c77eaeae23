package com.google.android.gms.internal.measurement;

/** Stand-in for the billing library's product builder: n the product id, o its type. */
public final class S1_2 {
    public String n;
    public String o;

    public F0.n_2 e() {
        if (n == null || o == null) {
            throw new IllegalArgumentException("Product id and type must be provided.");
        }
        return new F0.n_2(n, o);
    }
}
