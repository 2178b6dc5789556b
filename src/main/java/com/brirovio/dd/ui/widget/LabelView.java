package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.brirovio.dd.R;
import com.brirovio.dd.loader.ImageLoader;

import java.util.List;

/**
 * A row of a user's label images (their urls), lbv_space apart, each as high as the row.
 */
public class LabelView extends LinearLayout {

    private final int space;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelView);
        space = a.getDimensionPixelSize(R.styleable.LabelView_lbv_space, Math.round(4 * getResources().getDisplayMetrics().density));
        a.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Shows these label images in order: urls, or drawable resource ids (Integer); null or blank
     * urls are skipped, null shows none.
     */
    public void setData(@Nullable List<?> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (Object label : labels) {
            if (!(label instanceof Integer) && (label == null || TextUtils.isEmpty(label.toString()))) {
                continue;
            }
            AppCompatImageView image = new AppCompatImageView(getContext());
            image.setAdjustViewBounds(true);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (getChildCount() > 0) {
                lp.setMarginStart(space);
            }
            addView(image, lp);
            if (label instanceof Integer) {
                image.setImageResource((Integer) label);
            } else {
                ImageLoader.loadInto(getContext(), label.toString(), image);
            }
        }
    }

    /**
     * Removes the label image at this index; the next one then starts the row without a space.
     */
    public void removeLabelAt(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        removeViewAt(index);
        if (index == 0 && getChildCount() > 0) {
            ((LayoutParams) getChildAt(0).getLayoutParams()).setMarginStart(0);
        }
    }
}
