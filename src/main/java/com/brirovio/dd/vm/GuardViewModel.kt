/*
 * Exposes guard-related server calls to the UI: every method packs its arguments into a
 * request-specific param object, wraps that in a BaseParam, obtains GuardService from
 * ServiceFactory and returns the service's LiveData unchanged. The view model holds no fields, so
 * results are not cached here and callers observe whatever LiveData each call returns.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.GuardInfoParam
import com.brirovio.dd.data.http.param.GuardMeParam
import com.brirovio.dd.data.http.param.GuardParam
import com.brirovio.dd.data.http.param.GuardRankParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.GuardService
import com.brirovio.dd.data.model.GuardInfo
import com.brirovio.dd.data.model.GuardRank
import com.brirovio.dd.data.model.GuardRankMe
import com.brirovio.dd.data.model.GuardRankSort

class GuardViewModel : ViewModel() {

    fun getGuardRank(
        userid: Long,
        page: Int,
        pageCount: Int
    ): LiveData<BaseResponse<GuardRank>> {
        // GuardRankParam takes pageCount before page, the reverse of this method's parameters;
        // e.g. getGuardRank(7, 2, 20) builds GuardRankParam(7, 20, 2).
        val param = GuardRankParam(userid, pageCount, page)
        val baseParam = BaseParam(param)
        return ServiceFactory.getService(GuardService::class.java).fetchGuardRank(baseParam)
    }

    fun getGuardRankSort(userid: Long): LiveData<BaseResponse<GuardRankSort>> {
        val param = GuardInfoParam(userid)
        val baseParam = BaseParam(param)
        return ServiceFactory.getService(GuardService::class.java).fetchGuardRankSort(baseParam)
    }


    fun getGuardInfo(userid: Long): LiveData<BaseResponse<GuardInfo>> {
        // Same param shape as getGuardRankSort; only the service endpoint differs.
        val param = GuardInfoParam(userid)
        val baseParam = BaseParam(param)
        return ServiceFactory.getService(GuardService::class.java).fetchGuardInfo(baseParam)
    }


    fun getGuardRankMe(
        page: Int,
        pageCount: Int
    ): LiveData<BaseResponse<GuardRankMe>> {
        val param = GuardMeParam(pageCount, page)
        val baseParam = BaseParam(param)
        return ServiceFactory.getService(GuardService::class.java).fetchGuardMe(baseParam)
    }


    fun requestGotoGuard(userid: Long, guardType: String): LiveData<BaseResponse<Any>> {
        // guardType is passed through as given; no check is done here.
        val param = GuardParam(userid, guardType)
        val baseParam = BaseParam(param)
        return ServiceFactory.getService(GuardService::class.java).gotoGuard(baseParam)
    }


    fun getGuardMy(
        page: Int,
        pageCount: Int
    ): LiveData<BaseResponse<GuardRankMe>> {
        // Builds the same GuardMeParam as getGuardRankMe and returns the same GuardRankMe type;
        // only the endpoint, fetchGuardMy, differs.
        val param = GuardMeParam(pageCount, page)
        val baseParam = BaseParam(param)
        return ServiceFactory.getService(GuardService::class.java).fetchGuardMy(baseParam)
    }
}
