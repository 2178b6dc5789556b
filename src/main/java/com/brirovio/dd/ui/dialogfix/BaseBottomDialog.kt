/*
 * Base for dialogs anchored to the bottom of the screen at full width and content height. It is
 * built on a shared layout with back, title and rule views around a container. Subclasses supply
 * only a content layout through getContentLayoutId. initView inflates that layout into the
 * container and then calls initContent, which by default forwards to initIncludeView.
 */
package com.brirovio.dd.ui.dialogfix

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView

abstract class BaseBottomDialog : BaseDialog() {

    protected val ivBack by bindView<AppCompatImageView>(R.id.iv_back)
    protected val tvTitle by bindView<AppCompatTextView>(R.id.tv_title)
    protected val ivRule by bindView<AppCompatImageView>(R.id.iv_rule)
    protected val flContainer by bindView<FrameLayout>(R.id.fl_container)

    /**
     * 弹框gravity
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getStyleRes(): Int {
        return R.style.BottomDialog
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_base_bottom
    }

    override fun initView(view: View) {
        // 将子类内容布局填充到容器中
        View.inflate(context, getContentLayoutId(), flContainer)
        // This call comes after the inflate, so subclass code can already find the views of its
        // content layout.
        initContent(view)
    }

    protected abstract fun getContentLayoutId(): Int
    /**
     * Runs after the content layout has been added; some subclasses name it initIncludeView.
     */
    protected open fun initContent(view: View) {
        initIncludeView(view)
    }

    protected open fun initIncludeView(view: View) {
    }

}
