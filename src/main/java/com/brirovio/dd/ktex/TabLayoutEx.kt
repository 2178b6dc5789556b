package com.brirovio.dd.ktex

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.flyco.tablayout.SlidingTabLayout

/**
 * Sets the typeface of the tab titles. The tab layout builds its tabs again whenever it is given
 * a pager, so the typeface is also put on every tab added afterwards.
 */
fun SlidingTabLayout.setTypeface(typeface: Typeface?) {
    val tabsContainer = getChildAt(0) as? ViewGroup ?: return
    for (i in 0 until tabsContainer.childCount) {
        applyTabTypeface(tabsContainer.getChildAt(i), typeface)
    }
    tabsContainer.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            applyTabTypeface(child, typeface)
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
        }
    })
}

private fun applyTabTypeface(tab: View?, typeface: Typeface?) {
    tab?.findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title)?.typeface = typeface
}
