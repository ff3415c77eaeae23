package F0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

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
public final class b_2 {
    /** What the store owns, with each purchase's product type. */
    private static final Map<Purchase, String> storePurchases = new LinkedHashMap<>();
    private static final g_2 USER_CANCELED = new g_2(1, "User canceled.");
    private static final g_2 ITEM_NOT_OWNED = new g_2(8, "Item not owned.");

    /** Connection state: 0 idle, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final String b = "6.0.1";
    public final Context e;
    public final u_2 f = new d.f_2();
    public s_2 h;
    /** Whether the connected store can acknowledge purchases. */
    public boolean l;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public b_2(Context context, PurchasesUpdatedListener listener) {
        e = context.getApplicationContext();
        purchasesUpdatedListener = listener;
    }

    /** For tests only: the store now owns this purchase of the given product type. */
    public static synchronized void addPurchase(String productType, Purchase purchase) {
        storePurchases.put(purchase, productType);
    }

    public boolean a() {
        return a == 2 && h != null;
    }

    /** Product details of each queried product that the store sells. */
    public void c(o_2 params, ProductDetailsResponseListener listener) {
        // Every queried product gets details here, while the billing library returns only what
        // Google Play knows of.
        List<k_2> details = new ArrayList<>();
        if (!a()) {
            listener.onProductDetailsResponse(v_2.j, details);
            return;
        }
        for (n_2 product : params.a) {
            details.add(new k_2(product.a, product.b));
        }
        listener.onProductDetailsResponse(v_2.i, details);
    }

    public Handler e() {
        return new Handler(Looper.getMainLooper());
    }

    public g_2 g() {
        return a == 0 || a == 3 ? v_2.j : new g_2(6, "An internal error occurred.");
    }

    /** Runs the call on a worker, and onTimeout if it is not done in time; null if it can't run. */
    public Future<?> i(Callable<?> call, long timeoutMillis, Runnable onTimeout, Handler handler) {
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
    public g_2 launchBillingFlow(Activity activity, k_2 productDetails) {
        // The activity is ignored and no purchase screen is shown, unlike the billing library.
        if (!a()) {
            return v_2.j;
        }
        Purchase owned = find(productDetails.productId);
        e().post(() -> purchasesUpdatedListener.onPurchasesUpdated(owned != null ? v_2.i : USER_CANCELED,
                owned != null ? List.of(owned) : null));
        return v_2.i;
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        synchronized (b_2.class) {
            for (Map.Entry<Purchase, String> entry : storePurchases.entrySet()) {
                if (entry.getValue().equals(productType)) {
                    owned.add(entry.getKey());
                }
            }
        }
        // Owned purchases come back even when disconnected; the billing library gives an empty
        // list then.
        listener.onQueryPurchasesResponse(a() ? v_2.i : v_2.j, owned);
    }

    /** The store's acknowledgement of the purchase with this token. */
    g_2 acknowledge(String purchaseToken) {
        synchronized (b_2.class) {
            for (Purchase purchase : storePurchases.keySet()) {
                if (purchaseToken.equals(purchase.c.optString("purchaseToken"))) {
                    try {
                        purchase.c.put("acknowledged", true);
                    } catch (org.json.JSONException impossible) {
                        throw new IllegalStateException(impossible);
                    }
                    return v_2.i;
                }
            }
        }
        return ITEM_NOT_OWNED;
    }

    private static synchronized Purchase find(String productId) {
        for (Purchase purchase : storePurchases.keySet()) {
            if (productId.equals(purchase.c.optString("productId"))) {
                return purchase;
            }
        }
        return null;
    }
}
