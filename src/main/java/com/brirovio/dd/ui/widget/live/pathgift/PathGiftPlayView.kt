/*
 * Plays a path gift as a view: it loads the gift's image with Glide, scales it, and turns each
 * point into a translate matrix in view pixels. It then steps through the points on a main-looper
 * handler, drawing one more copy of the bitmap every 70 ms. After the last point, a 500 ms
 * ValueAnimator fades all copies out while growing each one about its center, then reports
 * onAnimationFinished. loadGift starts everything. pause, resume and release share the handler,
 * the animator and the paused and playing flags, so a pause freezes whichever stage is running.
 */
package com.brirovio.dd.ui.widget.live.pathgift

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.brirovio.dd.data.im.payload.live.PathGift
import com.brirovio.dd.util.PathGiftUtil

class PathGiftPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val MSG_CIRCLE = 0x01
        private const val CIRCLE_DELAY: Long = 70
        private const val FULL_ALPHA = 255
        private const val EXPAND_DELTA = 0.4
        private const val ANIM_DURATION = 500L
    }

    private var gift: PathGift? = null
    private var bitmap: Bitmap? = null
    /**
     * Each MSG_CIRCLE message reveals one more point and schedules the next. At the last index it
     * starts the fade instead of rescheduling, so the chain ends there. For example, 10 points
     * take 9 steps, about 630 ms, before the fade begins.
     */
    private val handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    MSG_CIRCLE -> {
                        val gift = this@PathGiftPlayView.gift
                        if (null == gift) {
                            pathPlayListener?.onPlayStopped()
                            return
                        }
                        if (pointIndex == gift.points.size - 1) {
                            startAnimation()
                        } else {
                            pointIndex++
                            invalidate()
                            sendEmptyMessageDelayed(MSG_CIRCLE, CIRCLE_DELAY)
                        }
                    }
                }
            }
        }
    }

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }

    var pathPlayListener: OnPathPlayListener? = null

    fun loadGift(pathGift: PathGift?) {
        // A load is refused while playing, and the refusal is reported as onPlayStopped. A gift
        // whose image arrives while paused waits for resume, because startPlay does nothing while
        // paused.
        if (null != pathGift && !playing) {
            gift = pathGift
            Glide.with(this)
                .asBitmap()
                .load(pathGift.imgUrl)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        playing = false
                        pathPlayListener?.onPlayStopped()
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                        bitmap = PathGiftUtil.scaleBitmap(resource)
                        // Matrix building is posted to the view's queue because it reads
                        // measuredWidth and measuredHeight.
                        post {
                            buildMatrices()
                            startPlay()
                        }
                    }
                })
        } else {
            pathPlayListener?.onPlayStopped()
        }
    }

    private var pointIndex = 0
    private fun buildMatrices() {
        if (null == gift) {
            return
        }
        val g = gift!!
        val screenWidth = PathGiftUtil.getDisplayMetrics(context).widthPixels
        // Offsets come from PathGiftUtil.calculateOffset using the bitmap size, with 1 used when
        // no bitmap is loaded.
        val offsetY = PathGiftUtil.calculateOffset(g.points, screenWidth, measuredHeight, bitmap?.height ?: 1, false)
        val offsetX = PathGiftUtil.calculateOffset(g.points, screenWidth, measuredWidth, bitmap?.width ?: 1, true)
        val matrixList: ArrayList<Matrix> = ArrayList(g.points.size)
        for (point in g.points) {
            // Both axes are multiplied by the screen width, so point (0.5, 0.25) on a
            // 1080-pixel-wide screen becomes (540 + offsetX, 270 + offsetY). The stored points are
            // overwritten with these pixel positions, which the fade animation reads back.
            val x = point.x * screenWidth + offsetX
            val y = point.y * screenWidth + offsetY
            point.x = x
            point.y = y
            val matrix = Matrix()
            matrix.postTranslate(x, y)
            matrixList.add(matrix)
        }
        g.matrixList = matrixList
    }

    private var animator: ValueAnimator? = null
    private fun startAnimation() {
        if (null != animator && (animator!!.isRunning || animator!!.isPaused)) {
            animator!!.cancel()
        }
        // The value runs from 1 to 2, so alpha falls from 255 to 0 and the scale rises from 1 to
        // 1.4. At 1.5, alpha is 127 and the scale is 1.2.
        val newAnimator = ValueAnimator.ofFloat(1f, 2f)
        animator = newAnimator
        if (null != animator) {
            animator!!.duration = ANIM_DURATION
            animator!!.addUpdateListener { animation: ValueAnimator ->
                val value = animation.animatedValue as Float
                paint.alpha = (FULL_ALPHA * (2 - value)).toInt()
                gift?.apply {
                    var index = 0
                    matrixList?.forEach { matrix: Matrix ->
                        val point = points[index]
                        // Each frame resets the matrix and rebuilds it from the stored pixel
                        // point, so the scaling does not compound across frames. The scale pivots
                        // on the bitmap's center.
                        matrix.reset()
                        matrix.postTranslate(point.x, point.y)
                        val bmp = bitmap
                        if (null != bmp) {
                            val scale = (1 + EXPAND_DELTA * (value - 1)).toFloat()
                            matrix.postScale(scale, scale, point.x + bmp.width / 2, point.y + bmp.height / 2)
                        }
                        index += 1
                    }
                }
                invalidate()
            }
            animator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Clearing the field makes a later resume use the handler path instead of a
                // finished animator. Removing the listeners detaches these closures from the
                // animator.
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    newAnimator.removeAllListeners()
                    newAnimator.removeAllUpdateListeners()
                    pathPlayListener?.onAnimationFinished()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator!!.start()
        }
    }

    /**
     * Whether played, false if not
     */
    var playing = false
    /**
     * Stops both stages and recycles the bitmap. onDraw checks isRecycled, so nothing is drawn
     * afterwards.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        if (null != animator) {
            animator!!.cancel()
        }
        if (null != bitmap) {
            bitmap!!.recycle()
        }
    }

    /**
     * Restarts from the first point at full alpha. Pending messages are removed first, so only one
     * stepping chain runs.
     */
    private fun startPlay() {
        if (!paused) {
            playing = true
            handler.removeCallbacksAndMessages(null)
            pointIndex = 0
            paint.alpha = FULL_ALPHA
            pathPlayListener?.onPlayStarted()
            invalidate()
            handler.sendEmptyMessageDelayed(MSG_CIRCLE, CIRCLE_DELAY)
        }
    }

    var paused = false
    fun pause() {
        paused = true
        handler.removeCallbacksAndMessages(null)
        if (null != animator) {
            animator!!.pause()
        }
    }

    /**
     * Continues a paused fade, or the stepping chain from the current pointIndex. If nothing was
     * playing, it starts from the beginning, which covers a gift whose image loaded while paused.
     */
    fun resume() {
        if (!paused) {
            return
        }
        paused = false
        if (playing) { //interrupt
            if (null != animator) {
                animator!!.resume()
            } else {
                handler.sendEmptyMessageDelayed(MSG_CIRCLE, CIRCLE_DELAY)
            }
        } else {
            startPlay()
        }
    }

    fun clear() {
        release()
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (null != gift && null != gift!!.matrixList && null != bitmap && !bitmap!!.isRecycled) {
            // Draws every point up to pointIndex, so copies build up along the path. The size
            // check keeps pointIndex within the point list.
            if (pointIndex < gift!!.points.size) {
                for (i in 0..pointIndex) {
                    canvas.drawBitmap(bitmap!!, gift!!.matrixList!![i], paint)
                }
            }
        }
    }

    /**
     * onPlayStarted fires from startPlay. onPlayStopped fires on a refused or failed load, or when
     * the gift is null during stepping. onAnimationFinished fires when the fade ends.
     */
    interface OnPathPlayListener {
        fun onPlayStarted()
        fun onPlayStopped()
        fun onAnimationFinished()
    }
}
