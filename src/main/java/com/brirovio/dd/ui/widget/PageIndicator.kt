/*
 * Builds a row of page dots inside a given LinearLayout and marks one of them as selected. The
 * constructor adds count dots, each 5dp square with 10px side margins, and highlights
 * selectedIndex. With one page or none, it adds nothing. setCurrentPage later recolours the dots
 * that already exist.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.brirovio.dd.R
import com.brirovio.dd.util.DensityUtil

/**
 *
 * 翻页指示器
 */
class PageIndicator
(
        //显示点的父布局
        private val context: Context, private val layout: LinearLayout, //总页数
        private val count: Int, //默认选中第几个点
        private val selectedIndex: Int) {
    private val dotSize: Int
    private val dots: ArrayList<ImageView> // 容器

    init {
        dotSize = DensityUtil.dpToPx(5)
        dots = ArrayList()
        if (count > 1) {
            for (i in 0 until count) {
                val dot = ImageView(context)            //跟父容器有关的布局样式
                val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(10, 0, 10, 0)
                params.height = dotSize    //高
                params.width = dotSize    //宽

                // If selectedIndex falls outside 0 until count, no dot starts out selected.
                if (i == selectedIndex)                    //选中状态
                    dot.setBackgroundResource(R.drawable.selected_dot)
                else
                    dot.setBackgroundResource(R.drawable.no_selected_dot)
                layout.addView(dot, params)
                dots.add(dot)
            }
        }
    }

    fun setCurrentPage(position: Int) {
        if (count > 1) {
            for (i in 0 until count) {            // 选中 取余    0除3的余数是0。。。。
                // The position is wrapped by count, so with 3 pages, position 4 selects dot 1. A
                // negative position matches no dot and leaves all of them unselected.
                if (position % count == i)
                    dots[i].setBackgroundResource(R.drawable.selected_dot)
                else
                    dots[i].setBackgroundResource(R.drawable.no_selected_dot)
            }
        }
    }
}
