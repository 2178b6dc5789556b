/*
 * Shows one seek bar for each beauty setting and writes user changes back to the item. Each change
 * is then passed to a BeautyViewModel shared at activity scope.
 */
package com.brirovio.dd.ui.live.adapter;

import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.filter.Beauty;
import com.brirovio.dd.vm.BeautyViewModel;

public class BeautyAdapter extends BaseQuickAdapter<Beauty, BaseViewHolder> {
    private BeautyViewModel viewModel;

    public BeautyAdapter(FragmentActivity activity) {
        super(R.layout.item_beauty_progress);
        // The view model is scoped to the activity, so other components that use the same activity
        // see the same instance and its selections.
        viewModel = ViewModelProviders.of(activity).get(BeautyViewModel.class);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Beauty item) {
        helper.setText(R.id.item_beauty_iv_name, item.getIndex());
        SeekBar sb = helper.getView(R.id.item_beauty_sb_level);
        // A level in the range 0 to 1 maps to progress, for example 0.35 becomes 35. The cast
        // truncates, so 0.357 becomes 35.
        sb.setProgress((int) (item.getLevel() * 100));
        // A new listener is attached on every bind so a recycled seek bar updates the item now
        // bound, not the earlier one.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set in code, including the setProgress call during binding, is ignored,
                // so binding never changes the model.
                if (!fromUser) {
                    return;
                }
                // Progress maps back to a level, for example 35 becomes 0.35. The item is changed
                // in place before it is passed to the view model.
                item.setLevel(progress / 100f);
                viewModel.selectBeauty(item);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
