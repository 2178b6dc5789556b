/*
 * Handles a translation reply for a message whose translation is shown in a
 * LivePubTranslateDialog. Every non-null response moves the dialog to SUCCEED or FAILED through
 * the fragment's updateTranslateDialogStatic. On success with data, the text is also stored on the
 * chat message and its pubView row is refreshed; a null response leaves the dialog as it was.
 */
package com.brirovio.dd.ui.videochat.fragment

import android.text.TextUtils
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.im.payload.live.LiveChat
import com.brirovio.dd.data.model.ChatMsg
import com.brirovio.dd.data.model.TranslateText
import com.brirovio.dd.ui.live.dialog.LivePubTranslateDialog
import com.brirovio.dd.util.ToastUtil

class TranslateResultHandler(
    private val fragment: VideoChatFragment,
    private val dialog: LivePubTranslateDialog,
    private val chat: LiveChat,
    private val position: Int,
    private val failMessage: String
) : (BaseResponse<TranslateText>?) -> Unit {

    override fun invoke(response: BaseResponse<TranslateText>?) {
        if (null != response) {
            if (response.isSuccess) {
                if (null != response.data) {
                    fragment.updateTranslateDialogStatic(dialog, ChatMsg.Translate.SUCCEED, response.data.targetText, false)
                    chat.translation = response.data.targetText
                    fragment.pubView.updateTranslation(position)
                } else {
                    fragment.updateTranslateDialogStatic(dialog, ChatMsg.Translate.FAILED, "", false)
                }
            } else {
                if (response.code == ResponseCode.F_BALANCE) {
                    // Only this branch passes true as the last argument, and the dialog is marked
                    // failed before onDiamondInsufficient runs.
                    fragment.updateTranslateDialogStatic(dialog, ChatMsg.Translate.FAILED, "", true)
                    fragment.onDiamondInsufficient()
                } else {
                    fragment.updateTranslateDialogStatic(dialog, ChatMsg.Translate.FAILED, "", false)
                    // The toast shows the failMessage given at construction, not the response's
                    // own message, and is skipped when that is null or empty.
                    if (!TextUtils.isEmpty(failMessage)) {
                        ToastUtil.showLongToast(failMessage)
                    }
                }
            }
        }
    }
}
