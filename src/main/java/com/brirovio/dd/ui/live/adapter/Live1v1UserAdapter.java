/*
 * Binds users offered for a one-to-one invite as rows with short id, name, labels and a circular
 * avatar. Taps on the avatar and the invite button reach the base adapter's child-click listener.
 */
package com.brirovio.dd.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.LabelView;

import java.util.LinkedList;

public class Live1v1UserAdapter extends BaseQuickAdapter<UserBase, BaseViewHolder> {

    private final LinkedList<Object> payloads = new LinkedList<>();

    public Live1v1UserAdapter() {
        super(R.layout.item_live_1v1_user);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBase item) {
        LabelView lbvLabel = helper.getView(R.id.lbv_label);
        helper.addOnClickListener(R.id.iv_avatar, R.id.tv_invite);
        // The short id is placed into the localized uid format string before display.
        helper.setText(R.id.tv_uid, String.format(mContext.getString(R.string.uid), item.getShortId()));
        helper.setText(R.id.tv_username, item.getName());
        lbvLabel.setData(item.getLabelList());
        AppCompatImageView ivAvatar = helper.getView(R.id.item_admin_iv_avatar);
        ImageLoader.loadCircle(mContext, item.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, ivAvatar);
    }
}
