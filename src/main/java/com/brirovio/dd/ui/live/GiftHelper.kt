/*
 * Turns a GiftSend record for a gift the current user sent into a LiveGift payload and posts it
 * locally as a SelfSendGiftEvent on the default EventBus. sendGift and sendLoopGift both lead into
 * sendGiftEvent, which copies the send fields, fills the sender from the logged-in user and tags
 * the wrapper as a live user gift. Subscribers to the event decide what happens next.
 */
package com.brirovio.dd.ui.live

import android.text.TextUtils
import com.brirovio.dd.data.im.payload.PayloadType
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.payload.live.LiveGift
import com.brirovio.dd.data.im.payload.live.LiveUser
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.GiftSend
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.event.SelfSendGiftEvent
import org.greenrobot.eventbus.EventBus

object GiftHelper {

    /**
     * 构造用户信息
     */
    private fun buildLiveUser(): LiveUser {
        // When UserManager has no user, the LiveUser keeps its default fields, so the event still
        // posts but without sender details.
        val liveUser = LiveUser()
        val user = UserManager.getInstance().user
        if (user != null) {
            liveUser.uid = user.uid
            liveUser.name = user.name
            liveUser.avatar = user.avatar
            liveUser.shortId = user.shortId
            liveUser.headwear = user.headwear
            liveUser.nobleLevel = user.nobleLevel
            liveUser.labels = user.labelList
            liveUser.isMystery = user.isMystery
        }
        return liveUser
    }

    /**
     * 发送礼物事件
     */
    fun sendGiftEvent(gs: GiftSend, gift: Gift) {
        val msg = PayloadWrapper<LiveGift>()
        val liveGift = LiveGift()
        liveGift.text = gs.text
        // Falls back to the gift's own icon and writes it back into gs, so the caller's object
        // carries that icon afterwards.
        if (TextUtils.isEmpty(gs.iconUrl)) {
            gs.iconUrl = gift.iconUrl
        }
        liveGift.iconUrl = gs.iconUrl
        liveGift.gid = gift.gid
        liveGift.svgaUrl = gs.svgaUrl
        liveGift.mp4Url = gs.mp4Url
        liveGift.count = gs.count
        liveGift.isSuperLuck = gs.isSuperLuck
        liveGift.times = gs.luck
        liveGift.setShowInPub(gs.isPub)
        liveGift.loopId = gs.loopId
        // Converting Long to Int keeps only the low 32 bits, so a loop count above Int.MAX_VALUE
        // would wrap.
        liveGift.loopCount = gs.loopCount.toInt()
        liveGift.user = GiftHelper.buildLiveUser()
        liveGift.setSLAnim(gs.slAnim)
        liveGift.slAnimUrl = gs.slAnimUrl
        liveGift.preAnimUrl = gs.preAnimUrl
        liveGift.prizeId = gs.prizeId
        liveGift.rboxTagUrl = gs.rboxTagUrl
        liveGift.namedImg = gs.namedImg
        liveGift.comboUrl = gs.comboUrl
        msg.payload = liveGift
        msg.payloadType = PayloadType.LIVE_USER_GIFT
        EventBus.getDefault().post(SelfSendGiftEvent(msg))
    }

    /**
     * 发送礼物
     */
    fun sendGift(gs: GiftSend) {
        // GiftSend holds no gift id, so the blank Gift leaves gid at its default; the icon comes
        // only from what gs already holds.
        val gift = Gift()
        GiftHelper.sendGiftEvent(gs, gift)
    }

    /**
     * 发送连送礼物
     */
    fun sendLoopGift(gs: GiftSend, gift: Gift) {
        // A loop count of 1 is replaced by the per-send count. For example, count 10 with
        // loopCount 1 becomes loopCount 10. This changes gs itself.
        if (gs.loopCount == 1L) {
            gs.loopCount = gs.count.toLong()
        }
        GiftHelper.sendGiftEvent(gs, gift)
    }
}
