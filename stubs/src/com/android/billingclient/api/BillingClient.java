/*
 * Stand-in for the Google Play Billing client (not served by Maven Central). No Play Store runs on
 * this host: the stand-in store offers only the products a test lists, and every purchase ends
 * unpaid (the sheet is closed without paying) unless a test itself sets it through BillingStandIn.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        ProductDetails details = params.getProductDetails();
        if (details == null || BillingStandIn.product(details.getProductId()) == null) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "item unavailable");
        }
        Purchase purchase = BillingStandIn.takePaidPurchase(details.getProductId(), params.getObfuscatedAccountId());
        handler.post(() -> {
            if (purchase == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "not paid"), null);
            } else {
                List<Purchase> list = new ArrayList<>();
                list.add(purchase);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), list);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        String token = params.getPurchaseToken();
        int code = BillingStandIn.consume(token) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        handler.post(() -> consumeListener.onConsumeResponse(new BillingResult(code, ""), token));
    }

    /**
     * The params are ignored in this stub, so every recorded purchase is returned whatever product
     * type was asked for.
     */
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener historyListener) {
        List<PurchaseHistoryRecord> records = BillingStandIn.history();
        handler.post(() -> historyListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), records));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails details = BillingStandIn.product(product.getProductId());
            if (details != null) {
                found.add(details);
            }
        }
        handler.post(() -> detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Records nothing in this stub.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds whether or not a listener was set or pending purchases were enabled, unlike Play
         * Billing, whose build() throws IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
