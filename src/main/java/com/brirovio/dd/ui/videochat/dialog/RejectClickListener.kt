/*
 * Routes a view click to the invite popup's reject-and-dismiss path.
 */
package com.brirovio.dd.ui.videochat.dialog

import android.view.View

class RejectClickListener(private val pop: VideoChatInvitePop) : View.OnClickListener {
    override fun onClick(v: View) {
        pop.rejectCall()
    }
}
