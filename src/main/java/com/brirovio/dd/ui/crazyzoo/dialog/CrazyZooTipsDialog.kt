/*
 * Shows a message dialog whose text comes from its arguments; when it is dismissed, it posts a
 * CrazyZooCloseEvent on the default EventBus and then closes.
 */
package com.brirovio.dd.ui.crazyzoo.dialog

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.event.CrazyZooCloseEvent
import com.brirovio.dd.ktex.bindView
import org.greenrobot.eventbus.EventBus

class CrazyZooTipsDialog : BaseCrazyZooDialog() {
    private var msg: String = ""
    private var type = 1
    private val tvTitle by bindView<AppCompatTextView>(R.id.tv_title)
    private val tvMsg by bindView<AppCompatTextView>(R.id.tv_msg)
    private val ivClose by bindView<AppCompatImageView>(R.id.iv_close)

    companion object {
        // Writes msg and type under the keys "msg" and "type", which initData reads back; a null
        // msg is later read as "".
        fun newInstance(msg: String?, type: Int): CrazyZooTipsDialog {
            val args = Bundle().apply {
                putString("msg", msg)
                putInt("type", type)
            }
            return CrazyZooTipsDialog().apply {
                arguments = args
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_crazy_zoo_tips_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        arguments?.also {
            // The defaults apply when a key is missing, so a dialog built without arguments shows
            // an empty message and behaves as type 1.
            msg = it.getString("msg", "")
            type = it.getInt("type", 1)
        }
    }

    override fun showData() {
        tvMsg.text = msg
    }

    override fun dismissWithEvent() {
        // Type 1 posts a plain CrazyZooCloseEvent and type 2 posts one built with 16. Any other
        // type posts nothing but still dismisses.
        when (type) {
            1 -> EventBus.getDefault().post(CrazyZooCloseEvent())
            2 -> EventBus.getDefault()
                    .post(CrazyZooCloseEvent(16))
        }
        dismissAllowingStateLoss()
    }
}
