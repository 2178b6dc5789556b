package com.brirovio.dd.data.model.manager

import androidx.lifecycle.MutableLiveData

object UnreadCountNoticeLiveData : MutableLiveData<Int>() {

    /**
     * Returns 0 until a count has been posted, so callers never see null.
     */
    override fun getValue(): Int {
        return super.getValue() ?: 0
    }


    fun setUnreadCount(unread: Int) {
        postValue(unread)
    }
}
