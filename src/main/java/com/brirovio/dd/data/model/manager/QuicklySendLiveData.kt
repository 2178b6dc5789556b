package com.brirovio.dd.data.model.manager

import androidx.lifecycle.MutableLiveData
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.repository.GiftQuicklyRepo
import com.brirovio.dd.util.ThreadHelper

object QuicklySendLiveData : MutableLiveData<Gift>() {

    private val mRepo: GiftQuicklyRepo by lazy {
        GiftQuicklyRepo()
    }

    private var mLastGift: Gift? = null

    override fun getValue(): Gift? {
        return super.getValue()
    }

    /**
     * Loads from the repository on a worker thread and only publishes gifts that should show the
     * quick send view.
     */
    fun getGift() {
        ThreadHelper.getInstance().execute {
            val gift = mRepo.getQuicklySend()
            if (gift != null && gift.showQuicklySendView()) {
                setGift(gift)
               mLastGift=gift
            }
        }
    }

    fun getLastGift(): Gift? {
        return mLastGift

    }

    fun setGift(gift: Gift?) {
        postValue(gift)
    }

    /**
     * With post true the view is cleared by posting null, and mLastGift keeps the previous gift.
     * Either way the save runs in the background.
     */
    fun saveGift(gift: Gift?, post: Boolean) {
        if (gift != null && gift.showQuicklySendView()) {
            if (post)
                setGift(null)
            else {
                setGift(gift)
                mLastGift=gift
            }
            ThreadHelper.getInstance().execute {
                mRepo.saveQuicklySend(gift, post)
            }
        }
    }

    /**
     * These read the repository fields directly on the caller's thread.
     */
    fun getDx(): Float {
        return mRepo.mDx
    }

    fun getDy(): Float {
        return mRepo.mDy
    }

    fun getMultiple(): Long {
        return mRepo.mMultiple
    }

    fun saveCombo(mDx: Float, mDy: Float, mMultiple: Long) {
        ThreadHelper.getInstance().execute {
            mRepo.saveCombo(mDx, mDy, mMultiple)
        }
    }
}
