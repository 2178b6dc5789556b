/*
 * Groups the CrazyZoo requests: round entry, latest round, lottery, repeat, gift sending,
 * histories, reward and balance. Each request builds its parameter object, wraps it in BaseParam
 * and returns the service's LiveData without storing the result. Separately, two MutableLiveData
 * holders, a value and a gift list, are exposed so screens that share this ViewModel can exchange
 * data. No method here writes to them, so callers post the values themselves.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.CrazyZooHistoryParam
import com.brirovio.dd.data.http.param.PageParam
import com.brirovio.dd.data.http.param.RepeatParam
import com.brirovio.dd.data.http.param.SendCrazyGiftParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.CrazyZooService
import com.brirovio.dd.data.im.payload.live.CrazyZoo
import com.brirovio.dd.data.model.GiftSend
import com.brirovio.dd.data.model.crazyzoo.CrazyZooHistory
import com.brirovio.dd.data.model.crazyzoo.CrazyZooRepeat
import com.brirovio.dd.data.model.crazyzoo.CrazyZooRoundInfo
import com.brirovio.dd.data.model.crazyzoo.GiftBulletScreen
import com.brirovio.dd.data.model.crazyzoo.GiftInfo
import com.brirovio.dd.data.model.crazyzoo.LotteryInfo

class CrazyZooViewModel : ViewModel() {
    /**
     * Nothing in this class sets this value, so it stays empty until a caller posts to the
     * returned holder.
     */
    private val valueLive: MutableLiveData<Long> = MutableLiveData<Long>()
    fun getValueLive(): MutableLiveData<Long> = valueLive

    fun fetchHistoryDetail(date: String, type: Int): LiveData<BaseResponse<List<CrazyZooHistory>>> {
        val param = CrazyZooHistoryParam(date, type)
        return ServiceFactory.getService(CrazyZooService::class.java).fetchHistoryDetail(BaseParam(param))
    }

    fun fetchLotteryInfo(dateStr: String, type: Int): LiveData<BaseResponse<LotteryInfo>> {
        val param = CrazyZooHistoryParam(dateStr, type)
        return ServiceFactory.getService(CrazyZooService::class.java).fetZooLotteryInfo(BaseParam(param))
    }

    fun fetchRepeat(dateStr: String, item: Int, lotteryId: Long, repeatId: Long): LiveData<BaseResponse<CrazyZooRepeat>> {
        // Both ids are Long and sit next to each other, so swapping lotteryId and repeatId here
        // would still compile but would send the wrong round.
        val param = RepeatParam(dateStr, item, lotteryId, repeatId)
        return ServiceFactory.getService(CrazyZooService::class.java).repeat(BaseParam(param))
    }

    fun sendGift(
        dateStr: String,
        item: Int,
        lotteryId: Long,
        gift: Long,
        price: Long,
        points: Long?,
        amount: Long,
    ): LiveData<BaseResponse<GiftSend>> {
        // The parameter order differs from this method's: gift and price come before lotteryId.
        // The nullable points value is passed through unchanged.
        val param = SendCrazyGiftParam(dateStr, item, gift, price, lotteryId, points, amount)
        return ServiceFactory.getService(CrazyZooService::class.java).sendGift(BaseParam(param))
    }

    fun fetchMyHistory(offset: Int, limit: Int): LiveData<BaseResponse<List<CrazyZooHistory>>> {
        // Date and term keep the param's defaults, so no date filter is sent.
        val param = CrazyZooHistoryParam(offset = offset, limit = limit)
        return ServiceFactory.getService(CrazyZooService::class.java).fetchMyHistory(BaseParam(param))
    }

    /**
     * Like valueLive, this list is filled only by callers through getGiftList.
     */
    private val giftList = MutableLiveData<List<GiftInfo>>()
    fun getGiftList(): MutableLiveData<List<GiftInfo>> = giftList
    fun fetchLatest(dateStr: String, term: Int?): LiveData<BaseResponse<CrazyZoo>> {
        val param = CrazyZooHistoryParam(dateStr, term)
        // Unlike the other requests, this one gets its service through getServiceWithTimeout with
        // 5 as the timeout argument. A null term is passed through as is.
        return ServiceFactory.getServiceWithTimeout(CrazyZooService::class.java, 5).getLatest(BaseParam(param))
    }

    fun enterCrazyZoo(): LiveData<BaseResponse<CrazyZoo>> {
        return ServiceFactory.getService(CrazyZooService::class.java).entryCrazyZoo(BaseParam())
    }

    fun fetchAllHistory(offset: Int, limit: Int): LiveData<BaseResponse<List<CrazyZooHistory>>> {
        // Builds the same offset and limit parameter as fetchMyHistory and differs only in the
        // endpoint it calls.
        val param = CrazyZooHistoryParam(offset = offset, limit = limit)
        return ServiceFactory.getService(CrazyZooService::class.java).fetchAllHistory(BaseParam(param))
    }


    fun fetchRewardInfo(): LiveData<BaseResponse<GiftBulletScreen>> {
        return ServiceFactory.getService(CrazyZooService::class.java).fetchRewardInfo(BaseParam())
    }

    /**
     * Returns the same GiftBulletScreen type as fetchRewardInfo, so observers read the balance
     * from that model.
     */
    fun fetchBalance(): LiveData<BaseResponse<GiftBulletScreen>> {
        return ServiceFactory.getService(CrazyZooService::class.java).fetchBalance(BaseParam())
    }

    fun fetchSampleHistory(): LiveData<BaseResponse<List<GiftInfo>>> {
        // Every field of the parameter keeps its default, so no date, term or paging values are
        // set here.
        val param = CrazyZooHistoryParam()
        return ServiceFactory.getService(CrazyZooService::class.java).fetchSampleHistory(BaseParam(param))
    }

    fun fetchZooGift(): LiveData<BaseResponse<CrazyZooRoundInfo>> {
        // Paging is fixed at PageParam(0, 30), the same page-then-size order fetchJoinedGroups
        // uses, so only the first page of 30 entries is requested.
        return ServiceFactory.getService(CrazyZooService::class.java).fetchZooGift(BaseParam(PageParam(0, 30)))
    }

}
