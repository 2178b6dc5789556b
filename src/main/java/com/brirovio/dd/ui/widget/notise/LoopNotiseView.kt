/*
 * Cycles NoticeV2 entries through a stack of three NotiseItemView children. On each turn the front
 * card slides out, the second card moves to the front and the hidden third card fades in behind
 * it. onFinishInflate collects the children into cacheList and onLayout gives them their starting
 * positions. setNotices binds the first notices and calls startLoop, whose ticker coroutine calls
 * startAnim on every tick. startAnim rotates cacheList when the front card's slide ends and binds
 * that card to the next index from nextUrlPosition.
 */
package com.brirovio.dd.ui.widget.notise

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.brirovio.dd.R
import com.brirovio.dd.data.model.NoticeV2
import com.brirovio.dd.util.DensityUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 无限轮播公告栏
 */
class LoopNotiseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    //动画相关
    private val defaultSpacing = DensityUtil.dpToPx(8) //默认上滑距离
    /**
     * The front card sits this far below the others, and the second card slides down by this much
     * on each tick.
     */
    private var slideOffset: Float //上滑距离
    private val pauseDuration = 2000 //暂停时间
    private val animDuration = 800L //动画时间

    /**
     * Index 0 is the front card, 1 the next one and 2 the hidden back card; startAnim and onLayout
     * handle only these three indices.
     */
    private val cacheList by lazy { java.util.LinkedList<NotiseItemView>() }

    /**
     * Emits every 2800 ms (800 ms animation plus 2000 ms pause), so each slide ends before the
     * next tick.
     */
    private val ticks = flow {
        while (true) {
            delay(animDuration + pauseDuration)
            emit(0)
        }
    }

    private var notices: MutableList<NoticeV2>? = null
    /**
     * -1 means no notice is bound yet, and nextUrlPosition then returns 0.
     */
    private var urlPosition = -1

    private var job: Job? = null //协程

    private var clicker: INotiseClicker? = null

    /**
     * 设置轮询公告
     */
    fun setNotices(notices: MutableList<NoticeV2>) {
        // An empty list is ignored, and the current notices keep showing.
        if (notices.isEmpty()) return
        // This clears the list previously passed in, which the caller may still hold, unless the same list is passed again.
        if (this.notices !== notices) this.notices?.clear()
        this.notices = notices
        urlPosition = -1
        // Binds notices in order from the front card back; with three cards and two notices the
        // cards get indices 0, 1, 0.
        for (index in cacheList.indices) {
            with(nextUrlPosition()) {
                cacheList[index].bindNotice(notices[this])
                cacheList[index].setTag(R.id.position_tag, this)
            }
        }

        // Does nothing if the loop is already running, and the next rotation then continues from
        // the index reached here.
        startLoop()
    }

    /**
     * 是否为空
     */
    fun isNoticesEmpty(): Boolean {
        return notices.isNullOrEmpty()
    }


    /**
     * 开始轮询
     */
    fun startLoop() {
        if (running) return
        if (notices.isNullOrEmpty()) return

        running = true
        // The job runs in its own scope, so only stopLoop or a later startLoop cancels it.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            // flowOn moves the delays to Dispatchers.Default while collection, and so startAnim,
            // stays on the main thread.
            ticks
                .flowOn(Dispatchers.Default).collect {
                    startAnim()
                }
        }
    }

    private var running = false

    /**
     * 结束轮询
     */
    fun stopLoop() {
        if (!running) return
        running = false
        job?.cancel()
    }

    /**
     * 开启动画
     */
    private fun startAnim() {
        for (index in cacheList.indices) {
            val view = cacheList[index]
            when (index) {
                //最后一项
                0 -> {
                    view.animate().apply {
                        alpha(0.6f)
                        translationYBy(view.height.toFloat())
                        duration = animDuration
                        setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // ViewPropertyAnimator keeps its listener, so this one is cleared
                                // to stop later animations of this view from repeating the reset.
                                view.animate().setListener(null)
                                view.clearAnimation()
                                // Puts the card in the back-card state (no offset, narrowed,
                                // transparent, lowest, hidden) so it can fade in again when it
                                // reaches index 2.
                                view.translationY = 0.0F
                                view.scaleX = 0.9F
                                view.alpha = 0.0F

                                view.z = 0.0F
                                view.visibility = View.INVISIBLE

                                // The second card becomes the front and this card moves to the
                                // back; this happens 800 ms into the 2800 ms tick.
                                cacheList.add(cacheList.removeFirst())

                                //绑定地址
                                val position = nextUrlPosition()
                                view.bindNotice(notices?.get(position))
                                view.setTag(R.id.position_tag, position)

                            }
                        })
                    }.also {
                        it.start()
                    }

                }
                //中间一项
                1 -> {
                    view.animate().apply {
                        alpha(1.0F)
                        scaleX(1.0F)
                        // Moves the second card from 0 to slideOffset and its z from 1 to 2, which
                        // matches the front position set in onLayout.
                        translationYBy(slideOffset)
                        translationZBy(1.0F)
                        duration = animDuration
                    }.also {
                        it.start()
                    }
                }

                //第一项
                2 -> {
                    view.animate().apply {
                        alpha(0.4F)
                        // Raises the back card from z 0 to 1 and makes it visible as it fades in
                        // to 0.4.
                        translationZBy(1.0F)
                        duration = animDuration
                        setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                view.visibility = View.VISIBLE
                            }

                            override fun onAnimationEnd(animation: Animator) {}
                        })
                    }.also {
                        it.start()
                    }
                }
            }
        }
    }


    /**
     * 下一个轮询的位置
     */
    private fun nextUrlPosition(): Int {
        // Wraps to 0 from -1 or after the last index; with three notices the order is 0, 1, 2, 0.
        if (urlPosition >= 0 && urlPosition != notices!!.size - 1) {
            urlPosition++
        } else {
            urlPosition = 0
        }
        return urlPosition
    }

    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.LoopNotiseView
        ).also {
            // lnv_dx defaults to 8dp.
            slideOffset = it.getDimension(R.styleable.LoopNotiseView_lnv_dx, defaultSpacing.toFloat())
            it.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        cacheList.clear()
        // Goes through the children backwards, so the last child, which is drawn on top, becomes
        // cacheList[0]; each child must be a NotiseItemView or the cast throws.
        for (index in childCount - 1 downTo 0) {
            val child = getChildAt(index) as NotiseItemView
            cacheList.add(child)
            // Passes clicks to the current clicker; clicks that come before setNotiseClicker are
            // dropped.
            child.setNotiseClicker(object : INotiseClicker {
                override fun onNoticeClick(jumpUrl: String) {
                    clicker?.onNoticeClick(jumpUrl)
                }
            })
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        for (index in cacheList.indices) {
            val view = cacheList[index]
            when (index) {
                //最后一项
                0 -> {
                    // Starting stack: the front card is offset down on top, the second is dimmed
                    // and narrowed behind it, and the third is hidden at the bottom.
                    view.z = 2.0F
                    view.translationY = slideOffset
                }
                //中间一项
                1 -> {
                    view.z = 1.0F
                    view.alpha = 0.4F
                    view.scaleX = 0.9F
                }
                //第一项
                2 -> {
                    view.z = 0.0F
                    view.alpha = 0.4F
                    view.scaleX = 0.9F
                    view.visibility = View.INVISIBLE
                }
            }
        }
    }


    fun setNotiseClicker(listener: INotiseClicker) {
        clicker = listener
    }

}
