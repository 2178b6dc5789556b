/*
 * Wraps a list of banner strings as one row of a multi-type list, storing the list reference as
 * given.
 */
package com.brirovio.dd.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HotBanner implements MultiItemEntity {
    private List<String> mBanners;

    public HotBanner(List<String> banners) {
        mBanners = banners;
    }

    public List<String> getBanners() {
        return mBanners;
    }

    public void setBanners(List<String> banners) {
        mBanners = banners;
    }

    /**
     * The multi-item adapter picks the row layout from this value, and every HotBanner reports 2.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
