package com.brirovio.dd.ui.base;

import androidx.fragment.app.Fragment;

/**
 * A fragment that loads its data the first time it is shown to the user (its page selected, not
 * hidden, its parent visible): lazyLoad runs once per view.
 */
public abstract class LazyFragment extends BaseFragment {

    protected boolean dataLoaded;

    /**
     * Loads the page's data; runs once, when the page first becomes visible.
     */
    protected abstract void lazyLoad();

    /**
     * Whether the fragment holding this one is shown; lazyLoad waits for it.
     */
    protected boolean isParentVisible() {
        Fragment parent = getParentFragment();
        return parent == null || (parent.isVisible() && parent.getUserVisibleHint());
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            tryLazyLoad();
            tryChildrenLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            tryLazyLoad();
            tryChildrenLazyLoad();
        }
    }

    private void tryLazyLoad() {
        if (!dataLoaded && getView() != null && !isHidden() && getUserVisibleHint() && isParentVisible()) {
            dataLoaded = true;
            lazyLoad();
        }
    }

    /**
     * The lazy pages inside this one waited for it to be shown: now that it is, they load too.
     */
    private void tryChildrenLazyLoad() {
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof LazyFragment) {
                ((LazyFragment) child).tryLazyLoad();
            }
        }
    }

    @Override
    public void onDestroyView() {
        dataLoaded = false;
        super.onDestroyView();
    }
}
