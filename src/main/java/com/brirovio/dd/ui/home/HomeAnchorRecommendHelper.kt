/*
 * Runs a countdown on the home screen and, when it ends, posts a HomeRecommendType event whose
 * type alternates with the last type in HomeAnchorRecommendRepo. onResume starts the countdown
 * only while today's count is below the configured times and the current visit has shown nothing
 * yet, and onStop cancels it. The config is read once, lazily, with a default PopupDataConf when
 * none is stored.
 */
package com.brirovio.dd.ui.home

import com.brirovio.dd.data.model.AppConfs
import com.brirovio.dd.data.repository.AppConfsRepo
import com.brirovio.dd.data.repository.HomeAnchorRecommendRepo
import com.brirovio.dd.event.HomeRecommendType
import com.brirovio.dd.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

object HomeAnchorRecommendHelper {

    private val TAG: String = HomeAnchorRecommendHelper::class.java.name

    private var countdownJob: Job? = null

    private val confs: AppConfs.PopupDataConf by lazy {
        AppConfsRepo().getConfs()?.popupDataConf
            ?: AppConfs.PopupDataConf()
    }

    private fun canShowToday(): Boolean {
        val showTimes = HomeAnchorRecommendRepo.todayCount()
        return showTimes < confs.times && !HomeAnchorRecommendRepo.currentShowed()
    }


    fun onResume() {
        if (!canShowToday()) {
            // 今日次数已达上限或当前已展示过
            return
        }

        LogUtil.logDebug(TAG, "onResume")
        // Cancelling the earlier job first keeps repeated onResume calls from running two
        // countdowns at once.
        countdownJob?.cancel()
        countdownJob = CoroutineScope(Dispatchers.Default).launch {
            // With triggerSec 5 the loop waits five one-second delays, about 5 s; zero or less
            // skips straight to posting. Since delay is cancellable, onStop during the wait stops
            // the post.
            var seconds = confs.triggerSec
            while (seconds > 0) {
                LogUtil.logDebug(TAG, "countdown ${seconds} s")
                seconds -= 1
                delay(1000)
            }

            val lastType = HomeAnchorRecommendRepo.lastType()
            // Last type 0 posts 1 and 1 posts 0, so the types alternate; any other value posts
            // nothing.
            when (lastType) {
                0 -> {
                    EventBus.getDefault().post(HomeRecommendType(1))
                }

                1 -> {
                    EventBus.getDefault().post(HomeRecommendType(0))
                }
            }

        }

    }

    fun onStop() {
        LogUtil.logDebug(TAG, "onStop")
        countdownJob?.cancel()
    }

}
