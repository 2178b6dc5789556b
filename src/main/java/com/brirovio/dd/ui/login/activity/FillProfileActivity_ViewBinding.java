/*
 * Does the view binding that ButterKnife.bind sets up for FillProfileActivity. The constructor
 * finds each view by id in source and assigns the activity's bound fields. It also attaches a
 * debouncing click listener that forwards to onViewClick, which then switches on the view id. The
 * six clickable views are kept in fields so unbind can detach their listeners. unbind then sets
 * every bound activity field to null, and a second call to unbind throws.
 */
package com.brirovio.dd.ui.login.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class FillProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. unbind also uses it as the flag that shows the bindings were already
     * cleared.
     */
    private FillProfileActivity target;

    /**
     * Views held only so unbind can remove the listeners attached to them.
     */
    private View avatarView;
    private View nextView;
    private View backView;
    private View birthdayView;
    private View countryView;
    private View genderView;

    @UiThread
    public FillProfileActivity_ViewBinding(FillProfileActivity target, View source) {
        this.target = target;

        // The description string names the field and method in the error that Utils raises when
        // the id is absent from source.
        View view = Utils.findRequiredView(source, R.id.fill_profile_iv_avatar, "field 'mAvatarIv' and method 'onViewClick'");
        target.mAvatarIv = Utils.castView(view, R.id.fill_profile_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        avatarView = view;
        // DebouncingOnClickListener drops rapid repeat taps. A double tap on Next therefore does
        // not call submitProfile twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.fill_profile_tv_gender, "field 'mGenderTv'", AppCompatTextView.class);
        target.mBirthdayTv = Utils.findRequiredViewAsType(source, R.id.fill_profile_tv_birthday, "field 'mBirthdayTv'", AppCompatTextView.class);
        target.mCountryTv = Utils.findRequiredViewAsType(source, R.id.fill_profile_tv_country, "field 'mCountryTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.fill_profile_tv_next, "field 'mNextTv' and method 'onViewClick'");
        target.mNextTv = Utils.castView(view, R.id.fill_profile_tv_next, "field 'mNextTv'", AppCompatTextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Bound as a plain View, so no type cast or type check is made.
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
        target.mEdtInvite = Utils.findRequiredViewAsType(source, R.id.fill_profile_invitation_id, "field 'mEdtInvite'", EditText.class);

        // Back, birthday, country and gender have no field in the activity, so only a click
        // listener is attached and each view is remembered.
        view = Utils.findRequiredView(source, R.id.fill_profile_iv_back, "method 'onViewClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fill_profile_ll_birthday, "method 'onViewClick'");
        birthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fill_profile_ll_country, "method 'onViewClick'");
        countryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fill_profile_ll_gender, "method 'onViewClick'");
        genderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying target and clearing it first makes a repeated unbind fail with
        // IllegalStateException instead of clearing twice.
        FillProfileActivity ftarget = target;
        if (ftarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        ftarget.mAvatarIv = null;
        ftarget.mGenderTv = null;
        ftarget.mBirthdayTv = null;
        ftarget.mCountryTv = null;
        ftarget.mNextTv = null;
        ftarget.viewStateBar = null;
        ftarget.mEdtInvite = null;

        // Removing the listeners drops their captured reference to the activity, so the views no
        // longer hold it.
        avatarView.setOnClickListener(null);
        avatarView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        backView.setOnClickListener(null);
        backView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        countryView.setOnClickListener(null);
        countryView = null;
        genderView.setOnClickListener(null);
        genderView = null;
    }
}
