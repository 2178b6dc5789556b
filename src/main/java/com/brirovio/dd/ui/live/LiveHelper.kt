/*
 * Keeps the live room's hide-name settings as process-wide state and applies them to profile cards
 * and shown names. setHideNameState stores the anchor uid and whether hiding is on.
 * showProfileDialog and maskName then compare a uid with that anchor and with the logged-in user,
 * and relax the rules once LivePushActivity.liveStarted is true. Until setHideNameState runs,
 * hiding is on and the anchor uid is 0. openUserProfile picks between the profile dialog and the
 * anchor page by the same live-started flag.
 */
package com.brirovio.dd.ui.live

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Live
import com.brirovio.dd.data.model.UserBase
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.dialog.ProfileDialog
import com.brirovio.dd.util.ToastUtil

object LiveHelper {

    private var anchorUid: Long = 0 //记录当前直播的主播uid
    private var hideNameEnabled = true //是否开启隐身功能

    private fun isAnchorUid(uid: Long): Boolean {
        return uid == anchorUid
    }

    private fun isSelfUid(uid: Long): Boolean {
        // With no logged-in user the null uid never equals uid, so the result is false.
        return UserManager.getInstance()?.user?.uid.let { uid == it }
    }

    /**
     * 显示个人卡片
     * 结果为false的就是可以显示个人卡片
     */
    fun showProfileDialog(
        liveId: Long,
        uid: Long,
        isPub: Boolean,
        fm: FragmentManager
    ): Boolean {
        // Public-channel clicks return false without showing any dialog.
        if (isPub) return false
        if (hideNameEnabled) {
            //开启隐身
            if (!isSelfUid(uid)) {
                // The card is blocked only when hiding is on, uid is neither self nor anchor, and
                // the live has not started. For example, viewer 42 with anchor 7 before the start
                // gets the toast and true.
                if (!LivePushActivity.liveStarted && !isAnchorUid(uid)) {
                    //没有开播只能显示主播和自己
                    ToastUtil.showShortToast(R.string.live_hide_name_tips)
                    return true
                }
            }
        }
        ProfileDialog.newInstanceWithAnchor(liveId, uid, isAnchorUid(uid)).show(
            fm, "ProfileDialog"
        )
        return false
    }

    /**
     * 设置隐身状态
     */
    fun setHideNameState(hide: Boolean, anchor: Long) {
        hideNameEnabled = hide
        anchorUid = anchor
    }

    /**
     * 显示个人卡片
     * 结果为false的就是可以显示个人卡片
     */
    fun showProfileDialogInFragment(
        liveId: Long,
        uid: Long,
        isPub: Boolean,
        fragment: Fragment
    ): Boolean {
        return showProfileDialog(
            liveId,
            uid,
            isPub,
            fragment.childFragmentManager
        )
    }

    /**
     * 获取 anchorUid
     * @return anchorUid
     */
    fun getAnchorUid(): Long {
        return LiveHelper.anchorUid
    }

    /**
     * 获取 hideNameEnabled
     * @return hideNameEnabled
     */
    fun getHideNameEnabled(): Boolean {
        return hideNameEnabled
    }

    /**
     * 是否为emoji
     */
    private fun isEmojiChar(c: Char): Boolean {
        // Tests the single UTF-16 char against fixed code ranges and a few single values. Each
        // upper bound is written as the end minus one, so each range stops just before the written
        // end.
        return c.toInt() in 0xD800..0xDC00 - 1 || c.toInt() in 0x2100..0x278B - 1 || c.toInt() in 0x2793..0x2800 - 1 || c.toInt() in 0x2B05..0x2B08 - 1 || c.toInt() in 0x2B1B..0x2B1D - 1 || c.toInt() == 0x2B50 || c.toInt() == 0x2B55 || c.toInt() in 0x2934..0x2936 - 1 || c.toInt() == 0x3030 || c.toInt() == 0x303D || c.toInt() in 0x3297..0x329A - 1 || c.toInt() == 0xAE
    }

    /**
     * 马赛克处理用户名
     */
    fun maskName(name: String, uid: Long): String? {
        if (isSelfUid(uid)) return name

        if (LivePushActivity.liveStarted) return name

        if (!hideNameEnabled) return name

        // Blank or empty names become "***", which also stops nameChar[0] below from indexing an
        // empty array.
        if (name.isBlank()) return "***"

        val nameChar = name.toCharArray()
        // A matching first char keeps the first two chars before "***". Otherwise only one is
        // kept, so "Tom" becomes "T***".
        if (isEmojiChar(nameChar[0]) && name.length >= 2) {
            return name.substring(0, 2) + "***"
        }
        return nameChar[0] + "***"
    }

    /**
     * 跳转个人卡片
     */
    fun openUserProfile(
        context: Context,
        owner: LifecycleOwner,
        userBase: UserBase?,
        live: Live?,
        fm: FragmentManager
    ) {
        if (userBase == null) return
        if (userBase.isMystery) return
        // A null live means nothing opens, even for a valid user.
        live?.let {
            if (LivePushActivity.liveStarted) {
                ProfileDialog.newInstanceWithAnchor(
                    it.liveId,
                    userBase.uid,
                    LiveHelper.isAnchorUid(
                        userBase.uid
                    )
                ).show(
                    fm, "ProfileDialog"
                )
            } else {
                PageRouter.openLiveAnchor(
                    context,
                    owner,
                    userBase.uid
                )
            }
        }
    }
}
