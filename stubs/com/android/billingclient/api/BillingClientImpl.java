package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the billing library's client (the store is a billing service that isn't here). It
 * reaches a store only where a com.android.vending billing service is registered with the host;
 * the store owns nothing, so every flow ends unpaid, unless a test's own call to addPurchase puts
 * a purchase in it.
 */
public final class BillingClientImpl {
    /** What the store owns, with each purchase's product type. */
    private static final Map<Purchase, String> storePurchases = new LinkedHashMap<>();
    private static final BillingResult USER_CANCELED = new BillingResult(1, "User canceled.");
    private static final BillingResult ITEM_NOT_OWNED = new BillingResult(8, "Item not owned.");

    /** Connection state: 0 idle, 1 connecting, 2 connected, 3 closed. */
    public int clientState;
    public final String playBillingLibraryVersion = "6.0.1";
    public final Context applicationContext;
    public final BillingLogger billingLogger = new BillingLogger();
    public BillingServiceConnection serviceConnection;
    /** Whether the connected store can acknowledge purchases. */
    public boolean acknowledgeSupported;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public BillingClientImpl(Context context, PurchasesUpdatedListener listener) {
        applicationContext = context.getApplicationContext();
        purchasesUpdatedListener = listener;
    }

    /** For tests only: the store now owns this purchase of the given product type. */
    public static synchronized void addPurchase(String productType, Purchase purchase) {
        storePurchases.put(purchase, productType);
    }

    public boolean isReady() {
        return clientState == 2 && serviceConnection != null;
    }

    /** Product details of each queried product that the store sells. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        if (!isReady()) {
            listener.onProductDetailsResponse(BillingResults.SERVICE_DISCONNECTED, details);
            return;
        }
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        listener.onProductDetailsResponse(BillingResults.OK, details);
    }

    public Handler responseHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public BillingResult connectionStateResult() {
        return clientState == 0 || clientState == 3 ? BillingResults.SERVICE_DISCONNECTED : new BillingResult(6, "An internal error occurred.");
    }

    /** Runs the call on a worker, and onTimeout if it is not done in time; null if it can't run. */
    public Future<?> executeAsync(Callable<?> call, long timeoutMillis, Runnable onTimeout, Handler handler) {
        try {
            Future<?> future = worker.submit(call);
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeoutMillis);
            return future;
        } catch (RuntimeException rejected) {
            return null;
        }
    }

    /** Buys the product: the purchase comes back if the store owns one, else the user cancels. */
    public BillingResult launchBillingFlow(Activity activity, ProductDetails productDetails) {
        if (!isReady()) {
            return BillingResults.SERVICE_DISCONNECTED;
        }
        Purchase owned = find(productDetails.productId);
        responseHandler().post(() -> purchasesUpdatedListener.onPurchasesUpdated(owned != null ? BillingResults.OK : USER_CANCELED,
                owned != null ? List.of(owned) : null));
        return BillingResults.OK;
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        synchronized (BillingClientImpl.class) {
            for (Map.Entry<Purchase, String> entry : storePurchases.entrySet()) {
                if (entry.getValue().equals(productType)) {
                    owned.add(entry.getKey());
                }
            }
        }
        listener.onQueryPurchasesResponse(isReady() ? BillingResults.OK : BillingResults.SERVICE_DISCONNECTED, owned);
    }

    /** The store's acknowledgement of the purchase with this token. */
    BillingResult acknowledge(String purchaseToken) {
        synchronized (BillingClientImpl.class) {
            for (Purchase purchase : storePurchases.keySet()) {
                if (purchaseToken.equals(purchase.parsedJson.optString("purchaseToken"))) {
                    try {
                        purchase.parsedJson.put("acknowledged", true);
                    } catch (org.json.JSONException impossible) {
                        throw new IllegalStateException(impossible);
                    }
                    return BillingResults.OK;
                }
            }
        }
        return ITEM_NOT_OWNED;
    }

    private static synchronized Purchase find(String productId) {
        for (Purchase purchase : storePurchases.keySet()) {
            if (productId.equals(purchase.parsedJson.optString("productId"))) {
                return purchase;
            }
        }
        return null;
    }
}
