/*
 * Binds Car entries into one of two row layouts. Type 0 gets the full-store row, with an optional
 * preview icon and a buy or renew button. Any other type gets the own-items row, with a validity
 * date, an in-use switch and a renew button. Both rows show the name, the icon and a VIP badge
 * chosen by the car's VIP code. Clicks on the listed child views are registered per row, so the
 * host can handle them through the adapter's child click callback.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Car;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.util.DateUtil;

public class StoreAdapter extends BaseMultiItemQuickAdapter<Car, BaseViewHolder> {
    /**
     * Decides for every full-store row whether the preview icon is visible.
     */
    private boolean showPreview;

    public StoreAdapter(boolean showPreview) {
        // Passing null starts the adapter with no items.
        super(null);
        addItemType(0, R.layout.item_car_all);
        addItemType(1, R.layout.item_car_mine);
        this.showPreview = showPreview;
    }

    /**
     * set valid time
     */
    private void setValidTime(AppCompatTextView tvValidTime, long expireTime) {
        tvValidTime.setVisibility(View.VISIBLE);
        String expireTimeStr = DateUtil.format(expireTime, "yyyy.MM.dd");
        tvValidTime.setText(mContext.getString(R.string.car_valid_time_tips, expireTimeStr));
    }

    /**
     * 设置续费按钮
     */
    private void setRenewButton(int code, AppCompatTextView tvRenew) {
        // Resets the enabled and selected states first, because rows are reused and may carry old
        // states.
        tvRenew.setEnabled(true);
        tvRenew.setSelected(false);

        Vip.Level userVip = UserManager.getInstance().getUser().getVipLevelEnum();
        // A user with no VIP level, or with the none level, sees buy. Only a level that
        // Vip.isVipMatching accepts for this car's code turns the text into renew VIP.
        if (userVip == null || userVip == Vip.Level.none) {
            tvRenew.setText(R.string.buy);
        } else if (Vip.isVipMatching(userVip, code)){
            tvRenew.setText(R.string.renew_vip);
        } else {
            tvRenew.setText(R.string.buy);
        }
    }

    private void bindMineItem(Car item, AppCompatTextView tvValidTime,
                              AppCompatTextView tvRenew, Switch cbCar) {
        long expireTime = item.getExpireTime();
        // A car expiring exactly now counts as expired. For example, an expiry one millisecond in
        // the past gives a difference of -1 and so is expired.
        boolean expired = expireTime - System.currentTimeMillis() <= 0;
        boolean validPrice = item.getPrice().valid();
        // valid time
        if (expired) {
            tvValidTime.setText(R.string.expired);
        } else {
            setValidTime(tvValidTime, expireTime);
        }

        // vip
        boolean hasVip = item.getCodeForVip() > 0;
        // 是否正在使用
        if (item.use()) {
            // The switch is re-enabled on this path, since a recycled row may carry a disabled
            // switch.
            cbCar.setChecked(true);
            cbCar.setEnabled(true);
            // renew
            if (validPrice) {
                tvRenew.setVisibility(View.VISIBLE);

                if (hasVip) {
                    tvRenew.setText(R.string.renew_vip);
                } else {
                    tvRenew.setText(R.string.renew);
                }
            } else {
                tvRenew.setVisibility(View.GONE);
            }
        } else {
            // switch
            cbCar.setChecked(false);
            // An unused car can be switched on only while it has not expired.
            cbCar.setEnabled(!expired);

            // renew
            if (validPrice) {
                tvRenew.setVisibility(View.VISIBLE);

                if (hasVip) {
                    tvRenew.setText(R.string.renew_vip);
                } else {
                    tvRenew.setText(R.string.renew);
                }
            } else {
                tvRenew.setVisibility(View.GONE);

                // An expired car with no valid price replaces the expired text with sold out.
                if (expired) {
                    tvValidTime.setText(R.string.sold_out);
                }
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Car item) {
        // Type 0 is the full-store layout; every other type falls to the own-items layout.
        if (item.getItemType() == 0) {
            // child listen
            helper.addOnClickListener(R.id.item_car_fl_car, R.id.item_car_tv_renew);
            TextView tvName = helper.getView(R.id.item_car_tv_name);
            AppCompatTextView tvRenew = helper.getView(R.id.item_car_tv_renew);
            AppCompatImageView ivType = helper.getView(R.id.item_car_iv_type);
            AppCompatImageView ivIcon = helper.getView(R.id.item_car_iv_icon);
            AppCompatImageView ivPreview = helper.getView(R.id.item_car_iv_preview);
            ivPreview.setVisibility(showPreview ? View.VISIBLE : View.GONE);

            tvName.setText(item.getName());
            ImageLoader.loadInto(mContext, item.getIcon(), ivIcon);
            // vip
            switch (item.getCodeForVip()) {
                case 0:
                    ivType.setImageResource(0);
                    break;
                case 1:
                    ivType.setImageResource(R.drawable.ic_small_vip1);
                    break;
                case 2:
                    ivType.setImageResource(R.drawable.ic_small_vip2);
                    break;
                default:
                    ivType.setImageResource(R.drawable.ic_vip);
                    break;
            }

            // The button text depends on the signed-in user's VIP level as well as on the car's
            // code.
            setRenewButton(item.getCodeForVip(), tvRenew);
        } else {
            // child listen
            helper.addOnClickListener(R.id.item_car_tv_renew, R.id.item_car_switch);
            TextView tvName = helper.getView(R.id.item_car_tv_name);
            AppCompatTextView tvValidTime = helper.getView(R.id.item_car_tv_valid_time);
            AppCompatTextView tvRenew = helper.getView(R.id.item_car_tv_renew);
            AppCompatImageView ivType = helper.getView(R.id.item_car_iv_type);
            AppCompatImageView ivIcon = helper.getView(R.id.item_car_iv_icon);
            Switch cbCar = helper.getView(R.id.item_car_switch);

            tvName.setText(item.getName());
            ImageLoader.loadInto(mContext, item.getIcon(), ivIcon);
            // vip
            switch (item.getCodeForVip()) {
                case 0:
                    ivType.setImageResource(0);
                    break;
                case 1:
                    ivType.setImageResource(R.drawable.ic_small_vip1);
                    break;
                case 2:
                    ivType.setImageResource(R.drawable.ic_small_vip2);
                    break;
                default:
                    ivType.setImageResource(R.drawable.ic_vip);
                    break;
            }

            // 适配我的列表
            bindMineItem(item, tvValidTime, tvRenew, cbCar);
        }
    }
}
