package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing library's ProductDetailsResponseListener. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(F0.g_2 result, List<F0.k_2> productDetails);
}
