/*
 * Runs one-time in-app purchases through the Play Billing client and a backend wallet service, and
 * keeps a local row for each purchase whose status moves CREATEED → PAYED → ACKED → CONSUMED, or
 * to CONSUMED_NOACK when the Play consume came first. launchBillingFlow saves a CREATEED row and
 * keeps its id in mPurchaseId. onPurchasesUpdated then stores the token as PAYED, ack sends it to
 * the server, and a successful ack triggers consume on Play. Failed acks and consumes are retried
 * on a two-thread executor with doubling sleeps, counted per token. Every successful billing setup
 * replays unfinished local rows and recent history records, and init must run before any method
 * that uses mBillingClient.
 */
package com.brirovio.dd.data.model.manager;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.en.download.util.DownloadFileUtil;
import com.google.common.collect.ImmutableList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.analytics.FirebaseCrash;
import com.brirovio.dd.data.http.PlainCallback;
import com.brirovio.dd.data.http.PlainServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.BillingPurchaseAckParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.WalletService;
import com.brirovio.dd.data.model.BillingPurchase;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.repository.BillingPurchaseRepo;
import com.brirovio.dd.event.PurchaseResult;
import com.brirovio.dd.util.ChannelUtil;
import com.brirovio.dd.util.DateUtil;
import com.brirovio.dd.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingPurchaseManager implements BillingClientStateListener, PurchasesUpdatedListener {
    private static final String TAG = BillingPurchaseManager.class.getSimpleName();
    /**
     * retryAck and retryConsume stop once a token's counter is already above this, so each token
     * gets at most nine retries (counter values 1 through 9).
     */
    private static final int RETRY_COUNT = 8;
    /**
     * Base delay in milliseconds, multiplied by 2^retryCount: the first retry waits 2000 ms and
     * the ninth waits 2^9 × 1000 = 512000 ms, about 1022 s in total across all nine.
     */
    private static final int RETRY_INTERVAL = 1000;

    // VALIDITY Time beyond which consumed item to be acknowledged is not considered valid
    private static final long VALIDITY = 5 * 24 * 60 * 60 * 1000L;
    // Reconnect time to Google Play
    private static final long RECONNEC_DEFAULT_TIME_MILLISECONDS = 1000L;
    /**
     * Upper bound for the reconnect delay; retryBillingServiceConnectionWithExponentialBackoff
     * adds 1000 ms per disconnect up to this value.
     */
    private static final long RECONNEC_MAX_TIME_MILLISECONDS = 8_000L;
    /**
     * Delay for the next reconnect attempt. It is reset to the default whenever setup finishes or
     * startConnection finds the client already ready, so a long backoff doesn't carry over into
     * later disconnects.
     */
    private long reconnectMilliseconds = RECONNEC_DEFAULT_TIME_MILLISECONDS;

    /**
     * Created once by init and never replaced; every Play call below dereferences it, so they all
     * require init to have run on a channel where ChannelUtil.isDsgn() is true.
     */
    private BillingClient mBillingClient;
    /**
     * Ack retry counters keyed by purchase token, so retries of different purchases are counted
     * separately; an entry is removed on ack success or when the limit is passed.
     */
    private final Map<String, Integer> mAckRetryCount = new HashMap<>();
    /**
     * Consume retry counters keyed by purchase token, cleared on a successful consume or when the
     * limit is passed.
     */
    private final Map<String, Integer> mConsumeRetryCount = new HashMap<>();
    /**
     * Two worker threads carry the database work and the retry sleeps, so a retry sleeping for
     * minutes holds one of only two threads while it waits.
     */
    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(2);

    private final BillingPurchaseRepo mPurchaseRepo = new BillingPurchaseRepo();
    /**
     * Written on the billing callback thread and read by setupSucceed from any thread, which is
     * why it is volatile.
     */
    private volatile boolean mSetupSucceed;
    /**
     * Guards init so the client is built and connected at most once, even if init is called
     * repeatedly.
     */
    private volatile boolean mInited;

    /**
     * Database id of the row saved by the latest savePurchase. It is the only link between the
     * launched flow and the later onPurchasesUpdated outcome: ack loads the CREATEED row by this
     * id, and a cancel deletes by it.
     */
    private long mPurchaseId;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * first loads SInstanceHolder; the reconnect attempts it posts run on that thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * Returns the lazily created singleton; the holder class is initialized, and the instance
     * built, on the first call only.
     */
    public static BillingPurchaseManager getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * Builds and connects the client only on the channel checked by ChannelUtil.isDsgn(). mInited
     * is set first, so a second call does nothing even if the connection later fails; retrying a
     * failed connection is left to the disconnect handling.
     */
    public void init() {
        if (ChannelUtil.isDsgn() && !mInited) {
            mInited = true;
            if (mBillingClient == null) {
                initBillingClient();
                startConnection();
            }
        }
    }

    private BillingPurchaseManager() {
    }

    // 发起支付流程
    public void launchBillingFlow(Activity activity, ProductDetails productDetails) {
        // Only one product is put in the flow, and the account id ties the Play purchase to the
        // current user.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                        ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails) // 商品详情
                                        .build()
                        )
                )
                .setObfuscatedAccountId(getObfuscatedAccountId()) // 设置用户唯一标识，用于判断是哪个用户购买了商品
                .build();
        mBillingClient.launchBillingFlow(activity, billingFlowParams); // 启动支付流程
        // Saving runs on the executor after the sheet has been requested, so mPurchaseId changes
        // only once that task completes.
        savePurchase(productDetails); // 保存到本地数据库
        HashMap<String, String> ext = new HashMap<>();
        ext.put("productId", productDetails.getProductId());
        Analytics.getInstance().logEvent(Event.GOOGLE_CHARGE_CLICK, ext);
    }

    /**
     * Base64 (NO_WRAP) of the decimal user id text; for uid 42 the bytes of "42" encode to "NDI=".
     * It assumes a logged-in user, because getUser() is dereferenced directly.
     */
    private String getObfuscatedAccountId() {
        return Base64.encodeToString(String.valueOf(UserManager.getInstance().getUser().getUid()).getBytes(), Base64.NO_WRAP);
    }

    /**
     * Records the product, formatted price, price in micros, currency and creation time as a
     * CREATEED row, and stores the returned id in mPurchaseId.
     */
    private void savePurchase(ProductDetails productDetails) {
        mExecutorService.submit(() -> {
            long uid = UserManager.getInstance().getUser().getUid();
            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
            // Products with no one-time offer details get no row, so mPurchaseId keeps its
            // previous value.
            if (offerDetails == null) {
                LogUtil.logDebug(TAG, "getOneTimePurchaseOfferDetails is null, productId = " + productDetails.getProductId());
                return;
            }
            BillingPurchase purchase = new BillingPurchase();
            purchase.setUid(uid);
            purchase.setSku(productDetails.getProductId());
            purchase.setPrice(offerDetails.getFormattedPrice());
            purchase.setPriceMicros(offerDetails.getPriceAmountMicros());
            purchase.setCurrency(offerDetails.getPriceCurrencyCode());
            purchase.setStatus(BillingPurchase.Status.CREATEED);
            purchase.setTime(System.currentTimeMillis());
            mPurchaseId = mPurchaseRepo.save(purchase);
        });
    }

    /**
     * Handles a successful purchase update: it takes only the first Purchase in the list and pairs
     * it with the CREATEED row saved by the latest launch.
     */
    private void ack(List<Purchase> purchaseList) {
        if (purchaseList == null || purchaseList.isEmpty()) {
            return;
        }
        mExecutorService.submit(() -> {
            long uid = UserManager.getInstance().getUser().getUid();
            // The row must still be CREATEED; if it was already advanced or deleted, or the save
            // has not finished, load gives null and nothing is acked here, leaving recovery to the
            // setup-time replays.
            BillingPurchase purchase = mPurchaseRepo.load(uid, mPurchaseId, BillingPurchase.Status.CREATEED);
            Purchase googlePurchase = purchaseList.get(0);
            // Pending purchases (state other than PURCHASED) are skipped, so they are neither
            // saved with a token nor sent to the server here.
            if (purchase != null && googlePurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                String purchaseToken = googlePurchase.getPurchaseToken();
                purchase.setPurchaseToken(purchaseToken);
                // The token is written and the status set to PAYED before the server call, so that
                // if the app dies mid-ack, ackPurchases can find the row and ack it again.
                mPurchaseRepo.update(uid, purchase.getId(), purchaseToken, BillingPurchase.Status.PAYED);
                ack(purchase);
                onPurchaseEvent(Event.GOOGLE_CHARGE_ACK, purchaseToken);
            }
        });
    }

    /**
     * Ack with retries enabled; used by the normal purchase path, by ackPurchases and by retryAck
     * itself.
     */
    private void ack(BillingPurchase purchase) {
        ack(purchase, true);
    }

    /**
     * Schedules one more ack attempt after a doubling sleep. Each ack failure calls this again, so
     * the counter in mAckRetryCount runs 1, 2 … 9, waiting 2000 ms up to 512000 ms, and on the
     * tenth failure the entry is dropped and retrying stops.
     */
    private void retryAck(BillingPurchase purchase) {
        LogUtil.logDebug(TAG, String.format("retry ack purchase:%s", purchase.toString()));
        String purchaseToken = purchase.getPurchaseToken();
        mExecutorService.submit(() -> {
            Integer retryCount = mAckRetryCount.get(purchaseToken);
            if (retryCount == null) {
                retryCount = 1;
                mAckRetryCount.put(purchaseToken, retryCount);
            } else if (retryCount > RETRY_COUNT) {
                mAckRetryCount.remove(purchaseToken);
                return;
            } else {
                retryCount++;
                mAckRetryCount.put(purchaseToken, retryCount);
            }
            try {
                long waitingTime = (long) (Math.pow(2, retryCount) * RETRY_INTERVAL);
                LogUtil.logDebug(TAG, String.format("waiting %dms and retry ack purchase:%s", waitingTime, purchase.toString()));
                // The sleep blocks one of the two executor threads; an interrupt only cuts the
                // wait short and the retry still runs.
                Thread.sleep(waitingTime);
            } catch (InterruptedException e) {
                LogUtil.logError(TAG, String.format("waiting error:%s, purchase:%s", e.getMessage(), purchase.toString()));
            }
            ack(purchase);
            onPurchaseEvent(Event.GOOGLE_CHARGE_ACK_RETRY, purchase.getPurchaseToken());
        });
    }

    /**
     * Sends sku, token, currency and price in micros to the wallet service. With retry false
     * (history replays started by ITEM_ALREADY_OWNED), a failure is only logged and no retry is
     * scheduled.
     */
    private void ack(BillingPurchase purchase, boolean retry) {
        BillingPurchaseAckParam param = new BillingPurchaseAckParam();
        param.setSku(purchase.getSku());
        param.setPurchaseToken(purchase.getPurchaseToken());
        param.setCurrency(purchase.getCurrency());
        param.setPrice(purchase.getPriceMicros());
        BillingPurchase.Status status = purchase.getStatus();
        WalletService walletService = PlainServiceFactory.getService(WalletService.class);
        walletService.ackBillingPurchase(new BaseParam<>(param)).enqueue(new PlainCallback<BaseResponse>() {
            @Override
            public void onSucceed(BaseResponse data) {
                // A response can arrive and still report failure; that case is handled the same as
                // a transport failure.
                if (data.isSuccess()) {
                    // For rows that were consumed on Play before being acked, the outcome is also
                    // written to Crashlytics through onCrashEvent so it can be traced.
                    if (purchase.getStatus() == BillingPurchase.Status.CONSUMED_NOACK) {
                        onCrashEvent("CONSUMED_NOACK   success", purchase.getPurchaseToken());
                    }
                    LogUtil.logDebug(TAG, String.format("ack purchase successful:%s", purchase.toString()) + "   " + purchase.getStatus());
                    mAckRetryCount.remove(purchase.getPurchaseToken());
                    User user = UserManager.getInstance().getUser();
                    if (user != null) {
                        long uid = user.getUid();
                        // Checks by id whether the row still exists locally. A row removed
                        // meanwhile, for example by the expiry cleanup, is saved again as ACKED
                        // with the current time, so consumption can still be tracked.
                        BillingPurchase p = mPurchaseRepo.load(uid, purchase.getId());
                        if (p == null) {
                            purchase.setUid(uid);
                            purchase.setTime(System.currentTimeMillis());
                            purchase.setStatus(BillingPurchase.Status.ACKED);
                            mPurchaseRepo.save(purchase);
                        } else {
                            mPurchaseRepo.update(uid, purchase.getId(), BillingPurchase.Status.ACKED);
                        }
                    }
                    // Consume is called even when no user is logged in and no local update was
                    // made; consume then reads the user again itself.
                    consume(purchase);
                    onPurchaseEvent(Event.GOOGLE_CHARGE_CONSUME, purchase.getPurchaseToken());
                } else {
                    if (purchase.getStatus() == BillingPurchase.Status.CONSUMED_NOACK) {
                        onCrashEvent("CONSUMED_NOACK   onFailed", purchase.getPurchaseToken());
                    }
                    LogUtil.logError(TAG, String.format("ack purchase failed:%s", purchase.toString()));
                    if (retry) {
                        retryAck(purchase);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                if (purchase.getStatus() == BillingPurchase.Status.CONSUMED_NOACK) {
                    onCrashEvent("CONSUMED_NOACK   error", purchase.getPurchaseToken());
                }
                LogUtil.logError(TAG, String.format("ack purchase failed:%s", purchase.toString()));
                if (retry) {
                    retryAck(purchase);
                }
            }
        });
    }

    /**
     * Consumes the token on Play so the product can be bought again. The row becomes CONSUMED on
     * OK, and also on ITEM_NOT_OWNED or USER_CANCELED, where retrying could not help; any other
     * code goes to retryConsume.
     */
    private void consume(BillingPurchase purchase) {
        String purchaseToken = purchase.getPurchaseToken();
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        mBillingClient.consumeAsync(consumeParams, (billingResult, s) -> {
            long uid = UserManager.getInstance().getUser().getUid();
            // ITEM_NOT_OWNED / USER_CANCELED: mark as consumed without retrying
            int code = billingResult.getResponseCode();
            if (code == BillingClient.BillingResponseCode.ITEM_NOT_OWNED || code == BillingClient.BillingResponseCode.USER_CANCELED) {
                LogUtil.logError(TAG, String.format("purchase failed(ITEM_NOT_OWNED/USER_CANCELED):%s", purchase.toString()));
                // The token returned by the callback is written with the status so the row stays
                // keyed by what Play reports.
                mPurchaseRepo.update(uid, purchase.getId(), s, BillingPurchase.Status.CONSUMED);
                return;
            }
            if (code == BillingClient.BillingResponseCode.OK) {
                LogUtil.logDebug(TAG, String.format("purchase successful:%s", purchase.toString()));
                mConsumeRetryCount.remove(purchaseToken);
                mPurchaseRepo.update(uid, purchase.getId(), s, BillingPurchase.Status.CONSUMED);
                // Subscribers on the default EventBus are told the purchase completed only after
                // both the server ack and the Play consume have succeeded.
                EventBus.getDefault().post(new PurchaseResult(PurchaseResult.Result.COMPETED));
                //商品消费成功，上报购买
                Analytics.getInstance().logPurchase(purchase);
                return;
            }
            LogUtil.logError(TAG, String.format("purchase failed:%s", purchase.toString()));
            // Errors such as SERVICE_UNAVAILABLE take this path and are retried with the same
            // doubling schedule as acks, counted in mConsumeRetryCount.
            retryConsume(purchase);
        });
    }

    /**
     * 重新处理本地保存的购买记录：
     * 清除过期记录，对已付款或已消耗未 ack 的进行 ack，对已 ack 的进行消费
     */
    public void ackPurchases() {
        // Runs as a single executor task that reads the database and then fans out acks and
        // consumes; it is called on each successful setup.
        mExecutorService.submit(() -> {
            long uid = UserManager.getInstance().getUser().getUid();
            // Cutoff is now minus VALIDITY (432000000 ms, five days); rows whose time is before it
            // are deleted whatever their status.
            long threeDaysUp = System.currentTimeMillis() - VALIDITY;

            // 首先清除 5 天前 的数据，无论是什么状态
            mPurchaseRepo.deleteExpires(uid, threeDaysUp);

            List<BillingPurchase> purchaseList = new ArrayList<>(); // 待处理的列表

            // loadAllCompact rows are merged with the three pending statuses below, so the same
            // row can appear twice before de-duplication.
            List<BillingPurchase> purchaseTokenList = mPurchaseRepo.loadAllCompact(uid);
            purchaseList.addAll(purchaseTokenList);

            // 查询 之前待处理的状态的数据
            List<BillingPurchase> billingPurchaseList = mPurchaseRepo.loadAll(
                    uid,
                    BillingPurchase.Status.PAYED, // 刚刚注册了 Token
                    BillingPurchase.Status.ACKED,  // 已 ack，服务端已发货
                    BillingPurchase.Status.CONSUMED_NOACK // 已消耗，但还没 ack
            );
            purchaseList.addAll(billingPurchaseList);

            for (BillingPurchase purchase : purchaseList) {
                LogUtil.logDebug(TAG, purchase.toString());
            }

            // 去重
            purchaseList = removeDuplicates(purchaseList);

            if (purchaseList.isEmpty()) {
                LogUtil.logDebug(TAG, "no purchase need to ack");
                return;
            }

            // PAYED and CONSUMED_NOACK rows still need the server ack, and ACKED rows only need
            // the Play consume; rows with any other status that came from loadAllCompact are
            // ignored.
            for (BillingPurchase purchase : purchaseList) {
                BillingPurchase.Status status = purchase.getStatus();
                if (status == BillingPurchase.Status.PAYED ||
                        status == BillingPurchase.Status.CONSUMED_NOACK) {
                    ack(purchase); // 提交给服务器 token，发货
                    onPurchaseEvent(Event.GOOGLE_CHARGE_ACK_SETUP, purchase.getPurchaseToken());
                } else if (status == BillingPurchase.Status.ACKED) {
                    consume(purchase); // 消费
                    onPurchaseEvent(Event.GOOGLE_CHARGE_CONSUME_SETUP, purchase.getPurchaseToken());
                }
            }
        });
    }

    /**
     * Same history replay without consuming afterwards; used at setup with retries on.
     */
    public void ackOwnPurchase(boolean retry, Event event) {
        ackOwnPurchase(retry, event, false);
    }

    /**
     * Replays Play purchase history: each record younger than VALIDITY is acked unless a local row
     * shows it already got past CREATEED. With needConsume, consumeOwnedPurchases starts once the
     * loop has dispatched its detail queries, without waiting for their results.
     */
    public void ackOwnPurchase(boolean retry, Event event, boolean needConsume) {
        mBillingClient.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                (billingResult, purchaseHistoryRecords) -> {
                    // An empty or null history returns before the try, so consumeOwnedPurchases is
                    // not triggered in that case even when needConsume is true.
                    if (purchaseHistoryRecords == null || purchaseHistoryRecords.isEmpty()) {
                        LogUtil.logDebug(TAG, "queryPurchaseHistoryAsync: empty");
                        return;
                    }
                    try {
                        for (PurchaseHistoryRecord record : purchaseHistoryRecords) {
                            JSONObject json = new JSONObject(record.getOriginalJson());
                            String sku = json.optString("productId");
                            long purchaseTime = json.optLong("purchaseTime");
                            // History older than five days is skipped, matching the window
                            // ackPurchases keeps locally; for example a record 6 days old gives a
                            // difference of at least 432000000 ms and is skipped.
                            if (System.currentTimeMillis() - purchaseTime >= VALIDITY) {
                                continue;
                            }
                            String purchaseToken = record.getPurchaseToken();
                            long uid = UserManager.getInstance().getUser().getUid();
                            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                            productList.add(QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(sku)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                            QueryProductDetailsParams queryProductDetailsParams =
                                    QueryProductDetailsParams.newBuilder()
                                            .setProductList(productList)
                                            .build();
                            // Product details are fetched only to fill currency and price micros
                            // for a row that does not exist yet; an empty result drops this record
                            // without an ack or event.
                            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (params, skuDetails) -> {
                                if (skuDetails.isEmpty()) {
                                    return;
                                }
                                ProductDetails productDetails = skuDetails.get(0);
                                BillingPurchase purchase = mPurchaseRepo.load(uid, purchaseToken);
                                // With no local row, the record is treated as paid but unacked and
                                // saved as PAYED first, so a failed ack can still be replayed
                                // later by ackPurchases.
                                if (purchase == null) {
                                    purchase = new BillingPurchase();
                                    purchase.setUid(uid);
                                    purchase.setPurchaseToken(purchaseToken);
                                    purchase.setSku(sku);
                                    purchase.setCurrency(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                    purchase.setPriceMicros(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                                    purchase.setTime(purchaseTime);
                                    purchase.setStatus(BillingPurchase.Status.PAYED);
                                    mPurchaseRepo.save(purchase);
                                    ack(purchase, retry);
                                } else if (purchase.getStatus().equals(BillingPurchase.Status.CREATEED)) {
                                    ack(purchase, retry);
                                }
                                onPurchaseEvent(event, purchaseToken);
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed history JSON aborts the remaining records, but the finally
                        // block still starts consumeOwnedPurchases when requested.
                        throw new RuntimeException(e);
                    } finally {
                        if (needConsume) {
                            consumeOwnedPurchases();
                        }
                    }
                });
    }

    /**
     * Consumes every INAPP history record younger than VALIDITY on Play without asking the server
     * first. A successful consume is recorded locally as CONSUMED_NOACK, so the next ackPurchases
     * sends the token to the server and then consumes again.
     */
    public void consumeOwnedPurchases() {
        mBillingClient.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                (billingResult, purchaseHistoryRecords) -> {
                    if (purchaseHistoryRecords == null || purchaseHistoryRecords.isEmpty()) {
                        LogUtil.logDebug(TAG, "queryPurchaseHistoryAsync: empty");
                        return;
                    }
                    for (PurchaseHistoryRecord record : purchaseHistoryRecords) {
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(record.getPurchaseToken()).build();
                        try {
                            JSONObject json = new JSONObject(record.getOriginalJson());
                            long purchaseTime = json.optLong("purchaseTime");
                            // Records at or beyond the five-day window are neither consumed nor
                            // recorded.
                            if (System.currentTimeMillis() - purchaseTime < VALIDITY) {
                                mBillingClient.consumeAsync(consumeParams, (billingResult1, s) -> {
                                    if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        long uid = UserManager.getInstance().getUser().getUid();
                                        // Looks the row up by the token the consume callback
                                        // returns.
                                        BillingPurchase purchase = mPurchaseRepo.load(uid, s);
                                        if (purchase == null) {
                                            String sku = json.optString("productId");
                                            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                                            productList.add(QueryProductDetailsParams.Product.newBuilder()
                                                    .setProductId(sku)
                                                    .setProductType(BillingClient.ProductType.INAPP)
                                                    .build());
                                            QueryProductDetailsParams queryProductDetailsParams =
                                                    QueryProductDetailsParams.newBuilder()
                                                            .setProductList(productList)
                                                            .build();
                                            // With no local row, product details are needed to
                                            // build one; if Play returns no details, the consumed
                                            // purchase is not recorded locally.
                                            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (params, skuDetails) -> {
                                                if (skuDetails.isEmpty()) {
                                                    return;
                                                }
                                                ProductDetails productDetails = skuDetails.get(0);
                                                BillingPurchase purchase1 = new BillingPurchase();
                                                purchase1.setUid(uid);
                                                purchase1.setPrice("100");
                                                purchase1.setPurchaseToken(s);
                                                purchase1.setSku(sku);
                                                purchase1.setCurrency(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                                purchase1.setPriceMicros(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                                                purchase1.setTime(purchaseTime);

                                                purchase1.setStatus(BillingPurchase.Status.CONSUMED_NOACK);
                                                mPurchaseRepo.save(purchase1);
                                                LogUtil.logDebug(TAG, "consume    save");
                                                // The reload only logs every CONSUMED_NOACK row for
                                                // this user after the save.
                                                List<BillingPurchase> list = mPurchaseRepo.loadAll(uid, BillingPurchase.Status.CONSUMED_NOACK);
                                                for (BillingPurchase l : list) {
                                                    LogUtil.logDebug(TAG, l.toString());
                                                }
                                            });
                                        } else {
                                            BillingPurchase.Status status = BillingPurchase.Status.CONSUMED_NOACK;
                                            LogUtil.logDebug(TAG, "consume    update");
                                            // An existing row, whatever its status, is moved to
                                            // CONSUMED_NOACK with the returned token, so
                                            // ackPurchases will ack it again.
                                            mPurchaseRepo.update(uid, purchase.getId(), s, status);
                                        }
                                        LogUtil.logDebug(TAG, String.format("consumePurchase purchase successful:%s", record.toString()));
                                        // Both outcomes are recorded in Crashlytics under a
                                        // timestamped key.
                                        onCrashEvent("consume success", s);
                                    } else {
                                        LogUtil.logError(TAG, String.format("consumePurchase purchase failed:%s", record.toString()));
                                        onCrashEvent("consume failed", s);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
    }

    /**
     * Used after USER_CANCELED with mPurchaseId; deleteNullToken is given the user and the id, so
     * the CREATEED row saved for the cancelled launch is targeted.
     */
    private void deletePurchase(long purchaseId) {
        mExecutorService.submit(() -> {
            long uid = UserManager.getInstance().getUser().getUid();
            mPurchaseRepo.deleteNullToken(uid, purchaseId);
        });
    }

    /**
     * Deletes the user's row with this purchase token on the executor.
     */
    private void deletePurchase(String token) {
        mExecutorService.submit(() -> {
            long uid = UserManager.getInstance().getUser().getUid();
            mPurchaseRepo.delete(uid, token);
        });
    }

    /**
     * For each CREATEED row whose sku equals the record's first product, deletes by the record's
     * token rather than by that row's id, once per matching row.
     */
    private void deleteConsumedPurchase(PurchaseHistoryRecord purchase) {
        mExecutorService.submit(() -> {
            long uid = UserManager.getInstance().getUser().getUid();
            List<BillingPurchase> list = mPurchaseRepo.loadAll(uid, BillingPurchase.Status.CREATEED);
            if (list != null && !list.isEmpty()) {
                for (BillingPurchase billingPurchase : list) {
                    if (billingPurchase.getSku().equals(purchase.getProducts().get(0))) {
                        deletePurchase(purchase.getPurchaseToken());
                    }
                }
            }
        });
    }

    /**
     * Puts the value in a Crashlytics custom key named by the label, a newline and a millisecond
     * timestamp, so repeated events get distinct keys, then records a non-fatal throwable so the
     * keys are uploaded with a report.
     */
    private void onCrashEvent(String label, String event) {
        String f = DateUtil.format(System.currentTimeMillis(), "MM-dd HH:mm:ss.SSS");
        FirebaseCrashlytics.getInstance().setCustomKey(label + "\n" + f, event);
        Throwable re = new Throwable("RecordRecharge");
        FirebaseCrashlytics.getInstance().recordException(re);
    }

    /**
     * Sends only the MD5 hex of the token to analytics, so events for one purchase can be matched
     * without the raw token.
     */
    private void onPurchaseEvent(Event event, String purchaseToken) {
        HashMap<String, String> ext = new HashMap<>();
        ext.put("token", DownloadFileUtil.instance.md5Hex(purchaseToken));
        Analytics.getInstance().logEvent(event, ext);
    }

    /**
     * Logs the order id of the first purchase only; a null or empty list logs nothing.
     */
    private void onPayEvent(List<Purchase> purchaseList) {
        if (purchaseList == null || purchaseList.isEmpty()) {
            return;
        }
        HashMap<String, String> ext = new HashMap<>();
        ext.put("orderId", purchaseList.get(0).getOrderId());
        Analytics.getInstance().logEvent(Event.GOOGLE_CHARGE_PAY, ext);
    }

    /**
     * Keeps the first occurrence of each equal element in its original order; each contains call
     * scans the result list, so the work grows with the square of the list length.
     */
    private List<BillingPurchase> removeDuplicates(List<BillingPurchase> list) {
        List<BillingPurchase> ans = new ArrayList<>();
        for (BillingPurchase p : list) {
            if (!ans.contains(p)) {
                ans.add(p);
            }
        }
        return ans;
    }

    /**
     * Queries INAPP product details for the given ids. A null or empty list returns at once and
     * never calls back, so callers waiting on the callback must not pass one.
     */
    public void fetchSkuDetails(List<String> list, SkuDetailsCallback callback) {
        if (list != null && !list.isEmpty()) {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>(list.size());
            for (int i = 0; i < list.size(); i++) {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(list.get(i))
                        .setProductType(BillingClient.ProductType.INAPP).build());
            }
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    (billingResult, skuDetailsList) -> {
                        // Only OK passes the list on; any other code reaches onFailed with no
                        // detail about the error.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtil.logDebug(TAG, "query skuDetails successful");
                            callback.onSucceed(skuDetailsList);
                        } else {
                            LogUtil.logError(TAG, "query skuDetails failed");
                            callback.onFailed();
                        }
                    });
        }
    }

    /**
     * Uses the application context so the client outlives activities, and registers this object so
     * onPurchasesUpdated receives every flow result.
     */
    private void initBillingClient() {
        LogUtil.logDebug(TAG, "init billing client");
        mBillingClient = BillingClient.newBuilder(MainApplication.getInstance())
                .enablePendingPurchases() // 启用待处理购买
                .setListener(this) // 设置购买状态监听器
                .build();
    }

    private void startConnection() {
        // A ready client only resets the backoff; otherwise the async connect reports back through
        // onBillingSetupFinished or onBillingServiceDisconnected.
        if (mBillingClient.isReady()) {
            LogUtil.logDebug(TAG, "billing client is ready");
            reconnectMilliseconds = RECONNEC_DEFAULT_TIME_MILLISECONDS;
        } else {
            LogUtil.logDebug(TAG, "billing client start connection");
            try {
                mBillingClient.startConnection(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        LogUtil.logError(TAG, "onBillingServiceDisconnected:: " + Thread.currentThread().getName());
        retryBillingServiceConnectionWithExponentialBackoff();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Reset on any setup result, so the delays restart at 1000 ms after the client has
        // answered.
        reconnectMilliseconds = RECONNEC_DEFAULT_TIME_MILLISECONDS;

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            mSetupSucceed = true;
            LogUtil.logDebug(TAG, "billing client setup successful");
            // The local replay and the history replay run concurrently; both can ack the same
            // token, and the shared per-token counters keep their retries in one count.
            ackPurchases();
            // Ack purchases found in the purchase history
            ackOwnPurchase(true, Event.GOOGLE_CHARGE_ACK_SETUP_HISTORY);
        } else {
            mSetupSucceed = false;
            LogUtil.logError(TAG, String.format("billing client setup failed:%s", billingResult.getDebugMessage()));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                LogUtil.logDebug(TAG, "onPurchasesUpdated:OK");
                ack(list); // 提交给服务器 token，服务器进行发货
                onPayEvent(list);
                break;
            // Google 支付弹窗，用户点击取消/X
            case BillingClient.BillingResponseCode.USER_CANCELED:
                LogUtil.logError(TAG, "onPurchasesUpdated:USER_CANCELED");
                // The user cancelled on the Play sheet, so the row saved for this launch is
                // removed using mPurchaseId.
                deletePurchase(mPurchaseId); // 删除已保存的商品
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                LogUtil.logError(TAG, "onPurchasesUpdated:SERVICE_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                LogUtil.logError(TAG, "onPurchasesUpdated:BILLING_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                LogUtil.logError(TAG, "onPurchasesUpdated:ITEM_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                LogUtil.logError(TAG, "onPurchasesUpdated:DEVELOPER_ERROR");
                break;
            case BillingClient.BillingResponseCode.ERROR:
                LogUtil.logError(TAG, "onPurchasesUpdated:ERROR");
                break;
            // The product is still owned because an earlier purchase was never consumed: listeners
            // are told, history is acked once without retries, and all recent history is then
            // consumed so the product can be bought again.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                LogUtil.logError(TAG, "onPurchasesUpdated:ITEM_ALREADY_OWNED");
                EventBus.getDefault().post(new PurchaseResult(PurchaseResult.Result.OWNED));
                ackOwnPurchase(false, Event.GOOGLE_CHARGE_ACK_ALREADY_OWNED, true);
                Analytics.getInstance().logEvent(Event.GOOGLE_CHARGE_CONSUME_ALL_ALREADY, null);
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                LogUtil.logError(TAG, "onPurchasesUpdated:ITEM_NOT_OWNED");
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                LogUtil.logError(TAG, "onPurchasesUpdated:SERVICE_DISCONNECTED");
                // Only this code triggers an immediate reconnect attempt, with no delay.
                startConnection();
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                LogUtil.logError(TAG, "onPurchasesUpdated:SERVICE_TIMEOUT");
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                LogUtil.logError(TAG, "onPurchasesUpdated:FEATURE_NOT_SUPPORTED");
                break;
        }
    }

    /**
     * True only after the latest setup returned OK; a later disconnect does not clear it.
     */
    public boolean setupSucceed() {
        return mSetupSucceed;
    }

    /**
     * Drops any reconnect already queued, so only one is pending, then posts startConnection after
     * the current delay. Successive disconnects wait 1000, 2000 … 8000 ms and then stay at 8000 ms
     * until a setup result resets the delay.
     */
    private void retryBillingServiceConnectionWithExponentialBackoff() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(this::startConnection, reconnectMilliseconds);
        FirebaseCrash.INSTANCE.recordCrash(new Throwable("billing_reconnect_time"), "reconnectMilliseconds", reconnectMilliseconds + "");
        LogUtil.logError(TAG, "reconnectMilliseconds:: " + reconnectMilliseconds);
        reconnectMilliseconds = Math.min(reconnectMilliseconds + 1000L, RECONNEC_MAX_TIME_MILLISECONDS);
    }


    /**
     * Mirrors retryAck with its own counter map: waits 2000 ms up to 512000 ms across nine
     * attempts, and on the tenth failure drops the counter and gives up.
     */
    private void retryConsume(BillingPurchase purchase) {
        LogUtil.logDebug(TAG, String.format("retry consume purchase:%s", purchase.toString()));
        mExecutorService.submit(() -> {
            String purchaseToken = purchase.getPurchaseToken();
            Integer retryCount = mConsumeRetryCount.get(purchaseToken);
            if (retryCount == null) {
                retryCount = 1;
                mConsumeRetryCount.put(purchaseToken, retryCount);
            } else if (retryCount > RETRY_COUNT) {
                mConsumeRetryCount.remove(purchaseToken);
                return;
            } else {
                retryCount++;
                mConsumeRetryCount.put(purchaseToken, retryCount);
            }
            try {
                long waitingTime = (long) (Math.pow(2, retryCount) * RETRY_INTERVAL);
                LogUtil.logDebug(TAG, String.format("waiting %dms and retry consume purchase:%s", waitingTime, purchase.toString()));
                Thread.sleep(waitingTime);
            } catch (InterruptedException e) {
                LogUtil.logError(TAG, String.format("waiting error:%s, purchase:%s", e.getMessage(), purchase.toString()));
            }
            consume(purchase);
            onPurchaseEvent(Event.GOOGLE_CHARGE_CONSUME_RETRY, purchase.getPurchaseToken());
        });
    }

    /**
     * Results are delivered on the Play Billing callback thread, not switched to the main thread
     * here.
     */
    public interface SkuDetailsCallback {
        void onSucceed(List<ProductDetails> skuDetailsList);

        void onFailed();
    }

    /**
     * Holder idiom: the JVM initializes this class on first access, which gives lazy, thread-safe
     * creation of the single instance without locking.
     */
    private static final class SInstanceHolder {
        static final BillingPurchaseManager sInstance = new BillingPurchaseManager();
    }
}
