/*
 * Renders one notice row. It fills a title from the notice type, loads the icon through
 * ImageLoader, and builds a three-colour detail line of name, result phrase and value. bindNotice
 * stores the NoticeV2 that a root click later reads, and setNotiseClicker supplies the listener
 * that receives its jumpUrl. A click before binding, or with no clicker set, does nothing.
 */
package com.brirovio.dd.ui.widget.notise

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.brirovio.dd.R
import com.brirovio.dd.data.model.NoticeV2
import com.brirovio.dd.loader.ImageLoader

class NotiseItemView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val rootLayout: ConstraintLayout
    private val iconView: ImageView
    private val goIconView: ImageView
    private val titleView: TextView
    private val detailView: TextView

    /**
     * Holds the last bound notice; it keeps its previous value when bindNotice receives null.
     */
    private var notice: NoticeV2? = null
    private var clicker: INotiseClicker? = null

    init {
        inflate(context, R.layout.include_explore_notise, this)
        rootLayout = findViewById(R.id.cl_notise_root)
        iconView = findViewById(R.id.iv_notise)
        goIconView = findViewById(R.id.iv_notise_go)
        titleView = findViewById(R.id.tv_title)
        detailView = findViewById(R.id.tv_detail)

        // The listener is set only once, and onRootClick reads notice and clicker at click time,
        // so a later bind or clicker change still takes effect.
        rootLayout.setOnClickListener { onRootClick(it) }
    }

    /**
     * Gives the verb placed between name and value. The four diamond types share one string, and
     * RED_PACK and EXPENSIVE_GIFT fall to the else branch.
     */
    private fun getResultText(type: NotiseType): String {
        return when (type) {
            NotiseType.SL_GIFT, NotiseType.LUCK_GIFT, NotiseType.ZOO, NotiseType.GAME -> {
                context.getString(R.string.notise_win_diamond)
            }

            NotiseType.ROULETTE -> context.getString(R.string.notise_win)

            NotiseType.GUINNESS -> context.getString(R.string.notise_break)

            NotiseType.NOBLE -> context.getString(R.string.notise_up)

            else -> context.getString(R.string.notise_win)
        }
    }

    /**
     * Each named type has its own title, while RED_PACK and EXPENSIVE_GIFT reuse the lucky title
     * through else.
     */
    private fun getTitleText(type: NotiseType): String {
        return when (type) {
            NotiseType.SL_GIFT -> context.getString(R.string.notise_title_sl)

            NotiseType.LUCK_GIFT -> context.getString(R.string.notise_title_lucky)

            NotiseType.ZOO -> context.getString(R.string.notise_title_zoo)

            NotiseType.GAME -> context.getString(R.string.notise_title_game)

            NotiseType.ROULETTE -> context.getString(R.string.notise_title_roulette)

            NotiseType.GUINNESS -> context.getString(R.string.notise_title_guness)

            NotiseType.NOBLE -> context.getString(R.string.notise_title_noble)

            else -> context.getString(R.string.notise_title_lucky)
        }
    }

    private fun onRootClick(view: View) {
        // The click is dropped if either notice or clicker is null.
        notice?.let { clicker?.onNoticeClick(it.jumpUrl) }
    }

    fun bindNotice(entity: NoticeV2?) {
        // A null entity leaves the views and the stored notice from the previous bind unchanged.
        entity ?: return
        notice = entity
        val type = entity.type
        titleView.text = getTitleText(type)
        ImageLoader.loadInto(context, entity.imgUrl, iconView)
        // Names over 10 characters are cut to 10 plus an ellipsis, so a 12-character name becomes
        // 13 characters, and the span offsets below use this shortened length.
        val userName =
            if (entity.name.length > 10) entity.name.take(10) + "..." else entity.name
        val result = " " + getResultText(type) + " "
        val value = entity.value
        val content = userName + result + value
        // Offsets are cumulative. For name "Ann", a 6-character result and value "100", nameLen is
        // 3, resultLen 9 and valueLen 12, giving the spans [0,3), [3,9) and [9,12).
        val nameLen = userName.length
        val resultLen = (userName + result).length
        val valueLen = (userName + result + value).length
        val builder = SpannableString(content)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#9A2121")), 0, nameLen, SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#232129")),
            nameLen,
            resultLen,
            SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF4E83")),
            resultLen,
            valueLen,
            SPAN_INCLUSIVE_EXCLUSIVE
        )

        // For the four diamond types only, the first "[diamond]" in content is covered by a bitmap
        // ImageSpan; the placeholder text stays in the string and the image draws over its range.
        when (type) {
            NotiseType.SL_GIFT, NotiseType.LUCK_GIFT, NotiseType.ZOO, NotiseType.GAME -> {
                val diamondDrawable = BitmapFactory.decodeResource(
                    context.resources, R.drawable.ic_diamond_small
                )
                var start = content.indexOf("[diamond]")
                if (start > 0) {
                    builder.setSpan(
                        ImageSpan(context, diamondDrawable),
                        start,
                        start + "[diamond]".length,
                        SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }

            else -> {}
        }
        detailView.text = builder
    }

    fun setNotiseClicker(clicker: INotiseClicker) {
        this.clicker = clicker
    }
}
