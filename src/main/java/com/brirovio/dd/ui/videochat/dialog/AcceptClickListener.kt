/*
 * Routes a view click to the invite popup's permission check and accept path.
 */
package com.brirovio.dd.ui.videochat.dialog

import android.view.View

class AcceptClickListener(private val pop: VideoChatInvitePop) : View.OnClickListener {
    override fun onClick(v: View) {
        pop.checkPermissionAndAccept()
    }
}
