/*
 * Forwards turntable and live-configuration requests to the server. Every method obtains a
 * TurntableService through ServiceFactory, wraps its arguments in BaseParam and returns the
 * service's result without inspecting it. No state is kept between calls, so calls can be made in
 * any order.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.TurntableService
import com.brirovio.dd.data.model.LiveConfSetData
import com.brirovio.dd.data.model.Turntable
import com.brirovio.dd.data.model.TurntableValid

class TurntableViewModel : ViewModel() {

    /**
     * Sends the inverse of enabled in the first LiveConfSetData field and leaves the second null.
     * For example, enabled=true sends false.
     */
    fun setLiveNoticeEnabled(enabled: Boolean) = ServiceFactory.getService(TurntableService::class.java)
            .liveConfSet(BaseParam(LiveConfSetData(!enabled, null)))

    fun startTurntable() = ServiceFactory.getService(TurntableService::class.java)
            .start(BaseParam())

    /**
     * Both this and fetchState wrap a uid in AnchorParam and expect a Turntable response.
     */
    fun rollTurntable(selfUid: Long): LiveData<BaseResponse<Turntable>> = ServiceFactory.getService(TurntableService::class.java)
            .roll(BaseParam(AnchorParam(selfUid)))

    /**
     * Uses the same inversion in the second field, with the first left null.
     */
    fun setLiveEnabled(enabled: Boolean) = ServiceFactory.getService(TurntableService::class.java)
            .liveConfSet(BaseParam(LiveConfSetData(null, !enabled)))

    /**
     * Passes validPlay alongside the uid, while validateTurntable below uses the one-argument
     * TurntableValid constructor.
     */
    fun validateTurntableFlagged(selfUid: Long, validPlay: Boolean): LiveData<BaseResponse<TurntableValid>> = ServiceFactory.getService(TurntableService::class.java)
            .valid(BaseParam(TurntableValid(selfUid, validPlay)))

    fun getLiveConf(): LiveData<BaseResponse<LiveConfSetData>> = ServiceFactory.getService(TurntableService::class.java)
            .liveConfGet(BaseParam())

    fun fetchState(fetchUid: Long): LiveData<BaseResponse<Turntable>> = ServiceFactory.getService(TurntableService::class.java)
            .fetchState(BaseParam(AnchorParam(fetchUid)))

    fun validateTurntable(selfUid: Long) = ServiceFactory.getService(TurntableService::class.java)
            .valid(BaseParam(TurntableValid(selfUid)))

    /**
     * The given Turntable is sent as the request body without changes.
     */
    fun setTurntable(turntable: Turntable) = ServiceFactory.getService(TurntableService::class.java)
            .set(BaseParam(turntable))
}
