/*
 * Fetches a gift pavilion and its paged gift ranking for a target user as seen from another user,
 * returning the service's LiveData.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.GetWishParam
import com.brirovio.dd.data.http.param.GiftPavilionRankParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.GiftPavilionService
import com.brirovio.dd.data.model.GiftPavilionData
import com.brirovio.dd.data.model.GiftPavilionRank

class GiftPavilionViewModel : ViewModel() {
    fun getGiftPavilion(target: Long, from: Long): LiveData<BaseResponse<GiftPavilionData>> {
        return ServiceFactory.getService(GiftPavilionService::class.java)
            .fetchGiftPavilion(BaseParam(GetWishParam(target, from)))
    }

    fun getGiftRank(target: Long, from: Long, page: Int, pageSize: Int): LiveData<BaseResponse<GiftPavilionRank>> {
        return ServiceFactory.getService(GiftPavilionService::class.java)
            .fetchGiftRank(BaseParam(GiftPavilionRankParam(target, from, pageSize, page)))
    }

}
