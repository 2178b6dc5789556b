/*
 * Base for list adapters that keep one selected row, stored as a data index in selectedPosition
 * with -1 meaning none. Subclasses fill in the empty deselect and clear hooks.
 */
package com.brirovio.dd.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brirovio.dd.data.model.manager.VibratorManager;

import java.util.List;

public abstract class BaseLiveAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public int selectedPosition = -1;


    public BaseLiveAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseLiveAdapter(List<T> data) {
        super(data);
    }

    public void onItemDeselected(int position) {

    }

    public void clearSelection(){

    }


    public void onItemSelected(int position) {
        VibratorManager.Companion.getInstance().vibrate(new long[]{0,50});
    }

    @Override
    public void remove(int position) {
        super.remove(position);
        // Cleared because the rows after the removed one shift down by one, so the old index could
        // point at another row or past the end.
        selectedPosition = -1;

    }
}
