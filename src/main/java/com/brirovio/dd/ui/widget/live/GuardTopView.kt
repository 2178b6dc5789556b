/*
 * Shows a round avatar badge that inflates its own layout and stays hidden until loadAvatar gets a
 * non-blank URL. It then loads that URL as a circle into iv_avatar, using the same placeholder
 * drawable for both drawable arguments.
 */
package com.brirovio.dd.ui.widget.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.loader.ImageLoader

class GuardTopView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val ivBg by bindView<AppCompatImageView>(R.id.iv_avatar)
    private val sivBg by bindView<AppCompatImageView>(R.id.iv_headwear)

    fun loadAvatar(url: String?) {
        if (url.isNullOrBlank()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        ImageLoader.loadCircle(context, url,
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                ivBg)
    }

    /**
     * Android calls this only when the view is inflated from XML, so a view built in code never
     * gets the child layout or the initial hiding.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        View.inflate(context, R.layout.view_guard_top, this)
        visibility = View.GONE
    }
}
