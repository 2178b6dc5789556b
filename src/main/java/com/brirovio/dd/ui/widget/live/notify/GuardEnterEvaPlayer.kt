package com.brirovio.dd.ui.widget.live.notify

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.live.LiveFloatingScreen
import com.brirovio.dd.data.im.payload.live.LiveSuperLuckEffect
import com.yy.yyeva.EvaAnimConfig
import com.yy.yyeva.inter.IEvaAnimListener
import com.yy.yyeva.inter.IEvaFetchResource
import com.yy.yyeva.mix.EvaResource
import com.yy.yyeva.mix.EvaSrc
import com.yy.yyeva.util.ScaleType
import com.yy.yyeva.view.EvaAnimViewV3
import java.io.File

class GuardEnterEvaPlayer : INotify, IEvaAnimListener,IEvaFetchResource {
    private lateinit var mContext: Context
    private lateinit var mNotify: LiveFloatingScreen
    private var animView: EvaAnimViewV3? = null
    private lateinit var mListener :INotify
    /**
     * 创建动画控件
     */
    private fun createAnimView() {
        if (animView == null) {
            animView = EvaAnimViewV3(mContext)
            animView?.setScaleType(ScaleType.FIT_CENTER)
            animView?.setFetchResource(this)
            animView?.setAnimListener(this)
        }
    }

    override fun init(context: Context, notify: LiveFloatingScreen, listen: INotify) {
        this.mContext = context
        this.mNotify = notify
        this.mListener = listen
        createAnimView()
    }

    override fun reset() {
        animView?.run {
            visibility = View.VISIBLE
            o0O()
        }
    }

    override fun playFile(file: File) {
        animView?.OoO00(file)
    }

    override fun getNotifyView(): View? {
        return animView
    }

    override fun O0o0O(p0: Boolean) {
        this.onComplete()
    }

    override fun o0(p0: Boolean) {
    }

    override fun oO00O(p0: Int, p1: EvaAnimConfig?) {
    }

    override fun O0o() {
    }

    override fun oO0O0() {
    }

    override fun o0O(p0: MutableList<EvaResource>) {
    }

    override fun O0Oo(p0: Int, p1: String?) {
        this.onFailed()
    }

    override fun onFailed() {
        mListener.onFailed()
    }

    override fun O0oO(resource: EvaResource, result: (Bitmap?, EvaSrc.FitType?) -> Unit) {
        val notify = mNotify
        if(resource.o0O() == "AvatarFrame"){
            val bitmap = mContext.resources.getDrawable(R.drawable.ic_guard_enter)!!.toBitmap()
            result(bitmap, null)
            return
        }
        for (effect in notify.effects) {
            effect as LiveSuperLuckEffect
            if (effect.type == "IMG" && resource.o0O() == effect.key) {
                val item = effect.obj
                if (item is Bitmap) {
                    result(item, null)
                    item.recycle()
                }else {
                    result(null, null)
                }
            }
        }
    }

    override fun Oo0O(resource: EvaResource, result: (EvaResource) -> Unit) {
        for (effect in mNotify.effects) {
            effect as LiveSuperLuckEffect
            if (effect.type == "TEXT" && resource.o0O() == effect.key) {
                resource.oO0O(effect.text)
                resource.oOO0("LEFT")
                result(resource)
            }
        }
    }

    override fun onComplete() {
        mListener.onComplete()
    }
}
