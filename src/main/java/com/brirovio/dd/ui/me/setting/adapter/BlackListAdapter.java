/*
 * Binds each blacklisted live user into one list row. The row shows the short id through a
 * formatted uid string, the name, a circular avatar with a placeholder image, the user's labels,
 * and an animated live badge when the user has a live session. The cancel button is registered as
 * a child click target, so whoever owns the adapter gets its taps through the item child click
 * callback, not inside this class.
 */
package com.brirovio.dd.ui.me.setting.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.LabelView;

import java.util.LinkedList;

public class BlackListAdapter extends BaseQuickAdapter<LiveUser, BaseViewHolder> {

    private final LinkedList<Object> items = new LinkedList<>();

    public BlackListAdapter() {
        super(R.layout.list_item_blacklist);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LiveUser item) {
        AppCompatImageView avatarIv = holder.getView(R.id.item_blacklist_iv_avatar);
        LabelView labelLbv = holder.getView(R.id.item_blacklist_lbv_label);
        SVGAImageView ivLiveState = holder.getView(R.id.item_blacklist_siv_live_state);

        // Registered on every bind because rows are recycled; a tap is reported with the row's
        // position through the adapter's item child click listener.
        holder.addOnClickListener(R.id.item_blacklist_iv_cancel);
        UserBase user = item.getUser();

        String uidTip = String.format(mContext.getString(R.string.uid), user.getShortId());
        holder.setText(R.id.item_blacklist_tv_uid, uidTip);

        String nameTip = user.getName();
        holder.setText(R.id.item_blacklist_tv_username, nameTip);

        // 是否在直播状态
        if (item.getLive() == null) {
            // A null live object means the user is not broadcasting, so the badge is hidden and
            // its animation stopped so that a recycled row does not keep playing.
            ivLiveState.setVisibility(View.GONE);
            ivLiveState.stopAnimation();
        } else {
            ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", ivLiveState, null);
        }
        ImageLoader.loadCircle(mContext, user.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarIv);

        user.getGender().equals(Gender.female.name());

        labelLbv.setData(user.getLabelList());
    }
}
