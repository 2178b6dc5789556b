package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;

import com.brirovio.dd.data.db.converter.StatusTypeConverter;
import com.brirovio.dd.data.model.BillingPurchase;

import java.util.List;

/**
 * The purchases a user started in the store, kept until they are acknowledged and consumed. Every
 * query is limited to one user's rows (uid); id is the row id that insert returns.
 */
@Dao
@TypeConverters(StatusTypeConverter.class)
public interface BillingPurchaseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(BillingPurchase purchase);

    @Query("DELETE FROM billing_purchase WHERE uid = :uid AND id = :id")
    void deleteById(long uid, long id);

    /**
     * Removes the rows made before time, whatever their status.
     */
    @Query("DELETE FROM billing_purchase WHERE uid = :uid AND time < :time")
    void deleteExpired(long uid, long time);

    /**
     * Removes the row only while no purchase token has been stored on it.
     */
    @Query("DELETE FROM billing_purchase WHERE uid = :uid AND id = :id AND token IS NULL")
    void deleteByIdWithNullToken(long uid, long id);

    @Query("DELETE FROM billing_purchase WHERE uid = :uid AND token = :token")
    void deleteByToken(long uid, String token);

    @Query("SELECT * FROM billing_purchase WHERE uid = :uid AND id = :id AND status IN (:statuses) LIMIT 1")
    BillingPurchase getByIdAndStatuses(long uid, long id, BillingPurchase.Status... statuses);

    @Query("SELECT * FROM billing_purchase WHERE uid = :uid AND token = :token LIMIT 1")
    BillingPurchase getByToken(long uid, String token);

    @Query("SELECT * FROM billing_purchase WHERE uid = :uid AND status IN (:statuses)")
    List<BillingPurchase> getPurchasesByStatuses(long uid, BillingPurchase.Status... statuses);

    /**
     * The rows that already carry a purchase token, whatever their status.
     */
    @Query("SELECT * FROM billing_purchase WHERE uid = :uid AND token IS NOT NULL")
    List<BillingPurchase> getPendingPurchases(long uid);

    @Query("UPDATE billing_purchase SET token = :token, status = :status WHERE uid = :uid AND id = :id")
    void updateTokenAndStatus(long uid, long id, String token, BillingPurchase.Status status);

    @Query("UPDATE billing_purchase SET status = :status WHERE uid = :uid AND id = :id")
    void updateStatus(long uid, long id, BillingPurchase.Status status);
}
