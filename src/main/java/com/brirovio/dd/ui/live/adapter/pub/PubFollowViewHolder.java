/*
 * Holds the follow row's views: the icon and button text that PubAdapter.updateFollowState
 * switches between followed and unfollowed, and the avatar that bindFollow loads as a circle.
 * ButterKnife.bind fills the fields in the constructor.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.R;

public class PubFollowViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_pub_follow_iv_follow)
    AppCompatImageView followIv;
    @BindView(R.id.item_pub_follow_tv_follow)
    AppCompatTextView followTv;
    @BindView(R.id.item_pub_follow_iv_avatar)
    AppCompatImageView avatarIv;

    public PubFollowViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
