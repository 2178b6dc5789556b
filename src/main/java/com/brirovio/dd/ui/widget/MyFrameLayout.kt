/*
 * A FrameLayout that carries a url string, empty by default, which callers can set and read
 * freely.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MyFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):FrameLayout(context,attrs,defStyleAttr) {

    var url: String = ""
}
