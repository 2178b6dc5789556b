/*
 * Bottom sheet for switching a live room's type among public, ticket (PRICE) and password
 * (PASSPHRASE). The current type arrives as a serializable "type" argument from newInstance and is
 * read back in readArguments. initViews then uses it to highlight one option and to disable that
 * option's row. Tapping any other row opens a ChangeLiveRoomTypeDialog for the chosen type. The
 * listener passed to setChangeListener is handed to that child dialog, so it must be set before a
 * row is tapped.
 */
package com.brirovio.dd.ui.live.dialog

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brirovio.dd.R
import com.brirovio.dd.data.model.LiveRoomType
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseSheetDialog
import com.brirovio.dd.ui.widget.BorderDrawable
import com.brirovio.dd.util.DensityUtil

/**
 * 房间类型切换
 */
class LiveRoomTypeDialog : BaseSheetDialog() {
    /**
     * Set only in readArguments; initViews reads it, so a dialog created without the "type"
     * argument would throw when its views are set up.
     */
    private lateinit var type: LiveRoomType

    private val ivPublic: AppCompatImageView by bindView(R.id.iv_public)
    private val ivPassword: AppCompatImageView by bindView(R.id.iv_password)
    private val ivTicket: AppCompatImageView by bindView(R.id.iv_ticket)
    private val llPublic: LinearLayoutCompat by bindView(R.id.ll_public)
    private val llTicket: LinearLayoutCompat by bindView(R.id.ll_ticket)
    private val llPassword: LinearLayoutCompat by bindView(R.id.ll_password)

    /**
     * Read when a row is tapped, not when the dialog is created, so setting it later still reaches
     * any change dialog opened afterwards.
     */
    private var changeListener: ChangeLiveRoomTypeDialog.IOnChangeLiveRoomTypeListener? = null

    companion object {
        /**
         * Use this instead of the constructor so the current type travels in the fragment
         * arguments under the "type" key that readArguments reads back.
         */
        fun newInstance(type: LiveRoomType): LiveRoomTypeDialog {
            val args = Bundle()
            args.putSerializable("type", type)
            val fragment = LiveRoomTypeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getThemeResId(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_live_room_type_layout
    }

    override fun readArguments(arguments: Bundle?) {
        arguments?.let {
            this.type = it.getSerializable("type") as LiveRoomType
        }
    }

    override fun initViews(view: View) {
        val normal =
            AppCompatResources.getDrawable(requireContext(), R.drawable.live_room_type_nor)
        val sel = AppCompatResources.getDrawable(requireContext(), R.drawable.live_room_type_sel)

        // Border overlay drawn on top of the selected background: 2dp wide, 25dp corner radius,
        // with translucent white and transparent colour stops in alternation.
        val shadow = BorderDrawable(DensityUtil.dpToPx(2).toFloat())
        shadow.setRadius(DensityUtil.dpToPx(25).toFloat())
        shadow.setColors(
            intArrayOf(
                Color.parseColor("#99FFFFFF"),
                Color.TRANSPARENT,
                Color.parseColor("#99FFFFFF"),
                Color.TRANSPARENT,
                Color.parseColor("#99FFFFFF")
            )
        )

        // Each branch builds a fresh LayerDrawable, with sel underneath and shadow on top, for the
        // selected icon, and gives the other two icons the plain normal drawable; any type outside
        // the three listed is shown as public.
        when (type) {
            LiveRoomType.PUBLIC -> {
                ivPublic.background = LayerDrawable(arrayOf(sel, shadow))
                ivTicket.background = normal
                ivPassword.background = normal
            }

            LiveRoomType.PRICE -> {
                ivPublic.background = normal
                ivTicket.background = LayerDrawable(arrayOf(sel, shadow))
                ivPassword.background = normal
            }

            LiveRoomType.PASSPHRASE -> {
                ivPublic.background = normal
                ivTicket.background = normal
                ivPassword.background = LayerDrawable(arrayOf(sel, shadow))
            }

            else -> {
                ivPublic.background = LayerDrawable(arrayOf(sel, shadow))
                ivTicket.background = normal
                ivPassword.background = normal
            }
        }

        // The row for the current type is disabled, so only a different type can open the change
        // dialog.
        llPublic.isEnabled = type !== LiveRoomType.PUBLIC
        llTicket.isEnabled = type !== LiveRoomType.PRICE
        llPassword.isEnabled = type !== LiveRoomType.PASSPHRASE

        llPublic.setOnClickListener { showChangeDialog(LiveRoomType.PUBLIC) }
        llTicket.setOnClickListener { showChangeDialog(LiveRoomType.PRICE) }
        llPassword.setOnClickListener { showChangeDialog(LiveRoomType.PASSPHRASE) }
    }

    override fun loadContent() {

    }

    /**
     * The dialog is shown through childFragmentManager, which nests it under this sheet, and it
     * receives whatever listener is stored at the moment of the tap.
     */
    private fun showChangeDialog(newType: LiveRoomType) {
        val dialog = ChangeLiveRoomTypeDialog.newInstance(newType)
        dialog.setListener(changeListener)
        dialog.showDialog(childFragmentManager)
    }

    fun setChangeListener(listener: ChangeLiveRoomTypeDialog.IOnChangeLiveRoomTypeListener) {
        this.changeListener = listener
    }
}
