/*
 * Wraps a list of Anchor items so they form one entry in a multi-type list adapter.
 */
package com.brirovio.dd.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PopularBanner implements MultiItemEntity {
    private List<Anchor> mBanners;


    public PopularBanner(List<Anchor> banners) {
        mBanners = banners;
    }

    public List<Anchor> getBanners() {
        return mBanners;
    }

    /**
     * The adapter chooses the layout by this number, so it must differ from every other item type
     * in the same list.
     */
    @Override
    public int getItemType() {
        // item type of the banner row
        return 3;
    }

    public void setBanners(List<Anchor> banners) {
        mBanners = banners;
    }
}
