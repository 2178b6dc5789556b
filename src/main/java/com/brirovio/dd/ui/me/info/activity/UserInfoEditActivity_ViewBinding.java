/*
 * Connects UserInfoEditActivity to its layout in the ButterKnife way. The constructor looks up
 * seven views from the source into the activity's fields and puts debounced click listeners on six
 * rows, each calling onViewClicked. It keeps each clicked view so unbind can clear those fields,
 * remove the listeners and drop its references.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.sortlayout.SortLayout;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private UserInfoEditActivity target;

    /**
     * Kept only so unbind can remove the click listeners it set.
     */
    private View backImgClick;
    private View avatarClick;
    private View nameClick;
    private View countryClick;
    private View birthdayClick;
    private View bioClick;

    @UiThread
    public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type throws an exception, with the quoted field
        // description in the message.
        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", AppCompatImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", AppCompatTextView.class);
        target.genderIv = Utils.findRequiredViewAsType(source, R.id.gender_iv, "field 'genderIv'", AppCompatImageView.class);
        target.countryTv = Utils.findRequiredViewAsType(source, R.id.country_tv, "field 'countryTv'", AppCompatTextView.class);
        target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthdayTv'", AppCompatTextView.class);
        target.bioTv = Utils.findRequiredViewAsType(source, R.id.bio_tv, "field 'bioTv'", AppCompatTextView.class);
        target.mSortLayout = Utils.findRequiredViewAsType(source, R.id.sortlayout, "field 'mSortLayout'", SortLayout.class);
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        backImgClick = view;
        // DebouncingOnClickListener drops clicks that follow too soon after one already handled,
        // so one fast double tap cannot start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar_ll, "method 'onViewClicked'");
        avatarClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.name_ll, "method 'onViewClicked'");
        nameClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.country_ll, "method 'onViewClicked'");
        countryClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.birthday_ll, "method 'onViewClicked'");
        birthdayClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bio_ll, "method 'onViewClicked'");
        bioClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UserInfoEditActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headImg = null;
        target.nameTv = null;
        target.genderIv = null;
        target.countryTv = null;
        target.birthdayTv = null;
        target.bioTv = null;
        target.mSortLayout = null;

        // Listeners are removed so the views stop calling into a released activity.
        backImgClick.setOnClickListener(null);
        backImgClick = null;
        avatarClick.setOnClickListener(null);
        avatarClick = null;
        nameClick.setOnClickListener(null);
        nameClick = null;
        countryClick.setOnClickListener(null);
        countryClick = null;
        birthdayClick.setOnClickListener(null);
        birthdayClick = null;
        bioClick.setOnClickListener(null);
        bioClick = null;
    }
}
