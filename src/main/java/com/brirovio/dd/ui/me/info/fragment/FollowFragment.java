package com.brirovio.dd.ui.me.info.fragment;

import android.os.Bundle;

public class FollowFragment extends BaseContactFragment {
    private long userId;

    public FollowFragment() {}

    /**
     * userId is kept in the arguments too, so a fragment rebuilt through the empty constructor
     * keeps it.
     */
    public FollowFragment(long userId) {
        this.userId = userId;
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        setArguments(args);
    }

    public static FollowFragment newInstance(long userId) {
        return new FollowFragment(userId);
    }

    @Override
    protected long getUserId() {
        return getArguments() == null ? userId : getArguments().getLong("user_id");
    }

    @Override
    protected int getListType() {
        // 0 selects the follows fetch in BaseContactFragment.loadData.
        return 0;
    }
}
