/*
 * Shows the screen after a live stream ends: a blurred cover, the host's avatar, name and id, a
 * follow button, a chat button, share buttons and a three-column grid of recommended hosts. The
 * LiveComplete given to newInstance is read back in initData, which also builds the share payload,
 * the view models and the adapter. initViews binds the views and attaches the adapter to the grid.
 * loadData fills the views and starts two requests whose LiveData results arrive in
 * updateChatButton and showRecommendHosts, and every click from the binding class is routed
 * through onClick.
 */
package com.brirovio.dd.ui.live.fragment.livefinish;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.adapter.LiveFinishRecommendHostAdapter;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.msg.activity.ChatActivity;
import com.brirovio.dd.util.ShareHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.UserViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserLiveFinishFragment extends BaseFragment {

    @BindView(R.id.live_finish_iv_cover)
    AppCompatImageView mCoverIv;

    @BindView(R.id.live_finish_iv_avatar)
    AppCompatImageView mAvatarIv;

    @BindView(R.id.live_finish_iv_facebook)
    AppCompatImageView mFacebookIv;

    @BindView(R.id.view_status_bar)
    View mStatusBarView;

    @BindView(R.id.live_finish_tv_follow)
    AppCompatImageView mFollowStateTv;

    @BindView(R.id.live_finish_tv_name)
    AppCompatTextView mNameTv;

    @BindView(R.id.live_finish_tv_id)
    AppCompatTextView mIdTv;

    @BindView(R.id.live_finish_rv_recommend)
    RecyclerView mRecRv;

    @BindView(R.id.fl_chat)
    FrameLayout mFlChat;

    @BindView(R.id.rv_container)
    LinearLayoutCompat mRvContainer;

    private Context context;
    private LiveComplete liveComplete;
    private RelationViewModel relationViewModel;
    private AnchorViewModel anchorViewModel;
    private UserViewModel userViewModel;
    private Unbinder unbinder;

    /**
     * Created in initData and attached to the grid in initViews, so initData has to run before
     * initViews or the bind call hits null.
     */
    private LiveFinishRecommendHostAdapter recommendAdapter;

    /**
     * Built once in initData from the finished stream's host and cover, then reused by every share
     * button.
     */
    private ShareInfo shareInfo;

    /**
     * Stores the finished stream under the same key that initData reads; a fragment created any
     * other way has null arguments, and initData fails on them.
     */
    public static UserLiveFinishFragment newInstance(LiveComplete liveComplete) {
        Bundle args = new Bundle();
        args.putParcelable("live_complete", liveComplete);
        UserLiveFinishFragment fragment = new UserLiveFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_live_finish;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        liveComplete = getArguments().getParcelable("live_complete");
        shareInfo = new ShareInfo();
        // buildShareTitle calls getString, so the fragment must already be attached to a context
        // when this runs.
        shareInfo.content = buildShareTitle(liveComplete.getUser());
        shareInfo.isLive = true;
        shareInfo.imageUrl = liveComplete.getCover();
        shareInfo.uid = liveComplete.getUser().getShortId();

        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        recommendAdapter = new LiveFinishRecommendHostAdapter();
    }

    @Override
    protected void initViews(View root) {
        unbinder = ButterKnife.bind(this, root);
        XStatusBarHelper.applyStatusBarMargin(getContext(), mStatusBarView);

        // Three recommended hosts per row.
        mRecRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recommendAdapter.bindToRecyclerView(mRecRv);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> onRecommendItemClick(adapter, view, position));
    }

    @Override
    protected void loadData() {
        ImageLoader.loadBlurred(context, liveComplete.getCover(), 15, 8, 0, 0, mCoverIv);

        LiveUser user = liveComplete.getUser();
        String avatar = user.getAvatar();
        ImageLoader.loadCircle(context, avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
        mNameTv.setText(Html.fromHtml(user.getName()));
        mIdTv.setText(String.format(getString(R.string.uid), user.getShortId()));
        // The observer is tied to this fragment's lifecycle, and the user info it receives decides
        // whether the chat button is shown.
        userViewModel.loadUserInfo(user.getUid()).observe(this, response -> updateChatButton(response));
        loadRecommendHosts();

        //如果已经关注，隐藏掉这个加号按钮
        Anchor anchor = ((LivePlayActivity) getActivity()).getAnchor();
        // With no anchor or no relation, the follow button keeps the visibility set in the layout.
        if (anchor != null && anchor.getRelation() != null) {
            if (anchor.getRelation().follow()) {
                mFollowStateTv.setVisibility(View.INVISIBLE);
            } else {
                mFollowStateTv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Disables the button while the request runs so repeated taps don't send duplicates. Both
     * outcomes enable it again, but only success hides it and posts a FollowAnchorEvent. The
     * server's message is toasted either way.
     */
    private void follow(long uid) {
        mFollowStateTv.setEnabled(false);
        relationViewModel.blockUser(true, liveComplete.isBlack(), uid, getLifecycle(),
                new RelationViewModel.AdapterRelationListener() {
                    @Override
                    public void onFollowResult(BaseResponse response, boolean isFollow) {
                        if (response.isSuccess()) {
                            mFollowStateTv.setEnabled(true);
                            mFollowStateTv.setVisibility(View.INVISIBLE);
                            EventBus.getDefault().post(new FollowAnchorEvent(true));
                        } else {
                            mFollowStateTv.setEnabled(true);
                        }
                        ToastUtil.showShortToast(response.getLocalizedMessage());
                    }
                });
    }

    /**
     * The results arrive in showRecommendHosts, observed for this fragment's lifecycle.
     */
    private void loadRecommendHosts() {
        anchorViewModel.getLiveFinishAnchors(liveComplete.getUser().getUid(), 0, 4)
                .observe(this, response -> showRecommendHosts(response));
    }

    /**
     * On success the list goes to the adapter even when it is null or empty, which clears stale
     * items, and the whole container is hidden in that case. On failure the container is hidden,
     * the adapter keeps its old items and the error message is toasted.
     */
    private void showRecommendHosts(BaseResponse response) {
        if (response.isSuccess()) {
            List<Anchor> data = (List<Anchor>) response.getData();
            if (data == null || data.size() == 0) {
                mRvContainer.setVisibility(View.GONE);
            } else {
                mRvContainer.setVisibility(View.VISIBLE);
            }
            recommendAdapter.setNewData(data);
        } else {
            mRvContainer.setVisibility(View.GONE);
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * A position with no item gives null and is ignored. A host with no live stream opens their
     * profile, while a host who is live opens the play screen for that anchor.
     */
    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        Anchor anchor = recommendAdapter.getItem(position);
        if (anchor == null) {
            return;
        }
        long uid = anchor.getUserBase().getUid();
        if (anchor.getLive() == null) {
            startActivity(UserInfoActivity.createIntent(getContext(), uid));
        } else {
            startActivity(LivePlayActivity.newHidePreIntent(getContext(), anchor, 26, true));
        }
    }

    /**
     * Only a successful response with data changes the chat button. A success with null data
     * leaves the button as it was, and a failure only shows the message.
     */
    private void updateChatButton(BaseResponse<UserInfo> response) {
        if (response.isSuccess()) {
            UserInfo userInfo = response.getData();
            if (userInfo != null) {
                boolean canChat = userInfo.isCanChat();
                mFlChat.setVisibility(canChat ? View.VISIBLE : View.GONE);
            }
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * Copies the host's id, name, avatar, gender and labels from the finished stream into the
     * ChatUser handed to ChatActivity.
     */
    private void openChat() {
        LiveUser mLiveUser = liveComplete.getUser();
        ChatUser chatUser = new ChatUser();
        chatUser.setId(mLiveUser.getUid());
        chatUser.setName(mLiveUser.getName());
        chatUser.setAvatar(mLiveUser.getAvatar());
        chatUser.setGender(mLiveUser.getGender());
        chatUser.setLabels(mLiveUser.getLabels());

        startActivity(ChatActivity.newIntent(getContext(), chatUser, false));
    }

    /**
     * Every click listener set by the binding class lands here. The three share buttons use the
     * shareInfo built in initData, while follow, chat and anchor info act on the finished stream's
     * host.
     */
    @OnClick({
            R.id.live_finish_iv_facebook,
            R.id.live_finish_tv_follow,
            R.id.fl_chat,
            R.id.live_finish_iv_twitter,
            R.id.live_finish_iv_instagram,
            R.id.live_finish_iv_quit,
            R.id.fl_anchor_info
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_finish_iv_twitter:
                ShareHelper.shareToTwitter(getActivity(), shareInfo);
                break;
            case R.id.live_finish_iv_facebook:
                ShareHelper.shareToFacebook(getActivity(), shareInfo);
                break;
            case R.id.live_finish_iv_instagram:
                ShareHelper.shareToInstagram(getActivity(), shareInfo);
                break;
            case R.id.live_finish_iv_quit:
                getActivity().finish();
                break;
            case R.id.fl_anchor_info:
                startActivity(UserInfoActivity.createIntent(getContext(), liveComplete.getUser().getUid()));
                break;
            case R.id.live_finish_tv_follow:
                follow(liveComplete.getUser().getUid());
                break;
            case R.id.fl_chat:
                openChat();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Fills the share_title format with the host's name first and then the short id.
     */
    private String buildShareTitle(LiveUser user) {
        return String.format(getString(R.string.share_title), user.getName(), user.getShortId());
    }

}
