/*
 * Shows recommended hosts as a selectable list, each row with a circular avatar, a name and a
 * check mark, and a tap on a row flips that host's selection. The selection is stored on each
 * RecommendAnchor item, not in the adapter, so getSelectedUserIds reads it back from the current
 * data once the user is done choosing.
 */
package com.brirovio.dd.ui.login.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.RecommendAnchor;
import com.brirovio.dd.loader.ImageLoader;

import java.util.ArrayList;

public class HostRecommendAdapter extends BaseQuickAdapter<RecommendAnchor, BaseViewHolder> {


    public HostRecommendAdapter() {
        super(R.layout.item_recommend_host);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecommendAnchor item) {
        final TextView tvName = baseViewHolder.getView(R.id.tv_item_rec_host_name);
        final ImageView ivAvatar = baseViewHolder.getView(R.id.iv_item_rec_host_avatar);
        final ImageView ivChoose = baseViewHolder.getView(R.id.iv_item_rec_check);
        final LinearLayout llRoot = baseViewHolder.getView(R.id.ll_item_rec_root);
        ImageLoader.loadCircle(mContext, item.getUserBase().getAvatar(), R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, ivAvatar);
        tvName.setText(item.getUserBase().getName());
        // The check mark is re-synced from the item on each bind because recycled rows may still
        // show the state of the item they held before.
        ivChoose.setSelected(item.isSelect());
        llRoot.setOnClickListener(view -> toggleSelect(item, ivChoose, view));

    }

    /**
     * Flips the flag on the model first and then mirrors it into the check view, so the choice
     * survives the row being rebound.
     */
    private static void toggleSelect(RecommendAnchor item, ImageView ivChoose, View view) {
        item.setSelect(!item.isSelect());
        ivChoose.setSelected(item.isSelect());
    }


    /**
     * Collects the uids of selected items in list order; with nothing selected the result is an
     * empty list.
     */
    public ArrayList<Long> getSelectedUserIds() {
        ArrayList<Long> selectedIds = new ArrayList<>();
        RecommendAnchor anchor;
        for (int i = 0; i < getData().size(); i++) {
            anchor = getData().get(i);
            if (anchor.isSelect()) {
                selectedIds.add(anchor.getUserBase().getUid());
            }
        }
        return selectedIds;
    }

}
