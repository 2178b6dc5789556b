package com.brirovio.dd.ui.me.info.fragment;

public class FansFragment extends BaseContactFragment {
    private long userId;

    public FansFragment() {}

    /**
     * userId is kept only in a field, so a fragment rebuilt through the empty constructor has
     * userId 0.
     */
    public FansFragment(long userId) {
        this.userId = userId;
    }

    public static FansFragment newInstance(long userId) {
        return new FansFragment(userId);
    }

    @Override
    protected long getUserId() {
        return userId;
    }

    @Override
    protected int getListType() {
        // 1 selects the fans fetch in BaseContactFragment.loadData.
        return 1;
    }
}
