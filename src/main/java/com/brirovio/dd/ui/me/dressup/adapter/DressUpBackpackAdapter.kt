/*
 * Binds backpack entries, each with a preview, a badge, a name, an expiry line, a wear switch and
 * an obtain button. Taps on the preview, the obtain button and the switch go out through the
 * adapter's child-click callback. bindExpireState compares the expiry time with the current clock
 * to decide what the switch and the expiry label show. formatValidTime builds the "valid until"
 * text and colors its date part. The badge comes first from noble status, then from VIP status,
 * then from quality.
 */
package com.brirovio.dd.ui.me.dressup.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.StyleHelper

class DressUpBackpackAdapter : BaseQuickAdapter<DressUpList, BaseViewHolder>(R.layout.dress_up_backpack_item_layout) {

    override fun convert(helper: BaseViewHolder, item: DressUpList?) {
        val container = helper.getView<FrameLayout>(R.id.preview_container)
        val preview = helper.getView<AppCompatImageView>(R.id.iv_preview)
        val level = helper.getView<AppCompatImageView>(R.id.iv_level)
        val name = helper.getView<AppCompatTextView>(R.id.tv_name)
        val expireTime = helper.getView<AppCompatTextView>(R.id.tv_expire_time)
        val switchBtn = helper.getView<Switch>(R.id.switch_btn)
        val obtain = helper.getView<AppCompatTextView>(R.id.tv_obtain)

        // Registered for every row, even when item is null, so the owner's item-child listener
        // receives these three views.
        helper.addOnClickListener(R.id.preview_container, R.id.tv_obtain, R.id.switch_btn)
        if (item != null) {
            container.setBackgroundResource(StyleHelper.getDressUpBg(item.quality))
            ImageLoader.loadInto(mContext, item.iconUrl, preview)
            name.text = item.name
            bindExpireState(item, expireTime, switchBtn, obtain)

            // Precedence is noble, then VIP, then quality. An item with both codes above zero
            // shows the noble badge.
            if (item.codeForNoble > 0) {
                level.setImageResource(R.drawable.ic_dressup_noble)
            } else if (item.codeForVip > 0) {
                level.setImageResource(R.drawable.ic_car_vip)
            }
            else {
                level.setImageResource(StyleHelper.getQualityIcon(item.quality))
            }
        }
    }

    private fun bindExpireState(item: DressUpList, tvExpireTime: AppCompatTextView?, switchBtn: Switch?, tvObtain: AppCompatTextView?) {
        // remain is measured in milliseconds against the device clock; a remain of exactly 0
        // counts as expired.
        val remain = item.expireTime - System.currentTimeMillis()
        val expired = remain <= 0

        when {
            // A selected item keeps its switch checked and enabled even after expiry. An
            // unselected one is enabled only while time remains.
            item.isSelected -> {
                switchBtn?.isChecked = true
                switchBtn?.isEnabled = true
            }
            else -> {
                switchBtn?.isChecked = false
                switchBtn?.isEnabled = !expired
            }
        }

        if (expired) {
            tvExpireTime?.setTextColor(Color.parseColor("#FF4E83"))
            // Once expired, the switch is hidden whatever its checked state.
            switchBtn?.visibility = View.GONE

            // The label and obtain button change only when an obtain view was passed in. When
            // isValid is true the label reads expired and the button shows; otherwise the label
            // reads sold out and the button hides.
            if (tvObtain != null) {
                if (item.isValid) {
                    tvExpireTime?.text = mContext.resources.getString(R.string.expired)
                }
                else {
                    tvExpireTime?.text = mContext.resources.getString(R.string.sold_out)
                }

                tvObtain.visibility = if (item.isValid) View.VISIBLE else View.GONE
            }
        } else {
            tvExpireTime?.setTextColor(Color.parseColor("#8F8B99"))
            // Not expired: the label shows the formatted end date, the switch is visible and the
            // obtain button is hidden.
            tvExpireTime?.text = formatValidTime(item.expireTime)
            switchBtn?.visibility = View.VISIBLE
            tvObtain?.visibility = View.GONE
        }
    }

    private fun formatValidTime(time: Long): SpannableString {
        val date = DateUtil.format(time, "yyyy.MM.dd")
        val tips = String.format(mContext.resources.getString(R.string.car_valid_time_tips), date)
        val text = SpannableString(tips)
        val color = Color.parseColor("#FFA800")
        // The span covers the last date.length characters, so the date must end the template. The
        // "yyyy.MM.dd" pattern gives 10 characters, so a 25-character tip colors indices 15 to 25.
        text.setSpan(ForegroundColorSpan(color), text.length - date.length, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return text
    }
}
