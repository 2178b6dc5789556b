/*
 * Binds one charge record per row, showing the amount, the price with its unit, the time as a
 * local date string and a coloured status label.
 */
package com.brirovio.dd.ui.me.wallet.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.ChargeRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChargeRecordAdapter extends BaseQuickAdapter<ChargeRecord, BaseViewHolder> {

    public ChargeRecordAdapter() {
        super(R.layout.item_charge_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChargeRecord item) {
        AppCompatTextView amountTv = helper.getView(R.id.charge_amount_tv);
        AppCompatTextView priceTv = helper.getView(R.id.charge_price_tv);
        AppCompatTextView timeTv = helper.getView(R.id.charge_time_tv);
        AppCompatTextView statusTv = helper.getView(R.id.charge_status_tv);

        amountTv.setText(String.valueOf(item.getAmount()));
        // Unit and price are joined with one space, so unit USD and price 4.99 give "USD 4.99".
        priceTv.setText(item.getPriceUnit() + " " + item.getPrice());

        // The formatter is built per row with the current configuration locale; Date(long) reads
        // getTime as epoch milliseconds, so a value in seconds would print a date in 1970.
        Locale locale = mContext.getResources().getConfiguration().locale;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        timeTv.setText(format.format(new Date(item.getTime())));

        // States are compared ignoring case, so "SUCCESS" and "success" both match, and the
        // spelling "Wating" is accepted alongside "Waiting". Any other state leaves the status
        // text and colour as they were.
        if ("Failed".equalsIgnoreCase(item.getState())) {
            statusTv.setText(R.string.charge_failed);
            statusTv.setTextColor(mContext.getResources().getColor(R.color.t_FF4E83));
        } else if ("Waiting".equalsIgnoreCase(item.getState()) || "Wating".equalsIgnoreCase(item.getState())) {
            statusTv.setText(R.string.charge_wait);
            statusTv.setTextColor(mContext.getResources().getColor(R.color.t_262529));
        } else if ("Success".equalsIgnoreCase(item.getState())) {
            statusTv.setText(R.string.charge_succeed);
            statusTv.setTextColor(mContext.getResources().getColor(R.color.t_29E694));
        }
    }
}
