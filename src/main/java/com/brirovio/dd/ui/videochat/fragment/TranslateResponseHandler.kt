/*
 * Handles the reply to a translation request for one live chat message at a list position. A null
 * response is ignored. A failure with code F_BALANCE goes to the fragment's onDiamondInsufficient.
 * Any other failure becomes either a toast of the response's localized message or a
 * showLiveTranslateTip call, chosen by useToast.
 */
package com.brirovio.dd.ui.videochat.fragment

import android.text.TextUtils
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.im.payload.live.LiveChat
import com.brirovio.dd.data.model.TranslateText
import com.brirovio.dd.util.ToastUtil

class TranslateResponseHandler(
    private val chat: LiveChat,
    private val fragment: VideoChatFragment,
    private val position: Int,
    private val useToast: Boolean
) : (BaseResponse<TranslateText>?) -> Unit {

    override fun invoke(response: BaseResponse<TranslateText>?) {
        if (response != null) {
            if (response.isSuccess) {
                if (response.data != null) {
                    // The translation is stored before updateTranslation so the refreshed row
                    // reads the new text; a success without data changes nothing.
                    chat.translation = response.data.targetText
                    fragment.pubView.updateTranslation(position)
                }
            } else {
                if (response.code == ResponseCode.F_BALANCE) {
                    fragment.onDiamondInsufficient()
                } else {
                    if (useToast) {
                        if (!TextUtils.isEmpty(response.getLocalizedMessage())) {
                            ToastUtil.showLongToast(response.getLocalizedMessage())
                        }
                    } else {
                        fragment.showLiveTranslateTip("opt_failed", position, 0)
                    }
                }
            }
        }
    }
}
