/*
 * Wraps the BrightService calls for setting, checking, using and buying IDs. Each method builds
 * its parameter, wraps it in BaseParam and returns the service's LiveData, so this ViewModel keeps
 * no state between calls.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.CheckIdParam
import com.brirovio.dd.data.http.param.TypeParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.BrightService
import com.brirovio.dd.data.model.BrightNumber
import com.brirovio.dd.data.model.CheckId

class BrightViewModel : ViewModel() {

    fun setBrightId(type: String, id: Long): LiveData<BaseResponse<Any?>> {
        // CheckIdParam takes the id first and the type second, the reverse of this method's
        // argument order.
        return ServiceFactory.getService(BrightService::class.java).setId(BaseParam(CheckIdParam(id, type)))
    }

    fun use(type: String): LiveData<BaseResponse<Any?>> {
        return ServiceFactory.getService(BrightService::class.java).use(BaseParam(TypeParam(type)))
    }

    fun buySuperId(): LiveData<BaseResponse<Any?>> {
        return ServiceFactory.getService(BrightService::class.java).buySuperId(BaseParam())
    }

    fun checkId(type: String, id: Long): LiveData<BaseResponse<CheckId>> {
        // Sends the same id and type pair as setBrightId, so a check and the set that follows it
        // carry identical parameters.
        return ServiceFactory.getService(BrightService::class.java).checkId(BaseParam(CheckIdParam(id, type)))
    }

    /**
     * The response body is nullable, so observers must handle a missing BrightNumber.
     */
    fun fetchState(): LiveData<BaseResponse<BrightNumber?>> {
        return ServiceFactory.getService(BrightService::class.java).fetchState(BaseParam())
    }

}
