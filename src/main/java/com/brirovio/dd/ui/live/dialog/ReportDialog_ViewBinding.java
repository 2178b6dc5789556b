/*
 * Connects ReportDialog's annotated fields and handlers to views in the inflated report layout.
 * Each required view is looked up by id and cast, then stored in the dialog's field. Clicks on the
 * six reason buttons and the submit button are forwarded to the dialog's OnClick through
 * debouncing listeners. The remarks field gets a TextWatcher that forwards onTextChanged to
 * OnRemarksTextChanged. The binding keeps its own references to every view that got a listener, so
 * unbind can detach them after nulling the dialog's fields; a second unbind throws.
 */
package com.brirovio.dd.ui.live.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

/**
 * <p>举报 Dialog</p>
 */

public class ReportDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null marks the bindings as cleared.
     */
    private ReportDialog target;

    /**
     * Held separately from the dialog's fields, which unbind nulls first, so the click listeners
     * can still be removed afterwards.
     */
    private View abuseView;
    private View adsView;
    private View pornographicView;
    private View religionView;
    private View violentView;
    private View childView;
    private View submitView;
    /**
     * The same watcher instance is needed to remove it from the remarks field.
     */
    private TextWatcher remarksWatcher;
    private View remarksView;

    @UiThread
    public ReportDialog_ViewBinding(final ReportDialog target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in the error message.
        target.mReasonRg = Utils.findRequiredViewAsType(source, R.id.report_rg_reason, "field 'mReasonRg'", RadioGroup.class);
        // Reused for each lookup below.
        View view;
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        view = Utils.findRequiredView(source, R.id.report_rb_abuse, "field 'mAbuseRb' and method 'OnClick'");
        target.mAbuseRb = Utils.castView(view, R.id.report_rb_abuse, "field 'mAbuseRb'", RadioButton.class);
        abuseView = view;
        // ButterKnife's debouncing listener ignores a further click until the main thread
        // re-enables it after the current one, so quick repeated taps run OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.report_rb_ads, "field 'mAdsRb' and method 'OnClick'");
        target.mAdsRb = Utils.castView(view, R.id.report_rb_ads, "field 'mAdsRb'", RadioButton.class);
        adsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.report_rb_pornographic, "field 'mPornographicRb' and method 'OnClick'");
        target.mPornographicRb = Utils.castView(view, R.id.report_rb_pornographic, "field 'mPornographicRb'", RadioButton.class);
        pornographicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.report_rb_religion, "field 'mReligionRb' and method 'OnClick'");
        target.mReligionRb = Utils.castView(view, R.id.report_rb_religion, "field 'mReligionRb'", RadioButton.class);
        religionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.report_rb_violent, "field 'mViolentRb' and method 'OnClick'");
        target.mViolentRb = Utils.castView(view, R.id.report_rb_violent, "field 'mViolentRb'", RadioButton.class);
        violentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.report_rb_child, "field 'mChildRb' and method 'OnClick'");
        target.mChildRb = Utils.castView(view, R.id.report_rb_child, "field 'mChildRb'", RadioButton.class);
        childView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The submit button follows the same pattern; its click is the only one OnClick acts on.
        view = Utils.findRequiredView(source, R.id.report_tv_submit, "field 'mSubmitTv' and method 'OnClick'");
        target.mSubmitTv = Utils.castView(view, R.id.report_tv_submit, "field 'mSubmitTv'", AppCompatTextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The root view gets a field but no listener here, so no separate reference is kept.
        target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        // The remarks field has no dialog field, only a handler, so this reference is the only one
        // unbind can use.
        view = Utils.findRequiredView(source, R.id.report_edt_remarks, "method 'OnRemarksTextChanged'");
        remarksView = view;
        // Only onTextChanged forwards; the other two callbacks are intentionally empty.
        remarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.OnRemarksTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(remarksWatcher);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is nulled before the fields are cleared, so a second call hits the check
        // above and throws.
        ReportDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReasonRg = null;
        target.mAbuseRb = null;
        target.mAdsRb = null;
        target.mPornographicRb = null;
        target.mReligionRb = null;
        target.mViolentRb = null;
        target.mChildRb = null;
        target.mSubmitTv = null;
        target.mRootView = null;

        // Each listener is removed so the views no longer reach this binding or the dialog.
        abuseView.setOnClickListener(null);
        abuseView = null;
        adsView.setOnClickListener(null);
        adsView = null;
        pornographicView.setOnClickListener(null);
        pornographicView = null;
        religionView.setOnClickListener(null);
        religionView = null;
        violentView.setOnClickListener(null);
        violentView = null;
        childView.setOnClickListener(null);
        childView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        ((TextView) remarksView).removeTextChangedListener(remarksWatcher);
        // The watcher was removed from the field first; dropping it earlier would leave it
        // attached.
        remarksWatcher = null;
        remarksView = null;
    }
}
