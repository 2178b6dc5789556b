/*
 * Keeps a local record of visited users in FootprintRepo and also fetches footprints from the
 * server by user id. The local reads, writes and deletes run on ThreadHelper's executor and post
 * their results into two LiveData holders, one for a page of footprints and one for the count. All
 * local operations are keyed by the current user's uid, which is read once and then reused.
 */
package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.UidsParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.RelationService
import com.brirovio.dd.data.model.Footprint
import com.brirovio.dd.data.model.LocalFootprint
import com.brirovio.dd.data.model.UserBase
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.FootprintRepo
import com.brirovio.dd.util.ThreadHelper

class FootprintViewModel : ViewModel() {
    private val ownIdLazy = lazy {
        // Evaluated on first use and then fixed for this ViewModel's lifetime. With no user it
        // becomes 0, and a later login will not change it.
        val user = UserManager.getInstance().getUser()
        user?.uid ?: 0L
    }
    private val ownId: Long
        get() {
            return ownIdLazy.value
        }

    private val repoLazy = lazy { FootprintRepo() }
    private val footprintRepo: FootprintRepo
        get() {
            return repoLazy.value
        }

    fun saveAsync(host: UserBase?) {
        ThreadHelper.getInstance().execute {
            // A null host still queues a task, but that task saves nothing.
            host?.let {
                val footprint = LocalFootprint()
                footprint.ownUid = ownId
                footprint.uid = it.uid
                footprint.time = System.currentTimeMillis()
                // A result of zero or below means no row exists for this owner and user pair, so a
                // new one is inserted. Otherwise the row id is reused and the update refreshes its
                // time. Either way, saving a second visit to the same user never adds a second
                // row.
                val existingId = footprintRepo.load(ownId, it.uid)
                if (existingId <= 0) {
                    footprintRepo.save(footprint)
                } else {
                    footprint.id = existingId
                    footprintRepo.update(footprint)
                }
            }
        }
    }

    private var footprintsLive = MutableLiveData<List<LocalFootprint>>()
    val footprints: MutableLiveData<List<LocalFootprint>>
        get() = footprintsLive

    private var footprintCountLive = MutableLiveData<Int>()
    val footprintCount: MutableLiveData<Int>
        get() = footprintCountLive

    fun loadAsync(skip: Int, limit: Int) {
        // The page is posted to footprints when the background query finishes. A later call can
        // overwrite it before observers run.
        ThreadHelper.getInstance().execute { loadFootprints(this, skip, limit) }
    }

    private fun loadFootprints(model: FootprintViewModel, skip: Int, limit: Int) {
        model.footprintsLive.postValue(model.footprintRepo.loadAll(model.ownId, skip, limit))
    }

    fun deleteAsync() {
        // Neither footprints nor footprintCount is refreshed after the delete, so callers must
        // reload them.
        ThreadHelper.getInstance().execute(Runnable { deleteFootprints(this) })
    }

    private fun deleteFootprints(model: FootprintViewModel) {
        model.footprintRepo.delete(model.ownId)
    }

    fun countAsync() {
        ThreadHelper.getInstance().execute { countFootprints(this) }
    }

    private fun countFootprints(model: FootprintViewModel) {
        val count: Int = model.footprintRepo.loadCount(model.ownId)
        // postValue is required here because this runs on the executor thread, not the main
        // thread.
        model.footprintCountLive.postValue(count)
    }

    fun fetchFootprints(ids: ArrayList<Long>): LiveData<BaseResponse<List<Footprint>>> {
        // The ids are sent to the server as given. No local record is read or written.
        return ServiceFactory.getService(RelationService::class.java).fetchFootprintv2(BaseParam(UidsParam(ids)))
    }

}
