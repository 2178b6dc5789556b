/*
 * Drives a banner of box images in which only the page at currentPosition animates, either with a
 * looping shake or a one-shot PAG animation chosen by position. Callers change the selected page
 * with setPosition, or request PAG playback with startAnim. Both rebind every page through
 * notifyDataSetChanged. bindData then animates the current page and stops and idles the others.
 * When PAG playback ends, the holder stops it and notifies the registered IPayListener.
 */
package com.brirovio.dd.ui.me.level.adapter

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.brirovio.dd.R
import com.brirovio.dd.util.DensityUtil
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import org.libpag.PAGFile
import org.libpag.PAGView
import kotlin.math.abs

class LevelBoxBannerAdapter(val context: Context) : BaseBannerAdapter<Int>() {

    /**
     * This also selects the PAG asset: 0 loads bronze, 1 loads silver and any other value loads
     * gold.
     */
    private var currentPosition = 0
    private var shouldPlayAnim = false

    private var listener: IPayListener? = null


    override fun bindData(holder: BaseViewHolder<Int>, data: Int?, position: Int, pageSize: Int) {
        data?.let { resId ->
            holder.setImageResource(R.id.iv_box,resId)
            if (position == currentPosition){
                if (shouldPlayAnim) {
                    // The flag is cleared on the first binding of the current page, so one request
                    // plays once and later rebinds fall back to the shake.
                    shouldPlayAnim = false
                    (holder as AnimViewHolder).playPag()
                } else {
                    (holder as AnimViewHolder).showIconAnim()
                }

            } else {
                (holder as AnimViewHolder).apply {
                    // Pages leaving the current slot stop PAG playback and only mark the shake
                    // idle, so it ends when the box next passes its rest point rather than
                    // jumping.
                    stopPag()
                    setAnimIdle()
                }
            }
        }
    }

    inner class AnimViewHolder(itemView: View):BaseViewHolder<Int>(itemView){

        /**
         * The animator is built on first use, after init has assigned root. The keyframes move the
         * box up 20dp, back, down 20dp and back over two seconds, repeating forever.
         */
        private val objectAnimatorLazy = lazy {
            val slightLeftFrame = DensityUtil.dpToPx(-20)
            val slightRightFrame = DensityUtil.dpToPx(20)

            val kf0: Keyframe = Keyframe.ofFloat(0f, 0f)
            val kf1: Keyframe = Keyframe.ofFloat(.25f, slightLeftFrame.toFloat())
            val kf2: Keyframe = Keyframe.ofFloat(.5f, 0f)
            val kf3: Keyframe = Keyframe.ofFloat(.75f, slightRightFrame.toFloat())
            val kf4: Keyframe = Keyframe.ofFloat(1f, 0f)
            val pvhY = PropertyValuesHolder.ofKeyframe("translationY", kf0, kf1, kf2, kf3, kf4)
            val objAnim = ObjectAnimator.ofPropertyValuesHolder(root, pvhY)
            objAnim.duration = 2000
            objAnim.repeatCount = ValueAnimator.INFINITE
            objAnim.interpolator = LinearInterpolator()
            // once idle, stop the shake as the box passes back through its resting position
            objAnim.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // With linear timing the value is near 0 at fractions 0, 0.5 and 1, and the 0.5
                // pixel window catches those frames.
                if (abs(value) <= 0.5 && animIdle){
                    objAnim.cancel()
                    root.translationY = 0f
                }
            }
            objAnim
        }

        private fun getObjectAnimator():ObjectAnimator{
            return objectAnimatorLazy.value
        }


        private var animEnabled = true
        /**
         * setAnimIdle sets this and showIconAnim clears it, and the update listener reads it to
         * end the shake.
         */
        private var animIdle = false
        fun setAnimIdle(){
            animIdle = true
        }

        /**
         * Called both for pages leaving the current slot and from onAnimationEnd.
         */
        fun stopPag(){
            pagView.stop()
            pagView.freeCache()
        }
        fun showIconAnim(){
            animIdle = false
            icon.visibility = View.VISIBLE
            pagView.visibility = View.INVISIBLE
            // The guard keeps a running shake from restarting at its first frame on every rebind.
            if (!getObjectAnimator().isRunning)
                getObjectAnimator().start()
        }
        fun playPag(){
            // currentPosition equals this holder's position here, because bindData calls playPag
            // only for the current page.
            val pagFile = PAGFile.Load(context.assets, pagPath(currentPosition))
            pagView.composition = pagFile
            pagView.visibility = View.VISIBLE
            icon.visibility = View.INVISIBLE
            // The progress is reset so that each request plays from the start.
            pagView.setProgress(0.0)
            pagView.setRepeatCount(1)
            pagView.play()
        }

        private fun pagPath(position: Int) :String {
            return when(position) {
                0 -> "pag/level_box_bronze.pag"
                1 -> "pag/level_box_silver.pag"
                else -> "pag/level_box_gold.pag"
            }
        }

        private val icon:AppCompatImageView
        private val pagView: PAGView
        private val root: FrameLayout

        /**
         * The views are looked up once per holder.
         */
        init {
            icon = itemView.findViewById(R.id.iv_box)
            root = itemView.findViewById(R.id.root)
            pagView =  itemView.findViewById(R.id.pag_box)
            pagView.addListener(object : PAGView.PAGViewListener {
                override fun onAnimationCancel(p0: PAGView?) {

                }

                override fun onAnimationEnd(p0: PAGView?) {
                    stopPag()
                    // The inner class reads the adapter's listener field, so completion goes to
                    // whichever listener is set when playback ends.
                    listener?.onAnimFinished()
                }

                override fun onAnimationRepeat(p0: PAGView?) {

                }

                override fun onAnimationStart(p0: PAGView?) {
                }

                override fun onAnimationUpdate(p0: PAGView?) {

                }

            })

        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_level_box
    }

    override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int): BaseViewHolder<Int> {
        return AnimViewHolder(itemView)
    }

    fun startAnim(position: Int){
        // The flag is set before notifying, so the rebind of the current page plays PAG instead of
        // shaking.
        shouldPlayAnim = true
        currentPosition = position
        notifyDataSetChanged()
    }

    fun setPosition(position: Int){
        try {
            currentPosition = position
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setListener(listener: IPayListener){
        this.listener = listener
    }

    /**
     * The caller implements this to learn when a one-shot box animation has finished.
     */
    interface IPayListener{
        fun onAnimFinished()
    }

}
