/*
 * Stores one in-app purchase as a Room row in billing_purchase, with its user id, sku, purchase
 * token, price data, a lifecycle status and a time. Room cannot store the Status enum directly, so
 * the class-level TypeConverters annotation routes it through StatusTypeConverter. Equality and
 * hashing use the row id and the purchase token together. toString prints the purchase fields but
 * leaves out id and time.
 */
package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.common.base.Objects;
import com.brirovio.dd.data.db.converter.StatusTypeConverter;

@Entity(tableName = "billing_purchase")
@TypeConverters({StatusTypeConverter.class})
public class BillingPurchase {

    // With autoGenerate, inserting a row whose id is 0 lets Room assign the next id.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long mId;

    @ColumnInfo(name = "uid")
    private long mUid;

    @ColumnInfo(name = "sku")
    private String mSku;

    @ColumnInfo(name = "token")
    private String mPurchaseToken;

    @ColumnInfo(name = "currency")
    private String mCurrency;

    // The display price is a String kept beside the numeric mPriceMicros, and nothing here
    // converts between the two.
    @ColumnInfo(name = "price")
    private String mPrice;

    @ColumnInfo(name = "price_micros")
    private long mPriceMicros;

    @ColumnInfo(name = "status")
    private Status mStatus;

    @ColumnInfo(name = "time")
    private long mTime;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BillingPurchase)) {
            return false;
        }
        BillingPurchase billingPurchase = (BillingPurchase) obj;
        // Two purchases match only if both id and token agree: the same token with ids 0 and 5,
        // such as an unsaved copy and a stored row, compares unequal.
        return mId == billingPurchase.mId && Objects.equal(mPurchaseToken, billingPurchase.mPurchaseToken);
    }

    public String getCurrency() {
        return mCurrency;
    }

    public long getId() {
        return mId;
    }

    public String getPrice() {
        return mPrice;
    }

    public long getPriceMicros() {
        return mPriceMicros;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getSku() {
        return mSku;
    }

    public Status getStatus() {
        return mStatus;
    }

    public long getTime() {
        return mTime;
    }

    public long getUid() {
        return mUid;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal purchases share a hash.
        // Changing id or token while the object sits in a HashSet leaves it in the wrong bucket.
        return Objects.hashCode(mId, mPurchaseToken);
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public void setPriceMicros(long priceMicros) {
        mPriceMicros = priceMicros;
    }

    public void setPurchaseToken(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public void setSku(String sku) {
        mSku = sku;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    @Override
    public String toString() {
        // %d matches the long uid and priceMicros; changing either to a non-integral type would
        // make String.format throw.
        return String.format("BillingPurchase {uid:%d, sku:%s, token:%s, currency:%s, price:%s, price_micros:%d," +
                        " status:%s}",
                mUid,
                mSku,
                mPurchaseToken,
                mCurrency,
                mPrice,
                mPriceMicros,
                mStatus);
    }

    public enum Status {
        /**
         * 已创建商品订单
         */
        CREATEED,

        /**
         * 已支付但是未确认
         */
        PAYED,

        /**
         * 已经确认但是未消费
         */
        ACKED,

        /**
         * 已成功消费
         */
        CONSUMED,

        /**
         * 未确认且未消费就被抛弃了
         */
        CONSUMED_NOACK
    }
}
