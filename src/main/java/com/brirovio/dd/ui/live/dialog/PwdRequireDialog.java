/*
 * Fragment that asks for the password of a protected live room. It shows the anchor's blurred
 * cover, avatar, name and a follow button. Typing updates pwd and mirrors the text into a
 * PwdEditText, and OK becomes enabled at six characters. Submitting calls
 * LiveViewModel.entryWithPassword; on success it publishes a LiveSecretState, with the first pull
 * URL, through the activity-scoped LiveViewModel. Following posts a FollowAnchorEvent, and
 * followEvent updates the follow icon from such events.
 */
package com.brirovio.dd.ui.live.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveSecretState;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.event.LiveReenterEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.widget.PwdEditText;
import com.brirovio.dd.util.SoftInputUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog for entering password
 *
 */

public class PwdRequireDialog extends BaseFragment {
    @BindView(R.id.live_pwd_tv_ok)
    AppCompatTextView mOKTv;
    @BindView(R.id.tv_name)
    AppCompatTextView mNameTv;
    @BindView(R.id.bg_iv)
    AppCompatImageView mBgIv;
    @BindView(R.id.iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.iv_follow)
    AppCompatImageView mFollowIv;

    @BindView(R.id.live_pwd_pet)
    PwdEditText mPet;
    @BindView(R.id.live_pwd_edt_pwd)
    EditText mPwdEdt;

    /**
     * Holds the latest text of mPwdEdt; it is null until the first text change.
     */
    private String pwd;

    private Unbinder unbinder;
    private long liveId;
    private Anchor anchor;

    private LiveViewModel liveViewModel;
    private RelationViewModel relationViewModel;
    /**
     * False while an entry request is waiting for its result, so repeated OK taps send nothing.
     */
    private boolean canSubmit = true;

    /**
     * The keys written here must match the ones read in initData.
     */
    public static PwdRequireDialog newInstance(long liveId, Anchor anchor) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putParcelable("anchor", anchor);
        PwdRequireDialog fragment = new PwdRequireDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_live_pwd;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveId = bundle.getLong("live_id");
            anchor = bundle.getParcelable("anchor");
        }

        // Scoped to the activity, so the host reads the same LiveViewModel that submitSecret
        // writes to.
        liveViewModel = ViewModelProviders.of(getActivity()).get(LiveViewModel.class);
        relationViewModel = ViewModelProviders.of(getActivity()).get(RelationViewModel.class);
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        ImageLoader.loadBlurred(getContext(), anchor.getLive().getCover(), 15, 8, 0, 0, mBgIv);
        ImageLoader.loadCircle(getContext(), anchor.getUserBase().getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
        mNameTv.setText(anchor.getUserBase().getName());

        // getRelation must not return null here. INVISIBLE hides the follow icon but keeps its
        // layout space.
        boolean follow = anchor.getRelation().follow();
        mFollowIv.setVisibility(follow ? View.INVISIBLE : View.VISIBLE);

        // Links the display widget to the hidden input, so mPet can show what is typed and its
        // error state.
        mPet.setEditText(mPwdEdt);
    }

    @Override
    protected void loadData() {

    }

    @OnTextChanged(R.id.live_pwd_edt_pwd)
    void onPwdChanged(CharSequence s, int start, int before, int count) {
        pwd = s.toString();
        // Only exactly six characters enable OK, e.g. five or seven characters leave it disabled.
        mOKTv.setEnabled(s.length() == 6);
        mPet.setText(s.toString());
    }

    @OnClick({R.id.live_pwd_tv_ok, R.id.live_pwd_tv_exit ,R.id.iv_avatar,R.id.iv_follow})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.live_pwd_tv_ok:
                submitPassword();
                break;
            case R.id.live_pwd_tv_exit:
                // Exit closes the whole host activity, not just this fragment.
                requireActivity().finish();
                break;
            case R.id.iv_avatar:
                startActivity(UserInfoActivity.createIntent(getContext(),anchor.getUserBase().getUid()));
                break;
            case R.id.iv_follow:
                requestFollow();
                break;
            default:
                break;
        }
    }

    private void requestFollow() {
        relationViewModel.followUser(true, anchor.getUserBase().getUid()).observe(this, this::onFollowResult);
    }

    private String extractPullUrl(BaseResponse<LiveEntryData> baseResponse) {
        List<String> pullUrls = baseResponse.getData().getLiveFull().getLive().getPullUrls();
        // Returns the first pull URL, or null when the list is null or empty; the data, live-full
        // and live objects must not be null.
        return pullUrls == null || pullUrls.isEmpty() ? null : pullUrls.get(0);
    }

    private void onFollowResult(BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            mFollowIv.setVisibility(View.INVISIBLE);

            EventBus.getDefault().post(new FollowAnchorEvent(true));
        }
        // The toast is shown for both success and failure.
        ToastUtil.showShortToast(baseResponse.getLocalizedMessage());
    }


    // Guards against sending the password again while a request is pending
    private void submitPassword() {
        if (!canSubmit) {
            return;
        }
        canSubmit = false;
        liveViewModel.entryWithPassword(liveId, pwd).observe(this, baseResponse -> onEnterResult(baseResponse));
    }

    private void onEnterResult(BaseResponse baseResponse) {
        // Resetting on every result lets the user retry after a wrong password.
        canSubmit = true;
        if (baseResponse.isSuccess()) {
            // On success the keyboard is hidden before the secret state is published.
            SoftInputUtil.hideSoftInput(getContext(), mPwdEdt);
            submitSecret(true, extractPullUrl(baseResponse));
            Analytics.getInstance().logFirebaseEvent(Event.CODEROOM_ENTER);
        } else {
            // F_RESTARTED also posts a LiveReenterEvent, on top of the toast and the error shown
            // in mPet.
            if (baseResponse.getCode() == ResponseCode.F_RESTARTED) {
                EventBus.getDefault().post(new LiveReenterEvent());
            }
            ToastUtil.showShortToast(baseResponse.getLocalizedMessage());
            mPet.showError();
        }
    }

    private void submitSecret(boolean isEntered, String pull_url) {
        // This path always reports the room type as PASSPHRASE.
        LiveSecretState state = new LiveSecretState(isEntered, pull_url, LiveRoomType.PASSPHRASE);
        liveViewModel.setSecretState(state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void followEvent(FollowAnchorEvent event) {
        // Follows whatever the event says, including follows made from other screens.
        mFollowIv.setVisibility(event.getFollow() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips unbinding when initViews never ran; Unbinder throws if it is called twice.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
