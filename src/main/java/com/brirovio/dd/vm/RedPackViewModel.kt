/*
 * Sends red-pack requests to RedPackService and returns each call's LiveData; most methods just
 * wrap their arguments in a param object and BaseParam. The only state is one MutableLiveData of
 * RedPackInfo, created on first access and shared through getRedPackInfoLiveData. Nothing in this
 * class posts to it. getRedPackInfo returns a separate LiveData from the service.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.ContactPageParam
import com.brirovio.dd.data.http.param.RedPackIdParam
import com.brirovio.dd.data.http.param.SendRedPackParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.RedPackService
import com.brirovio.dd.data.model.RedPackDetail
import com.brirovio.dd.data.model.RedPackInfo
import com.brirovio.dd.data.model.RedPackPrice
import com.brirovio.dd.data.model.RedPackRainOpen
import com.brirovio.dd.data.model.RedPackRecord

class RedPackViewModel : ViewModel() {

    /**
     * Callers share this holder to pass RedPackInfo around, since this class never writes to it.
     */
    private val redPackInfoLazy: Lazy<MutableLiveData<RedPackInfo>> = lazy { MutableLiveData() }

    fun getRedPackInfo(anchorId: Long): LiveData<BaseResponse<RedPackInfo>> {
        val param = BaseParam(AnchorParam(anchorId))
        return ServiceFactory.getService(RedPackService::class.java).fetchRedPackInfo(param)
    }

    fun getRedPackInfoLiveData(): MutableLiveData<RedPackInfo> = redPackInfoLazy.value

    fun getRedPackPrice(): LiveData<BaseResponse<RedPackPrice?>> {
        val param = BaseParam<Any>()
        return ServiceFactory.getService(RedPackService::class.java).fetchRedPackPrice(param)
    }

    fun sendRedPack(
        targetUserId: Long,
        type: String,
        amount: Long,
        count: Long
    ): LiveData<BaseResponse<Any?>> {
        // The four values are passed by position, so their order must match the SendRedPackParam
        // constructor.
        val param = BaseParam(
            SendRedPackParam(targetUserId, type, amount, count)
        )
        return ServiceFactory.getService(RedPackService::class.java).sendRedPack(param)
    }

    fun getRedPackRecordSendOut(page: Int, pageSize: Int): LiveData<BaseResponse<List<RedPackRecord>?>> {
        // The first ContactPageParam value is fixed at 0L for both record lists. This slot gets
        // page here but minIndex in getRedPackRecordReceive.
        val param = BaseParam(ContactPageParam(0L, page, pageSize))
        return ServiceFactory.getService(RedPackService::class.java)
            .fetchRedPackRecordSendOut(param)
    }

    fun getRedPackRecordReceive(
        minIndex: Int,
        pageSize: Int
    ): LiveData<BaseResponse<List<RedPackRecord>>> {
        val param = BaseParam(ContactPageParam(0L, minIndex, pageSize))
        return ServiceFactory.getService(RedPackService::class.java)
            .fetchRedPackRecordReceive(param)
    }

    fun openRedPack(
        redPackId: Long,
        receiveTime: Long,
        clickTime: Long,
        openTime: Long,
    ): LiveData<BaseResponse<RedPackDetail?>> {
        // The three timestamps are set on the RedPackIdParam through also before it is wrapped.
        // getRedPackDetail and getRainOpen send only the id and leave them unset.
        val param = BaseParam(
            RedPackIdParam(redPackId).also {
                it.clickTime = clickTime
                it.receiveTime = receiveTime
                it.openTime = openTime
            }
        )
        return ServiceFactory.getService(RedPackService::class.java).openRedPack(param)
    }

    fun getRedPackDetail(redPackId: Long): LiveData<BaseResponse<RedPackDetail?>> {
        val param = BaseParam(RedPackIdParam(redPackId))
        return ServiceFactory.getService(RedPackService::class.java).getRedPackDetail(param)
    }

    fun getRainOpen(redPackId: Long): LiveData<BaseResponse<RedPackRainOpen?>> {
        val param = BaseParam(RedPackIdParam(redPackId))
        return ServiceFactory.getService(RedPackService::class.java).rainOpen(param)
    }
}
