/*
 * Builds dialog windows for dialog fragments through a chain of helpers. Each helper fills in one
 * default: bottom gravity and the bottom theme, then cancelable set to true, then full width. The
 * last helper, createFixedDialog, sets the content, cancel behaviour, size and gravity. When the
 * host activity is one of the room screens, the window is made non-focusable, both when the dialog
 * is built and when the fragment's view is created. onResume then clears that flag and calls
 * BarUtils.setLightStatusBar with false.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.GravityInt
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialogFragment
import com.brirovio.dd.R
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog
import com.brirovio.dd.util.BarUtils

open class BaseLiveDialog : AppCompatDialogFragment() {
    protected open fun createBottomDialog(view: View, height: Int): FixedLeaksDialog {
        return createDialog(view, R.style.BottomDialog, height, Gravity.BOTTOM)
    }

    protected open fun createDialog(
            view: View,
            @StyleRes theme: Int, layoutHeight: Int, @GravityInt gravity: Int
    ): FixedLeaksDialog {
        return createDialogCancelable(view, true, theme, layoutHeight, gravity)
    }

    protected open fun createDialogCancelable(
            view: View,
            cancelable: Boolean, @StyleRes theme: Int, layoutHeight: Int, @GravityInt gravity: Int
    ): FixedLeaksDialog {
        // The dialog spans the full window width.
        return createFixedDialog(view, cancelable, theme, ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight, gravity)
    }

    protected open fun createFixedDialog(
            view: View,
            cancelable: Boolean,
            @StyleRes theme: Int,
            layoutWidth: Int,
            layoutHeight: Int,
            @GravityInt gravity: Int
    ): FixedLeaksDialog {
        // context!! throws if the fragment is not attached when a dialog is built.
        val dialog = FixedLeaksDialog(context!!, theme)
        dialog.setContentView(view)
        dialog.setCancelable(cancelable)
        // One flag controls both the back-key cancel and the outside-touch dismissal.
        dialog.setCanceledOnTouchOutside(cancelable)
        // The window is fetched after setContentView so that size and gravity apply to the dialog
        // as shown.
        val window = dialog.window!!
        window.setLayout(layoutWidth, layoutHeight)
        window.setGravity(gravity)

        applyWindowFlags(dialog)
        return dialog
    }

    // Live and video chat screens keep the dialog window non-focusable until it resumes
    protected fun applyWindowFlags(dialog: Dialog) {
        val hostActivity = activity
        // The host is matched by its class name string, and a detached fragment gives null, which
        // is never in the set.
        if (hostActivity?.javaClass?.name in ROOM_SCREENS) {
            val window = dialog.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    /**
     * Runs after onViewCreated has set the flag, so the window stays non-focusable only until the
     * fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        val hostActivity = activity
        if (hostActivity?.javaClass?.name in ROOM_SCREENS) {
            val iDialog = dialog
            if (iDialog != null) {
                val window = iDialog.window
                if (window != null) {
                    BarUtils.setLightStatusBar(window, false)
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog
        if (dialog != null) {
            // addFlags only sets bits, so repeating it for dialogs from createFixedDialog is
            // harmless; it also covers dialogs built by other means.
            applyWindowFlags(dialog)
        }
    }

    companion object {
        // The live room and video chat screens, named so that these dialogs build without them.
        private val ROOM_SCREENS = setOf(
            "com.brirovio.dd.ui.live.activity.LivePlayActivity",
            "com.brirovio.dd.ui.live.activity.LivePushActivity",
            "com.brirovio.dd.ui.videochat.activity.VideoChatActivity"
        )
    }
}
