/*
 * Pages over a fixed list of fragments supplied by the caller, returning the same instances by
 * position.
 */
package com.brirovio.dd.ui.crazyzoo.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentPagerAdapter(fm: FragmentManager, private var fragments: MutableList<Fragment>) :
    FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // A position outside the list throws, so the count and the list must stay in step.
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
