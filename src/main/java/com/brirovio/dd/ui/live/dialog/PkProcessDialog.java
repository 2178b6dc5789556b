/*
 * Shows a bottom dialog with both sides of a PK, each with an avatar, a name, and either an
 * audience count or a season star line, plus yield, quit and re-invite buttons. initArguments
 * reads the values stored by newInstance, and initContent binds the views. loadData then fetches
 * PkData through PkViewModel, and applyPkData fills both sides and picks which buttons show from
 * the PK state. In PROCESS state a Handler counts down the yield lock once per second. Button
 * clicks call the view model and dismiss on success; quitting posts a QuitPkEvent on the default
 * EventBus, and re-invite hands the opponent to PkInviteDialog.
 */
package com.brirovio.dd.ui.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.payload.pk.PkSeason;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.repository.PkRepo;
import com.brirovio.dd.event.QuitPkEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.dialogfix.BaseBottomDialog;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.PkViewModel;

import org.greenrobot.eventbus.EventBus;

public class PkProcessDialog extends BaseBottomDialog {

    private Context context;

    private PkViewModel viewModel;
    private long liveId;
    private long tid;
    /**
     * Stays -1 until initArguments copies the bundle value. A value above zero selects the ranked
     * title in initContent and hides re-invite in LOOP state.
     */
    private long pkId = -1L;

    @BindView(R.id.pk_process_iv_self_avatar)
    AppCompatImageView mSelfAvatarIv;
    @BindView(R.id.pk_process_iv_opponent_avatar)
    AppCompatImageView mOpponentAvatarIv;
    @BindView(R.id.pk_process_tv_self_name)
    AppCompatTextView mSelfNameTv;
    @BindView(R.id.pk_process_tv_self_audience)
    AppCompatTextView mSelfAudienceTv;
    @BindView(R.id.pk_process_tv_opponent_name)
    AppCompatTextView mOpponentNameTv;
    @BindView(R.id.pk_process_tv_opponent_audience)
    AppCompatTextView mOpponentAudienceTv;

    @BindView(R.id.pk_process_yield)
    AppCompatTextView tvYield;
    @BindView(R.id.pk_process_quit)
    AppCompatTextView tvQuit;
    @BindView(R.id.pk_process_reinvite)
    AppCompatTextView tvInvite;
    @BindView(R.id.pk_process_tv_self_star)
    AppCompatTextView tvSelfStar;
    @BindView(R.id.pk_process_tv_opponent_star)
    AppCompatTextView tvOpponentStar;
    @BindView(R.id.pk_process_tv_yield_tip)
    AppCompatTextView tvYieldTip;

    // 认输按钮剩余倒计时 (毫秒)
    private long yieldCountdown;
    /**
     * Each message runs one tick: handleMessage posts updateYieldText onto tvYield's queue, and
     * while time remains the tick re-sends itself after 1000 ms, so only the first message comes
     * from applyPkData. onDestroyView removes pending messages, so no tick runs after the views
     * are unbound.
     */
    private Handler handler = new Handler() {

        // Appends the remaining whole seconds (integer division) to the surrender label and keeps
        // the button disabled, then subtracts 1000. Example: starting at 17500, the label reads
        // 17, 16 … 1, then 0 at 500; the next tick sees -500, enables the button with the bare
        // label and schedules nothing more.
        private void updateYieldText() {
            final StringBuffer buffer = new StringBuffer(getResources().getString(R.string.surrender));
            if (yieldCountdown > 0) {
                buffer.append("(")
                        .append(yieldCountdown / 1000 + "")
                        .append(")");
                tvYield.setEnabled(false);
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                tvYield.setEnabled(true);
            }
            tvYield.setText(buffer);
            yieldCountdown -= 1000;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            tvYield.post(this::updateYieldText);
        }
    };

    private Unbinder unbinder;

    /**
     * Kept from the last applyPkData call for reinvite; stays null when the response carried no
     * opponent grade.
     */
    private UserBase opponentUser;
    private PkGrade opponentGrade;
    /**
     * Defaults to LOOP until the first successful response overwrites it from PkData.
     */
    private PkData.State state = PkData.State.LOOP;
    private PkRepo pkRepo;

    public static PkProcessDialog newInstance(long liveId, long tid, long pkId) {
        final Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putLong("tid", tid);
        args.putLong("pk_id", pkId);
        final PkProcessDialog dialog = new PkProcessDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_pk_process;
    }

    @Override
    protected void initArguments(@Nullable Bundle savedInstanceState) {
        context = getContext();
        // Reads the three values stored by newInstance; getArguments() is dereferenced without a
        // check, so the dialog must be created through newInstance.
        liveId = getArguments().getLong("live_id");
        tid    = getArguments().getLong("tid");
        pkId   = getArguments().getLong("pk_id");

        // The view model is scoped to this dialog, so each dialog instance fetches its own PK
        // data.
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        pkRepo = new PkRepo();
    }

    @Override
    protected void initContent(@NonNull View view) {
        unbinder = ButterKnife.bind(this, view);

        // A pkId above zero picks the ranked-PK title; anything else, including the -1 default,
        // picks the plain one.
        getTvTitle().setText(getString(pkId > 0 ? R.string.pk_rank_ing : R.string.pk_ing));
        getIvBack().setOnClickListener(this::onCloseClick);
    }

    @Override
    protected void loadData() {
        // The observer is tied to this dialog's lifecycle, so no result is delivered after it is
        // destroyed.
        viewModel.fetchPk(liveId, tid, pkId).observe(this, this::onPkDataLoaded);
    }

    @Override
    protected int getWidth() {
        return DensityUtil.dpToPx(360);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * On failure only the server message is toasted; the views keep their layout defaults and
     * state stays LOOP.
     */
    private void onPkDataLoaded(BaseResponse<PkData> response) {
        // 请求接口失败, 提示失败信息
        if (!response.isSuccess()) {
            ToastUtil.showShortToast(response.getLocalizedMessage());

            return;
        }

        applyPkData(response);
    }

    private void applyPkData(BaseResponse<PkData> response) {
        final PkData pkData = response.getData();

        state = pkData.getState();

        final PkGrade selfGrade     = pkData.getSelfGrade();
        final PkGrade opponentGrade = pkData.getOpponentGrade();
        this.opponentGrade = opponentGrade;

        // Without season info the self side shows the audience count. With it, the star line shows
        // the season name and level, and the yield tip is filled with the season's give-up value;
        // the tip is made visible only later, in PROCESS state.
        if (selfGrade != null) {
            final UserBase selfUser = selfGrade.getUser();
            mSelfNameTv.setText(selfUser.getName());
            ImageLoader.loadCircle(context, selfUser.getAvatar(), R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar, mSelfAvatarIv);

            final PkSeason selfSeason = selfGrade.getSeasonInfo();
            if (selfSeason == null) {
                mSelfAudienceTv.setVisibility(View.VISIBLE);
                tvSelfStar.setVisibility(View.GONE);

                mSelfAudienceTv.setText(selfGrade.getAudienceCount() + "");
            } else {
                mSelfAudienceTv.setVisibility(View.GONE);
                tvSelfStar.setVisibility(View.VISIBLE);

                tvSelfStar.setText(String.format(getString(R.string.pk_rank_star),
                        selfSeason.getSeasonName(), selfSeason.getLev()));

                tvYieldTip.setText(String.format(getString(R.string.pk_yield_tip), selfSeason.getGiveupValue()));
            }
        }

        // Mirrors the self side for the opponent and also stores opponentUser for reinvite; the
        // opponent has no yield tip.
        if (opponentGrade != null) {
            opponentUser = opponentGrade.getUser();
            mOpponentNameTv.setText(opponentUser.getName());
            ImageLoader.loadCircle(context, opponentUser.getAvatar(), R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar, mOpponentAvatarIv);

            final PkSeason opponentSeason = opponentGrade.getSeasonInfo();
            if (opponentSeason == null) {
                mOpponentAudienceTv.setVisibility(View.VISIBLE);
                tvOpponentStar.setVisibility(View.GONE);

                mOpponentAudienceTv.setText(opponentGrade.getAudienceCount() + "");
            } else {
                mOpponentAudienceTv.setVisibility(View.GONE);
                tvOpponentStar.setVisibility(View.VISIBLE);

                tvOpponentStar.setText(String.format(getString(R.string.pk_rank_star),
                        opponentSeason.getSeasonName(), opponentSeason.getLev()));
            }
        }

        switch (state) {
            case PROCESS:
                tvYield.setVisibility(View.VISIBLE);
                // The tip shows only when the self side had season info, because that is the one
                // case where tvSelfStar was made visible and the tip text was filled.
                tvYieldTip.setVisibility(tvSelfStar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                tvQuit.setVisibility(View.VISIBLE);
                tvInvite.setVisibility(View.GONE);

                tvQuit.setSelected(true);

                // The lock lasts 30 s from pkRepo.getStartPkTime(). Example: 12500 ms elapsed
                // gives 17500; if more than 30 s have passed the value is negative and the first
                // tick enables the button at once.
                yieldCountdown = 30 * 1000 - (System.currentTimeMillis() - pkRepo.getStartPkTime());
                handler.sendEmptyMessage(0);
                break;
            case SUMMARY:
                tvYield.setVisibility(View.GONE);
                tvYieldTip.setVisibility(View.GONE);
                tvQuit.setVisibility(View.VISIBLE);
                tvInvite.setVisibility(View.GONE);

                tvQuit.setSelected(true);
                break;
            case LOOP:
                tvYield.setVisibility(View.GONE);
                tvYieldTip.setVisibility(View.GONE);
                tvQuit.setVisibility(View.VISIBLE);

                // Quit stays selected in every state except a normal PK in LOOP, the only case
                // where re-invite is shown.
                if (pkId > 0) { // 排位
                    tvInvite.setVisibility(View.GONE);
                    tvQuit.setSelected(true);
                } else {        // 普通
                    tvInvite.setVisibility(View.VISIBLE);
                    tvQuit.setSelected(false);
                }
                break;
            default:
                tvYield.setVisibility(View.GONE);
                tvYieldTip.setVisibility(View.GONE);
                tvQuit.setVisibility(View.VISIBLE);
                tvInvite.setVisibility(View.GONE);

                tvQuit.setSelected(true);
                break;
        }
    }

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * PkProcessDialog_ViewBinding routes all three buttons here; any other id falls through to the
     * empty default.
     */
    @OnClick({R.id.pk_process_yield, R.id.pk_process_quit, R.id.pk_process_reinvite})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pk_process_yield:
                yieldPk();
                break;
            case R.id.pk_process_quit:
                quitPk();
                break;
            case R.id.pk_process_reinvite:
                reinvite();
                break;
            default:
                break;
        }
    }

    /**
     * A failed give-up leaves the dialog open and shows no message.
     */
    private void onYieldResponse(BaseResponse<?> response) {
        if (response.isSuccess()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Both branches end with a QuitPkEvent and dismissal; only the failure path waits, through
     * quitPkAndDismiss.
     */
    private void onQuitResponse(BaseResponse<?> response) {
        if (response.isSuccess()) {
            EventBus.getDefault().post(new QuitPkEvent());

            dismissAllowingStateLoss();
        } else {
            // 退出PK失败时, 延迟2秒后仍按已退出处理
            new Handler().postDelayed(this::quitPkAndDismiss, 2000);
        }
    }

    private void quitPkAndDismiss() {
        EventBus.getDefault().post(new QuitPkEvent());

        dismissAllowingStateLoss();
    }

    private void yieldPk() {
        // Observed with this dialog's lifecycle, like quitPk.
        viewModel.giveUpPk(liveId).observe(this, this::onYieldResponse);
    }

    private void quitPk() {
        viewModel.quitPk(liveId).observe(this, this::onQuitResponse);
    }

    /**
     * Uses opponentUser and opponentGrade set by applyPkData, and does nothing when the response
     * carried no opponent; re-invite is only visible in LOOP after data has loaded.
     */
    private void reinvite() {
        if (opponentUser == null || opponentGrade == null) {
            return;
        }
        // Copies the identity fields from the opponent user, but the audience count from the
        // opponent grade.
        PkUser pkUser = new PkUser();
        pkUser.setId(opponentUser.getUid());
        pkUser.setShortId(opponentUser.getShortId());
        pkUser.setUsername(opponentUser.getName());
        pkUser.setAvatar(opponentUser.getAvatar());
        pkUser.setAudience(opponentGrade.getAudienceCount());
        pkUser.setCountry(opponentUser.getCountry());

        showInviteDialog(pkUser);
    }

    private void showInviteDialog(PkUser user) {
        // Dismisses first, then shows the invite dialog in the parent fragment's child fragment
        // manager; with no parent fragment this dialog just closes.
        dismissAllowingStateLoss();

        final Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            PkInviteDialog.newInstanceWithRestart(liveId, user, true)
                    .show(parentFragment.getChildFragmentManager(), PkInviteDialog.class.getName());
        }

    }

}
