/*
 * Feeds a pre-built list of PhotoViewerFragment pages to a ViewPager; the page count is the list
 * size, and each position returns the fragment at that index.
 */
package com.brirovio.dd.ui.photo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 图片的适配器
 *
 */
class PhotoViewerPagerAdapter(
    private var mData: List<PhotoViewerFragment>, fragmentManager: FragmentManager
) :
    FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return mData.size
    }

    override fun getItem(i: Int): Fragment {
        return mData[i]
    }
}
