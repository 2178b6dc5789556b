/*
 * Binds gift records into item views and turns taps into either a plain selection or a combo
 * animation, reporting each accepted tap through one listener. Two shared indices,
 * selectedPosition and comboPosition, track which item shows the selected background and which
 * item owns the running combo, and starting either one clears the other. Path gifts go through
 * selectGift, while other gifts go through startCombo, which pulses the combo icon and hits the
 * progress view when combo is enabled. Partial refreshes carry either a String command that
 * cancels or stops a combo, or a Long that replaces the displayed count.
 */
package com.brirovio.dd.ui.widget.giftview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.comboview.ComboProgressView;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {
    private OnGiftItemClickListener itemClickListener;
    /**
     * -1 means no item; isValidPosition treats -1 as invalid, so cancelCombo(-1) does nothing.
     */
    private int comboPosition = -1;
    private int selectedPosition = -1;
    /**
     * Defaults to false until setComboEnabled is called; while false, startCombo skips the pulse
     * and hit but still reports the click.
     */
    private boolean comboEnabled;
    /**
     * Fixed at construction. When false, startCombo hides the combo progress view and only
     * forwards the click.
     */
    private boolean animationEnabled;

    public GiftAdapter(boolean animationEnabled) {
        super(R.layout.item_gift);
        this.animationEnabled = animationEnabled;
    }

    private OnGiftItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * 设置监听
     *
     * @param itemClickListener 监听对象
     */
    public void setOnGiftItemClickListener(OnGiftItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, Gift item, @NonNull List<Object> payloads) {
        // Only the first payload is examined; any later payloads in the same batch are ignored.
        Object animPayload = payloads.get(0);
        if (animPayload instanceof String) {
            int position = helper.getLayoutPosition();
            String payload = (String) animPayload;
            switch (payload) {
                // "delete" and "cancel_combo" share the cancel path, "stop" calls stop() instead
                // of cancel(), and unknown strings do nothing.
                case "delete":
                case "cancel_combo":
                    cancelCombo(position);
                    break;
                case "stop":
                    stopCombo(position);
                    break;
                default:
                    break;
            }
        } else if (animPayload instanceof Long) {
            long diamond = (long) animPayload;
            // Stores the count on the item so a later full convert shows "X<count>" instead of the
            // price.
            item.setCount(diamond);
            AppCompatTextView tvDiamond = helper.getView(R.id.item_gift_tv_diamond);
            setCountText(tvDiamond, diamond);
        }
    }

    private void selectGift(int position, Gift item) {
        // Any running combo is cancelled and forgotten, even when the same path gift is tapped
        // again.
        cancelCombo(comboPosition);
        comboPosition = -1;
        // Tapping the already selected item neither deselects it nor calls the listener again.
        if (selectedPosition != position) {
            setItemSelected(selectedPosition, false);
            setItemSelected(position, true);
            selectedPosition = position;
            if (getItemClickListener() != null) {
                getItemClickListener().onGiftClick(position, item);
            }
        }
    }

    private void cancelCombo(int position) {
        if (isValidPosition(position)) {
            // Either lookup can yield null for an item whose view is not bound, so each view is
            // checked before use.
            View iconView = getViewByPosition(position, R.id.item_gift_cv_combo);
            View comboView = getViewByPosition(position, R.id.combo_view);
            if (comboView != null) {
                comboView.setVisibility(View.INVISIBLE);
            }
            if (iconView != null) {
                ((ComboProgressView) iconView).cancel();
            }
        }
    }

    private void stopCombo(int position) {
        if (isValidPosition(position)) {
            View iconView = getViewByPosition(position, R.id.item_gift_cv_combo);
            View comboView = getViewByPosition(position, R.id.combo_view);
            if (comboView != null) {
                comboView.setVisibility(View.INVISIBLE);
            }
            if (iconView != null) {
                ((ComboProgressView) iconView).stop();
            }
        }
    }

    private boolean isValidPosition(int position) {
        // With 5 gifts, positions 0 to 4 pass, while 5 and the -1 sentinel are rejected.
        return position != -1 && position < getData().size();
    }

    private void setItemSelected(int position, boolean selected) {
        if (isValidPosition(position)) {
            View selectedLayout = getViewByPosition(position, R.id.item_gift_llc_root);
            if (selectedLayout != null) {
                // Resource 0 removes the background, which is how deselection is drawn.
                selectedLayout.setBackgroundResource(selected ? R.drawable.shape_gift_item_selected_bg : 0);
            }
        }
    }

    /**
     * 设置礼物数量
     *
     * @param textView 数量文本View
     * @param count    数量
     */
    private void setCountText(AppCompatTextView textView, long count) {
        // Drops the diamond icon that convert adds for price display; a count of 3 shows "X3" with
        // no icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setText("X" + count);
    }

    private void startCombo(ComboProgressView cvCombo, ObjectAnimator animator, int position, Gift item) {
        // A combo tap clears any path-gift selection, so at most one of the two states is shown.
        setItemSelected(selectedPosition, false);
        selectedPosition = -1;
        if (!animationEnabled) {
            cvCombo.setVisibility(View.INVISIBLE);
            if (getItemClickListener() != null) {
                getItemClickListener().onGiftClick(position, item);
            }
            return;
        }
        if (comboEnabled) {
            // Tapping a different item cancels the old item's combo before taking its position,
            // while repeated taps on the same item keep the combo going.
            if (comboPosition != position) {
                cancelCombo(comboPosition);
                comboPosition = position;
            }
            // On API 26 and above a running pulse is rewound to its start; otherwise start() is
            // called.
            if (animator.isRunning() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                animator.setCurrentPlayTime(0);
            } else {
                animator.start();
            }
            cvCombo.hit();
        }
        // Reached on every combo tap when animation is on, whether or not combo is enabled.
        if (getItemClickListener() != null) {
            getItemClickListener().onGiftClick(position, item);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Gift item) {
        AppCompatImageView ivTag = helper.getView(R.id.item_gift_iv_tag);
        AppCompatImageView ivIcon = helper.getView(R.id.item_gift_iv_icon);
        View comboView = helper.getView(R.id.combo_view);
        AppCompatImageView ivCombo = helper.getView(R.id.iv_combo);
        ComboProgressView cvCombo = helper.getView(R.id.item_gift_cv_combo);
        AppCompatTextView tvDiamond = helper.getView(R.id.item_gift_tv_diamond);
        LinearLayoutCompat llcRoot = helper.getView(R.id.item_gift_llc_root);
        ConstraintLayout llNaming = helper.getView(R.id.ll_naming);
        AppCompatImageView ivNamingAvatar = helper.getView(R.id.iv_naming_avatar);
        helper.setText(R.id.item_gift_tv_name, item.getName());
        // A positive count is shown as a quantity; zero or less falls back to the price with a
        // diamond icon.
        if (item.getCount() > 0) {
            setCountText(tvDiamond, item.getCount());
        } else {
            tvDiamond.setText(String.valueOf(item.getPrice()));
            tvDiamond.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_diamond_small, 0, 0, 0);
        }
        if (TextUtils.isEmpty(item.getTag())) {
            ivTag.setVisibility(View.INVISIBLE);
        } else {
            ivTag.setVisibility(View.VISIBLE);
            // Integer.MIN_VALUE is Glide's original-size marker, so the tag image loads at its own
            // dimensions.
            Glide.with(mContext).load(item.getTag())
                    .apply(new RequestOptions().override(Integer.MIN_VALUE))
                    .into(ivTag);
        }
        ImageLoader.loadSized(mContext, item.getIconUrl(), R.drawable.ic_placeholder_gift, R.drawable.ic_placeholder_gift, ivIcon);
        // indexOf returns the first equal gift; the click lambdas capture this value as of binding
        // time.
        int position = getData().indexOf(item);
        // Rebinding restores the selected background from selectedPosition, because recycled views
        // keep old state.
        llcRoot.setBackgroundResource(selectedPosition == position ? R.drawable.shape_gift_item_selected_bg : 0);
        // Starts hidden and becomes visible only through onComboStart.
        comboView.setVisibility(View.INVISIBLE);
        String namedImg = item.getNamedImg();
        if (!TextUtils.isEmpty(namedImg)) {
            llNaming.setVisibility(View.VISIBLE);
            ImageLoader.loadCircle(mContext, namedImg, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, ivNamingAvatar);
        } else {
            llNaming.setVisibility(View.GONE);
        }
        // Path gifts get no animator or combo listener, so they can only be selected.
        if (item.isPathGift()) {
            ivIcon.setOnClickListener(v -> onPathGiftClick(position, item, v));
        } else {
            PropertyValuesHolder scaleHolderX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f);
            PropertyValuesHolder scaleHolderY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(ivCombo, scaleHolderX, scaleHolderY);
            animator.setDuration(200);
            // The pulse plays once on every bind, and the same animator is passed to startCombo
            // for this item's taps.
            animator.start();
            ivIcon.setOnClickListener(v -> onIconClick(cvCombo, animator, position, item, v));
            cvCombo.setOnClickListener(v -> onComboClick(cvCombo, animator, position, item, v));
            // The listener closes over this item's comboView, so start and end toggle only that
            // item's overlay.
            cvCombo.setComboListener(new ComboProgressView.OnComboListener() {

                @Override
                public void onComboStart() {
                    comboView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onComboEnd() {
                    comboView.setVisibility(View.INVISIBLE);
                    // The end of a combo is reported without a position or gift.
                    if (getItemClickListener() != null) {
                        getItemClickListener().onComboEnd();
                    }
                }
            });
        }
    }

    /**
     * Icon and combo taps take the same route into startCombo; the view argument is unused.
     */
    private void onIconClick(ComboProgressView cvCombo, ObjectAnimator animator, int position, Gift item, View v) {
        startCombo(cvCombo, animator, position, item);
    }

    /**
     * Lets a tap on the progress view itself continue the combo.
     */
    private void onComboClick(ComboProgressView cvCombo, ObjectAnimator animator, int position, Gift item, View v) {
        startCombo(cvCombo, animator, position, item);
    }

    /**
     * Path-gift icon taps select the item instead of starting a combo.
     */
    private void onPathGiftClick(int position, Gift item, View v) {
        selectGift(position, item);
    }

    /**
     * Read on each tap, so a change affects the next tap without rebinding.
     */
    public void setComboEnabled(boolean comboEnabled) {
        this.comboEnabled = comboEnabled;
    }

    /**
     * onGiftClick fires for new selections and for each accepted combo tap, while onComboEnd comes
     * only from the progress view's listener.
     */
    public interface OnGiftItemClickListener {
        /**
         * 点击回调
         *
         * @param position 位置
         * @param item     礼物
         */
        void onGiftClick(int position, Gift item);

        /**
         * Combo结束回调
         */
        void onComboEnd();
    }
}
