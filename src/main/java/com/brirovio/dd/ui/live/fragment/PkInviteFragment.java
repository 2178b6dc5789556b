/*
 * Lets a live room pick a PK opponent from three lists: online friends, recommended nearby anchors
 * and keyword search results, all loaded through PkViewModel. The friends and recommend lists load
 * together on lazy load and again on pull-to-refresh. Typing in the keyword field waits 600 ms
 * through a Handler before searchRunnable swaps the observed search LiveData for a new one.
 * Keyboard show/hide events flip the searching flag, which switches between the search list and
 * the refresh layout and locks or unlocks a parent PkDialog pager. A tap in any list dismisses the
 * parent dialog and opens a PkInviteDialog for a PkUser built from the tapped PkGrade. initViews
 * binds adapters that initData creates, so initData has to run first.
 */
package com.brirovio.dd.ui.live.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.PkRecommend;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.event.HideKeyboardEvent;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.live.adapter.PkAdapter;
import com.brirovio.dd.ui.live.dialog.PkDialog;
import com.brirovio.dd.ui.live.dialog.PkInviteDialog;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.KeyboardWatcher;
import com.brirovio.dd.util.MainRunnable;
import com.brirovio.dd.util.SoftInputUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.PkViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PK邀请
 */

public class PkInviteFragment extends LazyFragment {
    @BindView(R.id.pk_search_edt_keyword)
    AppCompatEditText mKeywordEdt;
    @BindView(R.id.pk_tv_friends)
    AppCompatTextView mPkTvFriends;
    @BindView(R.id.pk_rv_friends)
    RecyclerView mPkRvFriends;
    @BindView(R.id.pk_tv_recommend)
    AppCompatTextView mPkTvRecommend;
    @BindView(R.id.pk_rv_recommend)
    RecyclerView mPkRvRecommend;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_search_cancel)
    AppCompatTextView mTvSearchCancel;
    @BindView(R.id.ll_search)
    LinearLayoutCompat mLlSearch;
    @BindView(R.id.pk_search_rv)
    RecyclerView mPkSearchRv;
    @BindView(R.id.iv_clear)
    AppCompatImageView mIvClear;

    /**
     * Read from the "lid" argument that newInstance stores; passed to every search and to
     * PkInviteDialog.
     */
    private long liveId;
    private Unbinder unbinder;
    private PkViewModel viewModel;
    private PkAdapter friendsAdapter;
    private PkAdapter recommendAdapter;
    private PkAdapter searchAdapter;
    /**
     * Search always asks for the first page (offset 0) with this many entries.
     */
    private int pageSize = 30;
    /**
     * Posted on handler after each non-empty keyword change and cancelled on the next change, so
     * only the last keyword inside a 600 ms window reaches the server.
     */
    private Runnable searchRunnable;
    /**
     * Latest text of the keyword field, read by observeGrades when the delayed search runs.
     */
    private String keyword;
    /**
     * True from the keyboard-shown callback until the keyboard-hidden one; refreshSearchView and
     * onScrollChanged read it.
     */
    private boolean searching;
    private KeyboardWatcher keyboardWatcher;
    private Handler handler;
    private NetErrorView netErrorView;
    /**
     * Kept so a later search can detach the observer of an earlier one.
     */
    private LiveData<BaseResponse<List<PkGrade>>> gradeLiveData;
    /**
     * Paired with gradeLiveData so the next search run can detach exactly this observer.
     */
    private Observer<BaseResponse<List<PkGrade>>> gradeObserver;

    public static PkInviteFragment newInstance(long liveId) {
        Bundle bundle = new Bundle();
        // The key "lid" must match the one initData reads back.
        bundle.putLong("lid", liveId);
        PkInviteFragment fragment = new PkInviteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pk_invite_layout;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Lets hideKeyboard receive HideKeyboardEvent on the main thread; onDestroyView
        // unregisters it.
        EventBus.getDefault().register(this);
        liveId = getArguments().getLong("lid");
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);

        // The friends and recommend lists share one click handler; the search adapter gets its own
        // handler in initViews.
        friendsAdapter = new PkAdapter(true);
        friendsAdapter.setOnItemChildClickListener(this::onRecommendItemClick);
        recommendAdapter = new PkAdapter(false);
        recommendAdapter.setOnItemChildClickListener(this::onRecommendItemClick);

        searchAdapter = new PkAdapter(true);

        keyboardWatcher = new KeyboardWatcher();
        // Typing locks a parent PkDialog's pager and enters search mode; hiding the keyboard
        // reverses both. The flag is set before refreshSearchView so the view update reads the new
        // state.
        keyboardWatcher.watch(getActivity(), new KeyboardWatcher.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardHidden() {
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof PkDialog) {
                    ((PkDialog) parentFragment).unlockPager();
                }
                searching = false;
                refreshSearchView();
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof PkDialog) {
                    ((PkDialog) parentFragment).lockPager();
                }
                searching = true;
                refreshSearchView();
            }
        });

        handler = new Handler();
        searchRunnable = new MainRunnable(this) {

            @Override
            protected void onRun() {
                // When a search fires, the earlier grade observer is detached, and the spinner is
                // stopped if a pull-to-refresh is showing. Only then is a fresh LiveData observed,
                // so at most one grade observer stays active at a time.
                if (gradeLiveData != null && gradeObserver != null) {
                    gradeLiveData.removeObserver(gradeObserver);
                    if (mRefreshLayout != null
                            && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }
                observeGrades();
            }
        };
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initViews(View rootView) {
        // Fills the @BindView fields through PkInviteFragment_ViewBinding; no view field can be
        // touched before this call, and the returned Unbinder nulls them again in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // With nested scrolling off, both lists scroll as part of the enclosing NestedScrollView
        // rather than each on its own.
        mPkRvFriends.setNestedScrollingEnabled(false);
        mPkRvFriends.setLayoutManager(new LinearLayoutManager(getContext()));
        friendsAdapter.bindToRecyclerView(mPkRvFriends);

        mPkRvRecommend.setNestedScrollingEnabled(false);
        mPkRvRecommend.setLayoutManager(new LinearLayoutManager(getContext()));
        recommendAdapter.bindToRecyclerView(mPkRvRecommend);

        mPkSearchRv.setLayoutManager(new LinearLayoutManager(getContext()));
        searchAdapter.bindToRecyclerView(mPkSearchRv);
        searchAdapter.setOnItemChildClickListener(this::onSearchItemClick);

        // The cast selects View's own scroll listener overload, which needs API 23; that is why
        // this method carries @RequiresApi(M).
        mScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) this::onScrollChanged);
        // Pull-to-refresh repeats the recommend fetch from lazyLoad; onRecommendLoaded stops the
        // spinner.
        mRefreshLayout.setOnRefreshListener(this::reload);

        netErrorView = new NetErrorView(getContext());
        // Retry turns the refresh spinner on by hand and then repeats the recommend fetch.
        netErrorView.setOnRefreshListener(this::onNetRetry);
    }

    @Override
    protected void lazyLoad() {
        // Friends and nearby anchors arrive in one response; onRecommendLoaded splits them into
        // the two adapters.
        viewModel.fetchPkRecommendList().observe(this, this::onRecommendLoaded);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideKeyboard(HideKeyboardEvent event) {
        // Only hides the keyboard; leaving search mode follows once the keyboard watcher reports
        // it hidden.
        SoftInputUtil.hideSoftInput(getContext(), mKeywordEdt);
    }

    @OnClick({R.id.tv_search_cancel, R.id.iv_clear})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                // Cancel only hides the keyboard; the keyboard-hidden callback then restores the
                // normal lists.
                SoftInputUtil.hideSoftInput(getContext(), mKeywordEdt);
                break;
            case R.id.iv_clear:
                // Clearing the text fires onWordChanged with an empty string, which cancels any
                // pending search and empties the results.
                mKeywordEdt.setText("");
                break;
        }
    }

    @OnTextChanged(R.id.pk_search_edt_keyword)
    void onWordChanged(CharSequence text, int start, int before, int count) {
        // Example: typing "a" then "b" within 600 ms posts the runnable for "a", removes it on "b"
        // and posts it again, so one search runs for "ab".
        keyword = text.toString();
        mIvClear.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        handler.removeCallbacks(searchRunnable);
        // Empty text never reaches the server; it only clears the search list.
        if (keyword.equals("")) {
            searchAdapter.setNewData(null);
        } else {
            handler.postDelayed(searchRunnable, 600);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending search from running after the views are unbound.
        handler.removeCallbacks(searchRunnable);
        EventBus.getDefault().unregister(this);
        keyboardWatcher.stop();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void refreshSearchView() {
        // Keyboard callbacks can arrive after the fragment is leaving or after unbind has nulled
        // the views, so both cases return without touching views.
        if (isDetached() || isRemoving()) {
            return;
        }

        if (mLlSearch == null) {
            return;
        }
        if (searching) {
            mKeywordEdt.requestFocus();
        } else {
            // Moving focus to the search container takes it off the edit text when search mode
            // ends.
            mLlSearch.requestFocus();
        }
        // In search mode the cancel button, the white icon and the search list show and the
        // refresh layout is hidden; outside it, the reverse.
        mTvSearchCancel.setVisibility(searching ? View.VISIBLE : View.GONE);
        mKeywordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                searching ? R.drawable.ic_pk_white_search : R.drawable.ic_pk_search, 0, 0, 0);
        mPkSearchRv.setVisibility(searching ? View.VISIBLE : View.GONE);
        mRefreshLayout.setVisibility(searching ? View.GONE : View.VISIBLE);
    }

    /**
     * Search results carry PkGrade items; the user data and the audience count are copied into a
     * PkUser for the invite dialog.
     */
    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AppCompatDialogFragment) {
            ((AppCompatDialogFragment) parentFragment).dismissAllowingStateLoss();
        }
        PkGrade grade = (PkGrade) adapter.getItem(position);
        UserBase user = grade.getUser();
        PkUser pkUser = new PkUser();
        pkUser.setId(user.getUid());
        pkUser.setShortId(user.getShortId());
        pkUser.setUsername(user.getName());
        pkUser.setAvatar(user.getAvatar());
        pkUser.setAudience(grade.getAudienceCount());
        pkUser.setCountry(user.getCountry());
        showInviteDialog(pkUser);
    }

    /**
     * Handles taps in both the friends and the recommend lists, with the same PkGrade-to-PkUser
     * mapping as search clicks.
     */
    private void onRecommendItemClick(BaseQuickAdapter<PkGrade, BaseViewHolder> adapter,
                                      View view, int position) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AppCompatDialogFragment) {
            ((AppCompatDialogFragment) parentFragment).dismissAllowingStateLoss();
        }
        PkGrade grade = adapter.getItem(position);
        UserBase user = grade.getUser();
        PkUser pkUser = new PkUser();
        pkUser.setId(user.getUid());
        pkUser.setShortId(user.getShortId());
        pkUser.setUsername(user.getName());
        pkUser.setAvatar(user.getAvatar());
        pkUser.setAudience(grade.getAudienceCount());
        pkUser.setCountry(user.getCountry());
        showInviteDialog(pkUser);
    }

    /**
     * Results that arrive after search mode has been left are dropped. An empty or null list shows
     * the no-result view and clears any earlier data in the adapter.
     */
    private void onSearchResult(BaseResponse<List<PkGrade>> listBaseResponse) {
        if (mPkSearchRv.getVisibility() == View.GONE) {
            return;
        }
        if (listBaseResponse.isSuccess()) {
            List<PkGrade> grades = listBaseResponse.getData();
            if (grades == null || grades.isEmpty()) {
                // The empty view is set before the data is cleared, so the no_result layout shows
                // in place of old rows.
                searchAdapter.setEmptyView(R.layout.no_result, mPkSearchRv);
                searchAdapter.setNewData(null);
            } else {
                searchAdapter.setNewData(grades);
            }
        } else {
            // On failure the previous results stay visible and only a toast with the response
            // message appears.
            ToastUtil.showShortToast(listBaseResponse.getLocalizedMessage());
        }
    }

    private void showInviteDialog(PkUser user) {
        // The dialog is shown from the grandparent's child FragmentManager, not from the parent
        // dialog that the click has just dismissed; with no grandparent nothing is shown.
        Fragment parent = getParentFragment().getParentFragment();
        if (parent != null) {
            PkInviteDialog dialog = PkInviteDialog.newInstance(liveId, user);
            dialog.show(parent.getChildFragmentManager(), PkInviteDialog.class.getName());
        }
    }

    private void reload() {
        // Refresh and retry reuse the recommend fetch without a separate path.
        lazyLoad();
    }

    private void observeGrades() {
        // Both references are kept so the next searchRunnable run can detach this observer before
        // it creates a new one.
        gradeLiveData = viewModel.searchPkGrades(liveId, keyword, 0, pageSize);
        gradeObserver = listBaseResponse -> onSearchResult(listBaseResponse);
        // Observing with this fragment as owner stops delivery once its lifecycle is destroyed.
        gradeLiveData.observe(this, gradeObserver);
    }

    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Any scroll while in search mode hides the keyboard, which in turn leaves search mode.
        if (searching) {
            SoftInputUtil.hideSoftInput(getContext(), mKeywordEdt);
        }
    }

    private void onNetRetry(View view) {
        mRefreshLayout.setRefreshing(true);
        reload();
    }

    private void onRecommendLoaded(BaseResponse<PkRecommend> recommendBaseResponse) {
        // The spinner stops on both success and failure; a failed response leaves both lists as
        // they were.
        mRefreshLayout.setRefreshing(false);
        if (recommendBaseResponse.isSuccess()) {
            PkRecommend recommend = recommendBaseResponse.getData();
            List<PkGrade> friends = recommend.getFriends();
            if (friends == null || friends.isEmpty()) {
                friendsAdapter.setEmptyView(R.layout.no_friend_online, mPkRvFriends);
                friendsAdapter.setNewData(null);
                // The trailing space in "0 " matches the numeric case, so showFriendCount finds
                // and colours the same text shape.
                showFriendCount("0 ");
            } else {
                friendsAdapter.setNewData(friends);
                showFriendCount(friends.size() + " ");
            }

            List<PkGrade> grades = recommend.getNearby();
            if (grades == null || grades.isEmpty()) {
                // An empty nearby list only sets the empty view; rows already in the adapter stay.
                recommendAdapter.setEmptyView(R.layout.no_anchors, mPkRvRecommend);
            } else {
                recommendAdapter.setNewData(grades);
            }
        }
    }

    private void showFriendCount(String count) {
        // The count fills the pk_online format; its first occurrence in the result is then
        // coloured. Example: count "12 " found at index 5 gives a pink span over indexes 5 to 8.
        String format = String.format(getResources().getString(R.string.pk_online), count);
        SpannableString ss = new SpannableString(format);
        int indexOfStart = format.indexOf(count);
        int indexOfEnd = indexOfStart + count.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6694")),
                indexOfStart, indexOfEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mPkTvFriends.setText(ss);
    }
}
