/*
 * Backs a pager with the caller's fragment list; the page count and each page come straight from
 * that list, so pager positions map one-to-one to its indices.
 */
package com.brirovio.dd.ui.me.medal.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MedalGettingAdapter(fm: FragmentManager, private val fragments: MutableList<Fragment>) :
    FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
