/*
 * A WebView whose only change is that an Exception thrown by the base setOverScrollMode is
 * swallowed instead of propagating.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

open class TryWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    override fun setOverScrollMode(mode: Int) {
        try {
            super.setOverScrollMode(mode)
        } catch (ignore: Exception) {

        }
    }

}
