/*
 * Thin wrapper over BillingPurchaseDao from DatabaseFactory's database. Each method passes its
 * arguments unchanged, so how purchases are matched by id, expiry, status or token is decided by
 * the DAO queries.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.DatabaseFactory;
import com.brirovio.dd.data.db.dao.BillingPurchaseDao;
import com.brirovio.dd.data.model.BillingPurchase;

import java.util.List;

public class BillingPurchaseRepo {

    private final BillingPurchaseDao mDao;

    public BillingPurchaseRepo() {
        mDao = DatabaseFactory.getDatabase().getBillingPurchaseDao();
    }

    public void delete(long id, long expires) {
        mDao.deleteById(id, expires);
    }

    public void deleteExpires(long id, long expires) {
        mDao.deleteExpired(id, expires);
    }

    public void deleteNullToken(long uid, long expires) {
        mDao.deleteByIdWithNullToken(uid, expires);
    }

    /**
     * The statuses varargs reach the DAO as an array; a call with no statuses passes an empty
     * array.
     */
    public BillingPurchase load(long id, long expires, BillingPurchase.Status... statuses) {
        return mDao.getByIdAndStatuses(id, expires, statuses);
    }

    public List<BillingPurchase> loadAll(long id, BillingPurchase.Status... statuses) {
        return mDao.getPurchasesByStatuses(id, statuses);
    }

    /**
     * Only id is passed, and the DAO's pending-purchase query picks the rows.
     */
    public List<BillingPurchase> loadAllCompact(long id) {
        return mDao.getPendingPurchases(id);
    }

    /**
     * 保存订单
     */
    public long save(BillingPurchase purchase) {
        return mDao.insert(purchase);
    }

    /**
     * This overload sets a token as well as a status. The three-argument update below changes only
     * the status.
     */
    public void update(long id, long expires, String token, BillingPurchase.Status status) {
        mDao.updateTokenAndStatus(id, expires, token, status);
    }

    public void delete(long id, String token) {
        mDao.deleteByToken(id, token);
    }

    public BillingPurchase load(long id, String token) {
        return mDao.getByToken(id, token);
    }

    public void update(long id, long expires, BillingPurchase.Status status) {
        mDao.updateStatus(id, expires, status);
    }

}
