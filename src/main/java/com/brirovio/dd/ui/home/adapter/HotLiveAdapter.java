/*
 * Adapter for a two-column live list that mixes anchor cards, a horizontal image banner and a
 * vertical popular banner, picked by each item's type 1, 2 or 3. convert sends each item to its
 * bind method. onCreateDefViewHolder gives the popular type a CountDownViewHolder so that its loop
 * can be restarted, at once or after bannerDelay, on a shared main-thread handler. A selection is
 * kept in two places, selectedPosition and each Anchor's select flag. The overlay view
 * item_live_ll_root is toggled on rows that are on screen and restored from the flag when a row is
 * bound again.
 */
package com.brirovio.dd.ui.home.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.HotBanner;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.PopularBanner;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.repository.CountryRepo;
import com.brirovio.dd.loader.BannerLoader;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.loader.PopularBannerAdapter;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.ui.widget.NestedScrollingBanner;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.ScreenUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HotLiveAdapter<T extends MultiItemEntity> extends BaseLiveAdapter<T, BaseViewHolder> {
    private static final int ITEM_TYPE_ANCHOR = 1;
    private static final int ITEM_TYPE_HOT_BANNER = 2;
    private static final int ITEM_TYPE_POPULAR = 3;

    /**
     * Handed to each hot banner at bind time, so a listener set later only reaches banners bound
     * after that.
     */
    private OnBannerListener bannerListener;
    private boolean showCountryFlag = false;
    /**
     * Scratch list reused by every anchor bind to pass tag images to the LabelView; it is cleared
     * before each fill.
     */
    private final LinkedList<String> tagImages;
    private BannerViewPager.OnPageClickListener pageClickListener;
    private final boolean showMoreButton;
    private CountryRepo countryRepo;
    /**
     * Delay in milliseconds before the popular banner loop restarts; zero or less restarts it at
     * once.
     */
    private long bannerDelay;
    private float itemHeight;
    /**
     * One main-looper handler shared by all CountDownViewHolders; onViewRecycled clears every
     * pending callback on it at once.
     */
    private Handler handler;

    public HotLiveAdapter(List<T> data) {
        this(data,false);
    }

    public HotLiveAdapter(List<T> data, boolean showMoreButton) {
        super(data);
        this.showMoreButton = showMoreButton;
        this.tagImages = new LinkedList<>();
        this.countryRepo = new CountryRepo();
        // Card height is half the screen width minus 8dp, divided by 0.75 so the height is 4/3 of
        // the width. Example: a 1080 px screen with 8dp = 24 px gives (540 - 24) / 0.75 = 688 px.
        this.itemHeight = (ScreenUtil.getScreenWidth(MainApplication.getInstance()) / 2 - DensityUtil.dpToPx(8)) / 0.75f;
        handler = new Handler(Looper.getMainLooper());

    }

    /**
     * Unknown types fall through the switch and return 0.
     */
    private int getLayoutId(int type) {
        int layoutId = 0;
        switch (type) {
            case ITEM_TYPE_ANCHOR:
                layoutId = R.layout.item_live;
                break;
            case ITEM_TYPE_HOT_BANNER:
                layoutId = R.layout.item_hot_banner;
                break;
            case ITEM_TYPE_POPULAR:
                layoutId = R.layout.item_popular;
                break;
        }
        return layoutId;
    }

    @Override
    public void onItemDeselected(int position) {
        super.onItemDeselected(position);
        // Position is a data index. Items that are not anchors are ignored, because only anchor
        // cards have the overlay.
        T item = (T) getData().get(position);
        if (item.getItemType() != ITEM_TYPE_ANCHOR) {
            return;
        }
        // Header rows come before the data, so their count is added to get the adapter position.
        // The lookup returns null for a row that is off screen. The flag below still clears, so
        // bindAnchor hides the overlay when that row is bound again.
        View root = getViewByPosition(getHeaderLayoutCount() + position, R.id.item_live_ll_root);
        if (root != null) {
            root.setVisibility(View.INVISIBLE);
        }
        selectedPosition = -1;
        ((Anchor) item).setSelect(false);
    }

    public void setShowCountryFlag(boolean isShowFlag) {
        this.showCountryFlag = isShowFlag;
    }

    /**
     * Returns a new list of only the anchor items, in data order; it is empty when there is no
     * data.
     */
    public List<Anchor> getAnchors() {
        List<Anchor> anchors = new ArrayList<>();
        if (!getData().isEmpty()) {
            for (T item : getData()) {
                if (item.getItemType() == ITEM_TYPE_ANCHOR) {
                    anchors.add((Anchor) item);
                }
            }
        }
        return anchors;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case ITEM_TYPE_ANCHOR:
                bindAnchor(helper, (Anchor) item);
                break;
            case ITEM_TYPE_HOT_BANNER:
                bindHotBanner(helper, (HotBanner) item);
                break;
            case ITEM_TYPE_POPULAR:
                bindPopularBanner(helper, (PopularBanner) item);
                break;
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The item's own type picks the view type, which also drives the casts in convert and the
        // holder choice in onCreateDefViewHolder.
        return getData().get(position).getItemType();
    }

    @Override
    protected boolean isFixedViewType(int type) {
        // Puts the two banner types with the base adapter's fixed header and footer types. In a
        // grid this gives them the full width instead of one column.
        return super.isFixedViewType(type) || type == ITEM_TYPE_HOT_BANNER || type == ITEM_TYPE_POPULAR;
    }

    private void bindAnchor(@NonNull BaseViewHolder helper, Anchor item) {
        // Fixes the card height so that every anchor card keeps the ratio computed in the
        // constructor.
        helper.itemView.getLayoutParams().height = (int) itemHeight;
        LinearLayoutCompat llCountry = helper.getView(R.id.country_ll);
        AppCompatImageView ivFlag = helper.getView(R.id.iv_flag);
        AppCompatTextView tvCountry = helper.getView(R.id.tv_country);
        LabelView labelView = helper.getView(R.id.item_live_lv);
        AppCompatTextView tvAudience = helper.getView(R.id.item_live_tv_audience_count);
        AppCompatTextView tvTheme = helper.getView(R.id.item_live_tv_theme);
        AppCompatImageView happyTime = helper.getView(R.id.item_live_iv_ht);
        LinearLayoutCompat root = helper.getView(R.id.item_live_ll_root);
        AppCompatImageView ivMore = helper.getView(R.id.item_live_iv_more);
        AppCompatImageView frame = helper.getView(R.id.item_live_iv_hn_border);

        Live live = item.getLive();
        UserBase userBase = item.getUserBase();
        // With no live session only the country row, the happy-time badge and the frame are
        // hidden. The title, audience count, cover and tags keep whatever this recycled view last
        // showed.
        if (live == null) {
            llCountry.setVisibility(View.GONE);
            happyTime.setVisibility(View.INVISIBLE);
            frame.setVisibility(View.INVISIBLE);
        } else {
            tvTheme.setText(live.getTitle());
            tvAudience.setText(NumberFormater.formatCompactNumber(live.getAudienceCount()));
            // Query string added to the cover URL to ask for the image in WebP format.
            String imageSpec = "?x-oss-process=image/format,webp";
            ImageLoader.loadSized(mContext, live.getCover() + imageSpec, R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, helper.getView(R.id.item_live_iv_cover));
            if (showCountryFlag) {
                // If the country lookup fails, the row is hidden.
                Country country = userBase == null ? null : countryRepo.getCountryForName(userBase.getCountry());
                if (country != null) {
                    llCountry.setVisibility(View.VISIBLE);
                    ivFlag.setImageResource(country.getFlag());
                    tvCountry.setText(country.getShortName());
                } else {
                    llCountry.setVisibility(View.GONE);
                }
            } else {
                llCountry.setVisibility(View.GONE);
            }

            // A null or empty tag list leaves the LabelView with an empty list.
            tagImages.clear();
            if (live.getTagImageList() != null && !live.getTagImageList().isEmpty()) {
                tagImages.addAll(live.getTagImageList());
            }
            labelView.setData(tagImages);

            tagImages.clear();
            if (live.getTagImageList() != null && !live.getTagImageList().isEmpty()) {
                tagImages.addAll(live.getTagImageList());
            }
            labelView.setData(tagImages);
            // HappyTime
            happyTime.setVisibility(live.isHappyTime() ? View.VISIBLE : View.INVISIBLE);

            // Clearing the drawable stops a recycled row from showing the previous anchor's frame.
            if (TextUtils.isEmpty(live.getFrame())) {
                frame.setImageDrawable(null);
                frame.setVisibility(View.INVISIBLE);
            } else {
                frame.setVisibility(View.VISIBLE);
                ImageLoader.loadInto(mContext, live.getFrame(), frame);
            }
        }
        // The name is only set when user data exists; otherwise the previous text stays.
        if (userBase != null) {
            helper.setText(R.id.item_live_tv_name, userBase.getName());
        }
        // The overlay is restored from the Anchor flag on every bind, so the selection survives
        // scrolling and recycling.
        root.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
        ivMore.setVisibility(showMoreButton ? View.VISIBLE : View.INVISIBLE);
        // These child ids reach the adapter's child-click listener, and that listener is where
        // selection and dismissal are handled.
        helper.addOnClickListener(R.id.item_live_tv_dislike, R.id.item_live_iv_more, R.id.item_live_tv_cancel, R.id.item_live_ll_root, R.id.tv_not_interested);
    }

    /**
     * Each bind makes a new BannerLoader from the item's banners, attaches the current banner
     * listener and indicator, then starts the banner.
     */
    private void bindHotBanner(@NonNull BaseViewHolder helper, HotBanner item) {
        Banner banner = helper.getView(R.id.header_banner);
        banner.setAdapter(new BannerLoader(mContext, item.getBanners()));
        banner.setOnBannerListener(bannerListener);
        banner.setIndicator(new RectangleIndicator(mContext));
        banner.start();
    }

    /**
     * The cast on the last line needs this holder to come from onCreateDefViewHolder, which builds
     * a CountDownViewHolder for type 3.
     */
    private void bindPopularBanner(@NonNull BaseViewHolder helper, PopularBanner item) {
        BannerViewPager banner = helper.getView(R.id.popular_banner);
        banner.setAdapter(new PopularBannerAdapter(mContext)).setOrientation(ViewPager2.ORIENTATION_VERTICAL).setOnPageClickListener(pageClickListener).create();
        // The data is loaded after create(), and only then is the loop restarted.
        banner.refreshData(item.getBanners());
        ((CountDownViewHolder) helper).restartBanner();
    }

    /**
     * An index below zero or past the end appends instead. Example: with 5 items, position 9
     * becomes 5. The notify call adds the header count to get the adapter position.
     */
    public void addItem(int position, T item) {
        if (position < 0 || position > getData().size()) {
            position = getData().size();
        }
        getData().add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
    }

    public void setOnPageClickListener(BannerViewPager.OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    /**
     * Does nothing when nothing is selected. Otherwise it hides the overlay if the row is on
     * screen, clears the Anchor flag and resets the index.
     */
    @Override
    public void clearSelection() {
        super.clearSelection();
        if (selectedPosition == -1) return;
        View root = getViewByPosition(getHeaderLayoutCount() + selectedPosition, R.id.item_live_ll_root);
        if (root != null) {
            root.setVisibility(View.INVISIBLE);
        }
        // The instanceof check skips the flag for an item that is not an anchor.
        if (getItem(selectedPosition) instanceof Anchor) {
            ((Anchor) getItem(selectedPosition)).setSelect(false);
        }
        selectedPosition = -1;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        Banner banner = holder.getView(R.id.header_banner);
        if (banner != null) {
            banner.stop();
        }
        BannerViewPager popularBanner = holder.getView(R.id.popular_banner);
        if (popularBanner != null) {
            popularBanner.stopLoop();
            if (handler != null){
                // Removing all callbacks cancels pending restarts for every popular banner holder,
                // not only the one being recycled.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The base call vibrates before the type check, so a banner row vibrates too even though
        // it is not selected.
        super.onItemSelected(position);
        T item = (T) getData().get(position);
        if (item.getItemType() != ITEM_TYPE_ANCHOR) {
            return;
        }
        // The new overlay is shown first, then the previous one is hidden and its flag cleared.
        // The stored index always names an anchor, because it is only set below after the type
        // check.
        View root = getViewByPosition(getHeaderLayoutCount() + position, R.id.item_live_ll_root);
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
        if (selectedPosition != -1) {
            View oldRoot = getViewByPosition(getHeaderLayoutCount() + selectedPosition, R.id.item_live_ll_root);
            if (oldRoot != null) {
                oldRoot.setVisibility(View.INVISIBLE);
            }
            ((Anchor) getData().get(selectedPosition)).setSelect(false);
        }
        selectedPosition = position;
        ((Anchor) item).setSelect(true);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        // Anchor and hot-banner rows use the plain holder for their layout. Other unknown types
        // also land in getLayoutId, which returns 0 for them.
        if (viewType == ITEM_TYPE_ANCHOR || viewType == ITEM_TYPE_HOT_BANNER) {
            return createBaseViewHolder(parent, getLayoutId(viewType));
        } else if (viewType == ITEM_TYPE_POPULAR) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new CountDownViewHolder(inflater.inflate(R.layout.item_popular, parent, false));
        } else {
            return createBaseViewHolder(parent, getLayoutId(viewType));
        }
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
    }

    /**
     * Only restarts scheduled after this call use the new delay.
     */
    public void setBannerDelay(long delay) {
        this.bannerDelay = delay;
    }

    // Holder for the popular banner; restarts its loop, optionally after a delay
    public class CountDownViewHolder extends BaseViewHolder {

        /**
         * Set by ButterKnife in the constructor from the inflated popular layout.
         */
        @BindView(R.id.popular_banner)
        NestedScrollingBanner popularBanner;

        public CountDownViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Whether it runs at once or on the handler after bannerDelay, it stops the loop, turns
         * autoplay on and starts again. The delayed path checks the view only when it runs.
         */
        private void restartBanner() {
            if (handler != null&&bannerDelay>0){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (popularBanner != null) {
                            popularBanner.stopLoop();
                            popularBanner.setAutoPlay(true);
                            popularBanner.startLoop();
                        }
                    }
                },bannerDelay);
            }else {
                if (popularBanner != null) {
                    popularBanner.stopLoop();
                    popularBanner.setAutoPlay(true);
                    popularBanner.startLoop();
                }
            }
        }

    }
}
