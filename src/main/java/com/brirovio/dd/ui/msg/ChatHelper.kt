/*
 * Builds the ordered conversation list for the messages screen and draws small badge images that
 * live chat lines show inline. sortChatList takes the fixed system rows out of the list and
 * rebuilds it. The official and activities rows go first, then the customer-service row when there
 * is one, then the remaining negative-uid rows by descending uid, then user rows in their existing
 * order. isCustomerServiceEnabled gates the customer-service row and also refreshes the cached
 * customerServiceUrl, so getCustomerServiceUrl reflects the last check. The two append methods
 * write an HTML img tag pointing at a PNG cached under an MD5-based name, count it on the
 * LiveChat, and draw and save the PNG only when that file is absent.
 */
package com.brirovio.dd.ui.msg

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextUtils
import com.en.download.util.DownloadFileUtil
import com.brirovio.dd.MainApplication
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.im.payload.live.LiveChat
import com.brirovio.dd.data.model.ChatListInfo
import com.brirovio.dd.data.model.ChatUser
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.data.model.fansgroup.FansGroupInfo
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.AppConfsRepo
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.AndroidQAdaptUtil
import com.brirovio.dd.util.DensityUtil
import java.io.File

object ChatHelper {
    // The name the callers reach this helper by, from Java and Kotlin alike.
    @JvmField
    val instance: ChatHelper = this

    /**
     * Stretches origin onto a new bitmap of exactly newWidth by newHeight, keeping origin's
     * config, so the aspect ratio is not preserved. FILTER_BITMAP_FLAG smooths the resampling.
     */
    private fun scaleBitmap(origin: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val scaled = Bitmap.createBitmap(newWidth, newHeight, origin.config)
        val canvas = Canvas(scaled)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        val src = Rect(0, 0, origin.width, origin.height)
        val dst = Rect(0, 0, newWidth, newHeight)
        canvas.drawBitmap(origin, src, dst, paint)
        return scaled
    }

    /**
     * Any negative uid counts as a system account, and so does OFFICER_UID whatever its sign.
     */
    fun isSystemUid(uid: Long): Boolean {
        return uid < 0 || uid == ChatUser.OFFICER_UID
    }

    /**
     * Starts empty and is overwritten by every isCustomerServiceEnabled call that finds an app
     * config, possibly with null.
     */
    private var customerServiceUrl: String? = ""

    fun getCustomerServiceUrl(): String? {
        return  customerServiceUrl
    }

    fun isCustomerServiceUid(uid :Long):Boolean{
        return uid == ChatUser.CUSTOMER_SERVICE_UID
    }



    /**
     * Returns an Int drawable resource id for the four fixed system uids. For any other uid it
     * returns the avatar string, or an empty string when avatar is null, so callers must accept
     * both types.
     */
    fun getAvatar(uid: Long, avatar: String?):Any{
        var  selectAvatar:Any= avatar?:""

        when(uid){
            ChatUser.OFFICER_UID->{
                selectAvatar=R.drawable.msg_official
            }
            ChatUser.LIVE_NOTICE_UID-> {
                selectAvatar=R.drawable.msg_live_notice
            }
            ChatUser.ACTIVITIES_UID->{
                selectAvatar=R.drawable.msg_activities_push
            }
            ChatUser.CUSTOMER_SERVICE_UID->{
                selectAvatar=R.drawable.msg_customer_serivce
            }
        }
        return selectAvatar
    }

    /**
     * Returns null to mean the list was left unchanged: either customer service is disabled or a
     * customer-service row is already present. Otherwise it returns the same list with a
     * placeholder row added.
     */
    fun addCustomerServiceEntry(chatListInfos: MutableList<ChatListInfo>):MutableList<ChatListInfo>?{
        //只有指定等级的才能显示客服入口
        if (!isCustomerServiceEnabled()){
            return  null
        }

        for (chat in chatListInfos) {
            if (chat.uid == ChatUser.CUSTOMER_SERVICE_UID){
                return null
            }
        }

        val customerServiceChatListInfo = ChatListInfo()
        customerServiceChatListInfo.uid = ChatUser.CUSTOMER_SERVICE_UID
        customerServiceChatListInfo.name = getDisplayName(customerServiceChatListInfo.uid)
        customerServiceChatListInfo.textInList =
                MainApplication.getInstance().getString(R.string.no_msg)

        // Index 2 puts the row right after the official and activities rows, matching the order
        // sortChatList builds. The list must already hold at least two rows or add throws.
        chatListInfos.add(2,customerServiceChatListInfo)
        return chatListInfos
    }


    fun sortChatList(chatListInfos: MutableList<ChatListInfo>):MutableList<ChatListInfo> {
        var countUnReadMsg:ChatListInfo?=null
        var liveBoardCasterInfo: ChatListInfo? = null
        var colActivityInfo:ChatListInfo?=null
        var customerServiceChatListInfo:ChatListInfo?=null

        // Removing through the iterator avoids a ConcurrentModificationException. If a system uid
        // appears more than once, every copy is removed and the last one seen is kept.
        val iterator: MutableListIterator<ChatListInfo> = chatListInfos.listIterator()
        while (iterator.hasNext()) {
            val chat = iterator.next()
            when(chat.uid){
                ChatUser.OFFICER_UID->{
                    countUnReadMsg = chat
                    iterator.remove()
                }
                ChatUser.LIVE_NOTICE_UID-> {
                    liveBoardCasterInfo = chat
                    iterator.remove()
                }
                ChatUser.ACTIVITIES_UID->{
                    colActivityInfo=chat
                    iterator.remove()
                }
                ChatUser.CUSTOMER_SERVICE_UID->{
                    customerServiceChatListInfo = chat
                    iterator.remove()
                }
            }
        }

        // Negative uids still here are the ones not matched above; they are ordered with the
        // largest first, e.g. -7, -1, -3 becomes -1, -3, -7.
        val somePeopleList = chatListInfos.filter {
            it.uid < 0
        }.sortedByDescending {
            it.uid
        }
        // filter keeps the incoming relative order of ordinary user rows.
        val othersList = chatListInfos.filter {
            it.uid >= 0
        }

        // A placeholder row with the no-messages text stands in when the stored list has no
        // official conversation yet.
        if (countUnReadMsg == null){
            countUnReadMsg = ChatListInfo()
            countUnReadMsg.uid = ChatUser.OFFICER_UID
            countUnReadMsg.name = getDisplayName(countUnReadMsg.uid)
            countUnReadMsg.textInList =
                    MainApplication.getInstance().getString(R.string.no_msg)
        }

        if (liveBoardCasterInfo == null){
            liveBoardCasterInfo = ChatListInfo()
            liveBoardCasterInfo.uid = ChatUser.LIVE_NOTICE_UID
            liveBoardCasterInfo.anchorName = ""
            liveBoardCasterInfo.name = getDisplayName(liveBoardCasterInfo.uid)
            liveBoardCasterInfo.textInList =
                    MainApplication.getInstance().getString(R.string.no_new_broadcasting_msg)
        }

        if (colActivityInfo == null){
            colActivityInfo = ChatListInfo()
            colActivityInfo.uid = ChatUser.ACTIVITIES_UID
            colActivityInfo.name = getDisplayName(colActivityInfo.uid)
            colActivityInfo.textInList = MainApplication.getInstance().getString(R.string.no_msg)
        }

        // A placeholder is created only when the feature is enabled. A customer-service row that
        // was already in the list is kept even when the check fails.
        if (isCustomerServiceEnabled() && customerServiceChatListInfo ==null){
            customerServiceChatListInfo = ChatListInfo()
            customerServiceChatListInfo.uid = ChatUser.CUSTOMER_SERVICE_UID
            customerServiceChatListInfo.name = getDisplayName(customerServiceChatListInfo.uid)
            customerServiceChatListInfo.textInList =
                MainApplication.getInstance().getString(R.string.no_msg)
        }

        // The result is a new list, but the caller's list has still been mutated by the removals
        // above.
        val sortList = ArrayList<ChatListInfo>()
        // Both values are non-null here because the blocks above fill them whenever the loop found
        // nothing.
        sortList.add(0, countUnReadMsg!!)
        sortList.add(1, colActivityInfo!!)
        customerServiceChatListInfo?.let {
            sortList.add(2, it)
        }
        if (somePeopleList.isNotEmpty()){
            sortList.addAll(somePeopleList)
        }
        if (othersList.isNotEmpty()){
            sortList.addAll(othersList)
        }
        return sortList
    }

    /**
     * A null or empty title leaves stringBuilder and liveChat untouched.
     */
    fun appendCustomerTitleImage(customerTitle:String?, stringBuilder: StringBuilder, liveChat: LiveChat){
        customerTitle?.let {
            if (TextUtils.isEmpty(customerTitle)) {
                return
            }
            // Naming the file by the MD5 of the title lets every message with the same title reuse
            // one cached PNG.
            val fileName = DownloadFileUtil.instance.md5Hex(customerTitle) + "_customer_title.png"
            val path: String = PathConfig.getCustomerTitlePath() + File.separator
            val filePath = "$path$fileName"
            val imgFile = File(filePath)
            // The tag is appended whether or not the file exists yet; the drawing below creates it
            // at that same path.
            stringBuilder.append("<img src='")
                .append(imgFile.absolutePath).append("'")
                .append("'/>").append("&nbsp;")
            liveChat.imageCount++
            if (!imgFile.exists()) { //File not exist draw image
                val textPaint = Paint()
                textPaint.color = Color.WHITE
                textPaint.typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface
                textPaint.textSize = DensityUtil.spToPx(10).toFloat()
                textPaint.isAntiAlias = true // 文本边缘锯齿抗锯齿更平滑
                // The background resource's own pixel size sets the badge size; the text is drawn
                // on top of it.
                val imgBg = BitmapFactory.decodeResource(MainApplication.getInstance().resources, R.drawable.pub_title_king_bg)
                val width = imgBg.width
                val height = imgBg.height
                val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(image)
                canvas.drawBitmap(imgBg, 0f, 0f, textPaint)
                val textWidth = textPaint.measureText(customerTitle)
                // Centers the title horizontally: a 120px background with 60px of text gives x =
                // 30. The baseline sits 10sp from the top.
                val x = (width - textWidth) * 0.5f
                canvas.drawText(customerTitle, x, DensityUtil.spToPx(10).toFloat(), textPaint)
                AndroidQAdaptUtil.saveBitmapToFile(image, path, fileName, true)
            }

        }

    }

    fun appendFansGroupImage(fansGroupInfo: FansGroupInfo?, stringBuilder: StringBuilder, liveChat: LiveChat) {
        fansGroupInfo?.let {
            // A blank fans name skips the badge entirely, as with an empty customer title.
            if (fansGroupInfo.fansName.isBlank()){
                return
            }
            // Level and specialView are part of the file name, so a change to either yields a new
            // cached badge rather than reusing the old image.
            val fileName = DownloadFileUtil.instance.md5Hex(fansGroupInfo.fansName) + "_" + fansGroupInfo.lev + "_" + fansGroupInfo.specialView+ "_fans_group.png"
            val path: String = PathConfig.getFansGroupPath() + File.separator
            val filePath = "$path$fileName"
            val imgFile = File(filePath)
            stringBuilder.append("<img src='")
                .append(imgFile.absolutePath).append("'")
                .append("'/>").append("&nbsp;")
            liveChat.imageCount++
            if (!imgFile.exists()) { //File not exist draw image
                val textPaint = Paint()
                textPaint.color = Color.WHITE
                textPaint.typeface = AkrobatBlackTextView.akrobatBlackTypeface
                textPaint.textSize = DensityUtil.spToPx(10).toFloat()
                textPaint.isAntiAlias = true // 文本边缘锯齿抗锯齿更平滑

                // The bitmap is at least 58dp wide and grows to fit heart, margin and name. At
                // density 1, a 40px name gives realWidth 24+4+40 = 68, so width becomes 68. The
                // pill itself is always realWidth wide, so a short name leaves transparent space
                // on the right.
                var width = DensityUtil.dpToPx(58)
                val height = DensityUtil.dpToPx(14)
                val iconWidth = DensityUtil.dpToPx(24)
                val itemMargin = DensityUtil.dpToPx(4)

                val textWidth = textPaint.measureText(fansGroupInfo.fansName)
                val realWidth = iconWidth + itemMargin + textWidth.toInt()
                if (realWidth >= width){
                    width = realWidth
                }

                var scaleBm:Bitmap?=null
                // The task icon adds 17dp of width but is 30dp wide and right-aligned. With width
                // 68 it becomes 85, and the icon starts at x = 55, overlapping the pill area.
                if (fansGroupInfo.specialView) {
                    val completeBm = BitmapFactory.decodeResource(MainApplication.getInstance().resources, R.drawable.ic_fans_task_complete)
                    scaleBm = scaleBitmap(completeBm, DensityUtil.dpToPx(30),height)
                    width+= DensityUtil.dpToPx(17)
                }

                val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(image)
                // The icon is drawn first, so the rounded background drawn later covers whatever
                // part of it lies left of realWidth.
                scaleBm?.let {
                    canvas.drawBitmap(it, width.toFloat()-it.width, 0f, textPaint)
                }

                val colors:IntArray
                val positions: FloatArray
                // Levels 0 to 9 get a two-stop warm gradient and 11 to 19 a three-stop one. Any
                // other level, negatives included, takes the third colour set.
                when (fansGroupInfo.lev) {
                    in  0..9 -> {
                        colors = intArrayOf(Color.parseColor("#FFC33C"),Color.parseColor("#FF5784"))
                        positions = floatArrayOf(0.25F,0.75F)
                    }
                    in 11..19 ->{
                        colors = intArrayOf(Color.parseColor("#FFC33C"), Color.parseColor("#FF5FE3"),Color.parseColor("#FF5784"))
                        positions = floatArrayOf(0.165F, 0.495F, 0.825F)
                    }
                    else -> {
                        colors = intArrayOf(Color.parseColor("#FF80FC"), Color.parseColor("#CF56FF"),Color.parseColor("#FF4ECD"))
                        positions = floatArrayOf(0.165F, 0.495F, 0.825F)
                    }
                }

                // the background covers only the heart and name area, not the trailing task icon
                val backgroundRoundRect = RectF(0F, 0F, realWidth.toFloat(), height.toFloat())
                // The gradient runs horizontally across the pill only; CLAMP holds the end colours
                // beyond the last stop position.
                val linearGradient = LinearGradient(0F, 0F, realWidth.toFloat()  , 0F, colors, positions, Shader.TileMode.CLAMP)
                val backgroundPaint = Paint()
                backgroundPaint.shader = linearGradient
                // A corner radius of half the height gives the pill fully rounded ends.
                canvas.drawRoundRect(backgroundRoundRect, height.toFloat()/2, height.toFloat()/2, backgroundPaint)

                // realWidth was built from textWidth, so the centering offset is only textWidth's
                // dropped fraction. The name therefore starts just after the heart, near x =
                // iconWidth.
                canvas.drawText(fansGroupInfo.fansName, iconWidth + (realWidth- iconWidth-itemMargin- textWidth)* 0.5f, DensityUtil.spToPx(10).toFloat(), textPaint)


                // The heart is squeezed to 24dp by the badge height and drawn over the left end of
                // the gradient.
                val heartBm = BitmapFactory.decodeResource(MainApplication.getInstance().resources, R.drawable.ic_fans_heart)
                val heartImg = scaleBitmap(heartBm, DensityUtil.dpToPx(24),height)

                canvas.drawBitmap(heartImg, 0f, 0f, textPaint)
                val levText = fansGroupInfo.lev.toString()
                val levTextWidth = textPaint.measureText(levText)

                // The shared paint changes colour here, so the name must be drawn before this
                // line. The level is then centered in the heart: a 24px icon with 12px of level
                // text gives x = 6.
                textPaint.color = Color.parseColor("#C6294D")
                canvas.drawText(levText, (iconWidth-levTextWidth)* 0.5f, DensityUtil.spToPx(10).toFloat(), textPaint)
                AndroidQAdaptUtil.saveBitmapToFile(image, path, fileName, true)
            }

        }
    }

    /**
     * The four fixed system uids get localized names regardless of the name passed in. Any other
     * uid returns name, with null mapped to an empty string.
     */
    fun getDisplayName(uid: Long, name: String? = ""): String {
        var displayName:String? = name?:""
        when(uid){
            ChatUser.OFFICER_UID->{
                displayName =MainApplication.getInstance().getString(R.string.dream_official)
            }
            ChatUser.LIVE_NOTICE_UID-> {
                displayName =MainApplication.getInstance().getString(R.string.live_notice)
            }
            ChatUser.ACTIVITIES_UID->{
                displayName =MainApplication.getInstance().getString(R.string.activity_news)
            }
            ChatUser.CUSTOMER_SERVICE_UID->{
                displayName =MainApplication.getInstance().getString(R.string.customer_service)
            }
        }
        return displayName?:""
    }

    /**
     * A missing app config returns false without touching customerServiceUrl. An empty URL also
     * returns false. After that, user level 100 or above qualifies, otherwise a noble level whose
     * code is at least that of noble7.
     */
    fun isCustomerServiceEnabled(): Boolean {
        val appConfs = AppConfsRepo().getConfs() ?: return false
        customerServiceUrl= appConfs.customerServiceUrl
        if (TextUtils.isEmpty(customerServiceUrl)) return false
        val user = UserManager.getInstance().user
        if (user.level >= 100){
            return true
        }
        val nobleLevelEnum = user.nobleLevelEnum ?: return false
        return nobleLevelEnum.code >= Noble.Level.noble7.code
    }

    /**
     * The uid written is negative, so isSystemUid treats those rows as system ones and
     * sortChatList groups them with the other negative uids.
     */
    fun getOfficialBroadcastUidSql(): String {
        return "UPDATE chat_msg SET uid = -10002 WHERE payload_type = 'OFFICIAL_BROADCASTING'"
    }

}
