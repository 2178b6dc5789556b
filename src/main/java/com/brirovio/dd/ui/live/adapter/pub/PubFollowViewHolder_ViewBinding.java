/*
 * Fills a PubFollowViewHolder's icon, button and avatar fields by looking up each required view ID
 * in the source view, failing with the field's name when one is missing or of the wrong type.
 * unbind nulls those fields and clears target, so a second unbind throws IllegalStateException.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class PubFollowViewHolder_ViewBinding implements Unbinder {
    private PubFollowViewHolder target;

    @UiThread
    public PubFollowViewHolder_ViewBinding(PubFollowViewHolder target, View source) {
        this.target = target;

        target.followIv = Utils.findRequiredViewAsType(source, R.id.item_pub_follow_iv_follow, "field 'followIv'", AppCompatImageView.class);
        target.followTv = Utils.findRequiredViewAsType(source, R.id.item_pub_follow_tv_follow, "field 'followTv'", AppCompatTextView.class);
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_pub_follow_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PubFollowViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.followIv = null;
        target.followTv = null;
        target.avatarIv = null;
    }
}
