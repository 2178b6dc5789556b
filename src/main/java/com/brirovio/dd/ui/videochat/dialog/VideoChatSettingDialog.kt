/*
 * Shows a bottom dialog whose only content is VideoChatSettingFragment, placed inside the
 * container_fl frame. The dialog holds no state and loads no data itself.
 */
package com.brirovio.dd.ui.videochat.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.brirovio.dd.R
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.videochat.fragment.VideoChatSettingFragment
import com.brirovio.dd.util.DensityUtil

class VideoChatSettingDialog : BaseDialog() {

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogWidth(): Int {
        return BaseDialog.defaultWidth()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_video_chat_setting_layout
    }

    override fun getTheme(): Int {
        return R.style.BottomDialog
    }

    override fun onInit(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View) {
        view.findViewById<FrameLayout>(R.id.container_fl).setPadding(0, DensityUtil.dpToPx(16), 0, 0)
        // The child fragment is tagged "walletFragment". commitAllowingStateLoss avoids an
        // exception if this runs after state is saved, but the transaction may then be lost on
        // restore.
        childFragmentManager.beginTransaction().add(
            R.id.container_fl,
            VideoChatSettingFragment.newInstance(), "walletFragment"
        )
            .commitAllowingStateLoss()
    }

    override fun loadData() {
    }

    companion object {
        fun newInstance(): VideoChatSettingDialog {
            val args = Bundle()

            val fragment = VideoChatSettingDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
