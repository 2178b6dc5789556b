/*
 * Single-type adapter of anchor cards that show a title and cover. It uses the base class's
 * selection scheme: selectedPosition together with each Anchor's select flag. The overlay is
 * toggled directly on rows that are on screen and restored from the flag on every bind.
 */
package com.brirovio.dd.ui.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.loader.ImageLoader;

public class LiveNewAdapter extends BaseLiveAdapter<Anchor, BaseViewHolder> {

    public LiveNewAdapter() {
        super(R.layout.item_live_new);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
        AppCompatTextView tvTheme = helper.getView(R.id.item_live_tv_theme);
        LinearLayoutCompat root = helper.getView(R.id.item_live_ll_root);
        Live live = item.getLive();
        // Without a live session the title and cover are not set, so the recycled view keeps what
        // it last showed.
        if (live != null) {
            tvTheme.setText(live.getTitle());
            String imageSpec = "?x-oss-process=image/format,webp";
            ImageLoader.loadSized(mContext, live.getCover() + imageSpec, R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, helper.getView(R.id.item_live_iv_cover));
        }
        // The overlay follows the Anchor flag, so the selection survives recycling.
        root.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
        helper.addOnClickListener(R.id.item_live_tv_dislike, R.id.item_live_iv_more, R.id.item_live_tv_cancel, R.id.item_live_ll_root, R.id.tv_not_interested);
    }

    @Override
    public void onItemDeselected(int position) {
        super.onItemDeselected(position);
        // The header count is added to turn the data index into an adapter position. The lookup
        // returns null for rows that are off screen, yet the flag is still cleared.
        View oldRoot = getViewByPosition(getHeaderLayoutCount() + position, R.id.item_live_ll_root);
        if (oldRoot != null) {
            oldRoot.setVisibility(View.INVISIBLE);
        }
        selectedPosition = -1;
        getItem(position).setSelect(false);
    }

    @Override
    public void onItemSelected(int position) {
        super.onItemSelected(position);
        // The new overlay is shown before the previous selection is cleared and hidden. Then the
        // index and flag move to the new position.
        View root = getViewByPosition(getHeaderLayoutCount() + position, R.id.item_live_ll_root);
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
        if (selectedPosition != -1) {
            getData().get(selectedPosition).setSelect(false);
            View oldRoot = getViewByPosition(getHeaderLayoutCount() + selectedPosition, R.id.item_live_ll_root);
            if (oldRoot != null) {
                oldRoot.setVisibility(View.INVISIBLE);
            }
        }
        selectedPosition = position;
        getItem(position).setSelect(true);
    }
}
