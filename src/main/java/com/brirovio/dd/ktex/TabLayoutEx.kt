@file:JvmName("TabLayoutEx")

package com.brirovio.dd.ktex

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.SlidingTabLayout

/**
 * Tab title typefaces for the flyco tab layouts, which have no setter of their own. The typeface
 * goes on every tab title now and on each tab the layout adds later (setViewPager / setTabData
 * rebuild the tabs), so it may be set before the tabs exist.
 */
fun SlidingTabLayout.setTypeface(typeface: Typeface?) = applyTabTypeface(getChildAt(0) as ViewGroup, typeface)

fun SegmentTabLayout.setTextTypeface(typeface: Typeface?) = applyTabTypeface(getChildAt(0) as ViewGroup, typeface)

private fun applyTabTypeface(tabsContainer: ViewGroup, typeface: Typeface?) {
    for (i in 0 until tabsContainer.childCount) {
        setTitleTypeface(tabsContainer.getChildAt(i), typeface)
    }
    tabsContainer.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            setTitleTypeface(child, typeface)
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
        }
    })
}

private fun setTitleTypeface(tab: View?, typeface: Typeface?) {
    tab?.findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title)?.typeface = typeface
}
