/*
 * Dialog describing one noble equity: its name, its description and an icon picked by equity type
 * and noble level. newInstance stores the equity as a Parcelable under "data" and the level as a
 * Serializable under "name", and readArguments reads them back. initViews finds the lateinit
 * views, so it must run before bindData fills them. The top-level getIconRes maps each type either
 * to a fixed drawable or to a level-specific one from StyleHelper.
 */
package com.brirovio.dd.ui.me.noble.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.data.model.NobleEquity
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.StyleHelper

class EquityDialog : BaseDialog() {
    private lateinit var mTvName: GradientTextView
    private lateinit var mIv: AppCompatImageView
    private lateinit var mTvDesc: AppCompatTextView
    private lateinit var tvBtn: AppCompatTextView

    private var equity: NobleEquity? = null
    private var level: Noble.Level? = null

    override fun getLayoutId(): Int = R.layout.dialog_equity_layout

    /**
     * Width is the screen width less 80dp, so the dialog scales with the device instead of using a
     * fixed size.
     */
    override fun getDialogWidth(): Int = ScreenUtil.getScreenWidth(
        context) - DensityUtil.dpToPx(80)

    override fun readArguments(bundle: Bundle?) {
        // The keys must match those written by newInstance. The non-null cast to Noble.Level
        // throws if "name" is absent.
        arguments?.let {
            equity = it.getParcelable<NobleEquity>("data")
            level = it.getSerializable("name") as Noble.Level
        }
    }

    override fun initViews(view: View) {
        mTvName = view.findViewById(R.id.tv_name)
        mTvName.useGilroyHeavyItalic()
        mIv = view.findViewById(R.id.iv)
        mTvDesc = view.findViewById(R.id.tv_desc)
        tvBtn = view.findViewById(R.id.tv_btn)
        // A tap on the button only dismisses the dialog. dismissAllowingStateLoss avoids the
        // exception a plain dismiss raises after state has been saved.
        dialog?.findViewById<View>(R.id.tv_btn)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun bindData() {
        equity?.let { eq ->
            mTvName.text = eq.getName()
            // The icon is set only when both equity and level are present; otherwise the layout's
            // default image stays.
            level?.let {
                mIv.setImageResource(getIconRes(eq.getId(), it))
            }
            mTvDesc.text = eq.getDesc()
        }
    }

    companion object {
        fun newInstance(equity: NobleEquity, nobleName: Noble.Level) = EquityDialog().apply {
            arguments = Bundle().apply {
                putParcelable("data", equity)
                putSerializable("name", nobleName)
            }
        }
    }
}

/**
 * Types routed to StyleHelper give a different resource per noble level, and the rest use one
 * drawable for every level. A null or unlisted type yields 0 rather than a drawable id.
 */
private fun getIconRes(type: NobleEquity.Type?, level: Noble.Level): Int = when (type) {
    NobleEquity.Type.LOGO -> StyleHelper.getNobleLogo(level)
    NobleEquity.Type.GIFT -> R.drawable.dialog_noble_gift
    NobleEquity.Type.HEADWARE -> StyleHelper.getNobleAvatar(level)
    NobleEquity.Type.FORWARD -> R.drawable.dialog_noble_audience_on_top
    NobleEquity.Type.GOLDBEAN -> StyleHelper.getNobleIncreaseBean(level)
    NobleEquity.Type.BUBBLE -> StyleHelper.getNobleBubble(level)
    NobleEquity.Type.ENTRY -> StyleHelper.getNobleEntryEffect(level)
    NobleEquity.Type.BULLET -> R.drawable.dialog_noble_free_bullet_chat
    NobleEquity.Type.BULLET_SKIN -> StyleHelper.getNobleBcSkin(level)
    NobleEquity.Type.KICK -> R.drawable.dialog_noble_anti_kick
    NobleEquity.Type.GUEST -> StyleHelper.getNobleGuestLiveFrame(level)
    NobleEquity.Type.PROFILE_SKIN -> StyleHelper.getNobleProfileSkin(level)
    NobleEquity.Type.SL_UP -> StyleHelper.getNobleSlProbability(level)
    NobleEquity.Type.CAR -> StyleHelper.getNobleCarRes(level)
    NobleEquity.Type.FF_TOP -> R.drawable.dialog_noble_list_on_top
    NobleEquity.Type.SERVICE -> R.drawable.dialog_noble_custom_service
    NobleEquity.Type.MYSTERY -> R.drawable.dialog_noble_mystery_man
    NobleEquity.Type.MAIN_ENTRY -> R.drawable.dialog_noble_main_entry
    NobleEquity.Type.CUSTOMER_TITLE -> R.drawable.dialog_noble_custom_title
    NobleEquity.Type.BRIGHT -> R.drawable.dialog_noble_bright
    else -> 0
}
