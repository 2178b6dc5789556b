/*
 * A confirmation dialog for a popular gift that shows the gift's name, price and an optional
 * description, and either offers to send the gift or only acknowledges it, depending on the
 * "gift_send" flag. newInstance packs the gift, its position, its sub-position, the flag and the
 * GiftPopInfo into the arguments, and readArguments unpacks them under the same keys. initView
 * then builds the layout from that state, while loadData fills the cover image from whatever
 * anchor AnchorLiveData emits. In send mode, the OK button hands the stored position, sub-position
 * and gift to the registered listener before the dialog closes.
 */
package com.brirovio.dd.ui.widget.giftview

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.brirovio.dd.R
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.GiftPopInfo
import com.brirovio.dd.data.model.manager.AnchorLiveData
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.dialogfix.BaseCommonDialog
import com.brirovio.dd.vm.GiftViewModel

/**
 * 礼物指引弹框
 */
class GiftPopularGuideDialog : BaseCommonDialog() {
    private var priceText: AppCompatTextView? = null
    private var nameText: AppCompatTextView? = null
    private var coverImage: AppCompatImageView? = null
    private var popInfo: GiftPopInfo? = null
    private var gift: Gift? = null
    private var giftSubPosition: Int = 0
    private var giftPosition: Int = 0
    private val giftViewModel by lazy { ViewModelProviders.of(requireActivity()).get(GiftViewModel::class.java) }
    private var giftShowText: AppCompatTextView? = null
    private var giftSend = true

    /**
     * Reads the fragment's arguments rather than the bundle parameter, so the values set by
     * newInstance are the ones used; keys missing from the arguments fall back to 0, false or
     * null.
     */
    override fun readArguments(bundle: Bundle?) {
        arguments?.let {
            gift = it.getParcelable("gift")
            popInfo = it.getParcelable("pop_info")
            giftPosition = it.getInt("gift_position")
            giftSubPosition = it.getInt("gift_subPosition")
            giftSend = it.getBoolean("gift_send")
        }
    }

    override fun initView(view: View) {
        dialog?.apply {
            findViewById<View>(R.id.tv_ok)?.let {
                it.setOnClickListener {
                    // In "get" mode the OK button only closes the dialog, and the listener is not
                    // notified.
                    if (giftSend) {
                        onGiftGuideListener?.onGiftSelected(giftPosition, giftSubPosition, gift)
                    }
                    dismissAllowingStateLoss()
                }
            }
            findViewById<View>(R.id.iv_close)?.let {
                it.setOnClickListener {
                    dismissAllowingStateLoss()
                }
            }
        }
        // The title and the button label both switch on giftSend: send mode shows the send prompt
        // and a send button, otherwise the get prompt and a plain confirm.
        tvTitle3.text = getString(if (giftSend) R.string.gift_popular_send else R.string.gift_popular_get)
        tvOk.text = getString(if (giftSend) R.string.gift_btn_send else R.string.confirm)
        tvOk.setTextColor(resources.getColor(R.color.white))
        tvOk.setBackgroundResource(R.drawable.pk_state_left_btn_bg)
        val guideView = View.inflate(context, R.layout.dialog_gift_guide_popular, null)
        guideView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        flContainer3.addView(guideView)
        coverImage = guideView.findViewById(R.id.iv_gift_cover)
        giftShowText = guideView.findViewById(R.id.tv_gift_show)
        nameText = guideView.findViewById(R.id.tv_gift_name)
        priceText = guideView.findViewById(R.id.tv_gift_price)
        // The two text colors swap between modes, so the price is highlighted when sending and the
        // description is highlighted when only receiving.
        priceText?.setTextColor(if (giftSend) Color.parseColor("#FF4E83") else Color.parseColor("#232129"))
        giftShowText?.setTextColor(Color.parseColor(if (giftSend) "#5F5C66" else "#FF4E83"))

        popInfo?.let {
            nameText?.text = it.giftName
            priceText?.text = it.price.toString()
            val resources = I18nRepo.getInstance().getResource(it.i18n)
            // The description is hidden only when both the localized string and the fallback text
            // are null or empty. A non-empty localized string wins, so an empty i18n lookup with
            // text "abc" shows "abc".
            if (resources.isNullOrEmpty() && it.text.isNullOrEmpty()) {
                giftShowText?.visibility = View.GONE
            } else {
                giftShowText?.visibility = View.VISIBLE
                if (resources.isNullOrEmpty()) {
                    giftShowText?.text = it.text
                } else {
                    giftShowText?.text = resources
                }
            }
        }
    }

    override fun loadData() {
        // Every anchor emission reloads the cover, and a null anchor leaves the image unchanged;
        // the image comes from the anchor's live cover, not from the gift.
        AnchorLiveData.observe(this, Observer<Anchor?> {
            it?.apply {
                coverImage?.apply { ImageLoader.loadInto(context, it.live.cover, this) }
            }
        })
    }

    companion object {
        fun newInstance(
                position: Int,
                subPosition: Int,
                gift: Gift,
                send: Boolean,
                popInfo: GiftPopInfo
        ): GiftPopularGuideDialog {
            // These keys must match the ones readArguments looks up, or the dialog opens with
            // default values.
            val bundle = Bundle()
            bundle.putInt("gift_position", position)
            bundle.putInt("gift_subPosition", subPosition)
            bundle.putParcelable("gift", gift)
            bundle.putBoolean("gift_send", send)
            bundle.putParcelable("pop_info", popInfo)
            val giftGuideDialog = GiftPopularGuideDialog()
            giftGuideDialog.arguments = bundle
            return giftGuideDialog
        }

    }

    private var onGiftGuideListener: GiftGuideDialog.OnGiftGuideListen? = null

    fun setOnGiftGuideListener(listener: GiftGuideDialog.OnGiftGuideListen) {
        onGiftGuideListener = listener
    }
}
