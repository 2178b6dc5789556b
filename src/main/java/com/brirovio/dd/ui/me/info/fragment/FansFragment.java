package com.brirovio.dd.ui.me.info.fragment;

import android.os.Bundle;

public class FansFragment extends BaseContactFragment {
    private long userId;

    public FansFragment() {}

    /**
     * userId is kept in the arguments too, so a fragment rebuilt through the empty constructor
     * keeps it.
     */
    public FansFragment(long userId) {
        this.userId = userId;
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        setArguments(args);
    }

    public static FansFragment newInstance(long userId) {
        return new FansFragment(userId);
    }

    @Override
    protected long getUserId() {
        return getArguments() == null ? userId : getArguments().getLong("user_id");
    }

    @Override
    protected int getListType() {
        // 1 selects the fans fetch in BaseContactFragment.loadData.
        return 1;
    }
}
