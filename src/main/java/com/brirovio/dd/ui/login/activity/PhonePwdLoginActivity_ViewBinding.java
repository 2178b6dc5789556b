/*
 * Wires a PhonePwdLoginActivity to its layout with ButterKnife's helpers: it fills six view fields
 * on the activity, sends clicks from seven views through debounced listeners into the activity's
 * onClick, and attaches text watchers to the phone and password fields that call onPhoneTextChange
 * and onPwdTextChange after each edit. Every view that receives a listener is also stored here, so
 * unbind can null the activity's fields, detach each listener and watcher, and drop the
 * references. unbind can run once only; a second call throws.
 */
package com.brirovio.dd.ui.login.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class PhonePwdLoginActivity_ViewBinding implements Unbinder {
	private PhonePwdLoginActivity target;

	/**
	 * These references outlive the activity's fields, so unbind can still reach every view it
	 * attached a listener to.
	 */
	private View countryCodeView;
	/**
	 * The watcher instances are kept because removeTextChangedListener needs the same object that
	 * was added.
	 */
	private TextWatcher phoneTextWatcher;
	private View phoneView;
	private TextWatcher pwdTextWatcher;
	private View pwdView;
	private View showPwdView;
	private View loginView;
	private View backView;
	private View signUpView;
	private View forgetView;
	private View smsLoginView;

	@UiThread
	public PhonePwdLoginActivity_ViewBinding(PhonePwdLoginActivity target,
                                             View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.phone_pwd_tv_country_code,
				"field 'mCountryCodeTv' and method 'onClick'");
		target.mCountryCodeTv = Utils.castView(view,
				R.id.phone_pwd_tv_country_code, "field 'mCountryCodeTv'",
				AppCompatTextView.class);
		countryCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.phone_pwd_edt_phone,
				"field 'mPhoneEdt' and method 'onPhoneTextChange'");
		target.mPhoneEdt = Utils.castView(view, R.id.phone_pwd_edt_phone,
				"field 'mPhoneEdt'", AppCompatEditText.class);
		phoneView = view;
		// Only afterTextChanged forwards to the activity, so the enable check runs once the edit
		// is complete; the other two callbacks do nothing.
		this.phoneTextWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				target.onPhoneTextChange(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		((TextView) view).addTextChangedListener(phoneTextWatcher);
		view = Utils.findRequiredView(source, R.id.phone_pwd_login_edt_pwd,
				"field 'mPwdEdt' and method 'onPwdTextChange'");
		target.mPwdEdt = Utils.castView(view, R.id.phone_pwd_login_edt_pwd,
				"field 'mPwdEdt'", AppCompatEditText.class);
		pwdView = view;
		this.pwdTextWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				target.onPwdTextChange(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		((TextView) view).addTextChangedListener(pwdTextWatcher);
		view = Utils.findRequiredView(source, R.id.phone_pwd_login_cb_show_pwd,
				"field 'mShowPwdCb' and method 'onClick'");
		target.mShowPwdCb = Utils.castView(view,
				R.id.phone_pwd_login_cb_show_pwd, "field 'mShowPwdCb'",
				AppCompatCheckBox.class);
		showPwdView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.phone_pwd_login_tv_login,
				"field 'mLoginTv' and method 'onClick'");
		target.mLoginTv = Utils.castView(view, R.id.phone_pwd_login_tv_login,
				"field 'mLoginTv'", AppCompatTextView.class);
		loginView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// viewStateBar is a plain View field with no listener, so it needs no cast and no stored
		// reference.
		target.viewStateBar = Utils.findRequiredView(source,
				R.id.view_state_bar, "field 'viewStateBar'");
		// Back, sign-up, forget and SMS-login are click targets only; this class alone keeps
		// references to them.
		view = Utils.findRequiredView(source, R.id.phone_pwd_login_iv_back,
				"method 'onClick'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.phone_pwd_login_tv_sign_up,
				"method 'onClick'");
		signUpView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.phone_pwd_login_tv_forget,
				"method 'onClick'");
		forgetView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source,
				R.id.phone_pwd_login_tv_sms_login, "method 'onClick'");
		smsLoginView = view;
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
		PhonePwdLoginActivity target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling these fields first releases the layout's views from the activity.
		target.mCountryCodeTv = null;
		target.mPhoneEdt = null;
		target.mPwdEdt = null;
		target.mShowPwdCb = null;
		target.mLoginTv = null;
		target.viewStateBar = null;

		countryCodeView.setOnClickListener(null);
		countryCodeView = null;
		((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
		// The watcher is removed before its reference is dropped; in the reverse order the
		// instance needed for removal would be lost.
		phoneTextWatcher = null;
		phoneView = null;
		((TextView) pwdView).removeTextChangedListener(pwdTextWatcher);
		pwdTextWatcher = null;
		pwdView = null;
		showPwdView.setOnClickListener(null);
		showPwdView = null;
		loginView.setOnClickListener(null);
		loginView = null;
		backView.setOnClickListener(null);
		backView = null;
		signUpView.setOnClickListener(null);
		signUpView = null;
		forgetView.setOnClickListener(null);
		forgetView = null;
		smsLoginView.setOnClickListener(null);
		smsLoginView = null;
	}
}
