/*
 * Copies the id currently held by the given UserIdView to the clipboard under the label "uid" when
 * clicked, then shows a long toast confirming the copy.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.view.View
import com.brirovio.dd.R
import com.brirovio.dd.util.ClipboardUtil
import com.brirovio.dd.util.ToastUtil

/**
 * 复制id的点击监听
 */
class CopyIdClickListener(
    private val context: Context,
    private val userIdView: UserIdView
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClipboardUtil.copyToClipboard(context, "uid", userIdView.getUserId())
        ToastUtil.showLongToast(R.string.copy_to_clipboard)
    }
}
