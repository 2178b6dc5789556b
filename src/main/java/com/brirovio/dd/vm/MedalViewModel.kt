/*
 * A stateless ViewModel that maps each medal or title action to one MedalService request and
 * returns that call's LiveData unchanged. Each method wraps its arguments in a small param object,
 * wraps that in BaseParam, and fetches the service from ServiceFactory on every call. The two save
 * methods differ from the rest: they reduce a list of MedalAll to just its label keys before
 * sending. No fields are kept, so calls do not depend on each other or on their order.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.PageParam
import com.brirovio.dd.data.http.param.medal.LabelKeyParam
import com.brirovio.dd.data.http.param.medal.MedalInfoParam
import com.brirovio.dd.data.http.param.medal.MedalParam
import com.brirovio.dd.data.http.param.medal.SaveMedalsParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.MedalService
import com.brirovio.dd.data.model.medal.ManagerMedal
import com.brirovio.dd.data.model.medal.ManagerWear
import com.brirovio.dd.data.model.medal.Medal
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.data.model.medal.MedalList
import com.brirovio.dd.data.model.medal.MedalWall
import com.brirovio.dd.data.model.medal.TitleList

class MedalViewModel : ViewModel() {

    /**
     * The paging values are fixed at PageParam(0, 100), so callers cannot ask for any other page
     * or size.
     */
    fun getMedals(): LiveData<BaseResponse<List<Medal>>> {
        return ServiceFactory.getService(MedalService::class.java)
            .fetchMedal(BaseParam(PageParam(0, 100)))
    }

    fun getMedalList(type: String): LiveData<BaseResponse<MedalList?>> {
        // The type string goes out as MedalParam, the same body shape that getTitleList sends to a
        // different endpoint.
        val param = BaseParam(MedalParam(type))
        return ServiceFactory.getService(MedalService::class.java).fetchMedalList(param)
    }

    fun getMedalDetail(id: String): LiveData<BaseResponse<List<Medal>>> {
        // The id is sent as a LabelKeyParam, the same shape used by removeMedal and
        // getSelfTitleDetail.
        val param = BaseParam(LabelKeyParam(id))
        return ServiceFactory.getService(MedalService::class.java).fetchMedalDetail(param)
    }

    fun getManagerMedalList(): LiveData<BaseResponse<ManagerMedal?>> {
        // An empty BaseParam carries no payload; the two manager-list methods below send the same
        // empty body.
        val param = BaseParam<Any>()
        return ServiceFactory.getService(MedalService::class.java).fetchManagerMedalList(param)
    }

    fun getManagerTitleList(): LiveData<BaseResponse<ManagerMedal?>> {
        val param = BaseParam<Any>()
        return ServiceFactory.getService(MedalService::class.java).fetchManagerTitleList(param)
    }

    fun getManagerWearList(): LiveData<BaseResponse<ManagerWear?>> {
        val param = BaseParam<Any>()
        return ServiceFactory.getService(MedalService::class.java).fetchManagerWearList(param)
    }

    fun removeMedal(labelKey: String): LiveData<BaseResponse<Any?>> {
        val param = BaseParam(LabelKeyParam(labelKey))
        return ServiceFactory.getService(MedalService::class.java).removeMedal(param)
    }

    fun getMedalWall(anchorId: Long): LiveData<BaseResponse<MedalWall?>> {
        // getTitleWall sends this same AnchorParam body, but to fetchTitleWall.
        val param = BaseParam(AnchorParam(anchorId))
        return ServiceFactory.getService(MedalService::class.java).fetchMedalWall(param)
    }

    /**
     * Only each item's labelKey is sent, in list order: keys "a" and "b" become labels
     * [LabelKeyParam("a"), LabelKeyParam("b")]. Because labels is assigned even when list is null,
     * a null list sends an empty labels array.
     */
    fun saveMedals(list: ArrayList<MedalAll>?): LiveData<BaseResponse<Any?>> {
        val param = SaveMedalsParam()
        val labels: ArrayList<LabelKeyParam> = ArrayList()
        if (list != null) {
            for (all in list) {
                labels.add(LabelKeyParam(all.labelKey))
            }
        }
        param.labels = labels
        return ServiceFactory.getService(MedalService::class.java)
            .saveMedals(BaseParam(param))
    }

    fun getTitleList(type: String): LiveData<BaseResponse<TitleList?>> {
        val param = BaseParam(MedalParam(type))
        return ServiceFactory.getService(MedalService::class.java).fetchTitleList(param)
    }

    fun getTitleWall(anchorId: Long): LiveData<BaseResponse<MedalWall?>> {
        val param = BaseParam(AnchorParam(anchorId))
        return ServiceFactory.getService(MedalService::class.java).fetchTitleWall(param)
    }

    /**
     * Builds the same body shape as saveMedals and posts it to MedalService.saveTitles; a null list likewise
     * sends an empty labels array.
     */
    fun saveTitles(list: ArrayList<MedalAll>?): LiveData<BaseResponse<Any?>> {
        val param = SaveMedalsParam()
        val labels: ArrayList<LabelKeyParam> = ArrayList()
        if (list != null) {
            for (all in list) {
                labels.add(LabelKeyParam(all.labelKey))
            }
        }
        param.labels = labels
        return ServiceFactory.getService(MedalService::class.java).saveTitles(BaseParam(param))
    }

    fun getMedalDetailOther(uid: Long, id: String): LiveData<BaseResponse<MedalAll?>> {
        // MedalInfoParam takes id first and uid second, the reverse of this method's parameter
        // order.
        val param = BaseParam(MedalInfoParam(id, uid))
        return ServiceFactory.getService(MedalService::class.java).fetchMedalDetailOther(param)
    }

    fun getSelfTitleDetail(id: String): LiveData<BaseResponse<MedalAll?>> {
        val param = BaseParam(LabelKeyParam(id))
        return ServiceFactory.getService(MedalService::class.java).fetchSelfTitleDetail(param)
    }
}
