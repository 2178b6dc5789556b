/*
 * Shows a swipeable stack of anchor cards under a row of hot-country tags, loads more anchors page
 * by page, and follows anchors that are swiped right. When countryName is null the country tags
 * are fetched first. The selected tag then drives getHotAnchors with offset pageIndex * pageSize,
 * and each response goes through handleAnchorResponse, which replaces or appends cards and sets
 * loadState. Swipe callbacks animate the like/dislike overlays, remove the top card, request the
 * next page once fewer than ten cards remain, and pass right-swiped anchors to queueFollow.
 * MyHandler and its pending flag act as a single timer shared by queueFollow, submitFollows and
 * onFollowSubmitted.
 */
package com.brirovio.dd.ui.discover.tt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.CountryTag;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.home.adapter.HotCountryAdapter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.rank.RankActivity;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LiveUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tinder-style card stack of anchors under a row of country tags; cards swiped right are queued and
 * followed in batches of the queued uids, at most one batch request per two-second delay.
 */
public class DiscoverFragment3 extends LazyFragment {
    private static final String TAG = DiscoverFragment3.class.getName();
    @BindView(R.id.rv_country_tag)
    RecyclerView rvCountryTag;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.v_dislike)
    View dislikeView;
    @BindView(R.id.v_like)
    View likeView;
    @BindView(R.id.iv_like_r)
    ImageView likeRedIv;
    @BindView(R.id.iv_like_w)
    ImageView likeWhiteIv;

    @BindView(R.id.llc_btn)
    LinearLayoutCompat btnLlc;
    @BindView(R.id.net_error_view)
    NetErrorView mNetErrorView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    @BindView(R.id.fl_dislike)
    FrameLayout mDislikeFl;
    @BindView(R.id.fl_like)
    FrameLayout mLikeFl;

    private Unbinder unbinder;

    protected MiscViewModel miscViewModel;
    protected AnchorViewModel anchorViewModel;
    private RelationViewModel relationViewModel;

    private LiveData<BaseResponse<LiveHotData>> liveData;
    // 首次加载数据的状态，防止一次还没完成又去拉取一次请求
    private int loadState = 0;
    private String countryName;
    private HotCountryAdapter countryAdapter;
    private DiscoverTTAdapter cardAdapter;
    /**
     * Page length and offset step: page n starts at item n * 20.
     */
    private final int pageSize = 20;
    /**
     * Zero-based page counter. requestAnchors(true) resets it, each load-more increments it first,
     * and a failed load-more decrements it again so the same page is asked for next time.
     */
    private int pageIndex;
    private Observer<BaseResponse<LiveHotData>> observer;
    private MyHandler handler;
    // 待关注列表
    private final List<Long> pendingUids = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_discover3;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        // MyHandler keeps only a weak reference to the fragment, so a delayed follow message does
        // not keep a destroyed fragment reachable.
        handler = new MyHandler(this);
    }

    @Override
    protected void initViews(View view) {
        // Binding must come first because both init methods below use the bound views.
        unbinder = ButterKnife.bind(this, view);
        XStatusBarHelper.applyStatusBarMargin(getContext(), view.findViewById(R.id.view_state_bar));

        initCountryTags();
        initCardStack();
    }

    private void initCountryTags() {
        countryAdapter = new HotCountryAdapter();

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        // 添加分隔线
        LinearItemDecoration linearItemDecoration =
                new LinearItemDecoration(getContext(),
                        LinearLayoutManager.HORIZONTAL,
                        DensityUtil.dpToPx(8),
                        0);
        rvCountryTag.addItemDecoration(linearItemDecoration);
        rvCountryTag.setHasFixedSize(true);
        rvCountryTag.setLayoutManager(layoutManager);
        countryAdapter.bindToRecyclerView(rvCountryTag);
        // Taps are handled in onCountryClick, which reloads cards only when a different country is
        // chosen.
        countryAdapter.setOnItemClickListener(this::onCountryClick);
    }

    private void initCardStack() {
        cardAdapter = new DiscoverTTAdapter();
        cardAdapter.setOnItemClickListener(this::onCardClick);

        rvList.setHasFixedSize(true);
        rvList.setAdapter(cardAdapter);

        // The callback drives the swipe gestures and reports them to the listener below; the same
        // callback is handed to the ItemTouchHelper further down.
        CardItemTouchHelperCallback callback = new CardItemTouchHelperCallback<>(cardAdapter);
        // 侧滑监听
        callback.setOnSwipeListener(new OnSwipeListener<Anchor>() {
            @Override
            public void onSwipeStart() {
                // The action buttons stay hidden while a card is dragged. Passing false here hides
                // the network error view and shows the empty view behind the stack.
                btnLlc.setVisibility(View.INVISIBLE);
                setErrorViewVisible(false);
            }

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float value, int direction) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                // The absolute value of value is the overlay strength, from 0 to 1. At 0.5 the
                // card icon grows to 1.15 and the button frame shrinks to 0.9.
                if (direction == ItemTouchHelper.LEFT) {
                    // dislike
                    final float alpha = Math.abs(value);

                    final ImageView iv = holder.getView(R.id.iv_dislike);
                    iv.setAlpha(alpha);
                    // 放大iv
                    float ivScale = computeIconScale(alpha);
                    iv.setScaleX(ivScale);
                    iv.setScaleY(ivScale);

                    dislikeView.setAlpha(alpha);
                    // 缩小fl
                    float flScale = computeFlScale(alpha);
                    mDislikeFl.setScaleX(flScale);
                    mDislikeFl.setScaleY(flScale);
                } else if (direction == ItemTouchHelper.RIGHT) {
                    // like
                    final float alpha = Math.abs(value);
                    final ImageView iv = holder.getView(R.id.iv_like);
                    iv.setAlpha(alpha);
                    // 放大iv
                    float ivScale = computeIconScale(alpha);
                    iv.setScaleX(ivScale);
                    iv.setScaleY(ivScale);

                    likeView.setAlpha(alpha);
                    // The white and red like icons crossfade: at strength 0.25 the white icon is
                    // at 0.25 alpha and the red one at 0.75.
                    likeWhiteIv.setAlpha(alpha);
                    likeRedIv.setAlpha(1 - alpha);

                    // 缩小fl
                    float flScale = computeFlScale(alpha);
                    mLikeFl.setScaleX(flScale);
                    mLikeFl.setScaleY(flScale);

                } else {
                    // 取消second item显示的like/dislike
                    resetCardState(holder);
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i, int direction) {
                // 删除topItem
                Anchor topAnchor = cardAdapter.getData().get(i);
                // The anchor is read before remove(i), because removal shifts the list and index i
                // would then point at the next card.
                cardAdapter.remove(i);

                LogUtil.logDebug("onSwiped", "position = " + i);
                BaseViewHolder new2ndViewHolder = (BaseViewHolder) viewHolder;
                // The holder passed in has its like/dislike overlays cleared, and the
                // fragment-level buttons are put back to rest.
                resetCardState(new2ndViewHolder);

                // 剩余卡片不足时加载更多（31：加载中，32：没有更多数据）
                if (loadState != 32
                        && loadState != 31
                        && cardAdapter.getData().size() < 10) {
                    // Setting 31 before the request stops further swipes from starting another
                    // load while this one is in flight. Example: with 20 cards, the eleventh swipe
                    // leaves 9 and asks for page 1, at offset 20.
                    loadState = 31;
                    requestAnchors(false);
                }

                // Only a right swipe, the one marked like, queues a follow.
                if (direction == ItemTouchHelper.RIGHT) {
                    queueFollow(topAnchor);
                }
            }
        });
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        CardLayoutManager cardLayoutManager = new CardLayoutManager(rvList,touchHelper);
        rvList.setLayoutManager(cardLayoutManager);
        // The helper is attached after the card layout manager is set, and that layout manager was
        // built with the same helper.
        touchHelper.attachToRecyclerView(rvList);

        // With no item animator, removing the swiped card and appending new ones take effect at
        // once, without the default change animations.
        rvList.setItemAnimator(null);

        mNetErrorView.setOnRefreshListener(this::onNetRetry);
        mEmptyView.setOnRefreshListener(this::onEmptyRetry);
    }

    /**
     * Puts every swipe overlay back to rest: card icons invisible, button frames at scale 1,
     * dislike/like backgrounds hidden and the red like icon fully shown.
     */
    private void resetCardState(BaseViewHolder holder) {
        holder.setAlpha(R.id.iv_dislike, 0);
        holder.setAlpha(R.id.iv_like, 0);

        mDislikeFl.setScaleX(1);
        mDislikeFl.setScaleY(1);
        mLikeFl.setScaleX(1);
        mLikeFl.setScaleY(1);

        dislikeView.setAlpha(0);
        likeView.setAlpha(0);
        likeWhiteIv.setAlpha(0);
        likeRedIv.setAlpha(1);
    }

    /**
     * Button frame scale: 1 at strength 0, down to 0.8 at strength 1.
     */
    private float computeFlScale(float alpha) {
        return 1 - alpha * 0.2f;
    }

    /**
     * Card icon scale: 1 at strength 0, up to 1.3 at strength 1.
     */
    private float computeIconScale(float alpha) {
        return  1 + alpha * 0.3f;
    }

    @Override
    protected void lazyLoad() {
        // The first lazy load is a full refresh starting at page 0.
        refresh();
    }

    private void refresh() {
        requestAnchors(true);
    }

    /**
     * When dislike is true the call acts as a refresh: page and loadState go back to 0 and the
     * response replaces the cards. When false it loads the next page and the response appends. If
     * countryName is still null, only the countries are fetched, and handleCountryResponse later
     * starts a fresh refresh.
     */
    private void requestAnchors(boolean dislike) {
        if (dislike) {
            pageIndex = 0;
            loadState = 0;
        } else {
            ++pageIndex;
        }

        // 国家标签为空时，需要先拉取国家标签列表
        if (null == countryName) {
            fetchCountries();
        } else {
            // The observer of the previous request is detached so its late responses no longer
            // reach onAnchorsLoaded.
            if (null != liveData && null != observer) {
                liveData.removeObserver(observer);
            }
            // 当存在国家标签列表时，需要拉取指定国家的
            liveData = anchorViewModel
                .getHotAnchors(
                    countryName, "", pageIndex * pageSize, pageSize);
            // The observer captures dislike, so its response is handled as a refresh or as an
            // append to match the request that made it.
            observer = (response) -> onAnchorsLoaded(dislike, response);
            liveData.observe(this, observer);
        }
    }

    private void queueFollow(Anchor anchor) {
        // Anchors whose relation already reports a follow are not queued.
        if (anchor.getRelation().follow()) {
            return;
        }
        long uid = anchor.getUserBase().getUid();
        pendingUids.add(uid);
        // Only the first uid queued while the handler is idle schedules message 1, two seconds
        // later. Uids queued while pending is true just accumulate and go in that same batch.
        if (!MyHandler.isPending(handler)) {
            handler.setPending(true);
            handler.sendEmptyMessageDelayed(1, 2 * 1000);
        }
    }

    /**
     * Runs when message 1 fires. An empty queue ends the pending state; otherwise pending stays
     * true until onFollowSubmitted decides.
     */
    private void submitFollows() {
        if (pendingUids.isEmpty()) {
            handler.setPending(false);
            return;
        }

        // The batch is copied and the queue cleared, so swipes during the request collect
        // separately and are sent in a later batch.
        List<Long> uids = new ArrayList<>(pendingUids);
        pendingUids.clear();
        relationViewModel.followRecommendedAnchors(uids, true)
                .observe(this, (response -> onFollowSubmitted(uids, response)));
    }

    /**
     * On success countryName always becomes non-null (a tag's name, or ""), so the refresh at the
     * end fetches anchors instead of looping back to fetchCountries.
     */
    private void handleCountryResponse(BaseResponse countriesResponse) {
        if (countriesResponse.isSuccess()) {
            List<CountryTag> countries = (List<CountryTag>) countriesResponse.getData();
            // 检查是否为标签列表是否存在
            if (null == countries || countries.isEmpty()) {
                rvCountryTag.setVisibility(View.GONE);
                countryName = "";
            } else {
                rvCountryTag.setVisibility(View.VISIBLE);
                countryAdapter.setNewData(countries);
                // 检查标签的选中情况，若存在默认选中的，则以此标签从最热中拉取列表数据
                for (CountryTag tag : countries) {
                    // The first tag marked selected wins; if none is selected, countryName becomes
                    // "".
                    if (tag.isSelected()) {
                        countryName = tag.getName();
                        break;
                    }
                }
                if (null == countryName) {
                    countryName = "";
                }
            }
            // 更新直播列表
            requestAnchors(true);
        } else {
            // On failure countryName stays null, so the next refresh or retry fetches the
            // countries again.
            ToastUtil.showShortToast(countriesResponse.getLocalizedMessage());
        }
    }

    private void fetchCountries() {
        LogUtil.logDebug(TAG, "fetchCountries");
        miscViewModel.fetchHotCountries().observe(this, (response ->
                handleCountryResponse(response)));
    }

    /**
     * true shows the network error view and hides the empty view; false does the reverse.
     */
    private void setErrorViewVisible(boolean visible) {
        mEmptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
        mNetErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty page, or a page left empty once duplicate anchors are removed, sets loadState to 32
     * so no more pages are requested; on a refresh it also clears the cards and shows the empty
     * view. A non-empty page replaces the cards and shows the buttons on a refresh, or appends and
     * returns loadState to 0 on a load-more.
     */
    private void handleAnchorResponse(boolean refresh, BaseResponse<LiveHotData> response) {
        if (response.isSuccess()) {
            LiveHotData hotData = response.getData();
            // 检查是否返回数据存在，主持人列表是否为空，为空即没有数据返回
            if (null == hotData || null == hotData.getAnchors()
                || hotData.getAnchors().isEmpty()) {
                // 下拉刷新等于0的情况
                if (refresh) {
                    setErrorViewVisible(false);
                    cardAdapter.setNewData(null);
                }
                // 没有更多数据
                loadState = 32;
            } else {
                // 移除重复的主持人数据
                LiveUtil.removeCommonAnchors(cardAdapter.getData(), hotData.getAnchors());
                // 检查移除重复的算法是否有错，使得取出时没有数据
                List<Anchor> livesData = hotData.getAnchors();
                // The list is read again after duplicate removal; if every anchor it returned is
                // already in the stack, this counts as the end of the data.
                if (livesData.isEmpty()) {
                    loadState = 32;
                    // 下拉刷新等于0的情况
                    if (refresh) {
                        setErrorViewVisible(false);
                        cardAdapter.setNewData(null);
                    }
                    // 没有更多数据
                    loadState = 32;
                } else {
                    if (refresh) {
                        cardAdapter.setNewData(livesData);
                        btnLlc.setVisibility(View.VISIBLE);
                    } else {
                        cardAdapter.addData(livesData);
                        loadState = 0;
                    }
                }
            }
        } else {
            // A failed request returns loadState to 0 so a later swipe can retry. A failed refresh
            // shows the error view with no cards. A failed load-more undoes its page increment:
            // pageIndex 2 becomes 3 for the request and is set back to 2.
            loadState = 0;
            if (refresh) {
                setErrorViewVisible(true);
                cardAdapter.setNewData(null);
            } else {
                --pageIndex;
            }
        }
    }

    private void onAnchorsLoaded(boolean refresh, BaseResponse response) {
        handleAnchorResponse(refresh, response);
    }

    private void onCountryClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        String countryName = countryAdapter.getData().get(position).getName();
        // Tapping the country already in use does nothing. Another country clears the stack and
        // reloads from page 0 before the tag is marked selected.
        if (!TextUtils.equals(countryName, this.countryName)) {
            btnLlc.setVisibility(View.INVISIBLE);
            this.countryName = countryName;
            cardAdapter.setNewData(null);
            requestAnchors(true);
            countryAdapter.setSelectedPosition(position);
        }
    }

    /**
     * A failed batch puts its uids back in the queue. Whenever uids remain, including new ones
     * queued during the request, another submit is scheduled two seconds later. So at most one
     * batch is waiting or in flight at any time.
     */
    private void onFollowSubmitted(List<Long> uids,
                                   BaseResponse response) {
        if (!response.isSuccess()) {
            pendingUids.addAll(uids);
        }
        if (pendingUids.isEmpty()) {
            handler.setPending(false);
            return;
        }

        handler.setPending(true);
        handler.sendEmptyMessageDelayed(1, 2 * 1000);
    }

    private void onCardClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Anchor item = cardAdapter.getItem(position);
        // countryName goes along to the play screen together with the tapped anchor.
        startActivity(LivePlayActivity.newFilteredIntent(getContext(), item, 21, countryName, ""));
    }

    private void onNetRetry(View view) {
        refresh();
    }

    private void onEmptyRetry(View view) {
        refresh();
    }

    /**
     * Only the rank icon is wired; it opens the ranking screen and logs a Firebase event.
     */
    @OnClick({R.id.iv_rank})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_rank:
                startActivity(new Intent(getContext(), RankActivity.class));
                Analytics.getInstance().logFirebaseEvent(Event.HOME_RANKLIST_VIEW);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields. Code that touches views must not run after this
        // point.
        unbinder.unbind();
    }

    /**
     * Delivers message 1 on the Looper of the thread that created it (the no-argument Handler
     * constructor). The pending flag records whether a follow batch is currently scheduled or in
     * flight.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<DiscoverFragment3> fragmentRef;
        private boolean pending;

        public MyHandler(DiscoverFragment3 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        static boolean isPending(MyHandler handler) {
            return handler.pending;
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case 1:
                    // If the fragment has already been collected, the message is dropped and the
                    // queued uids are not sent.
                    if (fragmentRef.get() != null) {
                        fragmentRef.get().submitFollows();
                    }
                    break;
                default:
                    break;
            }
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }
    }
}
