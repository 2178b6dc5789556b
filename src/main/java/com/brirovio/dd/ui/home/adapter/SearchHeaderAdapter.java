/*
 * Binds the search header's anchor rows. Each row shows a live-state animation while the anchor
 * has a live session, and shows the name and round avatar when user data is present.
 */
package com.brirovio.dd.ui.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;

public class SearchHeaderAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

    public SearchHeaderAdapter() {
        super(R.layout.item_header_search);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
        SVGAImageView iSvga = helper.getView(R.id.item_header_search_siv_live_state);
        // The indicator is hidden and stopped for offline anchors; a row that becomes live again
        // is shown again by the loader once the animation is parsed.
        if (item.getLive() == null) {
            iSvga.setVisibility(View.GONE);
            iSvga.stopAnimation();
        } else {
            ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga",iSvga,null);
        }

        UserBase userBase = item.getUserBase();
        // With no user data the name and avatar are left as the recycled view last had them.
        if (userBase != null) {
            helper.setText(R.id.item_header_search_tv_username, userBase.getName());
            ImageLoader.loadCircle(mContext, userBase.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, helper.getView(R.id.item_header_search_iv_avatar));
        }
    }
}
