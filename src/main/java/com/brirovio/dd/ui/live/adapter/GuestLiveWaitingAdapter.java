/*
 * Binds users waiting to join as guests into rows that show an avatar with headwear, a name,
 * labels and an optional accept button. The accept button's icon and background show whether the
 * user asked for video or audio. The showAccept flag is fixed at construction and applies to every
 * row. Taps on the avatar and on the accept button reach the base adapter's child-click listener.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.ui.widget.MainAvatarView;

public class GuestLiveWaitingAdapter extends BaseQuickAdapter<UserBase, BaseViewHolder> {

    private boolean showAccept;

    public GuestLiveWaitingAdapter(boolean showAccept) {
        super(R.layout.item_guestlive_waiting);
        this.showAccept = showAccept;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBase item) {
        MainAvatarView avatarView = helper.getView(R.id.item_guestlive_sav_avatar);
        AppCompatImageView ivAccept = helper.getView(R.id.item_guestlive_waiting_iv_accept);
        LabelView labelView = helper.getView(R.id.item_guestlive_lbv);
        AppCompatTextView tvUsername = helper.getView(R.id.item_guestlive_tv_username);

        // The avatar and accept button are registered as child clicks, so the hosting screen can
        // tell them apart by view id.
        helper.addOnClickListener(R.id.item_guestlive_sav_avatar, R.id.item_guestlive_waiting_iv_accept);
        // Labels are hidden for mystery users. Visibility is written in both cases because rows
        // are recycled.
        labelView.setVisibility(item.isMystery() ? View.GONE : View.VISIBLE);

        if (showAccept)
            ivAccept.setVisibility(View.VISIBLE);
        else
            ivAccept.setVisibility(View.GONE);

        tvUsername.setText(item.getName());
        labelView.setData(item.getLabelList());
        // A video request gets the video icon and background, and any other request gets the audio
        // pair.
        ivAccept.setImageResource(item.isVideo() ? R.drawable.ic_guest_video : R.drawable.ic_guest_audio);
        ivAccept.setBackgroundResource(item.isVideo() ? R.drawable.bg_guest_video_r20 : R.drawable.bg_guest_audio_r20);
        avatarView.setAvatar(item.getAvatar(), item.getHeadwear());
    }
}
