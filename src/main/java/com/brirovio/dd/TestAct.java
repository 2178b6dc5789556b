/*
 * A test screen for the wish-pool widgets. initData puts three sample gifts into the field
 * liveWish, and initViews binds the views and connects a horizontal RecyclerView to
 * WishPoolUserGiftAdapter and a ComboView2. addItem1, addItem2 and changeData each build a new
 * gift list from the receive counts held in the field liveWish and raise one count in both places.
 * They then push the new list to LiveWishView and, through a diff, to the adapter. The field
 * liveWish carries the running counts between taps, and the handlers index gifts 0 to 2, so
 * initData must run first.
 */
package com.brirovio.dd;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.model.WishPoolGift;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.brirovio.dd.ui.live.adapter.WishPoolDataDiffImpl;
import com.brirovio.dd.ui.live.adapter.WishPoolUserGiftAdapter;
import com.brirovio.dd.ui.widget.comboview.ComboView2;
import com.brirovio.dd.ui.widget.live.LiveWishView;
import com.brirovio.dd.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TestAct extends BaseActivity {

    @BindView(R.id.livewishview)
    LiveWishView mLiveWishView;

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.combo_view)
    ComboView2 mcbv;

    private WishPoolUserGiftAdapter adapter;
    /**
     * This list is given to liveWish in initData and holds the running receive counts.
     */
    private List<WishPoolGift> gifts = new ArrayList<>();
    private LiveWish liveWish = new LiveWish();

    @Override
    protected int getLayoutResId() {
        return R.layout.test;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // One object is reused: each gift is added to the list before gift points to a new one, so
        // all three entries stay distinct.
        WishPoolGift gift = new WishPoolGift();
        gift.setGid(1);
        gift.setIconUrl("https://img.example/meta/1648804740181_1.png");
        gift.setWishCount(10);
        gift.setReceiveCount(1);
        gift.setName("Gift C1");
        gifts.add(gift);


        gift = new WishPoolGift();
        gift.setGid(2);
        gift.setIconUrl("https://img.example/meta/1632813848356_Perfume.png");
        gift.setWishCount(5);
        gift.setReceiveCount(0);
        gift.setName("Gift B2");
        gifts.add(gift);


        gift = new WishPoolGift();
        gift.setGid(3);
        gift.setIconUrl("https://img.example/meta/1632813848356_Perfume.png");
        gift.setWishCount(8);
        gift.setReceiveCount(3);
        gift.setName("Gift ccc3");
        gifts.add(gift);


        liveWish.setGifts(gifts);
    }

    @Override
    protected void initViews() {
        // Binding must happen first, because the view fields are null until ButterKnife fills
        // them.
        ButterKnife.bind(this);
        mLiveWishView.setAnchor(false);
        mLiveWishView.setLivingId(1000);
        // A horizontal layout with reverseLayout false shows the gifts left to right in list
        // order.
        mRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new WishPoolUserGiftAdapter();
        adapter.setListener(new WishPoolUserGiftAdapter.OnWishGiftItemClickListener() {
            @Override
            public void onGiftSent(int index, int giftIndex, @org.jetbrains.annotations.Nullable WishPoolGift gift) {

            }

            @Override
            public void onComboEnd() {

            }
        });
        mRv.setAdapter(adapter);
        // A click on the combo view is forwarded to mcbv.onTap, and the listener below logs when a
        // combo is hit and when it ends.
        mcbv.setOnClickListener(this::onComboClick);
        mcbv.setOnComboListener(new ComboView2.OnComboListener() {
            @Override
            public void onComboEnd() {
                LogUtil.logDebug("ComboView2", "onComboFinished");
            }

            @Override
            public void onComboHit() {
                LogUtil.logDebug("ComboView2", "onComboStarted");
            }
        });
    }

    public void addDataFirst(View view) {
    }

    /**
     * The local gifts and liveWish hide the fields; this.liveWish is the stored state. Gift 1 is
     * raised in the new list and in the stored list, so its count starts at 1 and goes 2, 3 on
     * later taps. The other two gifts keep their stored counts.
     */
    public void addItem1(View view) {
        List<WishPoolGift> gifts = new ArrayList<>();
        LiveWish liveWish = new LiveWish();

        WishPoolGift gift = new WishPoolGift();
        gift.setGid(1);
        gift.setIconUrl("https://img.example/meta/1648804740181_1.png");
        gift.setWishCount(10);
        // This reads the count before the next line raises the stored value, so the new gift and
        // the stored gift end up with the same number.
        gift.setReceiveCount(this.liveWish.getGifts().get(0).getReceiveCount() + 1);
        this.liveWish.getGifts().get(0).setReceiveCount(this.liveWish.getGifts().get(0).getReceiveCount() + 1);
        gift.setName("Gift C1");
        gifts.add(gift);


        gift = new WishPoolGift();
        gift.setGid(2);
        gift.setIconUrl("https://img.example/meta/1632813848356_Perfume.png");
        gift.setWishCount(5);
        gift.setReceiveCount(this.liveWish.getGifts().get(1).getReceiveCount());
        gift.setName("Gift B2");
        gifts.add(gift);


        gift = new WishPoolGift();
        gift.setGid(3);
        gift.setIconUrl("https://img.example/meta/1632813848356_Perfume.png");
        gift.setWishCount(8);
        gift.setReceiveCount(this.liveWish.getGifts().get(2).getReceiveCount());
        gift.setName("Gift ccc3");
        gifts.add(gift);


        liveWish.setGifts(gifts);
        mLiveWishView.setLiveWish(liveWish);
        adapter.setNewDiffData(new WishPoolDataDiffImpl(gifts));
    }

    /**
     * This is the same as addItem1, but gift 2 is raised instead: its stored count of 0 becomes 1,
     * then 2 on the next tap.
     */
    public void addItem2(View view) {
        List<WishPoolGift> gifts = new ArrayList<>();
        LiveWish liveWish = new LiveWish();

        WishPoolGift gift = new WishPoolGift();
        gift.setGid(1);
        gift.setIconUrl("https://img.example/meta/1648804740181_1.png");
        gift.setWishCount(10);
        gift.setReceiveCount(this.liveWish.getGifts().get(0).getReceiveCount());
        gift.setName("Gift C1");
        gifts.add(gift);


        gift = new WishPoolGift();
        gift.setGid(2);
        gift.setIconUrl("https://img.example/meta/1632813848356_Perfume.png");
        gift.setWishCount(5);
        gift.setReceiveCount(this.liveWish.getGifts().get(1).getReceiveCount() + 1);
        this.liveWish.getGifts().get(1).setReceiveCount(this.liveWish.getGifts().get(1).getReceiveCount() + 1);
        gift.setName("Gift B2");
        gifts.add(gift);


        gift = new WishPoolGift();
        gift.setGid(3);
        gift.setIconUrl("https://img.example/meta/1632813848356_Perfume.png");
        gift.setWishCount(8);
        gift.setReceiveCount(this.liveWish.getGifts().get(2).getReceiveCount());
        gift.setName("Gift ccc3");
        gifts.add(gift);


        liveWish.setGifts(gifts);
        mLiveWishView.setLiveWish(liveWish);
        adapter.setNewDiffData(new WishPoolDataDiffImpl(gifts));
    }


    @Override
    protected void loadData() {

    }


    /**
     * Only gifts 1 and 2 are built, and gift 2 is raised. The diff therefore removes gift 3 from
     * the list and the wish view, while the stored liveWish keeps it. A later addItem tap shows
     * gift 3 again with its stored count of 3.
     */
    public void changeData(View view) {
        List<WishPoolGift> gifts = new ArrayList<>();
        LiveWish liveWish = new LiveWish();

        WishPoolGift gift = new WishPoolGift();
        gift.setGid(1);
        gift.setIconUrl("https://img.example/meta/1648804740181_1.png");
        gift.setWishCount(10);
        gift.setReceiveCount(this.liveWish.getGifts().get(0).getReceiveCount());
        gift.setName("Gift C1");
        gifts.add(gift);


        gift = new WishPoolGift();
        gift.setGid(2);
        gift.setIconUrl("https://img.example/meta/1632813848356_Perfume.png");
        gift.setWishCount(5);
        gift.setReceiveCount(this.liveWish.getGifts().get(1).getReceiveCount() + 1);
        this.liveWish.getGifts().get(1).setReceiveCount(this.liveWish.getGifts().get(1).getReceiveCount() + 1);
        gift.setName("Gift B2");
        gifts.add(gift);

        liveWish.setGifts(gifts);
        mLiveWishView.setLiveWish(liveWish);
        adapter.setNewDiffData(new WishPoolDataDiffImpl(gifts));
    }

    public void changeId(View view) {
        // This opens TurntableActivity with fixed arguments; nothing from this screen is passed.
        TurntableActivity.Companion.start(this, 0, false);
    }


    private void onComboClick(View view) {
        mcbv.onTap();
    }
}
