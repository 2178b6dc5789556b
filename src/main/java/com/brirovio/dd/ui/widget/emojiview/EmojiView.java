/*
 * Emoji input panel. It builds emojis for the code points 0x1F600 to 0x1F64F, and setupPager
 * splits them into pages of 20, each an EmojiFragment in a ViewPager with a RadioButton indicator.
 * The listener is handed to pages when they are built, and the static darkMode is read when rows
 * bind, so setOnEmojiListener and setDarkModel should come before setupPager. setupPager takes
 * effect once per instance.
 */
package com.brirovio.dd.ui.widget.emojiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Emoji;
import com.brirovio.dd.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情包
 */
public class EmojiView extends LinearLayoutCompat {

    private boolean loaded;
    private ViewPager viewPager;
    private LinearLayoutCompat rootLayout;
    private List<RadioButton> indicators;
    private RadioGroup indicatorGroup;

    private List<Emoji> emojis;

    private OnEmojiListener listener;
    /**
     * Static, so every EmojiView shares it and EmojiAdapter reads it when binding the delete icon.
     * Rows already bound keep their old icon.
     */
    public static boolean darkMode;

    public EmojiView(Context context) {
        this(context, null);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEmojis();
        initViews(context);
    }

    private void initEmojis() {
        if (emojis == null) {
            // The inclusive range 0x1F600 to 0x1F64F gives 80 entries.
            emojis = new ArrayList<>();
            //表情的Unicode码范围
            for (int emojiCode = 0x1F600; emojiCode <= 0x1F64F; emojiCode++) {
                emojis.add(new Emoji("", emojiCode));
            }
        }
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.emojiview, this);
        viewPager = view.findViewById(R.id.emojiview_vpr_container);
        indicatorGroup = view.findViewById(R.id.emojiview_rg_indicator);
        rootLayout = view.findViewById(R.id.llc_root);
    }

    /**
     * 加载ViewPager
     * @param fragmentManager Activity或Fragment的FragmentManager
     */
    public void setupPager(FragmentManager fragmentManager) {
        // Later calls return here even with a different FragmentManager, so the pager keeps its
        // first adapter.
        if (loaded) {
            //只加载一次即可
            return;
        }
        loaded = true;
        applyBackground();

        int emojiSize = emojis.size();
        // Ceiling of emojiSize / 20 with a minimum of one. 80 emojis give 4 pages, 85 give 5, and
        // an empty list still gets 1 empty page.
        int pageCount = emojiSize / 20;
        if (pageCount == 0) {
            pageCount = 1;
        } else if (emojiSize % 20 > 0) {
            pageCount += 1;
        }

        List<Fragment> fragments = new ArrayList<>();
        indicators = new ArrayList<>();

        //将所有的表情拆分为多个页面
        for (int page = 1; page <= pageCount; page++) {
            int startIndex = (page - 1) * 20;
            // For 85 emojis, page 5 spans indices 80 to 85, with the end clamped down from 100.
            int endIndex = (page * 20);

            if (endIndex > emojiSize) {
                endIndex = emojiSize;
            }

            List<Emoji> emoji = emojis.subList(startIndex, endIndex);
            // Copied into an ArrayList because newInstance stores it with putParcelableArrayList.
            // The listener is passed now, so a later setOnEmojiListener does not reach these
            // pages.
            EmojiFragment fragment = EmojiFragment.newInstance(new ArrayList<>(emoji));
            fragment.setOnEmojiListener(listener);
            fragments.add(fragment);

            RadioButton radioButton = new RadioButton(getContext());
            indicators.add(radioButton);
            radioButton.setButtonDrawable(R.drawable.bg_emojiview_indicator);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtil.dpToPx(10);
            indicatorGroup.addView(radioButton, params);
        }

        EmojiTabAdapter adapter = new EmojiTabAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);
        // Page fragments restored by the FragmentManager are reused by the pager, so they need the listener too.
        for (Fragment restored : fragmentManager.getFragments()) {
            if (restored instanceof EmojiFragment) {
                ((EmojiFragment) restored).setOnEmojiListener(listener);
            }
        }
        // A limit equal to the page count keeps every page's fragment alive while the user swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks the indicator whose index matches the selected page.
                indicators.get(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置第一个选中
        if (indicators != null && !indicators.isEmpty()) {
            indicators.get(0).setChecked(true);
        }
    }

    private void applyBackground() {
        rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), darkMode ? R.color.t_262529 : R.color.white));
    }

    public void setDarkModel(boolean darkMode) {
        EmojiView.darkMode = darkMode;
        // Before setupPager has run, the background is left alone because setupPager applies it on
        // its first call.
        if (loaded) {
            applyBackground();
        }
    }

    /**
     * EmojiView点击事件回调接口
     */
    public interface OnEmojiListener {

        /**
         * 用户点击表情
         * @param emoji 表情数据
         */
        void onEmojiClick(Emoji emoji);

        /**
         * 点击删除按钮
         */
        void onDeleteClick();
    }

    /**
     * 设置表情点击事件监听
     * @param listener 表情监听
     */
    public void setOnEmojiListener(EmojiView.OnEmojiListener listener) {
        this.listener = listener;
    }
}
