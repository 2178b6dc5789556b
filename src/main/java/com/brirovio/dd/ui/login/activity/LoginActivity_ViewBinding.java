/*
 * Connects a LoginActivity to its layout using ButterKnife's helpers: the constructor looks up
 * five views in source, stores three of them as FrameLayout fields on the activity, and gives all
 * five a debounced click listener that calls target.onClick with the clicked view. unbind reverses
 * this by nulling the activity's fields, removing each listener and dropping the view references,
 * and it may run only once per binding.
 */
package com.brirovio.dd.ui.login.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class LoginActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; the null value is what marks the binding as
	 * cleared.
	 */
	private LoginActivity target;

	/**
	 * Each clickable view is kept here so unbind can remove its listener even after the activity's
	 * fields have been nulled.
	 */
	private View facebookView;
	private View googleView;
	private View phoneView;
	private View agreementView;
	private View privacyView;

	@UiThread
	public LoginActivity_ViewBinding(LoginActivity target, View source) {
		this.target = target;

		View view;
		view = Utils
				.findRequiredView(source, R.id.login_fl_facebook, "field 'mFacebookFl' and method 'onClick'");
		target.mFacebookFl = Utils.castView(view, R.id.login_fl_facebook,
				"field 'mFacebookFl'", FrameLayout.class);
		facebookView = view;
		// All five listeners forward the clicked view itself, so a single onClick on the activity
		// receives every one of these clicks.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.login_fl_google,
				"field 'mGoogleFl' and method 'onClick'");
		target.mGoogleFl = Utils.castView(view, R.id.login_fl_google,
				"field 'mGoogleFl'", FrameLayout.class);
		googleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.login_fl_phone,
				"field 'mPhoneFl' and method 'onClick'");
		target.mPhoneFl = Utils.castView(view, R.id.login_fl_phone,
				"field 'mPhoneFl'", FrameLayout.class);
		phoneView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Agreement and privacy views are click targets only; the activity has no field for them.
		view = Utils.findRequiredView(source, R.id.login_tv_agreement,
				"method 'onClick'");
		agreementView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.login_tv_privacy,
				"method 'onClick'");
		privacyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LoginActivity target = this.target;
		// A second call lands here and throws, because the first call nulled target.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulled before the listeners are removed, so the activity no longer holds views from this
		// layout.
		target.mFacebookFl = null;
		target.mGoogleFl = null;
		target.mPhoneFl = null;

		facebookView.setOnClickListener(null);
		facebookView = null;
		googleView.setOnClickListener(null);
		googleView = null;
		phoneView.setOnClickListener(null);
		phoneView = null;
		agreementView.setOnClickListener(null);
		agreementView = null;
		privacyView.setOnClickListener(null);
		privacyView = null;
	}
}
