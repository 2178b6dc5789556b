/*
 * Binds each Anchor into a row of recreation_item_layout, filling in the cover avatar, the country
 * flag and short name, the name, the audience count, and a lock or diamond-price badge. The row
 * and badge backgrounds are chosen from a day set or a night set on every bind. Each row
 * background stacks a shared lazy fill with a shared lazy border. Each of the three badges gets
 * its own copy of the badge fill and a newly built border. The lazy drawables read mContext and
 * are first touched inside convert, once the adapter is attached.
 */
package com.brirovio.dd.ui.home.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.data.repository.CountryRepo
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ui.widget.BorderDrawable
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.DensityUtil

class RecreationLiveAdapter : BaseQuickAdapter<Anchor, BaseViewHolder>(R.layout.recreation_item_layout) {
    /**
     * Created on the first bind and reused for every row, so country lookups share one repository
     * instance.
     */
    private val countryRepo: CountryRepo by lazy {
        CountryRepo()
    }

    /**
     * A null item skips binding entirely, so the recycled views keep whatever the previous item
     * put in them.
     */
    override fun convert(helper: BaseViewHolder, data: Anchor?) {
        data?.let { it ->
            val cover = helper.getView<AppCompatImageView>(R.id.iv_cover)
            val flag = helper.getView<AppCompatImageView>(R.id.iv_country_flag)
            val country = helper.getView<AppCompatTextView>(R.id.tv_country)
            val name = helper.getView<AppCompatTextView>(R.id.tv_name)
            val audienceContainer = helper.getView<LinearLayoutCompat>(R.id.audience_container)
            val audienceCount = helper.getView<AppCompatTextView>(R.id.tv_audience_count)
            val lock = helper.getView<AppCompatImageView>(R.id.iv_lock)
            val diamondContainer = helper.getView<LinearLayoutCompat>(R.id.diamond_container)
            val diamondCount = helper.getView<AppCompatTextView>(R.id.tv_diamond)

            cover.loadAvatar(mContext, it.userBase.avatar)

            // When no country matches the name, the flag and country text are cleared.
            countryRepo.getCountryForName(it.userBase.country)?.let { countryIcon ->
                flag.setImageResource(countryIcon.flag)
                country.text = countryIcon.shortName
            } ?: run {
                flag.setImageDrawable(null)
                country.text = ""
            }

            name.text = it.userBase.name
            // The count is written as its plain decimal string with no grouping or abbreviation;
            // for example, 1234 shows as "1234".
            audienceCount.text = it.live.audienceCount.toString()

            // A passphrase takes precedence over a price when both are on. When neither is on,
            // the lock and diamond are both hidden.
            when {
                it.live.passphraseOn() -> {
                    lock.visibility = View.VISIBLE
                    diamondContainer.visibility = View.GONE
                }
                it.live.priceOn() -> {
                    lock.visibility = View.GONE
                    diamondContainer.visibility = View.VISIBLE
                    // The price text is refreshed only in this branch; in the other two branches
                    // it is hidden but keeps its old text.
                    diamondCount.text = it.live.price.toString()
                }
                else -> {
                    lock.visibility = View.GONE
                    diamondContainer.visibility = View.GONE
                }
            }

            // The mode is read on every bind, so rows rebound after a day/night switch pick up the
            // matching drawables.
            if (AppUtil.isNightMode()) {
                // The same lazy fill and border instances are layered into every row's
                // LayerDrawable in this mode.
                helper.itemView.background = LayerDrawable(arrayOf(nightItemBg, nightItemBorder))
                // Each count background gets its own border from a create call. The background
                // layer under it is a new instance made from the one lazy drawable.
                audienceContainer.background = LayerDrawable(arrayOf(copyOf(nightCountBg), createNightCountBorder()))
                lock.background = LayerDrawable(arrayOf(copyOf(nightCountBg), createNightCountBorder()))
                diamondContainer.background = LayerDrawable(arrayOf(copyOf(nightCountBg), createNightCountBorder()))
            } else {
                // This is the day counterpart of the night branch, with the same layering: shared
                // row layers and a fresh copy and border for each badge.
                helper.itemView.background = LayerDrawable(arrayOf(dayItemBg, dayItemBorder))
                audienceContainer.background = LayerDrawable(arrayOf(copyOf(dayCountBg), createDayCountBorder()))
                lock.background = LayerDrawable(arrayOf(copyOf(dayCountBg), createDayCountBorder()))
                diamondContainer.background = LayerDrawable(arrayOf(copyOf(dayCountBg), createDayCountBorder()))
            }
        }
    }

    /**
     * Resolved from mContext on first access, which only happens from convert.
     */
    private val dayItemBg by lazy {
        mContext.resources.getDrawable(R.drawable.shape_round_white_r16_a80)
    }
    private val nightItemBg by lazy {
        mContext.resources.getDrawable(R.drawable.shape_night_gradient_r16_bg)
    }
    private val dayCountBg by lazy {
        mContext.resources.getDrawable(R.drawable.shape_round_f8f7fa_r16_bg)
    }
    private val nightCountBg by lazy {
        mContext.resources.getDrawable(R.drawable.shape_night_gradient_r6_bg)
    }

    /**
     * The 1dp stroke with a 16dp radius matches the r16 row shape it is layered over. The colour
     * list fades from transparent to white and back to transparent.
     */
    private val dayItemBorder by lazy {
        val border = BorderDrawable(DensityUtil.dpToPx(1).toFloat())
        border.setRadius(DensityUtil.dpToPx(16).toFloat())
        border.setColors(intArrayOf(Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT))
        border
    }

    private val dayCountBorder by lazy {
        val border = BorderDrawable(DensityUtil.dpToPx(1).toFloat())
        border.setRadius(DensityUtil.dpToPx(4).toFloat())
        border.setColors(intArrayOf(Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT))
        border
    }

    /**
     * This has the same 1dp stroke and 16dp radius as the day row border. It uses a five-stop list
     * that begins and ends with the same translucent white, with a translucent bluish stop in the
     * middle.
     */
    private val nightItemBorder by lazy {
        val border = BorderDrawable(DensityUtil.dpToPx(1).toFloat())
        border.setRadius(DensityUtil.dpToPx(16).toFloat())
        border.setColors(
            intArrayOf(
                Color.parseColor("#32FFFFFF"),
                Color.TRANSPARENT,
                Color.parseColor("#329494DA"),
                Color.TRANSPARENT,
                Color.parseColor("#32FFFFFF")
            )
        )
        border
    }

    private val nightCountBorder by lazy {
        val border = BorderDrawable(DensityUtil.dpToPx(1).toFloat())
        border.setRadius(DensityUtil.dpToPx(4).toFloat())
        border.setColors(
            intArrayOf(
                Color.parseColor("#32FFFFFF"),
                Color.TRANSPARENT,
                Color.parseColor("#329494DA"),
                Color.TRANSPARENT,
                Color.parseColor("#32FFFFFF")
            )
        )
        border
    }

    /**
     * A drawable with a constant state yields a new instance that shares that state. Without one,
     * the original object itself is returned, so the caller ends up sharing it.
     */
    private fun copyOf(drawable: Drawable): Drawable =
        drawable.constantState?.newDrawable() ?: drawable

    /**
     * A new BorderDrawable is built on every call. Each of the three badges in a row therefore
     * gets its own instance, with a 1dp stroke and a 4dp radius.
     */
    private fun createDayCountBorder(): Drawable {
        val border = BorderDrawable(DensityUtil.dpToPx(1).toFloat())
        border.setRadius(DensityUtil.dpToPx(4).toFloat())
        border.setColors(intArrayOf(Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT))
        return border
    }

    /**
     * This uses the night row border's colour list but with the 4dp badge radius. Like the day
     * version, it returns a new instance on every call.
     */
    private fun createNightCountBorder(): Drawable {
        val border = BorderDrawable(DensityUtil.dpToPx(1).toFloat())
        border.setRadius(DensityUtil.dpToPx(4).toFloat())
        border.setColors(
            intArrayOf(
                Color.parseColor("#32FFFFFF"),
                Color.TRANSPARENT,
                Color.parseColor("#329494DA"),
                Color.TRANSPARENT,
                Color.parseColor("#32FFFFFF")
            )
        )
        return border
    }
}
