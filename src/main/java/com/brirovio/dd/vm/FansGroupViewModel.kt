/*
 * Wraps the fans group endpoints: join conditions, level, status, members, ranks, tasks, joined
 * groups, creating, joining and renaming. Request methods build their parameter, wrap it in
 * BaseParam and return the service's LiveData without keeping the result. The only state is a name
 * LiveData, set through setName. Because updateName only sends the request, a screen that renames
 * a group must also call setName for observers of getNameLive to see the new name.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.FansGroupRanksParam
import com.brirovio.dd.data.http.param.FansIdParam
import com.brirovio.dd.data.http.param.JoinFansGroupParam
import com.brirovio.dd.data.http.param.NameParam
import com.brirovio.dd.data.http.param.PageParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.FansGroupService
import com.brirovio.dd.data.model.GiftSend
import com.brirovio.dd.data.model.fansgroup.CheckName
import com.brirovio.dd.data.model.fansgroup.FansGroup
import com.brirovio.dd.data.model.fansgroup.FansGroupInfo
import com.brirovio.dd.data.model.fansgroup.FansGroupRank
import com.brirovio.dd.data.model.fansgroup.FansGroupTask
import com.brirovio.dd.data.model.fansgroup.FansStatus
import com.brirovio.dd.data.model.fansgroup.JoinCondition
import com.brirovio.dd.data.model.fansgroup.MyJoinFansGroup

class FansGroupViewModel : ViewModel() {
    private val nameLive = MutableLiveData<String>()
    /**
     * Exposed as MutableLiveData, so holders of the returned reference can also write to it
     * directly.
     */
    fun getNameLive(): MutableLiveData<String> = nameLive

    // 查看目标粉丝团是否可加入
    fun fetchJoinCondition(id: Long): LiveData<BaseResponse<JoinCondition?>> {
        return ServiceFactory.getService(FansGroupService::class.java).joinCondition(BaseParam(FansIdParam(id)))
    }

    // 查询粉丝团等级
    fun fetchLevel(id: Long): LiveData<BaseResponse<FansGroupInfo?>> {
        return ServiceFactory.getService(FansGroupService::class.java).fetchLevel(BaseParam(FansIdParam(id)))
    }

    // 获取主播的粉丝团信息
    fun fetchStatusInfo(id: Long): LiveData<BaseResponse<FansStatus?>> {
        // The id is sent as an anchor id through AnchorParam, while the neighbouring lookups send
        // it as a fans group id through FansIdParam.
        return ServiceFactory.getService(FansGroupService::class.java).getStatusInfo(BaseParam(AnchorParam(id)))
    }

    fun setName(name: String) {
        // postValue can be called from any thread. If several names are posted before the main
        // thread runs, observers receive only the last one.
        nameLive.postValue(name)
    }

    fun updateName(name: String): LiveData<BaseResponse<Any?>> {
        // Only sends the rename request and leaves nameLive unchanged.
        return ServiceFactory.getService(FansGroupService::class.java).updateName(BaseParam(NameParam(name)))
    }

    fun fetchMembers(): LiveData<BaseResponse<FansGroup?>> {
        return ServiceFactory.getService(FansGroupService::class.java).fetchMembers(BaseParam())
    }

    fun joinFansGroup(anchorId: Long, giftId: Long, points: Long): LiveData<BaseResponse<GiftSend?>> {
        // The arguments go into the parameter in the same order: anchor, gift, points.
        val param = JoinFansGroupParam(anchorId, giftId, points)
        return ServiceFactory.getService(FansGroupService::class.java).joinFansGroup(BaseParam(param))
    }

    fun fetchOverview(id: Long): LiveData<BaseResponse<FansGroup?>> {
        return ServiceFactory.getService(FansGroupService::class.java).overview(BaseParam(FansIdParam(id)))
    }

    /**
     * Takes no arguments, so the server works out which group to check without an id from the
     * client.
     */
    fun checkUpdateName(): LiveData<BaseResponse<CheckName?>> {
        return ServiceFactory.getService(FansGroupService::class.java).checkUpdateName(BaseParam())
    }

    fun createFansGroup(name: String): LiveData<BaseResponse<FansStatus>> {
        // Unlike most calls in this class, the FansStatus result is declared non-null.
        return ServiceFactory.getService(FansGroupService::class.java).createFansGroup(BaseParam(NameParam(name)))
    }

    fun fetchRanks(id: Long, page: Int, size: Int): LiveData<BaseResponse<FansGroupRank?>> {
        // The parameter puts the group id last, after page and size, which is the reverse of this
        // method's order.
        val param = FansGroupRanksParam(page, size, id)
        return ServiceFactory.getService(FansGroupService::class.java).fetchRanks(BaseParam(param))
    }

    fun fetchJoinedGroups(page: Int, size: Int): LiveData<BaseResponse<MyJoinFansGroup?>> {
        return ServiceFactory.getService(FansGroupService::class.java).fetchJoinFansGroupList(BaseParam(PageParam(page, size)))
    }

    fun fetchTasks(id: Long): LiveData<BaseResponse<List<FansGroupTask>>> {
        // The task list type is non-null, while the other single-object lookups here use nullable
        // bodies.
        return ServiceFactory.getService(FansGroupService::class.java).fetchTask(BaseParam(FansIdParam(id)))
    }

}
