/*
 * View holder for a translatable message row. ButterKnife fills the annotated views, and each
 * holder builds its own BubblePopupHolder to show, toggle, schedule or dismiss a bubble anchored
 * on llContainer. Every bubble method does nothing until that popup reports that it has been
 * created.
 */
package com.brirovio.dd.ui.msg.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.brirovio.dd.R

open class TranslateHolder : RecyclerView.ViewHolder {
    @BindView(R.id.tv_title)
    lateinit var tvTitle: AppCompatTextView

    @BindView(R.id.tv_subtitle)
    lateinit var tvSubtitle: AppCompatTextView

    @BindView(R.id.ll_container)
    lateinit var llContainer: LinearLayoutCompat

    @BindView(R.id.item_content)
    lateinit var itemContent: View

    private lateinit var bubblePopupHolder: BubblePopupHolder
    lateinit var tvCount: AppCompatTextView


    constructor(itemView: View, context: Context) : super(itemView) {
        // This must run before any bubble call, because showBubble anchors the popup on
        // llContainer, which is only set by this binding.
        ButterKnife.bind(this, itemView)

        bubblePopupHolder = createBubblePopupHolder(context)
    }

    private fun createBubblePopupHolder(context: Context): BubblePopupHolder {
        return BubblePopupHolder(context)
    }

    fun showBubble(translateText: Int, isShow: Boolean) {
        if (bubblePopupHolder.isPopupCreated())
            bubblePopupHolder.showPopup(llContainer, isShow, translateText)
    }

    /**
     * Shows the bubble when it is hidden and dismisses it when it is showing, so repeated calls
     * alternate between the two.
     */
    fun toggleBubble(translateText: Int, isShow: Boolean) {
        if (!bubblePopupHolder.isPopupCreated()) return
        if (bubblePopupHolder.isPopupShowing()) {
            dismissBubble()
        } else {
            showBubble(translateText, isShow)
        }

    }

    fun dismissBubble() {
        if (bubblePopupHolder.isPopupCreated()) bubblePopupHolder.dismissPopup()
    }

    /**
     * Passes the show flag and the delay to the popup holder's showTranslateResult, and returns
     * without doing anything when no popup has been created.
     */
    fun scheduleBubble(isShow: Boolean, delayMs: Long) {
        if (bubblePopupHolder.isPopupCreated()) bubblePopupHolder.showTranslateResult(isShow, delayMs)

    }
}
