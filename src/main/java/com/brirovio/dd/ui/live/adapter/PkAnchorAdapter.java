/*
 * Binds anchors that can be invited to a PK. Each row shows name, gender icon, short id, country,
 * avatar and a PK record of matches, wins and win rate. Taps on the invite button reach the base
 * adapter's child-click listener.
 */
package com.brirovio.dd.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;

public class PkAnchorAdapter extends BaseQuickAdapter<PkGrade, BaseViewHolder> {

    public PkAnchorAdapter() {
        super(R.layout.item_pk_invite);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PkGrade item) {

        AppCompatTextView tvUsername = helper.getView(R.id.item_pk_choose_tv_username);
        AppCompatTextView tvTimes = helper.getView(R.id.item_pk_choose_tv_times);
        AppCompatTextView tvWins = helper.getView(R.id.item_pk_choose_tv_wins);
        AppCompatTextView tvRate = helper.getView(R.id.item_pk_choose_tv_rate);

        helper.addOnClickListener(R.id.item_pk_choose_tv_invite);
        UserBase user = item.getUser();

        long times = item.getTimes();
        long wins = item.getWins();
        int rate;
        // With zero or negative recorded matches, all three stats display as zero, and the rate
        // division never runs on a zero divisor.
        if (times <= 0) {
            rate = 0;
            times = 0;
            wins = 0;
        } else {
            // The percentage is truncated integer math: 7 wins out of 9 matches gives 700 / 9 =
            // 77, displayed as "77%".
            rate = (int) (100 * wins / times);
        }

        tvRate.setText(rate + "%");
        tvUsername.setText(user.getName());
        tvTimes.setText(String.valueOf(times));
        tvWins.setText(String.valueOf(wins));

        // The male icon shows when the gender string equals Gender.male's name, and the female
        // icon shows for any other value.
        tvUsername.setCompoundDrawablesWithIntrinsicBounds(0, 0, user.getGender().equals(Gender.male.toString())
                ? R.drawable.ic_male : R.drawable.ic_female, 0);

        helper.setText(R.id.item_pk_choose_tv_id, String.format(mContext.getString(R.string.uid), user.getShortId()));
        helper.setText(R.id.item_pk_choose_tv_country, user.getCountry());
        ImageLoader.loadCircle(mContext, user.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, helper.getView(R.id.item_pk_choose_iv_avatar));
    }

}
