/*
 * Bottom-anchored rules dialog whose theme, gravity and layout come from the base dialog's hooks;
 * tapping its back or close view dismisses it, and the init and prepare hooks are empty.
 */
package com.brirovio.dd.ui.videochat.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.brirovio.dd.R
import com.brirovio.dd.ui.dialogfix.BaseDialog

class VideoChatRuleDialog : BaseDialog() {

    override fun getDialogTheme(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_video_chat_rule_layout
    }

    override fun onCreateInit(savedInstanceState: Bundle?) {

    }

    override fun initView(contentView: View) {
        dialog?.findViewById<View>(R.id.iv_back)?.setOnClickListener {
            // Allowing state loss avoids an exception if the tap arrives after the host has saved
            // its state.
            dismissAllowingStateLoss()
        }
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onPrepare() {

    }

    companion object {
        fun newInstance(): VideoChatRuleDialog {
            val args = Bundle()
            val fragment = VideoChatRuleDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
