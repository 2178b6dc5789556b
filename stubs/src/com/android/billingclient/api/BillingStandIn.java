/*
 * Stand-in for the Google Play Billing client (not served by Maven Central). No Play Store runs on
 * this host: the stand-in store offers only the products a test lists, and every purchase ends
 * unpaid (the sheet is closed without paying) unless a test itself sets it through BillingStandIn.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in store's state: the products it offers and the purchases a test has set. Nothing in
 * the app calls the setters; a purchase exists only when a test's own call makes it.
 */
public final class BillingStandIn {

    private static final Map<String, ProductDetails> PRODUCTS = new HashMap<>();
    private static final Map<String, String> PAID_NEXT = new HashMap<>();
    private static final List<Purchase> PURCHASES = new ArrayList<>();
    private static int orderCount;

    private BillingStandIn() {
    }

    /** Lists a product in the stand-in store. */
    public static synchronized ProductDetails offerProduct(String productId, String description, String formattedPrice,
                                                           long priceAmountMicros, String currencyCode) {
        ProductDetails details = new ProductDetails(productId, description,
                new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, priceAmountMicros, currencyCode));
        PRODUCTS.put(productId, details);
        return details;
    }

    /** Test only: the next purchase flow for this product ends paid, with this token. */
    public static synchronized void setPurchase(String productId, String purchaseToken) {
        PAID_NEXT.put(productId, purchaseToken);
    }

    /** Forgets products and purchases. */
    public static synchronized void reset() {
        PRODUCTS.clear();
        PAID_NEXT.clear();
        PURCHASES.clear();
    }

    static synchronized ProductDetails product(String productId) {
        return PRODUCTS.get(productId);
    }

    static synchronized Purchase takePaidPurchase(String productId, String accountId) {
        String token = PAID_NEXT.remove(productId);
        if (token == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA.standin-" + (++orderCount));
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseToken", token);
            json.put("obfuscatedAccountId", accountId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Purchase purchase = new Purchase(json.toString());
        PURCHASES.add(purchase);
        return purchase;
    }

    static synchronized boolean consume(String token) {
        for (Purchase purchase : PURCHASES) {
            if (purchase.getPurchaseToken().equals(token) && !purchase.consumed) {
                purchase.consumed = true;
                return true;
            }
        }
        return false;
    }

    static synchronized List<PurchaseHistoryRecord> history() {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : PURCHASES) {
            records.add(new PurchaseHistoryRecord(purchase.getOriginalJson()));
        }
        return records;
    }
}
