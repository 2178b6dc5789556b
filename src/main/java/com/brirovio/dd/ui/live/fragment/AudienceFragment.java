/*
 * Lists the audience of one live room in pages of 30, with pull-to-refresh, load-more on scroll,
 * profile opening and a follow action for each row. A refresh resets page and offset to 0 and
 * replaces the list. Load-more increments page, derives offset as page times pageSize, and appends
 * the rows. Both paths end in onAudienceLoaded, which picks the empty, error, append or end state
 * from the isRefresh flag and the response. A follow request updates the row's Relation in place
 * and redraws the list.
 */
package com.brirovio.dd.ui.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserRelation;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.LiveHelper;
import com.brirovio.dd.ui.live.adapter.AudienceAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

public class AudienceFragment extends BaseFragment {
    @BindView(R.id.audience_sl_refresh) SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.audience_rv_audience) RecyclerView mAudienceRv;

    private Unbinder unbinder;

    private Context context;
    private LiveViewModel liveViewModel;
    private RelationViewModel relationViewModel;
    private AudienceAdapter audienceAdapter;

    private NetErrorView netErrorView;
    private EmptyView emptyView;

    /**
     * page counts pages loaded after the first, starting at 0. offset is always recomputed from
     * page, so after a failed load-more only page needs rolling back.
     */
    private int page;
    private int offset;
    private int pageSize = 30;
    private long liveId;

    public static AudienceFragment newInstance(long liveId) {
        AudienceFragment fragment = new AudienceFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_audience;
    }

    /**
     * Reads the room id with no null check on the arguments, so the fragment must come from
     * newInstance.
     */
    @Override protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        Bundle arguments = getArguments();
        liveId = arguments.getLong("live_id");

        audienceAdapter = new AudienceAdapter();
        audienceAdapter.setOnLoadMoreListener(this::onLoadMore, mAudienceRv);
        audienceAdapter.setOnItemClickListener(this::onItemClick);
        audienceAdapter.setOnItemChildClickListener(this::onItemChildClick);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    /**
     * The RecyclerView is bound here before the adapter is attached to it. The two state views are
     * built once and later set as the adapter's empty view.
     */
    @Override protected void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);

        mAudienceRv.setLayoutManager(new LinearLayoutManager(context));
        mAudienceRv.setHasFixedSize(true);
        mAudienceRv.addItemDecoration(createItemDecoration());
        audienceAdapter.bindToRecyclerView(mAudienceRv);

        mRefreshSl.setOnRefreshListener(this::onRefresh);

        netErrorView = new NetErrorView(context);
        netErrorView.setOnRefreshListener(this::onNetErrorRetry);

        emptyView = new EmptyView(context);
        emptyView.setOnRefreshListener(this::onEmptyRetry);
    }

    /**
     * The first load uses the offset the fields hold, which is 0 on a new fragment, and counts as
     * a refresh.
     */
    @Override protected void loadData() {
        mRefreshSl.setRefreshing(true);
        loadAudience(true);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void onRefresh() {
        resetAndLoad();
    }

    /**
     * The observer captures isRefresh, so the result knows whether to replace the rows or append
     * them.
     */
    private void loadAudience(boolean isRefresh) {
        LiveData<BaseResponse<List<UserRelation>>> liveData =
                liveViewModel.fetchAudiences(liveId, offset, pageSize);
        liveData.observe(this, response -> onLoadResult(isRefresh, response));
    }

    /**
     * Calls blockUser with true and the row's current black flag, and the reply arrives in
     * onFollowResult. On success it marks the relation as followed and redraws every row. The
     * reply's message is toasted whether or not the call succeeded.
     */
    private void followUser(Relation relation, long uid) {
        RelationViewModel.AdapterRelationListener listener = new RelationViewModel
                .AdapterRelationListener() {
            @Override public void onFollowResult(BaseResponse response, boolean on) {
                if (response.isSuccess()) {
                    relation.setFollow(true);
                    audienceAdapter.notifyDataSetChanged();
                }
                ToastUtil.showShortToast(response.getLocalizedMessage());
            }
        };
        boolean black = relation.black();
        relationViewModel.blockUser(true, black, uid, getLifecycle(), listener);
    }

    private LinearItemDecoration createItemDecoration() {
        int space = DensityUtil.dpToPx(8);
        int transparent = context.getResources().getColor(R.color.transparent);
        return new LinearItemDecoration(context, 1, space,
                transparent);
    }

    private void onLoadResult(boolean isRefresh, BaseResponse<List<UserRelation>> response) {
        onAudienceLoaded(isRefresh, response);
    }

    /**
     * On a refresh, an empty result shows the empty view; otherwise the rows replace the list, and
     * load-more is turned off if they do not fill the visible list. On a load-more, an empty page
     * ends loading; otherwise the rows are appended. On failure, a refresh shows the network error
     * view, while a load-more undoes its page increment and marks the load as failed so the user
     * can retry.
     */
    private void onAudienceLoaded(boolean isRefresh, BaseResponse<List<UserRelation>> response) {
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            List<UserRelation> audiences = response.getData();
            if (isRefresh) {
                if (audiences == null || audiences.isEmpty()) {
                    audienceAdapter.setEmptyView(emptyView);
                    audienceAdapter.setNewData(null);
                } else {
                    audienceAdapter.setNewData(audiences);
                    audienceAdapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (audiences == null || audiences.isEmpty()) {
                    audienceAdapter.loadMoreEnd();
                } else {
                    audienceAdapter.addData(audiences);
                    audienceAdapter.loadMoreComplete();
                }
            }
        } else {
            if (isRefresh) {
                audienceAdapter.setEmptyView(netErrorView);
                audienceAdapter.setNewData(null);
            } else {
                // Example: the load for page 2 at offset 60 fails, so page goes back to 1, and the
                // next load-more again computes page 2 and offset 60.
                page--;
                audienceAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Also restores pageSize to 30, so offsets restart at 0, 30, 60 as pages load.
     */
    private void resetAndLoad() {
        page = 0;
        offset = 0;
        pageSize = 30;
        loadAudience(true);
    }

    private void onLoadMore() {
        nextPage();
    }

    /**
     * Tapping anywhere on a row opens that user's profile dialog, the same as tapping the avatar.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserRelation item = audienceAdapter.getItem(position);
        UserBase user = item.getUser();
        long uid = user.getUid();
        LiveHelper.INSTANCE.showProfileDialogInFragment(liveId, uid, user.isMystery(), this);
    }

    /**
     * The follow label passes the row's own Relation object, so a successful follow changes that
     * row's data directly.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        UserRelation item = audienceAdapter.getItem(position);
        UserBase user = item.getUser();
        Relation relation = item.getRelation();
        long uid = user.getUid();
        switch (view.getId()) {
            case R.id.item_audience_iv_avatar:
                LiveHelper.INSTANCE.showProfileDialogInFragment(liveId, user.getUid(),
                        user.isMystery(), this);
                break;
            case R.id.item_audience_tv_follow:
                followUser(relation, uid);
                break;
        }
    }

    private void onNetErrorRetry(View view) {
        mRefreshSl.setRefreshing(true);
        resetAndLoad();
    }

    private void onEmptyRetry(View view) {
        mRefreshSl.setRefreshing(true);
        resetAndLoad();
    }

    /**
     * Example: from page 0 with the default pageSize, one call sets page to 1 and offset to 30.
     */
    private void nextPage() {
        page++;
        offset = page * pageSize;
        loadAudience(false);
    }
}
