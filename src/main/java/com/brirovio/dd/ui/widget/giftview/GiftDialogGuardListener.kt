/*
 * Turns a guard dialog's confirm into a GuardOpenEvent on the default EventBus and ignores close.
 */
package com.brirovio.dd.ui.widget.giftview

import com.brirovio.dd.event.GuardOpenEvent
import com.brirovio.dd.ui.guard.dialog.GuardBaseDialog
import org.greenrobot.eventbus.EventBus

class GiftDialogGuardListener : GuardBaseDialog.onGuardClistener {

    override fun onConfirm() {
        EventBus.getDefault().post(GuardOpenEvent())
    }

    override fun onClose() {
    }

}
