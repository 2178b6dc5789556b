/*
 * Acts as a callback for a live-prepare response. If the response succeeds and has data, it starts
 * LivePushActivity from the given dialog. If the response fails, it shows the error as a toast,
 * and a null response is ignored.
 */
package com.brirovio.dd.ui.me.level.dialog

import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.LivePrepare
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.util.ToastUtil

class StartLiveHandler(private val dialog : LevelExperienceTaskDialog) : Function1<BaseResponse<LivePrepare>?, Unit> {
    override fun invoke(response: BaseResponse<LivePrepare>?) {
        response?.also {
            if (it.isSuccess) {
                it.data?.also {
                    dialog.startActivity(LivePushActivity.createIntent(dialog.activity, it, false, false))
                }
            } else {
                ToastUtil.showShortToast(it.localizedMessage)
            }
        }
    }
}
