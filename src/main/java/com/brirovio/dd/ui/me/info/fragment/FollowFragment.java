package com.brirovio.dd.ui.me.info.fragment;

public class FollowFragment extends BaseContactFragment {
    private long userId;

    public FollowFragment() {}

    /**
     * userId is kept only in a field, so a fragment rebuilt through the empty constructor has
     * userId 0.
     */
    public FollowFragment(long userId) {
        this.userId = userId;
    }

    public static FollowFragment newInstance(long userId) {
        return new FollowFragment(userId);
    }

    @Override
    protected long getUserId() {
        return userId;
    }

    @Override
    protected int getListType() {
        // 0 selects the follows fetch in BaseContactFragment.loadData.
        return 0;
    }
}
