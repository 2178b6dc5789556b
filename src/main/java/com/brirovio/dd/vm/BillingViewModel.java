/*
 * Connects the UI to BillingPurchaseManager for in-app products. querySkuDetails asks the manager
 * for product details and publishes them on productDetailsLiveData, and startPurchase hands a
 * chosen ProductDetails to the manager's billing flow. When the billing client has not set up, the
 * query is skipped and the user is pointed to the Play Store by a dialog or, failing that, a
 * toast.
 */
package com.brirovio.dd.vm;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.ProductDetails;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.BillingPurchaseManager;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ToastUtil;

import java.util.List;

public class BillingViewModel extends ViewModel {
    private static final String TAG = "BillingViewModel";

    private final MutableLiveData<List<ProductDetails>> productDetailsLiveData =
            new MutableLiveData<>();

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public MutableLiveData<List<ProductDetails>> getProductDetailsLiveData() {
        return productDetailsLiveData;
    }

    public void startPurchase(Activity activity, ProductDetails productDetails) {
        BillingPurchaseManager.getInstance().launchBillingFlow(activity, productDetails);
    }

    /**
     * Setup is checked before fetching. If it fails, the method returns without touching
     * productDetailsLiveData, so observers keep any earlier list; a failed fetch is only logged
     * and also leaves the LiveData unchanged.
     */
    public void querySkuDetails(List<String> list) {
        if (!BillingPurchaseManager.getInstance().setupSucceed()) {
            showPlayStoreInvalidDialog();
            LogUtil.logDebug(TAG,
                    "can't query sku details because billing client doesn't setup");
            return;
        }
        BillingPurchaseManager.getInstance().fetchSkuDetails(list,
                new BillingPurchaseManager.SkuDetailsCallback() {
                    @Override
                    public void onSucceed(List<ProductDetails> skuDetails) {
                        // postValue may be called from any thread, so this works whichever thread
                        // runs the callback.
                        productDetailsLiveData.postValue(skuDetails);
                    }

                    @Override
                    public void onFailed() {
                        LogUtil.logError(TAG, "query skuDetails failed");
                    }
                });
    }
    /**
     * The dialog needs a FragmentActivity from the top of the activity stack; if the top is null
     * or another Activity type, instanceof is false and a long toast shows the same message
     * instead.
     */
    private void showPlayStoreInvalidDialog() {
        Activity activity = ActivityManager.getInstance().getTop();
        if (activity instanceof FragmentActivity) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.play_store_invalid)
                    .setMessage(R.string.download_or_update_play_store)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dismissDialog(dialog, which))
                    .show();
        } else {
            ToastUtil.showLongToast(R.string.download_or_update_play_store);
        }
    }
}
