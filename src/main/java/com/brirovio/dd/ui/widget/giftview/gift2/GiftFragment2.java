/*
 * Shows one page of gifts in a four-column grid, loads the list on first display and sends a
 * single gift when one is tapped. initData reads the arguments written by newInstance, builds the
 * adapter and takes the activity-scoped GiftViewModel. initViews then binds the views and attaches
 * the adapter and the scroll listener, and lazyLoad starts the fetch. A tap either reports a path
 * gift to the host or goes to sendGift, whose response updates the item count, the shared account
 * and the host's OnGiftClickListener. A scroll listener snaps the grid to a row edge after each
 * drag.
 */
package com.brirovio.dd.ui.widget.giftview.gift2;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.GiftList;
import com.brirovio.dd.data.model.GiftSend;
import com.brirovio.dd.event.SendGiftEvent;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.live.GiftHelper;
import com.brirovio.dd.ui.widget.VerticalScrollBarDecoration;
import com.brirovio.dd.ui.widget.giftview.GiftAdapter;
import com.brirovio.dd.util.LiveUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.GiftViewModel;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class GiftFragment2 extends LazyFragment {

	@BindView(R.id.gift_rv_gift) RecyclerView mGiftRv;
	@BindView(R.id.gift_pbr_loading) ProgressBar mPbr;

	private FragmentActivity activity;
	private Unbinder unbinder;
	private GiftViewModel viewModel;
	private GiftAdapter giftAdapter;

	private OnGiftClickListener clickListener;
	private List<Gift> gifts;
	private long liveId;
	private long callId;
	private long tid;
	private int giftType;
	private String from;
	private boolean showCombo;
	private Gift selectedGift;
	private int scrollState = 0; // 1滚动，0停止
	private int scrollDirection = 0; // 1向下，-1向上，0未知
	/**
	 * Vertical distance scrolled since the current drag began, positive downward; it is reset at
	 * drag start and read when scrolling stops.
	 */
	private int scrollOffset = 0;

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);

			// 滚动开始，记录scrollOffset
			if (newState == RecyclerView.SCROLL_STATE_DRAGGING && scrollState == 0) {
				scrollOffset = 0;
				scrollState = 1;
			}

			// 滚动结束，滚动到最佳位置
			if (newState == RecyclerView.SCROLL_STATE_IDLE
					&& scrollState == 1
					&& scrollOffset != 0) {
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof GridLayoutManager) {
					// 获取item
					int firstVisible = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
					View targetView = layoutManager.findViewByPosition(firstVisible);
					if (targetView != null) {
						int targetViewHeight = targetView.getHeight();
						// 滚动距离对item高度取余
						float floatThreshold = (float) Math.abs((scrollOffset * 1.0) % targetViewHeight);
						if (floatThreshold == 0) {
							return;
						}

						LogUtil.logDebug("GiftFragment2", floatThreshold + " " + (targetViewHeight / 4) + " " + scrollDirection);

						// Past a quarter of a row the grid continues in the scroll direction,
						// otherwise it goes back. Example: with height 200 and threshold 60, which
						// is greater than 50, and direction 1, it scrolls by the first visible
						// item's bottom; with a threshold of 30 it scrolls by that item's top
						// instead.
						int scrollToDy = floatThreshold > targetViewHeight / 4.0
								? (scrollDirection > 0
									? targetView.getBottom()
									: targetView.getTop())
								: (scrollDirection > 0
									? targetView.getTop()
									: targetView.getBottom());
						recyclerView.smoothScrollBy(0, scrollToDy);
					}
				}

				// Reset only on this path, so the next drag records a fresh offset.
				scrollState = 0;
			}
		}

		@Override
		public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			// 累计纵向滚动距离，并据此记录滚动方向
			scrollOffset += dy;
			// Direction follows the sign of the running total, not of the latest dy, so a short
			// reverse movement keeps the original direction; a total of exactly 0 counts as
			// upward.
			if (scrollOffset > 0) {
				scrollDirection = 1;
			} else {
				scrollDirection = -1;
			}
		}
	};

	/**
	 * Packs the parameters into the fragment arguments so they outlive fragment recreation;
	 * initData reads them back under the same keys.
	 */
	public static GiftFragment2 newInstance(long liveId, long callId, long tid, String from, boolean showCombo, int giftType) {
		Bundle args = new Bundle();
		args.putLong("live_id", liveId);
		args.putLong("call_id", callId);
		args.putLong("tid", tid);
		args.putString("from", from);
		args.putBoolean("show_combo", showCombo);
		args.putInt("gift_type", giftType);
		GiftFragment2 fragment = new GiftFragment2();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_gift2;
	}

	@Override
	protected void initData(@Nullable Bundle state) {
		activity = getActivity();
		Bundle args = getArguments();
		if (args != null) {
			liveId = args.getLong("live_id");
			callId = args.getLong("call_id");
			tid = args.getLong("tid");
			from = args.getString("from");
			showCombo = args.getBoolean("show_combo");
			giftType = args.getInt("gift_type");
		}

		// gifts is normally still null here, so the adapter starts empty until onGiftsLoaded fills
		// it; showCombo is passed both to the constructor and to the combo flag.
		giftAdapter = new GiftAdapter(showCombo);
		giftAdapter.setComboEnabled(showCombo);
		giftAdapter.setNewData(gifts);
		giftAdapter.setOnGiftItemClickListener(createItemClickListener());

		// Scoped to the activity, so an account posted here reaches other observers of the same
		// ViewModel in that activity.
		viewModel = ViewModelProviders.of(activity).get(GiftViewModel.class);
	}

	@Override
	protected void initViews(View root) {
		unbinder = ButterKnife.bind(this, root);

		// Four gifts per row; the snap logic in scrollListener acts only when the layout manager
		// is a GridLayoutManager.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
		mGiftRv.addItemDecoration(new VerticalScrollBarDecoration());
		mGiftRv.setLayoutManager(layoutManager);
		// Requires the giftAdapter created in initData.
		giftAdapter.bindToRecyclerView((mGiftRv));
		mGiftRv.addOnScrollListener(scrollListener);
	}

	private GiftAdapter.OnGiftItemClickListener createItemClickListener() {
		return new GiftAdapter.OnGiftItemClickListener() {
			@Override
			public void onGiftClick(int position, Gift gift) {
				// Recorded before the null check, so a null gift clears the selection returned by
				// getSelectedGift.
				selectedGift = gift;
				if (gift == null) {
					return;
				}
				if (clickListener != null) {
					clickListener.onGiftSelected(gift);
				}

				// Path gifts are only reported to the host and never reach sendGift.
				if (gift.isPathGift()) {
					notifyPathGiftSelected(position, gift);
					return;
				}

				if (clickListener != null) {
					clickListener.onPathHidden();
				}

				// With combo on, the gift's loop id is refreshed before sending, because sendGift
				// passes gift.getLoopId(); with combo off, the host is told the tap has finished
				// before the request goes out.
				if (showCombo) {
					// 更新连送loopId
					LiveUtil.updateGiftLoopId(gift);
				} else {
					if (clickListener != null) {
						clickListener.onSendFinished(true, false);
					}
				}

				setGiftTypeAndSend(position, gift);
			}

			@Override
			public void onComboEnd() {

			}
		};
	}

	@Override
	protected void lazyLoad() {
		loadGifts();
	}

	private void loadGifts() {
		// Gifts that are already loaded are not fetched again; after a failed load gifts stays
		// null, so the next lazyLoad retries.
		if (gifts != null) {
			return;
		}
		mPbr.setVisibility(View.VISIBLE);
		LiveData liveData = viewModel.fetchGifts(liveId, callId, giftType);
		// Observed with the fragment as lifecycle owner, so delivery stops once the fragment is
		// destroyed.
		liveData.observe(this, (Observer<BaseResponse>) this::onGiftsLoaded);
	}

	private void onGiftsLoaded(BaseResponse response) {
		mPbr.setVisibility(View.GONE);
		if (response.isSuccess()) {
			// A successful response is cast to GiftList; its account is posted to the ViewModel
			// for other observers.
			gifts = ((GiftList) response.getData()).getGifts();
			Account account = ((GiftList) response.getData()).getAccount();
			updateGiftList();
			viewModel.postAccount(account);
		} else {
			ToastUtil.showShortToast(response.getLocalizedMessage());
		}
	}

	private void updateGiftList() {
		// The empty-state text view is built once and reused; setNewData(null) then lets the
		// adapter show it.
		if (gifts == null || gifts.isEmpty()) {
			if (giftAdapter.getEmptyView() == null) {
				TextView view = new TextView(getContext());
				view.setGravity(Gravity.CENTER);
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				view.setTextColor(Color.parseColor("#4DFFFFFF"));
				view.setText(R.string.gift_empty);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT
				);
				view.setLayoutParams(params);
				giftAdapter.setEmptyView(view);
			}
			giftAdapter.setNewData(null);
		} else {
			giftAdapter.setNewData(gifts);
		}
	}

	private void setGiftTypeAndSend(int position, Gift gift) {
		gift.setGIftType(giftType);
		sendGift(position, gift);
	}

	private void notifyPathGiftSelected(int position, Gift gift) {
		if (clickListener != null) {
			clickListener.onPathGiftSelected(gift);
		}
	}

	private void sendGift(int position, Gift gift) {
		LiveData liveData;
		// A positive liveId selects the live room endpoint, otherwise the call endpoint is used
		// with callId; both send a quantity of 1.
		if (liveId > 0) {
			liveData = viewModel.sendGiftNewWithoutMessage(gift.getGid(), liveId,
					tid, gift.getLoopId(), 1L, giftType);
		} else {
			liveData = viewModel.sendGiftForCallWithoutMessage(gift.getGid(), callId,
					tid, gift.getLoopId(), 1L, giftType);
		}
		// Each send observes a fresh LiveData, so the responses to successive taps arrive
		// separately, each with its own gift and position.
		liveData.observe(this, (Observer<BaseResponse>) r -> onSendGiftResponse(gift, position, r));
	}

	private void onSendGiftResponse(Gift gift, int position, BaseResponse response) {
		if (response.isSuccess()) {
			// From chat, success is only reported to the host; the count, account, analytics and
			// gift event updates below apply to every other origin.
			if (Objects.equals(from, "chat")) {
				if (clickListener != null) {
					clickListener.onSendFinished(false, true);
				}
			} else {
				// The count is decremented only while it is positive, and the new count is passed
				// as a payload so that only that item is partly rebound.
				if (gift.getCount() > 0) {
					gift.setCount(gift.getCount() - 1);
					giftAdapter.notifyItemChanged(position, gift.getCount());
				}
				giftAdapter.setComboEnabled(true);
				GiftSend giftSend = (GiftSend) response.getData();
				viewModel.postAccount(giftSend.getAccount());
				Analytics.getInstance().trackSendGift(1L);
				GiftHelper.INSTANCE.sendGiftEvent(giftSend, gift);
			}
		} else {
			if (Objects.equals(from, "chat")) {
				if (clickListener != null) {
					clickListener.onSendFinished(false, false);
				}
			} else {
				// Turns combo off and sends the "stop" payload to the failed item.
				giftAdapter.setComboEnabled(false);
				giftAdapter.notifyItemChanged(position, "stop");
			}

			// The balance and both forbidden codes map to host callbacks; any other code shows the
			// server message as a toast.
			if (ResponseCode.F_BALANCE == response.getCode()) {
				notifyNoMoney();
			} else if (response.getCode() == ResponseCode.F_FORBIDDEN) {
				notifyForbidden();
			} else if (response.getCode() == ResponseCode.F_FORBIDDEN_NOBLE) {
				notifyNobleRequired();
			} else {
				ToastUtil.showShortToast(response.getLocalizedMessage());
			}
		}
		// For the chat origin an event is posted after every response, success or failure, with
		// quickSend carrying the outcome.
		if (Objects.equals(from, "chat")) {
			SendGiftEvent event = new SendGiftEvent(from);
			event.setGift(gift);
			event.setQuickSend(response.isSuccess());
			EventBus.getDefault().post(event);
		}
	}

	private void notifyForbidden() {
		if (clickListener != null) {
			clickListener.onForbidden();
		}
	}

	private void notifyNoMoney() {
		if (clickListener != null) {
			clickListener.onNoMoney();
		}
		// The analytics event depends on showCombo: panels with combo are logged under the live
		// room event, all others under the news details event.
		if (showCombo) {
			Analytics.getInstance().logFirebaseEvent(Event.LIVE_LIVEROOM_GIFTGIFTPANEL_NOMONEY);
		} else {
			Analytics.getInstance().logFirebaseEvent(Event.NEWS_NEWSDETAILS_GIFTPANEL_NOMONEY);
		}
	}

	private void notifyNobleRequired() {
		if (clickListener != null) {
			clickListener.onNobleRequired();
		}
	}

	public Gift getSelectedGift() {
		return selectedGift;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbinder is null if the view is destroyed before initViews has bound it.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	/**
	 * Returns this so the call can be chained after newInstance; with a null callback every
	 * notification is skipped, since each call site checks for null.
	 */
	public GiftFragment2 setOnGiftClickListener(OnGiftClickListener callback) {
		this.clickListener = callback;
		return this;
	}

	/**
	 * Callbacks to the host. onSendFinished gets (true, false) from a tap with combo off and
	 * (false, outcome) after a chat send.
	 */
	public interface OnGiftClickListener {

		void onGiftSelected(Gift gift);

		void onPathHidden();

		void onPathGiftSelected(Gift pathGift);

		void onSendFinished(boolean clicked, boolean result);

		void onNoMoney();

		void onNobleRequired();

		void onForbidden();
	}

}
