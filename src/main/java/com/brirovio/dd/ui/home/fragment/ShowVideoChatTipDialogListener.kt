/*
 * Handles a click in the video chat tip dialog: records -1L through the fragment's tip repository,
 * opens the video chat settings screen, then dismisses the dialog. Both lateinit fields must be
 * set before onClick runs.
 */
package com.brirovio.dd.ui.home.fragment

import com.brirovio.dd.ui.videochat.activity.VideoChatSettingActivity
import com.brirovio.dd.ui.videochat.dialog.VideoChatTipsDialog

class ShowVideoChatTipDialogListener : VideoChatTipsDialog.IOnClickListener {
    lateinit var fragment: VideoChatListFragment

    lateinit var dialog: VideoChatTipsDialog

    override fun onClick() {
        fragment.videoChatTipRepo.recordTips(-1L)
        VideoChatSettingActivity.start(fragment.requireContext())
        dialog.dismissAllowingStateLoss()
    }
}
