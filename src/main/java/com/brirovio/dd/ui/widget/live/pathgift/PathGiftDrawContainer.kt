/*
 * A panel where the user draws a gift along a path and sends it. onFinishInflate inflates
 * view_gift_draw into the panel, registers it as the draw view's listener and wires the buttons.
 * Preset buttons import shape paths from assets, undo and clear edit the drawing, and close and
 * send go to the ClickListener. setGift must come before the point count reaches 10, since the
 * price tip then reads gift with !!. setGift clears the canvas and keeps the presets disabled
 * until Glide has loaded the gift icon. Each point-count change updates the counter, the price tip
 * and which buttons are enabled.
 */
package com.brirovio.dd.ui.widget.live.pathgift

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.SpannableStringBuilderUtil
import com.brirovio.dd.util.ToastUtil

class PathGiftDrawContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), PathGiftDrawView.OnPathDrawListener {

    private val drawView: PathGiftDrawView by bindView(R.id.gift_draw_view)
    private val crownBtn: AppCompatButton by bindView(R.id.gift_btn_crown)
    private val heartBtn: AppCompatButton by bindView(R.id.gift_btn_heart)
    private val loveBtn: AppCompatButton by bindView(R.id.gift_btn_love)
    private val likeBtn: AppCompatButton by bindView(R.id.gift_btn_like)
    private val backBtn: AppCompatButton by bindView(R.id.gift_btn_back)
    private val clearBtn: AppCompatButton by bindView(R.id.gift_btn_clear)
    private val closeBtn: AppCompatButton by bindView(R.id.gift_btn_close)
    private val sendBtn: AppCompatButton by bindView(R.id.gift_btn_send)
    private val countTv: TextView by bindView(R.id.gift_tv_count)
    private val tipTv: TextView by bindView(R.id.gift_tv_tip)

    private var clickListener: ClickListener? = null
    /**
     * Set by setGift; both the send action and the price tip read it.
     */
    private var gift: Gift? = null

    companion object

    private fun initClick() {
        crownBtn.setOnClickListener {
            // The preset is imported only when AntiShakeUtil.isFastClick returns false for this
            // button with a 1000 ms window.
            if (!AntiShakeUtil.isFastClick(it, 1000L)) {
                drawView.importFromAssets("path/crown.json")
            }
        }
        heartBtn.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000L)) {
                drawView.importFromAssets("path/heart.json")
            }
        }
        loveBtn.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000L)) {
                drawView.importFromAssets("path/love.json")
            }
        }
        likeBtn.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000L)) {
                drawView.importFromAssets("path/perfect.json")
            }
        }
        backBtn.setOnClickListener {
            drawView.undo()
        }

        clearBtn.setOnClickListener {
            drawView.clear()
        }
        closeBtn.setOnClickListener {
            clickListener?.close()
        }
        sendBtn.setOnClickListener {
            val path = drawView.getPath()
            // Sending needs a non-empty path and a gift. The gift's count is overwritten with the
            // drawn point count, so 25 points sends the gift with count 25.
            if (!TextUtils.isEmpty(path) && gift != null) {
                gift!!.count = drawView.getPointCount().toLong()
                clickListener?.send(gift!!, path!!)
            }
        }
    }

    /**
     * Covers only the four preset buttons; undo, clear and send are enabled by onPointCountChanged
     * instead.
     */
    private fun setViewsEnable(enable: Boolean) {
        crownBtn.isEnabled = enable
        heartBtn.isEnabled = enable
        loveBtn.isEnabled = enable
        likeBtn.isEnabled = enable
    }

    override fun onPathFull() {
        ToastUtil.showShortToast(R.string.gift_draw_oversize_tip)
    }

    @SuppressLint("SetTextI18n")
    override fun onPointCountChanged(count: Int) {
        // Shows "count/maxSize" with the count part in the accent colour, for example "12/"
        // followed by the draw view's limit.
        countTv.text = SpannableStringBuilderUtil.buildColorSpannable(
                "$count/${drawView.maxSize}",
                count.toString(),
                context.resources.getColor(R.color.t_29E694)
        )
        // Under 10 points a hint is shown and send is disabled. From 10 points on, the tip shows
        // the total price × count beside a diamond icon, so price 5 with 12 points shows "60".
        if (count < 10) {
            tipTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            tipTv.setText(R.string.gift_draw_min_tip)
            sendBtn.isEnabled = false
        } else {
            tipTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_diamond_ss, 0, 0, 0)
            tipTv.text = (gift!!.price * count).toString()
            sendBtn.isEnabled = true
        }
        // Undo and clear are enabled only when at least one point exists.
        backBtn.isEnabled = count > 0
        clearBtn.isEnabled = count > 0
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout must be inflated before drawView is used on the next lines.
        LayoutInflater.from(context).inflate(R.layout.view_gift_draw, this)
        drawView.setDrawListener(this)
        drawView.tipBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_draw_tip)
        drawView.drawEnable = true

        initClick()
    }

    fun setClickListener(listener: ClickListener) {
        this.clickListener = listener
    }

    /**
     * The old icon and drawing are cleared and the presets disabled first, so no shape can be
     * imported before the new icon arrives.
     */
    fun setGift(gift: Gift) {
        this.gift = gift
        drawView.iconBitmap = null
        drawView.clear()
        setViewsEnable(false)
        Glide.with(this).asBitmap().load(gift.iconUrl).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The draw view receives the icon URL and bitmap before the presets are enabled
                // again.
                drawView.setData(gift.iconUrl, resource)
                setViewsEnable(true)
            }

            // On failure the presets stay disabled and only a network-error toast is shown.
            override fun onLoadFailed(drawable: Drawable?) {
                super.onLoadFailed(drawable)
                ToastUtil.showShortToast(R.string.network_error)
            }

        })
    }

    interface ClickListener {
        fun close()
        fun send(gift: Gift, path: String)
    }

}
