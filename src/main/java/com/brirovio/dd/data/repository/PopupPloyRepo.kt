/*
 * Decides whether promotional popups may appear in a live room and records each showing. It keeps
 * one PopupPloy row per user and popup type, or per user, type and live for the follow dialog.
 * Callers ask a check method first and, once the popup is shown, call the matching save method,
 * which appends the live id to an '='-joined list of today's lives. The free-gift bubble and
 * dialog also stay hidden after a close time is saved; the quick message has no such rule, and the
 * follow dialog is limited to once a day in each live.
 */
package com.brirovio.dd.data.repository

import com.brirovio.dd.data.db.DatabaseFactory
import com.brirovio.dd.data.db.dao.PopupPloyDao
import com.brirovio.dd.data.model.PopupPloy
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.LogUtil

class PopupPloyRepo {

    private val mDao: PopupPloyDao by lazy {
        DatabaseFactory.getDatabase().popupPloyDao
    }

    fun checkBubbleShow(liveId: Long): Boolean {
        val user = UserManager.getInstance().user
        // With no signed-in user the lookup uses uid 0, while the save methods below skip writing
        // entirely in that case.
        val uid = user?.uid ?: 0L

        // No stored row means the bubble has never been recorded, so the method falls through to
        // true.
        val ploy = mDao.getByUidAndType(uid, PopupPloy.PopupType.FREE_GIFT_BUBBLE)
        ploy?.let {
            LogUtil.logError("PopupPloyRepo", it.toString())
            // A close saved by saveBubbleCloseTime hides the bubble while DateUtil.isWithinLastDay
            // accepts that timestamp, before any per-live rule is checked.
            if (DateUtil.isWithinLastDay(it.closeTime)) {
                return false
            }

            if (DateUtil.isSameDay(it.lastTime, System.currentTimeMillis())) {
                it.todayLives?.let { lives ->
                    val listed = lives.contains(liveId.toString())
                    // A live already in today's list is not shown the bubble again.
                    if (listed) {
                        return false
                    }

                    // Caps showings at three lives a day: "101=202=303" splits into three parts
                    // and returns false, while "101=202" splits into two and passes.
                    if (lives.split('=').size >= 3) {
                        return false
                    }
                }
            } else {
                // On a new day the check itself resets the row, stamping the current time and
                // clearing the list. The empty string splits into one part, so counting starts
                // fresh.
                mDao.updateLastTimeAndLives(
                    uid,
                    PopupPloy.PopupType.FREE_GIFT_BUBBLE,
                    System.currentTimeMillis(),
                    ""
                )
            }
        }

        return true
    }

    /**
     * Applies the same close, per-live and three-a-day rules as checkBubbleShow to the free-gift
     * dialog row, which is tracked separately.
     */
    fun checkDialogShow(liveId: Long): Boolean {
        val user = UserManager.getInstance().user
        val uid = user?.uid ?: 0L

        val ploy = mDao.getByUidAndType(uid, PopupPloy.PopupType.FREE_GIFT_DIALOG)
        ploy?.let {
            LogUtil.logError("PopupPloyRepo", it.toString())
            if (DateUtil.isWithinLastDay(it.closeTime)) {
                return false
            }

            if (DateUtil.isSameDay(it.lastTime, System.currentTimeMillis())) {
                it.todayLives?.let { lives ->
                    val listed = lives.contains(liveId.toString())
                    if (listed) {
                        return false
                    }

                    if (lives.split('=').size >= 3) {
                        return false
                    }
                }
            } else {
                mDao.updateLastTimeAndLives(
                    uid,
                    PopupPloy.PopupType.FREE_GIFT_DIALOG,
                    System.currentTimeMillis(),
                    ""
                )
            }
        }

        return true
    }

    /**
     * Applies the same per-live and three-a-day rules as the free-gift checks, but nothing here
     * reads a close time.
     */
    fun checkQuickMsgShow(liveId: Long): Boolean {
        val user = UserManager.getInstance().user
        val uid = user?.uid ?: 0L

        val ploy = mDao.getByUidAndType(uid, PopupPloy.PopupType.LIVE_QUICK_MSG)
        ploy?.let {
            LogUtil.logError("PopupPloyRepo", it.toString())
            if (DateUtil.isSameDay(it.lastTime, System.currentTimeMillis())) {
                it.todayLives?.let { lives ->
                    val listed = lives.contains(liveId.toString())
                    if (listed) {
                        return false
                    }

                    if (lives.split('=').size >= 3) {
                        return false
                    }
                }
            } else {
                mDao.updateLastTimeAndLives(
                    uid,
                    PopupPloy.PopupType.LIVE_QUICK_MSG,
                    System.currentTimeMillis(),
                    ""
                )
            }
        }

        return true
    }

    /**
     * The follow-dialog row is looked up per live, so each live room has its own once-a-day limit.
     */
    fun checkFollowDialogShow(liveId: Long): Boolean {
        val user = UserManager.getInstance().user
        val uid = user?.uid ?: 0L

        val ploy = mDao.getByUidTypeAndLive(
            uid,
            PopupPloy.PopupType.LIVE_FOLLOW_DIALOG,
            liveId.toString()
        )
        ploy?.let {
            LogUtil.logError("PopupPloyRepo", it.toString())
            // A row whose last time is today blocks the dialog, while a row from an earlier day,
            // or no row at all, lets it show.
            if (DateUtil.isSameDay(it.lastTime, System.currentTimeMillis())) {
                return false;
            }
        }

        return true
    }

    /**
     * Records that the bubble was shown in this live, creating the row on first use and appending
     * to today's list otherwise. Appending does not check the date; the reset done by
     * checkBubbleShow on a new day keeps the list to today's lives.
     */
    fun saveBubbleTodayLives(liveId: Long) {
        val user = UserManager.getInstance().user
        user?.let {
            val ploy = mDao.getByUidAndType(it.uid, PopupPloy.PopupType.FREE_GIFT_BUBBLE)
            if (ploy == null) {
                mDao.insert(
                    PopupPloy(
                        it.uid,
                        PopupPloy.PopupType.FREE_GIFT_BUBBLE,
                        0L,
                        System.currentTimeMillis(),
                        "${liveId}"
                    )
                )
            } else {
                // Avoids a leading '=': after a daily reset the list is empty, so showing in live
                // 202 stores "202", and a later live 303 makes it "202=303".
                val newLives = if (ploy.todayLives.isNullOrEmpty()) {
                    liveId.toString();
                } else {
                    "${ploy.todayLives}=${liveId}"
                }

                mDao.updateLastTimeAndLives(
                    it.uid,
                    PopupPloy.PopupType.FREE_GIFT_BUBBLE,
                    System.currentTimeMillis(),
                    newLives
                )
            }
        }
    }

    /**
     * Records a free-gift dialog showing the same way saveBubbleTodayLives records the bubble, on
     * its own row.
     */
    fun saveDialogTodayLives(liveId: Long) {
        val user = UserManager.getInstance().user
        user?.let {
            val ploy = mDao.getByUidAndType(it.uid, PopupPloy.PopupType.FREE_GIFT_DIALOG)
            if (ploy == null) {
                mDao.insert(
                    PopupPloy(
                        it.uid,
                        PopupPloy.PopupType.FREE_GIFT_DIALOG,
                        0L,
                        System.currentTimeMillis(),
                        "${liveId}"
                    )
                )
            } else {
                val newLives = if (ploy.todayLives.isNullOrEmpty()) {
                    liveId.toString();
                } else {
                    "${ploy.todayLives}=${liveId}"
                }

                mDao.updateLastTimeAndLives(
                    it.uid,
                    PopupPloy.PopupType.FREE_GIFT_DIALOG,
                    System.currentTimeMillis(),
                    newLives
                )
            }
        }
    }

    /**
     * Records a quick-message showing the same way saveBubbleTodayLives records the bubble, on its
     * own row.
     */
    fun saveQuickMsgTodayLives(liveId: Long) {
        val user = UserManager.getInstance().user
        user?.let {
            val ploy = mDao.getByUidAndType(it.uid, PopupPloy.PopupType.LIVE_QUICK_MSG)
            if (ploy == null) {
                mDao.insert(
                    PopupPloy(
                        it.uid,
                        PopupPloy.PopupType.LIVE_QUICK_MSG,
                        0L,
                        System.currentTimeMillis(),
                        "${liveId}"
                    )
                )
            } else {
                val newLives = if (ploy.todayLives.isNullOrEmpty()) {
                    liveId.toString();
                } else {
                    "${ploy.todayLives}=${liveId}"
                }

                mDao.updateLastTimeAndLives(
                    it.uid,
                    PopupPloy.PopupType.LIVE_QUICK_MSG,
                    System.currentTimeMillis(),
                    newLives
                )
            }
        }
    }

    /**
     * Stores the current time for this live's follow dialog, inserting a row keyed by the live id
     * if none exists yet.
     */
    fun saveFollowDialogLastTime(liveId: Long) {
        val user = UserManager.getInstance().user
        user?.let {
            val ploy = mDao.getByUidTypeAndLive(
                it.uid, PopupPloy.PopupType.LIVE_FOLLOW_DIALOG, liveId.toString()
            )
            if (ploy == null) {
                mDao.insert(
                    PopupPloy(
                        it.uid,
                        PopupPloy.PopupType.LIVE_FOLLOW_DIALOG,
                        0L,
                        System.currentTimeMillis(),
                        liveId.toString()
                    )
                )
            } else {
                mDao.updateLastTime(
                    it.uid,
                    PopupPloy.PopupType.LIVE_FOLLOW_DIALOG,
                    liveId.toString(),
                    System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * Stamps the bubble row's close time with the current time, which checkBubbleShow then
     * honours; nothing is written without a signed-in user.
     */
    fun saveBubbleCloseTime() {
        val user = UserManager.getInstance().user
        user?.let {
            mDao.updateCloseTime(
                it.uid,
                PopupPloy.PopupType.FREE_GIFT_BUBBLE,
                System.currentTimeMillis()
            )
        }
    }

    /**
     * Same as saveBubbleCloseTime, applied to the free-gift dialog row that checkDialogShow reads.
     */
    fun saveDialogCloseTime() {
        val user = UserManager.getInstance().user
        user?.let {
            mDao.updateCloseTime(
                it.uid,
                PopupPloy.PopupType.FREE_GIFT_DIALOG,
                System.currentTimeMillis()
            )
        }
    }
}
