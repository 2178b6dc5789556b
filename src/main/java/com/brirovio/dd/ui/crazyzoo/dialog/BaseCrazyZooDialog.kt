/*
 * Base for the Crazy Zoo dialogs: it registers with the event bus in initData and unregisters in
 * onDestroy, so a subclass must call super.initData to receive CrazyZooCloseEvent. Tapping
 * iv_close dismisses the dialog and broadcasts a close event. A dialog that receives the event
 * dismisses itself only when its closeType is 1.
 */
package com.brirovio.dd.ui.crazyzoo.dialog

import android.os.Bundle
import android.view.View
import com.brirovio.dd.R
import com.brirovio.dd.event.CrazyZooCloseEvent
import com.brirovio.dd.ui.dialogfix.BaseDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseCrazyZooDialog : BaseDialog() {

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
    }

    override fun initViews(view: View) {
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissWithEvent()
        }
    }

    open fun dismissWithEvent() {
        // The dialog dismisses first and then posts the event.
        dismissAllowingStateLoss()
        EventBus.getDefault().post(CrazyZooCloseEvent())
    }

    open fun dismissByType(closeType: Int) {
        if (closeType == 1) {
            dismissAllowingStateLoss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseDialog(closeEvent: CrazyZooCloseEvent) {
        dismissByType(closeEvent.closeType)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}
