/*
 * Shows a closable tip dialog whose background image comes from the current red-pack rain skin.
 * All view setup happens in onCreateDialog, and show adds the dialog with state loss allowed.
 */
package com.brirovio.dd.ui.live.dialog.rp

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager

import com.brirovio.dd.R
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog
import com.brirovio.dd.util.RedPackRainSkinHelper
import com.brirovio.dd.util.ScreenUtil

class RedPackRainTipDialog : BaseLiveDialog() {
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val view = View.inflate(activity, R.layout.dialog_red_pack_rain_tip, null)
        // Looked up on the inflated view before the dialog is returned, so the image is set before
        // it is shown.
        val bgIv = view.findViewById<AppCompatImageView>(R.id.iv_bg)
        val dialog = createDialog(
            view,
            R.style.BottomDialog,
            ScreenUtil.getWindowMaxHeight(activity),
            Gravity.CENTER
        )
        val closeIv = view.findViewById<View>(R.id.iv_close)
        closeIv.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The skin is read again on each creation, so a recreated dialog picks up the current
        // skin.
        bgIv.setImageBitmap(RedPackRainSkinHelper.getSkinUrl().bgRpRainDialog)
        return dialog
    }

    /**
     * Ignores any IllegalStateException from the add transaction instead of rethrowing it.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }
}
