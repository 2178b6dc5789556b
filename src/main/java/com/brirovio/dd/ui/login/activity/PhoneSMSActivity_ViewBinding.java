/*
 * Connects PhoneSMSActivity's annotated fields and handlers to the views of its layout. The
 * constructor looks up each view by id, failing if one is missing, assigns the typed field and
 * installs listeners. Debounced clicks from the country code, send, login and back views all go to
 * target.onClick, while the text watchers on the phone and code inputs forward only
 * afterTextChanged. Each listened view and watcher is kept so unbind can detach exactly those
 * listeners. A second call to unbind throws.
 */
package com.brirovio.dd.ui.login.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

/**
 * Holds the target only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class PhoneSMSActivity_ViewBinding implements Unbinder {
    private PhoneSMSActivity target;

    private View countryCodeView;
    private View backView;
    private View phoneView;
    private TextWatcher phoneTextWatcher;
    private View smsCodeView;
    private TextWatcher smsCodeTextWatcher;
    private View sendSmsView;
    private View loginView;

    /**
     * The description strings passed to Utils name the field and method involved and appear in the
     * error raised when a view is absent or of the wrong type.
     */
    @UiThread
    public PhoneSMSActivity_ViewBinding(final PhoneSMSActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.phone_sms_login_tv_country_code, "field 'mCountryCodeTv' and method 'onClick'");
        target.mCountryCodeTv = Utils.castView(view, R.id.phone_sms_login_tv_country_code, "field 'mCountryCodeTv'", AppCompatTextView.class);
        countryCodeView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_sms_login_edt_phone, "field 'mPhoneEdt' and method 'onPhoneTextChange'");
        target.mPhoneEdt = Utils.castView(view, R.id.phone_sms_login_edt_phone, "field 'mPhoneEdt'", AppCompatEditText.class);
        phoneView = view;
        // The two empty callbacks are required by the TextWatcher interface; only the after-change
        // callback is used.
        phoneTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onPhoneTextChange(s);
            }
        };
        ((TextView) view).addTextChangedListener(phoneTextWatcher);
        view = Utils.findRequiredView(source, R.id.phone_sms_login_tv_send_sms, "field 'mSendSMSTv' and method 'onClick'");
        target.mSendSMSTv = Utils.castView(view, R.id.phone_sms_login_tv_send_sms, "field 'mSendSMSTv'", AppCompatTextView.class);
        sendSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_sms_login_edt_sms_code, "field 'mSMSCodeEdt' and method 'smsCodeWatcher'");
        target.mSMSCodeEdt = Utils.castView(view, R.id.phone_sms_login_edt_sms_code, "field 'mSMSCodeEdt'", AppCompatEditText.class);
        smsCodeView = view;
        smsCodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Forwards the final code text so the login button state is recomputed.
                target.smsCodeWatcher(s);
            }
        };
        ((TextView) view).addTextChangedListener(smsCodeTextWatcher);
        view = Utils.findRequiredView(source, R.id.phone_sms_login_tv_login, "field 'mLoginTv' and method 'onClick'");
        target.mLoginTv = Utils.castView(view, R.id.phone_sms_login_tv_login, "field 'mLoginTv'", AppCompatTextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Assigned without any listener.
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
        // The back view has only a click handler and no field.
        view = Utils.findRequiredView(source, R.id.phone_sms_login_iv_back, "method 'onClick'");
        backView = view;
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
        PhoneSMSActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a repeat call fails at the check above.
        this.target = null;

        // Once these are null, code that runs later and touches them, such as a countdown tick,
        // would see null views.
        target.mCountryCodeTv = null;
        target.mPhoneEdt = null;
        target.mSendSMSTv = null;
        target.mSMSCodeEdt = null;
        target.mLoginTv = null;
        target.viewStateBar = null;


        // Listeners are removed from the saved views rather than from the target's fields, which
        // are already null.
        this.countryCodeView.setOnClickListener(null);
        this.countryCodeView = null;
        ((TextView) this.phoneView).removeTextChangedListener(this.phoneTextWatcher);
        this.phoneTextWatcher = null;
        this.phoneView = null;
        this.sendSmsView.setOnClickListener(null);
        this.sendSmsView = null;
        ((TextView) this.smsCodeView).removeTextChangedListener(this.smsCodeTextWatcher);
        this.smsCodeTextWatcher = null;
        this.smsCodeView = null;
        this.loginView.setOnClickListener(null);
        this.loginView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;

    }
}
