package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing library's PurchasesResponseListener. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(F0.g_2 result, List<Purchase> purchases);
}
