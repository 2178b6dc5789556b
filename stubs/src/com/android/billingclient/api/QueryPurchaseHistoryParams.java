/*
 * Stand-in for the Google Play Billing client (not served by Maven Central). No Play Store runs on
 * this host: the stand-in store offers only the products a test lists, and every purchase ends
 * unpaid (the sheet is closed without paying) unless a test itself sets it through BillingStandIn.
 */
package com.android.billingclient.api;

public final class QueryPurchaseHistoryParams {
    private final String productType;

    private QueryPurchaseHistoryParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            return new QueryPurchaseHistoryParams(productType);
        }
    }
}
