/*
 * Container that switches between a super luck animation view and a big win view inside the same
 * frame. The big win item is shared state: while it is set, every super luck call still passes
 * data to its child but keeps that child invisible, and updateBigWinTime clears it once the time
 * runs out. onFinishInflate must run before any other method, because it fills the lateinit child
 * views. setLifecycleOwner passes the owner down to both children.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck
import com.brirovio.dd.data.model.UserLiveItems.BigWinItem
import com.brirovio.dd.ui.widget.live.ILiveViewController
import com.brirovio.dd.ui.widget.live.SuperLuckView

/**
 * 超级幸运相关事件
 */
class SuperLuckLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILiveViewController {
    private val logTag = SuperLuckLevelView::class.java.name
    private lateinit var superLuckView: SuperLuckView
    private lateinit var bigWinView: SLBigWinView

    /**
     * Non-null while a big win is shown; showBigWin ignores a null item, so this changes only on a
     * real item or on expiry.
     */
    private var bigWinItem: BigWinItem? = null
    private var lifecycleOwner: LifecycleOwner? = null

    fun showBigWin(time: Long, item: BigWinItem?) {
        // 显示大赢家
        if (item != null) {
            bigWinItem = item
            visibility = View.VISIBLE
            superLuckView.visibility = View.INVISIBLE
            bigWinView.showBigWin(time, item)
        }
    }

    fun updateBigWinTime(time: Long) {
        // 更新大赢家时间
        if (time <= 0 || bigWinItem == null) {
            bigWinItem = null
            bigWinView.reset()
            superLuckView.visibility = View.VISIBLE
        } else {
            bigWinView.updateTime(time)
        }
    }

    /**
     * 显示超级幸运动效，大赢家显示时隐藏
     */
    fun showSuperLuck(level: Int, animUrl: String?, animMd5: String?) {
        visibility = View.VISIBLE
        superLuckView.showAnim(level, animUrl, animMd5)
        // INVISIBLE rather than GONE keeps the child's layout space while it is hidden.
        superLuckView.visibility = if (bigWinItem == null) View.VISIBLE else View.INVISIBLE
    }

    fun bindSuperLuck(data: LiveSuperLuck) {
        visibility = View.VISIBLE
        superLuckView.applyClearAnim(data)
        superLuckView.visibility = if (bigWinItem == null) View.VISIBLE else View.INVISIBLE
    }

    fun updateSuperLuck(data: LiveSuperLuck) {
        visibility = View.VISIBLE
        superLuckView.bindData(data)
        superLuckView.visibility = if (bigWinItem == null) View.VISIBLE else View.INVISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflating with this as the root attaches the layout's children here, so the lookups
        // below find them.
        val root = View.inflate(context, R.layout.view_sl_level, this)
        superLuckView = root.findViewById(R.id.sl_view)
        bigWinView = root.findViewById(R.id.sl_big_win)
    }

    override fun release() {
        superLuckView.release()
        bigWinView.release()
    }

    override fun reset() {
        superLuckView.reset()
        bigWinView.reset()
        visibility = View.GONE
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        superLuckView.setLiveCycleOwner(lifecycleOwner)
        bigWinView.liveCycleOwner = lifecycleOwner
    }
}
