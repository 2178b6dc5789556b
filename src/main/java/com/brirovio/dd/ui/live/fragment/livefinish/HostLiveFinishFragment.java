/*
 * Shows the host's summary screen after a live stream ends: cover, duration, audience, profit and
 * new-fan counts taken from a LiveComplete passed in the arguments, plus the top contributor
 * fetched from GiftViewModel. newInstance packs the arguments; initData unpacks them, builds the
 * share payload and registers on EventBus; initViews binds the views and the follow listener;
 * loadData fills the stats and starts the contributor fetch, whose result bindMvp applies. bindMvp
 * stores the contributor's uid and block flag, which the avatar click and followMvp read later.
 * Clicks share, exit, start another stream or open the contributor list, and a video call event
 * closes the activity.
 */
package com.brirovio.dd.ui.live.fragment.livefinish;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.model.LiveFinishUser;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.event.LiveAgainEvent;
import com.brirovio.dd.event.VideoChatCallEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.dialog.CurrentSessionContributorsDialog;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.util.DateUtil;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.ShareHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HostLiveFinishFragment extends BaseFragment {
    /**
     * Bundle keys written by newInstance and read back in initData; both sides must use the same
     * constant.
     */
    private static final String LIVE_COMPLETE = "live_complete";
    private static final String IS_1V1 = "IS_1V1";
    private static final String LIVE_ID = "live_id";
    @BindView(R.id.live_finish_iv_cover)
    AppCompatImageView mCoverIv;
    @BindView(R.id.live_finish_tv_duration)
    AppCompatTextView mDurationTv;
    @BindView(R.id.live_finish_tv_audience)
    AppCompatTextView mAudienceTv;
    @BindView(R.id.live_finish_tv_profit)
    AppCompatTextView mProfitTv;
    @BindView(R.id.live_finish_tv_new_fans)
    AppCompatTextView mNewFansTv;
    @BindView(R.id.live_finish_iv_facebook)
    AppCompatImageView mFacebookIv;
    @BindView(R.id.live_finish_iv_mvp_avatar)
    AppCompatImageView mMvpAvatarIv;
    @BindView(R.id.live_finish_tv_mvp_name)
    GradientTextView mMvpNameTv;
    @BindView(R.id.live_finish_tv_mvp_bean)
    AppCompatTextView mMvpBeanTv;
    @BindView(R.id.live_finish_tv_follow)
    AppCompatTextView mFollowTv;
    @BindView(R.id.view_status_bar)
    View mStatusBarView;
    @BindView(R.id.live_finish_rl_mvp_root)
    RelativeLayout mMvpRootRl;
    @BindView(R.id.tv_mvp_tips)
    AppCompatTextView mTvMvpTips;
    @BindView(R.id.tv_live_again)
    AppCompatTextView mTvLiveAgain;
    private LiveComplete liveComplete;
    /**
     * Filled by bindMvp from the first contributor; mvpUid stays 0 until then, and the avatar
     * click checks for that 0 before opening a profile.
     */
    private boolean mvpBlack;
    private long mvpUid;
    private boolean is1v1;
    private long liveId;
    private Unbinder unbinder;
    private Context context;
    private GiftViewModel giftViewModel;
    private RelationViewModel relationViewModel;
    private ShareInfo shareInfo;

    /**
     * Disables the follow view first so repeated taps during the request send nothing more, then
     * calls blockUser with true and the stored block flag; the view stays disabled on success, is
     * re-enabled on failure so the user can retry, and the response message is shown either way.
     */
    private void followMvp(long mvpUid) {
        mFollowTv.setEnabled(false);
        relationViewModel.blockUser(true, mvpBlack, mvpUid, getLifecycle(), new RelationViewModel.AdapterRelationListener() {
            @Override
            public void onFollowResult(BaseResponse response, boolean isFollow) {
                if (response.isSuccess()) {
                    mFollowTv.setEnabled(false);
                } else {
                    mFollowTv.setEnabled( true );
                }
                ToastUtil.showShortToast(response.getLocalizedMessage());
            }
        });
    }

    private String formatDuration() {
        // Subtracts the start time from the stop time in whatever units LiveComplete uses; for
        // example, start 1000 and stop 4600 hand 3600 to formatDurationHms.
        return DateUtil.formatDurationHms(liveComplete.getStopTime() - liveComplete.getStartTime());
    }

    private void loadMvp() {
        // Observed with this fragment as lifecycle owner, so results are only delivered while it
        // is active; the response goes to bindMvp, which treats the first list element as the top
        // contributor.
        giftViewModel.fetchLiveFinishUsers(liveId, 0, 1)
                .observe(this, listBaseResponse -> bindMvp(listBaseResponse));
    }

    private String buildShareTitle(LiveUser user) {
        // The share_title resource's placeholders are filled with the host's name first and the
        // short id second, so the resource must expect them in that order.
        return String.format(getString(R.string.share_title), user.getName(), user.getShortId());
    }

    private void bindMvp(BaseResponse response) {
        // A failed response changes nothing, leaving the MVP views as the layout defines them.
        if (response.isSuccess()) {
            List<LiveFinishUser> result = (List<LiveFinishUser>) response.getData();
            if (!result.isEmpty()) {
                LiveFinishUser user = result.get(0);
                // A mystery user gets a fixed avatar and a bold gradient mystery label instead of
                // a real name, and the follow view's visibility is left untouched in this branch.
                if (user.getUserBase().isMystery()) {
                    mMvpAvatarIv.setImageResource(R.drawable.ic_mystery_avatar);
                    mMvpNameTv.setBold(true);
                    mMvpNameTv.enableGradient();
                    mMvpNameTv.setText(R.string.mystery_man);
                    mMvpBeanTv.setText(user.getCount() + "");
                } else {
                    ImageLoader.loadCircle(context,
                            user.getUserBase().getAvatar(),
                            R.drawable.ic_placeholder_avatar,
                            R.drawable.ic_placeholder_avatar,
                            mMvpAvatarIv);
                    mMvpNameTv.setBold(false);
                    mMvpNameTv.disableGradient();
                    mMvpNameTv.setText(user.getUserBase().getName());
                    mMvpBeanTv.setText(user.getCount() + "");
                    // Follow is offered only when the viewer does not already follow the
                    // contributor.
                    mFollowTv.setVisibility(!user.getRelation().follow() ? View.VISIBLE : View.GONE);
                }
                mMvpNameTv.setVisibility(View.VISIBLE);
                mMvpBeanTv.setVisibility(View.VISIBLE);
                mTvMvpTips.setVisibility(View.GONE);
                // Stored for mystery and regular users alike, so the avatar click and followMvp
                // use the real uid in both cases.
                mvpBlack = user.getRelation().black();
                mvpUid = user.getUserBase().getUid();
            } else {
                // Empty list: the name and count are hidden and the tips text takes their place.
                mMvpNameTv.setVisibility(View.GONE);
                mMvpBeanTv.setVisibility(View.GONE);
                mTvMvpTips.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses whatever uid bindMvp last stored, which is 0 if no contributor has arrived yet.
     */
    private void onFollowClick(View view) {
        followMvp(mvpUid);
    }

    public static HostLiveFinishFragment newInstance(LiveComplete liveComplete, long liveId, boolean is1v1) {
        Bundle args = new Bundle();
        args.putParcelable(LIVE_COMPLETE, liveComplete);
        args.putLong(LIVE_ID, liveId);
        args.putBoolean(IS_1V1, is1v1);
        HostLiveFinishFragment fragment = new HostLiveFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_host_live_finish;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Kept for image loading and intent creation in later callbacks.
        context = getContext();
        // Registered here and unregistered in onDestroyView; the two @Subscribe methods receive
        // events only in between.
        EventBus.getDefault().register(this);

        // Arguments must come from newInstance, because liveComplete and its user are dereferenced
        // straight away.
        liveComplete = getArguments().getParcelable(LIVE_COMPLETE);
        liveId = getArguments().getLong(LIVE_ID);
        is1v1 = getArguments().getBoolean(IS_1V1);
        shareInfo = new ShareInfo();
        shareInfo.content = buildShareTitle(liveComplete.getUser());
        shareInfo.isLive = true;
        shareInfo.imageUrl = liveComplete.getCover();
        shareInfo.uid = liveComplete.getUser().getShortId();

        // Both view models are scoped to this fragment and last as long as it does.
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void initViews(View root) {
        unbinder = ButterKnife.bind(this, root);
        XStatusBarHelper.applyStatusBarMargin(getContext(), mStatusBarView);
        // The follow view is wired here rather than through @OnClick, so the generated binding
        // sets no listener on it.
        mFollowTv.setOnClickListener(this::onFollowClick);
    }


    @Override
    protected void loadData() {
        // Relies on initData having already set context and liveComplete.
        ImageLoader.loadBlurred(context, liveComplete.getCover(), 15, 8, 0, 0, mCoverIv);
        mDurationTv.setText(formatDuration());
        // New fans get a leading plus sign, and all three counts go through the compact number
        // formatter.
        mNewFansTv.setText("+" + NumberFormater.formatCompactNumber(liveComplete.getFollowCount()));
        mAudienceTv.setText(NumberFormater.formatCompactNumber(liveComplete.getAudienceCount()));
        mProfitTv.setText(NumberFormater.formatCompactNumber(liveComplete.getDiamondCount()));
        loadMvp();
    }

    @Subscribe
    public void notifyFollowState(FollowAnchorEvent event) {
        // Keeps the follow view in step with follow changes posted elsewhere: it is enabled only
        // while the event reports not following.
        mFollowTv.setEnabled(!event.getFollow());
    }

    @OnClick(value = {R.id.live_finish_iv_quit,
            R.id.live_finish_tv_exit,
            R.id.live_finish_iv_facebook,
            R.id.live_finish_iv_instagram,
            R.id.live_finish_iv_twitter,
            R.id.live_finish_iv_mvp_avatar,
            R.id.tv_live_again,
            R.id.tv_view_more})
    void onClick(View view) {
        switch (view.getId()) {
            // All three share targets use the shareInfo built in initData.
            case R.id.live_finish_iv_facebook:
                ShareHelper.shareToFacebook(getActivity(), shareInfo);
                break;
            case R.id.live_finish_iv_instagram:
                ShareHelper.shareToInstagram(getActivity(), shareInfo);
                break;
            case R.id.live_finish_iv_twitter:
                ShareHelper.shareToTwitter(getActivity(), shareInfo);
                break;
            case R.id.live_finish_iv_quit:
            case R.id.live_finish_tv_exit:
                getActivity().finish();
                break;
            case R.id.live_finish_iv_mvp_avatar:
                // A uid of 0 means bindMvp has not stored a contributor yet, so the tap is
                // ignored.
                if (mvpUid != 0) {
                    startActivity(UserInfoActivity.createIntent(context, mvpUid));
                }
                break;
            case R.id.tv_live_again:
                // The activity is finished before the event is posted, and is1v1 tells subscribers
                // which kind of stream to start again.
                getActivity().finish();
                EventBus.getDefault().post(new LiveAgainEvent(is1v1));
                break;
            case R.id.tv_view_more:
                // The dialog is shown through the child fragment manager, which ties it to this
                // fragment.
                CurrentSessionContributorsDialog.Companion.newInstance(liveId)
                        .showDialog(getChildFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes before the views are released, so no event handler runs against
        // unbound views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // unbinder is null if initViews never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe
    public void videoCall(VideoChatCallEvent event) {
        // An incoming video call closes the whole activity, leaving this summary screen.
        getActivity().finish();
    }
}
