/*
 * An EmptyView preset with the admin image and two tip texts. The shorter constructors chain into
 * the three-argument one, so the view looks the same whether built from XML or from code.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brirovio.dd.R;

/**
 * What the admin list shows while it has no admins.
 */
public class AdminEmptyView extends EmptyView {

    public AdminEmptyView(Context context) {
        this(context, null);
    }

    public AdminEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdminEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImg(R.drawable.ic_admin_empty);
        setTips1(R.string.admin_empty_content1);
        setTips2(R.string.admin_empty_content2);
    }
}
