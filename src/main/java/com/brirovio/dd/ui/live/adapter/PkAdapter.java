/*
 * Binds PK candidate rows showing avatar, name, labels, audience count and country. Each row has a
 * PK button whose taps reach the base adapter's child-click listener. When the adapter is built
 * for the audience, every row gets the audience background.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.LabelView;

public class PkAdapter extends BaseQuickAdapter<PkGrade, BaseViewHolder> {

    private View rootView;
    private AppCompatImageView avatarView, pkIcon;
    private AppCompatTextView nameText, audienceText, locationText;
    private LabelView labelView;

    private boolean isAudience;

    public PkAdapter(boolean isAudience) {
        super(R.layout.pk_item_layout);
        this.isAudience = isAudience;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PkGrade item) {

        // The view fields are reassigned on every bind, so they always refer to the row bound most
        // recently.
        rootView = helper.getView(R.id.root_view);
        avatarView = helper.getView(R.id.pk_item_avatar_iv);
        nameText = helper.getView(R.id.pk_item_name_tv);
        labelView = helper.getView(R.id.pk_item_label_view);
        audienceText = helper.getView(R.id.pk_item_audience_tv);
        locationText = helper.getView(R.id.pk_item_location_tv);
        pkIcon = helper.getView(R.id.pk_item_pk_iv);

        helper.addOnClickListener(R.id.pk_item_pk_iv);

        // Only the audience case sets a background; otherwise the layout's own background applies.
        if (isAudience)
            rootView.setBackgroundResource(R.drawable.bg_audience_item);

        UserBase user = item.getUser();

        ImageLoader.loadCircle(mContext, user.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarView);
        nameText.setText(user.getName());
        labelView.setData(user.getLabelList());
        // The audience count is shown as a plain unformatted number.
        audienceText.setText(String.valueOf(item.getAudienceCount()));
        locationText.setText(user.getCountry());
    }
}
