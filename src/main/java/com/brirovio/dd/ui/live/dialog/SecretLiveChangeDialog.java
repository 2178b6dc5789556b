/*
 * Shows a bottom dialog for changing to secret-live mode, with a list of prices built from the
 * host LivePushActivity's tickets; the first price is pre-selected. In manual mode (autoChange
 * false) the dialog can be cancelled, and its sure button opens a SecretLiveChangeConfirmDialog
 * before confirming. In auto mode a forced row with a countdown replaces that button and the back
 * key is swallowed. When the countdown ends, handleSure confirms or quits according to forceQuit.
 * The confirmed flag stops the countdown end from firing a second callback after the user has
 * acted. retryConfirm clears that flag and reruns the end step if the countdown has already
 * finished.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.TimeCharge;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.adapter.TimeChargeAdapter2;
import com.brirovio.dd.ui.widget.LinearItemDecoration2;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SecretLiveChangeDialog extends BaseLiveDialog {

    /**
     * onConfirm receives the price of the charge that is checked at that moment.
     */
    public interface OnConfirmListener {

        void onQuit();

        void onConfirm(int price);

    }

    private Unbinder unbinder;

    @BindView(R.id.secret_rv_time_charge)
    RecyclerView mRv;
    @BindView(R.id.secret_ll_force)
    LinearLayoutCompat mForceLl;
    @BindView(R.id.secret_tv_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.secret_tv_tip_black)
    AppCompatTextView mTipBlackTv;
    @BindView(R.id.secret_tv_sure)
    AppCompatTextView mSureTv;
    @BindView(R.id.secret_tv_sure_force)
    AppCompatTextView mSureForceTv;

    /**
     * Selects auto or manual mode: the title, tip, visible buttons, countdown and cancelability
     * all depend on it.
     */
    private boolean autoChange;
    // 回调按钮是否是确认按钮
    private boolean forceQuit;
    /**
     * In seconds; used both in the tip text and for the timer length. With 0, CountDownTimer.start
     * finishes at once, so handleSure runs while the dialog is still being created.
     */
    private int countdownTime;
    private TimeChargeAdapter2 chargeAdapter;
    // 倒计时
    private CountDownTimer countdownTimer;
    // 倒计时是否已结束
    private boolean countdownFinished;
    // 是否已回调监听
    private boolean confirmed;

    private OnConfirmListener confirmListener;

    private List<TimeCharge> charges;

    /**
     * Without a listener nothing happens and confirmed stays false, so a later countdown end can
     * still fire.
     */
    private void confirmPurchase() {
        if (confirmListener != null) {
            confirmed = true;
            confirmListener.onConfirm(chargeAdapter.getCheckedItem().getPrice());
        }
    }

    // 按 forceQuit 决定确认或退出
    private void handleSure() {
        // Example: in auto mode with forceQuit false, the countdown end calls quit rather than
        // confirming.
        if (forceQuit) {
            confirmPurchase();
        } else {
            quit();
        }
    }

    /**
     * Every value goes into the arguments, so onCreate can read them without null checks on the
     * bundle.
     */
    public static SecretLiveChangeDialog newInstance(boolean autoChange, boolean forceQuit, int countdown) {
        SecretLiveChangeDialog fragment = new SecretLiveChangeDialog();
        Bundle args = new Bundle();
        args.putBoolean("autoChange", autoChange);
        args.putBoolean("forceQuit", forceQuit);
        args.putInt("countdownTime", countdown);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after binding, since it writes to the bound views. The countdown starts before the
     * list is filled. If the host activity is not a LivePushActivity, the cast throws.
     */
    private void initViews() {
        mTitleTv.setText(autoChange ? R.string.notification : R.string.private_live_setting);
        // Example: with countdownTime 10, the tip is formatted with 10.
        String tip = autoChange ? String.format(getString(R.string.auto_change_secret_live_tip), countdownTime)
                : getString(R.string.secret_live_change_tip);
        mTipBlackTv.setText(tip);

        mSureTv.setVisibility(autoChange ? View.GONE : View.VISIBLE);
        mForceLl.setVisibility(autoChange ? View.VISIBLE : View.GONE);

        if (autoChange) {
            startCountdown();
        }

        mRv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        mRv.addItemDecoration(new LinearItemDecoration2(LinearLayout.VERTICAL,
                DensityUtil.dpToPx(16)));

        chargeAdapter = new TimeChargeAdapter2();
        chargeAdapter.bindToRecyclerView(mRv);
        charges = new ArrayList<>();
        List<Integer> tickets = ((LivePushActivity) getActivity()).getLivePrepare().getTickets();
        // With null or empty tickets the adapter gets no data and no item is checked.
        if (tickets != null && !tickets.isEmpty()) {
            for (int i = 0; i < tickets.size(); i++) {
                TimeCharge charge = new TimeCharge(tickets.get(i));
                // Pre-checking the first item means a price is selected even if the user never
                // taps the list.
                if (i == 0) {
                    charge.setChecked(true);
                }
                charges.add(charge);
            }
            chargeAdapter.setNewData(charges);
        }
        chargeAdapter.setOnItemClickListener(this::onChargeItemClick);
    }

    /**
     * Keeps single selection: clear every item, check the tapped one, then redraw the whole list.
     */
    private void onChargeItemClick(BaseQuickAdapter adapter, View view, int position) {
        for (TimeCharge charge : charges) {
            charge.setChecked(false);
        }
        charges.get(position).setChecked(true);
        chargeAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the confirm dialog first, then reports the checked price.
     */
    private void onConfirmYes(SecretLiveChangeConfirmDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        confirmPurchase();
    }

    /**
     * Only closes the confirm dialog; this dialog stays open and no callback fires.
     */
    private static void onConfirmNo(SecretLiveChangeConfirmDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    private void quit() {
        if (confirmListener != null) {
            confirmed = true;
            confirmListener.onQuit();
        }
    }

    private void startCountdown() {
        // Example: countdownTime 30 gives 30000 ms, with a tick every second.
        countdownTimer = new CountDownTimer(countdownTime * 1000, DateUtils.SECOND_IN_MILLIS) {
            @Override
            public void onFinish() {
                // Set before the confirmed check, so retryConfirm can rerun the end step even when
                // the user had already acted.
                countdownFinished = true;
                if (confirmed) return;
                handleSure();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds by integer division: 9500 ms remaining shows "9s".
                String sureStr = getString(R.string.sure) + "(" + millisUntilFinished / 1000
                        + "s)";
                mSureForceTv.setText(sureStr);
            }
        }.start();
    }

    /**
     * Uses the child fragment manager, so the confirm dialog is nested under this one.
     */
    private void showConfirmDialog() {
        SecretLiveChangeConfirmDialog confirmDialog = SecretLiveChangeConfirmDialog.newInstance();
        confirmDialog.setOkClickListener(view -> onConfirmYes(confirmDialog, view));
        confirmDialog.setCancelClickListener(view -> onConfirmNo(confirmDialog, view));
        confirmDialog.show(getChildFragmentManager(), "confirmDialog");
    }

    /**
     * 重置回调状态；倒计时已结束时重新执行结束逻辑
     */
    public void retryConfirm() {
        // Clearing the flag lets the next end step call the listener again.
        confirmed = false;
        // countdownTimer exists only in auto mode, so in manual mode this only clears the flag.
        if (countdownTimer != null && countdownFinished) {
            handleSure();
        }
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The forced sure button confirms straight away, without the second confirm dialog; quit
     * reports onQuit.
     */
    @OnClick({R.id.secret_tv_sure, R.id.secret_tv_sure_force, R.id.secret_iv_help, R.id.secret_tv_quit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.secret_iv_help:
                CommonHelperDialog.newInstance(R.string.secret_live_change_help_title,
                        R.string.secret_live_change_help_content).show(getChildFragmentManager(),
                        "hourRankHelpDialog");
                break;
            case R.id.secret_tv_quit:
                quit();
                break;
            case R.id.secret_tv_sure:
                showConfirmDialog();
                break;
            case R.id.secret_tv_sure_force:
                confirmPurchase();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always sets arguments, so getArguments() is not null on that path.
        autoChange = getArguments().getBoolean("autoChange", false);
        forceQuit = getArguments().getBoolean("forceQuit", false);
        countdownTime = getArguments().getInt("countdownTime", 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getContext(), R.layout.dialog_secret_live_change, null);
        unbinder = ButterKnife.bind(this, contentView);

        // Can be cancelled only in manual mode; in auto mode the user must act or wait for the
        // countdown.
        FixedLeaksDialog dialog = createDialogCancelable(contentView, !autoChange,
                R.style.BottomDialog, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        if (autoChange) {
            // Needed on top of non-cancelable so the back key is consumed as well.
            dialog.setOnKeyListener(SecretLiveChangeDialog::onBackKey);
        }

        initViews();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before unbind so a pending onTick cannot write to mSureForceTv after it is
        // nulled.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Adds with state loss allowed; an IllegalStateException is logged under this class's name.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError(getClass().getName(), e.getLocalizedMessage());
        }
    }

    /**
     * Returning true for the back key, on both down and up events, consumes it; every other key
     * passes through.
     */
    private static boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
