/*
 * Base for centered dialogs sized to their content. It is built on a shared layout with a
 * background, a title image and text, a tip, a content container and an OK button. It fixes only
 * the style, gravity, size and layout. Subclasses fill in the views they reach through the
 * protected properties.
 */
package com.brirovio.dd.ui.dialogfix

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView

abstract class BaseCommonDialog : BaseDialog() {

    private val ivBg by bindView<AppCompatImageView>(R.id.iv_bg)
    protected val ivTitle by bindView<AppCompatImageView>(R.id.iv_title)
    protected val tvTitle by bindView<AppCompatTextView>(R.id.tv_title)
    protected val tvTip by bindView<AppCompatTextView>(R.id.tv_tip)
    protected val flContainer by bindView<FrameLayout>(R.id.fl_container)
    protected val tvOK by bindView<AppCompatTextView>(R.id.tv_ok)

    // The same views under the names some subclasses use.
    protected val tvOk get() = tvOK
    /**
     * Each alias reads through its getter, so it returns the very same view object as the property
     * it names.
     */
    protected val tvTitle3 get() = tvTitle
    protected val tvTip2 get() = tvTip
    protected val ivTitle2 get() = ivTitle
    protected val flContainer3 get() = flContainer

    override fun getStyleRes(): Int {
        return R.style.Dialog
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_base_common
    }

}
