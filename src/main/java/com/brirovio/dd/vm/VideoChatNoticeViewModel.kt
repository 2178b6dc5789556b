package com.brirovio.dd.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.brirovio.dd.analytics.Analytics
import com.brirovio.dd.analytics.Event
import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.UidsParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.VideoChatNoticeService
import com.brirovio.dd.data.im.IMClient
import com.brirovio.dd.data.im.payload.CommRedDot
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.topic.chat.ChatAckTopic
import com.brirovio.dd.data.model.Notice1v1
import com.brirovio.dd.data.model.VideoChatNotice
import com.brirovio.dd.data.model.manager.UnreadCountNoticeLiveData
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.Notice1v1Repo
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VideoChatNoticeViewModel : ViewModel() {

    private val notices = MutableLiveData<List<Notice1v1>>()
    private val repo = Notice1v1Repo()
    /**
     * Falls back to 0 when no user is logged in, and is read only once, so a later login does not
     * change it for this instance.
     */
    private val ownUid: Long by lazy { UserManager.getInstance().user?.uid ?: 0 }

    fun loadNotices(offset: Int, limit: Int) {
        viewModelScope.launch {
            // Awaited at once, so loading finishes before the delete below runs.
            val result = async {
                notices.postValue(repo.loadAll(ownUid, System.currentTimeMillis(), offset, limit))
            }
            result.await()

            // Deletes by the current time, so the rows delete matches are those behind the time
            // cutoff the load just used.
            repo.delete(System.currentTimeMillis())
        }
    }

    fun markRead(visibleId: Long) {
        viewModelScope.launch {
            // The unread count is refreshed only after the read write returns, so it already
            // reflects this notice.
            repo.read(ownUid, visibleId)

            fetchUnreadCount()
        }
    }

    fun fetchNotices(ids: ArrayList<Long>): LiveData<BaseResponse<List<VideoChatNotice>>> = ServiceFactory.getService(VideoChatNoticeService::class.java)
            .fetchNotice(BaseParam(UidsParam(ids)))

    private fun acknowledge(wrapper: PayloadWrapper<*>) {
        // Both ends of the topic are the own uid, and the message id alone is sent as the text.
        val topic = ChatAckTopic(ownUid, ownUid)
        val payloadText = wrapper.msgId
        IMClient.publishText(topic, payloadText, false)
    }

    fun fetchUnreadCount() {
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            val unreadCount = repo.loadUnreadCount(ownUid, now)

            UnreadCountNoticeLiveData.setUnreadCount(unreadCount)
        }
    }

    fun saveNotice(payloadWrapper: PayloadWrapper<CommRedDot>) {
        viewModelScope.launch {
            val payload = payloadWrapper.payload
            // The notice comes from the payload's extJson; the owner and unread state are then
            // overwritten locally whatever the JSON held.
            val notice = Gson().fromJson(payload.extJson, Notice1v1::class.java)
            notice.ownUid = ownUid
            notice.isRead = false

            /*
             * 同个用户只保存一条通知记录，已存在时更新该记录
             * */
            val id = repo.load(notice.ownUid, notice.userId)
            // An id above 0 means a record already exists for this user pair; taking that id makes
            // update replace it, keeping one row per user.
            if (id > 0) {
                notice.id = id
                repo.update(notice)
            } else {
                // The event is logged only when a new record is created, not when an existing one
                // is updated.
                Analytics.getInstance().logFirebaseEvent(Event.NOTICE_LIST_UV)

                repo.save(notice)
            }

            // The ack goes out after saving, so a failure while saving leaves the message without
            // an ack.
            acknowledge(payloadWrapper)

            fetchUnreadCount()
        }
    }

    fun getNotices(): MutableLiveData<List<Notice1v1>> = notices
}
