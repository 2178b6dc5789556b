/*
 * Shows a report dialog where the user picks one of six reasons, types remarks, or both, then
 * sends a user-type report on the target id through MiscViewModel. The dialog toasts the server's
 * message and closes. The submit button is enabled only while a reason is checked or the remarks
 * are non-empty; the radio group listener and the remarks text handler both call updateSubmitState
 * to keep that rule. While the soft keyboard is showing, a KeyboardWatcher started in onCreate
 * puts a click listener on the root view, so tapping outside the field hides the keyboard. Views
 * are bound in onCreateDialog and released in onDestroyView, where the watcher is also stopped.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.ReportType;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.util.KeyboardWatcher;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.SoftInputUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.MiscViewModel;

public class ReportDialog extends BaseLiveDialog {

    /**
     * Read from the "tid" argument in onCreate; stays 0 if the dialog has no arguments.
     */
    private long targetId;
    private MiscViewModel viewModel;
    private KeyboardWatcher keyboardWatcher;

    @BindView(R.id.report_rg_reason)
    RadioGroup mReasonRg;
    @BindView(R.id.report_rb_abuse)
    RadioButton mAbuseRb;
    @BindView(R.id.report_rb_ads)
    RadioButton mAdsRb;
    @BindView(R.id.report_rb_pornographic)
    RadioButton mPornographicRb;
    @BindView(R.id.report_rb_religion)
    RadioButton mReligionRb;
    @BindView(R.id.report_rb_violent)
    RadioButton mViolentRb;
    @BindView(R.id.report_rb_child)
    RadioButton mChildRb;
    @BindView(R.id.report_tv_submit)
    AppCompatTextView mSubmitTv;
    @BindView(R.id.root_view)
    View mRootView;

    /**
     * Null until the first text change; TextUtils.isEmpty treats null and "" alike, so submit
     * stays disabled for both.
     */
    private String remarks;
    private Unbinder unbinder;
    /**
     * Kept as one instance so the keyboard callbacks can attach it and later detach it from the
     * root view.
     */
    private View.OnClickListener rootClickListener = this::hideKeyboard;

    /**
     * Either input alone is enough: nothing checked and remarks "" gives disabled, and typing "x"
     * with no reason checked gives enabled.
     */
    private void updateSubmitState() {
        boolean enableSubmit = mReasonRg.getCheckedRadioButtonId() != View.NO_ID || !TextUtils.isEmpty(remarks);
        mSubmitTv.setEnabled(enableSubmit);
    }

    /**
     * Maps the checked id to that button's label. With nothing checked the id is View.NO_ID, no
     * case matches, and null is returned, so a report with only remarks is sent with a null
     * reason.
     */
    @Nullable
    private String getSelectedReason() {
        String reason = null;


        switch (mReasonRg.getCheckedRadioButtonId()) {
            case R.id.report_rb_abuse:
                reason = mAbuseRb.getText().toString();
                break;
            case R.id.report_rb_ads:
                reason = mAdsRb.getText().toString();
                break;
            case R.id.report_rb_pornographic:
                reason = mPornographicRb.getText().toString();
                break;
            case R.id.report_rb_religion:
                reason = mReligionRb.getText().toString();
                break;
            case R.id.report_rb_violent:
                reason = mViolentRb.getText().toString();
                break;
            case R.id.report_rb_child:
                reason = mChildRb.getText().toString();
                break;
        }


        return reason;
    }


    /**
     * The clicked view is ignored; the keyboard is always hidden relative to mRootView.
     */
    private void hideKeyboard(View view) {
        SoftInputUtil.hideSoftInput(getContext(), mRootView);
    }

    /**
     * Adapts updateSubmitState to the RadioGroup.OnCheckedChangeListener signature.
     */
    private void onReasonChanged(RadioGroup group, int checkedId) {
        updateSubmitState();
    }

    /**
     * Both outcomes show the response's own message. dismissAllowingStateLoss is used because the
     * result can arrive after the host's state has been saved, when a plain dismiss would throw.
     */
    private void onReportResult(BaseResponse response) {
        if (response.isSuccess()) {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
        dismissAllowingStateLoss();
    }

    /**
     * The id goes into fragment arguments, which the framework restores if the dialog is
     * recreated, unlike a plain field.
     */
    public static ReportDialog newInstance(long targetId) {

        Bundle args = new Bundle();
        args.putLong("tid", targetId);
        ReportDialog fragment = new ReportDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call starts a new request and a new observation; observing with the dialog as lifecycle
     * owner stops delivery once the dialog is destroyed.
     */
    private void submitReport() {
        viewModel.report(targetId, ReportType.user, getSelectedReason(), remarks)
                .observe(this, this::onReportResult);
    }

    /**
     * The radio buttons are bound here too, but only submit acts; reason changes reach
     * updateSubmitState through the group's checked-change listener instead.
     */
    @OnClick({R.id.report_rb_abuse, R.id.report_rb_ads, R.id.report_rb_pornographic, R.id.report_rb_religion, R.id.report_rb_violent, R.id.report_rb_child, R.id.report_tv_submit})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.report_tv_submit:
                submitReport();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every edit and keeps only the latest full text.
     */
    @OnTextChanged(R.id.report_edt_remarks)
    void OnRemarksTextChanged(CharSequence s, int start, int before, int count) {
        remarks = s.toString();
        updateSubmitState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            targetId = args.getLong("tid");
        }
        // Scoped to this dialog fragment, so the view model is released with it.
        viewModel = ViewModelProviders.of(this).get(MiscViewModel.class);

        keyboardWatcher = new KeyboardWatcher();
        // Watches the activity's window. The callbacks touch mRootView, which is bound only in
        // onCreateDialog, and the watcher is stopped in onDestroyView before the bindings are
        // cleared.
        keyboardWatcher.watch(getActivity(), new KeyboardWatcher.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                mRootView.setOnClickListener(rootClickListener);
            }

            @Override
            public void onKeyboardHidden() {
                mRootView.setOnClickListener(null);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_report, null);
        // Binding must come first: mReasonRg and the other fields stay null until this call fills
        // them.
        unbinder = ButterKnife.bind(this, contentView);

        FixedLeaksDialog dialog = createBottomDialog(contentView, ViewGroup.LayoutParams.WRAP_CONTENT);
        mReasonRg.setOnCheckedChangeListener(this::onReasonChanged);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are guarded so a teardown without a completed setup does not throw.
        if (keyboardWatcher != null) {
            keyboardWatcher.stop();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Commits with state loss allowed so showing after onSaveInstanceState does not crash; an
     * IllegalStateException from the transaction is only logged.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("ReportDialog", e.getLocalizedMessage());
        }
    }
}
