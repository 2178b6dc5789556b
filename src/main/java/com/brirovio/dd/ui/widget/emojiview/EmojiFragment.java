/*
 * One page of the emoji panel. newInstance stores the page's emojis in the arguments under
 * "emoji"; initData reads them, appends a "delete" entry and builds the adapter, and initViews
 * lays the adapter out in a 7-column grid. Clicks go to the EmojiView.OnEmojiListener, and the
 * last position is treated as delete.
 */
package com.brirovio.dd.ui.widget.emojiview;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Emoji;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.widget.GridItemDecoration;
import com.brirovio.dd.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends BaseFragment {

    @BindView(R.id.emoji_rv_emoji)
    RecyclerView mEmojiRv;

    private EmojiAdapter adapter;
    private List<Emoji> emojis;

    private EmojiView.OnEmojiListener emojiListener;
    private Unbinder unbinder;

    public static EmojiFragment newInstance(ArrayList<Emoji> emojis) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("emoji", emojis);
        EmojiFragment emojiFragment = new EmojiFragment();
        emojiFragment.setArguments(bundle);
        return emojiFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_emoji;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        // A page of 20 emojis from EmojiView plus the delete entry holds 21 cells, which is three
        // full rows of 7.
        int spanCount = 7;
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        int spacing = DensityUtil.dpToPx(12);

        mEmojiRv.setLayoutManager(manager);
        mEmojiRv.addItemDecoration(new GridItemDecoration(spacing, spanCount));
        // The adapter is built in initData, so initData must have run first for the grid to get
        // data.
        mEmojiRv.setAdapter(adapter);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        emojis = getArguments().getParcelableArrayList("emoji");
        // The delete entry goes last, and onEmojiItemClick relies on that position to tell it
        // apart from the emojis.
        emojis.add(new Emoji("delete", -1));

        adapter = new EmojiAdapter();
        adapter.setNewData(emojis);
        adapter.setOnItemClickListener(this::onEmojiItemClick);
    }

    private void onEmojiItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks are ignored until setOnEmojiListener has been called.
        if (emojiListener == null) {
            return;
        }

        if (position == emojis.size() - 1) {
            //点击删除按钮
            emojiListener.onDeleteClick();
        } else {
            //点击表情
            emojiListener.onEmojiClick(emojis.get(position));
        }
    }

    public void setOnEmojiListener(EmojiView.OnEmojiListener listener) {
        emojiListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when initViews never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
