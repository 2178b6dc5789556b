/*
 * Binds received-gift entries to rows that show the count as "X" followed by the number, the gift
 * name and the gift icon. Backgrounds for the icon container and the count badge are
 * LayerDrawables built by buildBackgrounds. In night mode each is a frame with a 1dp multicolor
 * border on top; otherwise it is a plain shape with no border. Night mode is read once in the
 * constructor, so a theme change only affects adapters created afterwards.
 */
package com.brirovio.dd.ui.me.info.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.GiftReceive;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.BorderDrawable;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.DensityUtil;

public class UserReceiveGiftAdapter extends BaseQuickAdapter<GiftReceive, BaseViewHolder> {
    private LayerDrawable containerBackground;
    private LayerDrawable countBackground;
    private final boolean nightMode;

    public UserReceiveGiftAdapter() {
        super(R.layout.list_item_user_gift);
        nightMode = AppUtil.isNightMode();
        buildBackgrounds();
    }

    private void buildBackgrounds() {
        // The count gradient is used in both branches; only night mode adds a border layer over
        // it.
        Drawable gradient = MainApplication.getInstance().getResources().getDrawable(R.drawable.userinfo_gift_count_bg);

        if(nightMode) {
            Drawable frame = MainApplication.getInstance().getResources().getDrawable(R.drawable.shape_night_gradient_r16_bg);
            // The same five colors go to both borders, so the container and the badge carry
            // matching border colors.
            int[] colors = {
                    Color.parseColor("#32FFFFFF"),
                    Color.parseColor("#00FFFFFF"),
                    Color.parseColor("#329494DA"),
                    Color.parseColor("#00FFFFFF"),
                    Color.parseColor("#32FFFFFF")
            };

            // The container border uses a 16dp radius.
            BorderDrawable borderDrawable = new BorderDrawable(DensityUtil.dpToPx(1));
            borderDrawable.setColors(colors);
            borderDrawable.setRadius(DensityUtil.dpToPx(16));
            containerBackground = new LayerDrawable(new Drawable[]{frame, borderDrawable});

            // A second BorderDrawable is needed because the badge border uses a 4dp radius, not
            // 16dp.
            borderDrawable = new BorderDrawable(DensityUtil.dpToPx(1));
            borderDrawable.setColors(colors);
            borderDrawable.setRadius(DensityUtil.dpToPx(4));
            countBackground = new LayerDrawable(new Drawable[]{gradient, borderDrawable});
        }else{
            Drawable frame = MainApplication.getInstance().getResources().getDrawable(R.drawable.shape_round_white_16);
            // Single-layer LayerDrawables keep both fields the same type as in night mode.
            containerBackground = new LayerDrawable(new Drawable[]{frame});
            countBackground = new LayerDrawable(new Drawable[]{gradient});
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GiftReceive giftReceive) {
        FrameLayout ivContainer = holder.getView(R.id.iv_container);
        AppCompatImageView giftImg = holder.getView(R.id.gift_img);
        AppCompatTextView giftNameTv = holder.getView(R.id.gift_name_tv);
        AppCompatTextView tvGiftCount =  holder.getView(R.id.gift_count_tv);

        // Example: a count of 3 is shown as X3.
        tvGiftCount.setText("X" + giftReceive.getCount());
        // A null name is replaced with an empty string before it reaches setText.
        giftNameTv.setText(giftReceive.getName() != null ? giftReceive.getName() : "");

        // Each row gets its own two LayerDrawable instances, so rows do not share bounds.
        buildBackgrounds();
        ivContainer.setBackground(containerBackground);
        tvGiftCount.setBackground(countBackground);

        ImageLoader.loadSized(mContext,
                giftReceive.getIconUrl(),
                R.drawable.ic_placeholder_gift,
                R.drawable.ic_placeholder_gift,
                giftImg);
    }
}
