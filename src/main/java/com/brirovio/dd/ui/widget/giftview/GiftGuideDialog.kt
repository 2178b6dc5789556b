/*
 * Shows an introduction for one kind of live gift, built either from a gift with its panel
 * position or from a gift type alone. `readArguments` first settles the type: an explicit type
 * wins, otherwise the gift's `remoteGiftType` is used. It then maps that type to a `FirstGiftShow`
 * holding the title, image, detail, button text, tip text and a jump flag. If no type can be
 * found, the dialog dismisses itself. `initView` fills the layout from that record. The title
 * image opens a page for the type, and the OK button reports back through `OnGiftGuideListen`
 * before closing.
 */
package com.brirovio.dd.ui.widget.giftview

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.FirstGiftShow
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.manager.HostStateData
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseCommonDialog
import com.brirovio.dd.ui.guard.activity.MyGuardkActivity
import com.brirovio.dd.ui.live.LiveGiftType
import com.brirovio.dd.ui.me.noble.activity.NobleActivity
import com.brirovio.dd.ui.webview.WebViewDialog

class GiftGuideDialog : BaseCommonDialog() {
    private var gift: Gift? = null
    private lateinit var giftShow: FirstGiftShow
    /**
     * When built with `newInstanceByType` these stay 0, because `getInt` returns 0 for a missing
     * key.
     */
    private var position = 0
    private var subPosition = 0
    private var giftImageView: AppCompatImageView? = null
    private var giftTextView: AppCompatTextView? = null

    private var giftGuideListener: OnGiftGuideListen? = null

    private var giftType: LiveGiftType? = null

    /**
     * Both methods have empty default bodies, so a listener overrides only the callback it needs.
     */
    interface OnGiftGuideListen {
        fun onGiftSelected(position: Int, subPosition: Int, gift: Gift?) {}
        fun onGiftTypeSelected(giftType: LiveGiftType) {}
    }

    companion object {

        fun newInstance(
            position: Int,
            subPosition: Int,
            gift: Gift
        ): GiftGuideDialog {
            val bundle = Bundle()
            bundle.putInt("gift_position", position)
            bundle.putInt("gift_subPosition", subPosition)
            bundle.putParcelable("gift", gift)
            val dialog = GiftGuideDialog()
            dialog.arguments = bundle
            return dialog
        }

        /**
         * The type travels as its enum name and is restored with `valueOf` in `readArguments`.
         */
        fun newInstanceByType(
            giftType: LiveGiftType
        ): GiftGuideDialog {
            val bundle = Bundle()
            bundle.putString("gift_type", giftType.name)
            val dialog = GiftGuideDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    fun setGiftGuideListener(giftGuideListener: OnGiftGuideListen) {
        this.giftGuideListener = giftGuideListener
    }

    override fun readArguments(savedInstanceState: Bundle?) {
        arguments?.run {
            gift = getParcelable("gift")
            position = getInt("gift_position")
            subPosition = getInt("gift_subPosition")
            giftType = getString("gift_type")?.let {
                LiveGiftType.valueOf(it)
            }
        }


        // A type passed in explicitly takes precedence; the gift's own `remoteGiftType` only fills
        // the gap.
        gift?.run {
            if (giftType == null) {
                giftType = remoteGiftType
            }
        }

        // Leaves `giftShow` uninitialized, which is why `initView` checks `isInitialized` before
        // touching it.
        if (giftType == null) {
            dismissAllowingStateLoss()
            return
        }

        // A `when` used as a value with no `else`, so every `LiveGiftType` constant must have a
        // branch here. Example: `VIP` yields the "open" button text, tip 0 (no tip line) and jump
        // false (title image hidden).
        giftShow = when (giftType!!) {
            LiveGiftType.SL -> FirstGiftShow(
                LiveGiftType.SL, R.string.gift_sl_title,
                R.drawable.bg_gift_sl, R.string.gift_sl_detail, R.string.gift_btn_send,
                R.string.gift_tip_nolonger, true
            )
            LiveGiftType.LUCK -> FirstGiftShow(
                LiveGiftType.LUCK, R.string.gift_luck_title,
                R.drawable.bg_gift_luck, R.string.gift_luck_detail, R.string.gift_btn_send,
                R.string.gift_tip_nolonger, false
            )
            LiveGiftType.SPECIAL -> FirstGiftShow(
                LiveGiftType.SPECIAL, R.string.gift_special_title,
                R.drawable.bg_gift_special, R.string.gift_special_detail, R.string.gift_btn_send,
                R.string.gift_tip_nolonger, false
            )
            LiveGiftType.BLIND -> FirstGiftShow(
                LiveGiftType.BLIND, R.string.gift_blind_title,
                R.drawable.bg_gift_blind, R.string.gift_blind_detail, R.string.gift_btn_send,
                R.string.gift_tip_nolonger, true
            )
            LiveGiftType.VIP -> FirstGiftShow(
                LiveGiftType.VIP, R.string.gift_vip_title,
                R.drawable.bg_gift_vip, R.string.gift_vip_detail, R.string.gift_btn_open,
                0, false
            )
            LiveGiftType.NOBLE -> FirstGiftShow(
                LiveGiftType.NOBLE, R.string.gift_noble_title,
                R.drawable.bg_gift_noble, R.string.gift_noble_detail, R.string.gift_btn_open,
                0, false
            )
            LiveGiftType.WEEKLY -> FirstGiftShow(
                LiveGiftType.WEEKLY, R.string.gift_weekly_title,
                R.drawable.bg_gift_weekly, R.string.gift_weekly_detail, R.string.gift_btn_send,
                R.string.gift_tip_nolonger, true
            )
            LiveGiftType.DRAW -> FirstGiftShow(
                LiveGiftType.DRAW, R.string.gift_draw_title,
                R.drawable.bg_gift_draw, R.string.gift_draw_detail, R.string.gift_btn_send,
                R.string.gift_tip_nolonger, false
            )
            LiveGiftType.GUARD -> FirstGiftShow(
                LiveGiftType.GUARD, R.string.gift_guard_title,
                R.drawable.bg_gift_guard, R.string.gift_guard_detail, R.string.gift_btn_open,
                0, false
            )
            LiveGiftType.FACE -> FirstGiftShow(
                LiveGiftType.FACE, R.string.gift_face_title,
                R.drawable.bg_gift_face, R.string.gift_face_detail, R.string.gift_btn_send,
                R.string.gift_tip_nolonger, false
            )
            // `RECOMMNED` reuses the `SL` title, image and detail resources.
            LiveGiftType.RECOMMNED -> FirstGiftShow(
                LiveGiftType.RECOMMNED, R.string.gift_sl_title,
                R.drawable.bg_gift_sl, R.string.gift_sl_detail, R.string.gift_btn_send,
                R.string.gift_tip_nolonger, true
            )
        }

    }

    override fun loadData() {
    }

    /**
     * Relies on giftShow having been set in readArguments; if that returned early the view is left
     * unset while the dialog closes.
     */
    override fun initView(view: View) {
        if (!::giftShow.isInitialized) return
        // Only reachable when `giftShow.jump` made `ivTitle` visible below.
        dialog?.findViewById<View>(R.id.iv_title)?.setOnClickListener {
            jumpToGiftPage()
        }

        // The listener is notified before dismissing, while the dialog's fields are still set.
        dialog?.findViewById<View>(R.id.tv_ok)?.setOnClickListener {
            notifyGiftGuideListener()
            dismissAllowingStateLoss()
        }
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        tvTitle.text = getString(giftShow.title)
        ivTitle.visibility = if (giftShow.jump) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tvOk.text = getString(giftShow.btn)
        // A tip of 0 means no tip. `VIP`, `NOBLE` and `GUARD` pass 0, so for them `tvTip2` is
        // hidden.
        if (giftShow.tip > 0) {
            tvTip2.visibility = View.VISIBLE
            tvTip2.text = getString(giftShow.tip)
        } else {
            tvTip2.visibility = View.GONE
        }
        // The detail block is inflated separately and appended to `flContainer3`, and its image
        // and text are set from `giftShow`.
        val view = View.inflate(context, R.layout.dialog_gift_guide, null)
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        flContainer3.addView(view)
        giftImageView = view.findViewById(R.id.iv_gift_show)
        giftTextView = view.findViewById(R.id.tv_gift_show)
        giftImageView?.setImageResource(giftShow.src)
        giftTextView?.text = getString(giftShow.detail)
    }

    /**
     * Opens a page that depends on the type. `VIP` and any type with no branch here do nothing.
     */
    private fun jumpToGiftPage() {
        when (giftType) {
            LiveGiftType.VIP -> {

            }
            LiveGiftType.NOBLE -> {
                activity?.let {
                    NobleActivity.start(it)
                }
            }
            LiveGiftType.GUARD -> {
                // The guard page opens only if `HostStateData` currently holds a value and the
                // fragment is still attached to an activity.
                HostStateData.getInstance().value?.let {
                    val act = activity
                    if (act != null) {
                        MyGuardkActivity.start(act, it)
                    }
                }
            }
            LiveGiftType.SL ->{
                // Each web page is shown as a child dialog of this one, through
                // `childFragmentManager`.
                WebViewDialog.newInstance(PageRouter.appendUserParams(UrlManager.getInstance().superLuckUr, ""))
                    .show(childFragmentManager,"super_luck_dialog")
            }
            LiveGiftType.WEEKLY ->{
                // This uses the same fragment tag as the `BLIND` branch.
                WebViewDialog.newInstance(PageRouter.appendUserParams(UrlManager.getInstance().weekStarUrl, ""))
                    .show(childFragmentManager,"random_box_dialog")
            }
            LiveGiftType.BLIND ->{
                WebViewDialog.newInstance(PageRouter.appendUserParams(UrlManager.getInstance().getRandomBoxUrl(), ""))
                    .show(childFragmentManager,"random_box_dialog")
            }
            else -> {

            }
        }
    }

    /**
     * `VIP`, `NOBLE` and `GUARD` report only their type. Every other type reports the gift with
     * its panel position, and the gift is null and the positions 0 when the dialog was built by
     * type.
     */
    private fun notifyGiftGuideListener() {
        when (giftType) {
            LiveGiftType.VIP, LiveGiftType.NOBLE, LiveGiftType.GUARD -> {
                giftType?.run {
                    giftGuideListener?.onGiftTypeSelected(this)
                }
            }
            else -> {
                giftGuideListener?.onGiftSelected(position, subPosition, gift)
            }
        }
    }
}
