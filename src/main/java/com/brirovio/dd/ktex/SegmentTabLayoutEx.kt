/*
 * Puts one typeface on a SegmentTabLayout's segment titles by working on the layout's first child,
 * the container of segment views.
 */
package com.brirovio.dd.ktex

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout

/**
 * Sets the typeface of the segment titles, also on the segments that setTabData builds later.
 */
fun SegmentTabLayout.setTextTypeface(typeface: Typeface?) {
    // When the first child is not a ViewGroup, nothing changes and no listener is set.
    val tabsContainer = getChildAt(0) as? ViewGroup ?: return
    for (i in 0 until tabsContainer.childCount) {
        setSegmentTypeface(tabsContainer.getChildAt(i), typeface)
    }
    // This replaces any hierarchy listener the container already had, so a later call decides the
    // typeface of new segments.
    tabsContainer.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            setSegmentTypeface(child, typeface)
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
        }
    })
}

private fun setSegmentTypeface(tab: View?, typeface: Typeface?) {
    tab?.findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title)?.typeface = typeface
}
