/*
 * Bulletin bar that cycles through a list of bulletins every 3000 ms. addBulletins filters entries
 * by type, appends them, shows the first one in firstItem, and starts a Handler loop once more
 * than one entry is held. Each loop message advances currentIndex, binds that bulletin into the
 * hidden ViewSwitcher child and calls showNext, so clicks report the entry on screen.
 * clearBulletins and stop cancel the pending message and reset the scrolling flag, which keeps at
 * most one loop scheduled.
 */
package com.brirovio.dd.ui.widget.bulletinview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Bulletin;
import com.brirovio.dd.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 公告条
 */
public class BulletinView extends FrameLayout {

    private ViewSwitcher switcher;
    private BulletinItemView firstItem;
    private BulletinItemView secondItem;

    private List<Bulletin> bulletins;
    /**
     * Index in bulletins of the entry on screen. clearBulletins leaves it unchanged, so
     * onItemClick compares it with the list size before reading.
     */
    private int currentIndex;

    private Handler scrollHandler;
    /**
     * addBulletins schedules the loop only while this is false, so repeated adds never start a
     * second loop.
     */
    private boolean scrolling;

    private OnBulletinClickListener clickListener;

    public BulletinView(@NonNull Context context) {
        this(context, null);
    }

    public BulletinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHandler();
        initViews(context);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        bulletins = new ArrayList<>();
        // A Handler built with no Looper uses the constructing thread's looper, so messages run on
        // the thread that created the view.
        scrollHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                currentIndex++;
                if (currentIndex >= bulletins.size()) {
                    currentIndex = 0;
                }

                // With three bulletins and index 0 on screen, the first message binds index 1 into
                // the hidden child and shows it, the next shows 2, and the one after wraps to 0.
                // Each step re-posts itself 3000 ms later.
                Bulletin bulletin = bulletins.get(currentIndex);
                if (switcher.getCurrentView() == firstItem) {
                    secondItem.bindBulletin(bulletin);
                } else {
                    firstItem.bindBulletin(bulletin);
                }
                switcher.showNext();
                scrollHandler.sendEmptyMessageDelayed(0, 3000);
            }
        };
    }

    private void initViews(@NonNull Context context) {
        View view = View.inflate(context, R.layout.bulletin_view, this);
        switcher = view.findViewById(R.id.view_switcher);
        firstItem = new BulletinItemView(context);
        secondItem = new BulletinItemView(context);

        firstItem.setOnClickListener(getOnClickListener());
        secondItem.setOnClickListener(getOnClickListener());

        switcher.addView(firstItem);
        switcher.addView(secondItem);
    }

    private View.OnClickListener getOnClickListener() {
        return this::onItemClick;
    }

    private void onItemClick(View view) {
        if (clickListener != null) {
            if (bulletins.size() > currentIndex) {
                Bulletin bulletin = bulletins.get(currentIndex);
                clickListener.onBulletinClick(bulletin);
            }
        }
    }

    /**
     * 清除原有数据
     */
    public void clearBulletins() {
        scrolling = false;
        scrollHandler.removeMessages(0);
        bulletins.clear();
    }

    /**
     * 添加公告
     * @param list 公告数据
     */
    public void addBulletins(List<Bulletin> list) {
        if (list == null || list.isEmpty()) {
            LogUtil.logError("BulletinView", "Bulletins can not be null or empty.");
            return;
        }

        // Entries are removed from the caller's list in place, so the list passed must support
        // Iterator.remove. If every entry is dropped and nothing was shown before, nothing is
        // bound and no loop starts.
        removeInvalid(list);

        if (bulletins.isEmpty() && !list.isEmpty()) {
            //第一次添加，需要显示出首张公告
            bulletins.addAll(list);
            // Binds list.get(0) after filtering; reached only when at least one entry remains.
            firstItem.bindBulletin(list.get(0));
        } else {
            bulletins.addAll(list);
        }

        if (bulletins.size() > 1) {
            //未开始滚动
            if (!scrolling) {
                scrolling = true;
                scrollHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    }

    /**
     * 过滤无效的公告数据
     * @param list 公告列表
     */
    private void removeInvalid(List<Bulletin> list) {
        Iterator<Bulletin> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Only types 0 to 3 are kept; any other value, such as 4 or -1, is removed.
            int type = iterator.next().getType();
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    iterator.remove();
            }
        }
    }

    /**
     * 停止公告
     */
    public void stop() {
        scrolling = false;
        scrollHandler.removeMessages(0);
    }

    /**
     * 公告点击监听
     * @param listener 回调监听
     */
    public void setOnBulletinClickListener(OnBulletinClickListener listener) {
        clickListener = listener;
    }

    /**
     * 公告点击监听
     */
    public interface OnBulletinClickListener {

        /**
         * 公告点击事件
         * @param bulletin 公告数据
         */
        void onBulletinClick(Bulletin bulletin);
    }
}
