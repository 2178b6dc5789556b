/*
 * Shows incoming gifts as banners in up to maxGift channel views stacked top to bottom, each
 * inflated from itemLayout the first time it is needed. addCombo routes each gift. An equal gift
 * on show is rebound as a combo and its timer restarts, and an equal gift in the queue is replaced
 * in place. Otherwise the gift takes a free channel or joins the FIFO waiting list. Each channel's
 * dismiss runnable, posted on a main-thread Handler after the gift's stay time, frees the channel
 * and pulls the next waiting gift into it. The started flag and the lifecycle methods pause and
 * restart these timers, and gifts are ignored until an adapter is set.
 */
package com.brirovio.dd.ui.widget.rewardlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.rewardlayout.bean.BaseGiftBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The gift banners of a live room, max_gift channels stacked vertically. A gift equal to one on
 * show joins that channel as a combo (its banner is rebound and stays longer); another gift takes a
 * free channel or waits its turn. A banner leaves when its stay time is over. Only gifts to the
 * current anchor (setAnchorUid) are shown.
 */
public class RewardLayout extends LinearLayout {

    /**
     * Builds and binds the banner views of one kind of gift.
     */
    public interface GiftAdapter<T extends BaseGiftBean> {
        View initGiftView(View view, T gift);

        /**
         * Called when a gift equal to the one on show arrives; index is the channel's position
         * from the top.
         */
        View bindGiftCombo(View view, T previous, T current, int index);

        void recycleGiftView(View view);

        /**
         * May return null, and the banner then appears without an animation.
         */
        AnimationSet createEnterAnimation();

        /**
         * Called only on a timed dismissal, before recycleGiftView; comboId receives the channel
         * index.
         */
        void onGiftDismissed(View view, T gift, int comboId);
    }

    /**
     * One banner slot: the view lasts until release, gift is null while the slot is free, and
     * dismiss is the pending timer for the gift on show.
     */
    private static final class Channel {
        final View view;
        BaseGiftBean gift;
        Runnable dismiss;

        Channel(View view) {
            this.view = view;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int itemLayout;
    private final int maxGift;
    private final List<Channel> channels = new ArrayList<>();
    /**
     * Gifts that found no free channel, oldest first; a channel freed by dismiss takes the head.
     */
    private final LinkedList<BaseGiftBean> waiting = new LinkedList<>();
    @SuppressWarnings("rawtypes")
    private GiftAdapter adapter;
    /**
     * Zero means no anchor filter, so every gift is accepted.
     */
    private long anchorUid;
    /**
     * True until onLifecycleStop; while false, timers are kept in their channels but not posted.
     */
    private boolean started = true;

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RewardLayout);
        itemLayout = a.getResourceId(R.styleable.RewardLayout_gift_item_layout, R.layout.viewstub_gift_barrage);
        // At least one channel, and two when the attribute is absent.
        maxGift = Math.max(1, a.getInt(R.styleable.RewardLayout_max_gift, 2));
        a.recycle();
    }

    public void setGiftAdapter(GiftAdapter<? extends BaseGiftBean> adapter) {
        this.adapter = adapter;
    }

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    /**
     * Shows this gift: as a combo of the equal gift on show, in a free channel, or later.
     */
    @SuppressWarnings("unchecked")
    public void addCombo(BaseGiftBean gift) {
        // Gifts are dropped while no adapter is set, which includes after release, and, once an
        // anchor uid is set, when they are for another anchor.
        if (gift == null || adapter == null || (anchorUid != 0 && gift.getAnchorUid() != anchorUid)) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            // Combos are matched with equals, so it decides what counts as the same gift; the
            // adapter sees the old and new bean before the new one replaces it.
            if (channel.gift != null && channel.gift.equals(gift)) {
                adapter.bindGiftCombo(channel.view, channel.gift, gift, i);
                channel.gift = gift;
                scheduleDismiss(channel, i);
                return;
            }
        }
        for (BaseGiftBean queued : waiting) {
            if (queued.equals(gift)) {
                // An equal gift still waiting is swapped for the newer bean in the same queue
                // slot, so it keeps its turn instead of queueing twice.
                waiting.set(waiting.indexOf(queued), gift);
                return;
            }
        }
        int free = freeChannel();
        if (free < 0) {
            waiting.add(gift);
            return;
        }
        show(free, gift);
    }

    /**
     * Returns the first channel with no gift, or else inflates a new one while fewer than maxGift
     * exist; -1 when all are busy, so with maxGift 2 and two banners showing a third distinct gift
     * waits.
     */
    private int freeChannel() {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).gift == null) {
                return i;
            }
        }
        if (channels.size() < maxGift) {
            View view = LayoutInflater.from(getContext()).inflate(itemLayout, this, false);
            // A new channel starts invisible so it holds its place in the stack; show makes it
            // visible.
            view.setVisibility(INVISIBLE);
            addView(view);
            channels.add(new Channel(view));
            return channels.size() - 1;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private void show(int index, BaseGiftBean gift) {
        Channel channel = channels.get(index);
        channel.gift = gift;
        adapter.initGiftView(channel.view, gift);
        channel.view.setVisibility(VISIBLE);
        AnimationSet enter = adapter.createEnterAnimation();
        if (enter != null) {
            channel.view.startAnimation(enter);
        }
        scheduleDismiss(channel, index);
    }

    /**
     * Replaces any pending timer, so a combo restarts the full stay of the newest gift, and a
     * negative stay counts as zero; the runnable keeps the channel index, which dismiss checks
     * again in case channels were cleared.
     */
    private void scheduleDismiss(Channel channel, int index) {
        if (channel.dismiss != null) {
            handler.removeCallbacks(channel.dismiss);
        }
        channel.dismiss = () -> dismiss(index);
        // While stopped, the runnable is stored but not posted; onLifecycleStart posts it again
        // with the full stay.
        if (started) {
            handler.postDelayed(channel.dismiss, Math.max(0, channel.gift.getTheGiftStay()));
        }
    }

    @SuppressWarnings("unchecked")
    private void dismiss(int index) {
        if (index >= channels.size()) {
            return;
        }
        Channel channel = channels.get(index);
        BaseGiftBean gift = channel.gift;
        if (gift == null) {
            return;
        }
        // The slot is freed first, and after the adapter callbacks the head of the queue, if any,
        // moves into this same channel.
        channel.gift = null;
        channel.dismiss = null;
        channel.view.clearAnimation();
        channel.view.setVisibility(INVISIBLE);
        // The dismissed callback runs before the view is recycled, while the view still shows the
        // gift.
        adapter.onGiftDismissed(channel.view, gift, index);
        adapter.recycleGiftView(channel.view);
        if (!waiting.isEmpty()) {
            show(index, waiting.removeFirst());
        }
    }

    /**
     * Banners start counting their stay again when the screen is back.
     */
    public void onLifecycleStart() {
        started = true;
        // Each banner still on show gets its full stay time again, not the time it had left.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel.gift != null) {
                scheduleDismiss(channel, i);
            }
        }
    }

    /**
     * While the screen is away no banner leaves.
     */
    public void onLifecycleStop() {
        started = false;
        // Removes every pending dismiss on this handler; banners stay on screen with their gift
        // until onLifecycleStart.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Takes every banner down and forgets the waiting gifts.
     */
    @SuppressWarnings("unchecked")
    public void reset() {
        // Unlike dismiss, this frees the channels without onGiftDismissed and without pulling from
        // the queue, which is emptied first.
        handler.removeCallbacksAndMessages(null);
        waiting.clear();
        for (Channel channel : channels) {
            if (channel.gift != null && adapter != null) {
                adapter.recycleGiftView(channel.view);
            }
            channel.gift = null;
            channel.dismiss = null;
            channel.view.clearAnimation();
            channel.view.setVisibility(INVISIBLE);
        }
    }

    public void release() {
        reset();
        // The channel views go too, so later gifts inflate fresh channels; with the adapter null,
        // addCombo ignores gifts until setGiftAdapter is called again.
        channels.clear();
        removeAllViews();
        adapter = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending dismisses are cancelled here, but channels keep their gifts, so banners on show
        // are not freed by detaching.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
