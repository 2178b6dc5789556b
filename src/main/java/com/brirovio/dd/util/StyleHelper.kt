/*
 * Maps user levels, noble ranks, gift qualities, live-room event codes and bullet sources to
 * drawable resource ids or colour strings, and supplies bitmaps for the free-gift icon and chat
 * bubbles. Bitmaps share one LRU cache, bgCacheMap, keyed by "free_gift_key" or by the bubble id
 * as a decimal string. Bubble lookups go from setBubbleBackground to loadBubble, which tries the
 * cache, then a downloaded file whose URL comes from bubbleMap, and otherwise falls back to a
 * default resource. When the URL is missing, loadBubble requests the bubble config once, and
 * fetchingBubble stays set until setBubbles, resetFetchingBubble or clearCache clears it.
 */
package com.brirovio.dd.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.text.TextUtils
import android.view.View

import com.en.download.util.DownloadFileUtil
import com.brirovio.dd.MainApplication
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.im.payload.live.LiveNotification
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.data.model.Vip
import com.brirovio.dd.data.repository.AppConfsRepo
import com.brirovio.dd.util.ninepatch.NinePatchChunk

import java.io.File

/**
 * As a singleton object, the cache, bubble map and fetch flag are shared by every caller in the
 * process.
 */
@Suppress("DEPRECATION")
object StyleHelper {


    /**
     * Created lazily, so MainApplication is only asked for a cache size on the first bitmap
     * access; bubble uid 42 is cached under the key "42".
     */
    private val bgCacheMap: BitmapLru by lazy {
        BitmapLru(BitmapLru.calculateCacheSize(MainApplication.getInstance()))
    }

    /**
     * Bubble id string to download URL; it is null before setBubbles and after clearCache, and
     * both a null map and a missing id send loadBubble into a fetch request.
     */
    private var bubbleMap: Map<String, String>? = null
    /**
     * Guards against issuing fetchBubble again on every cache miss while a config request is
     * outstanding.
     */
    private var fetchingBubble = false //表示正在获取气泡配置
    /**
     * Built on the first fetch in loadBubble and reused for later fetches.
     */
    private var appConfsRepo: AppConfsRepo? = null


    /**
     * The match is case-sensitive, and any other quality returns 0, meaning no icon.
     */
    fun getQualityIcon(quality: String) = when (quality) {
        "SSR" -> R.drawable.ic_ssr
        "SR" -> R.drawable.ic_sr
        "R" -> R.drawable.ic_r
        "N" -> R.drawable.ic_n
        else -> 0
    }

    /**
     * A blank level, one that is no Noble.Level constant name, and noble levels below noble5 use
     * the vip adornment.
     */
    fun getLevelAdornment(level: String, vipLevel: Vip.Level?) = if (level.isBlank()) {
        getVipAdornmentRes(vipLevel)
    } else when (Noble.Level.values().find { it.name == level }) {
        Noble.Level.noble5 -> R.drawable.noble_count_adornment
        Noble.Level.noble6 -> R.drawable.noble_marquis_adornment
        Noble.Level.noble7 -> R.drawable.noble_duke_adornment
        Noble.Level.noble8 -> R.drawable.noble_king_adornment
        else -> getVipAdornmentRes(vipLevel)
    }

    private fun getVipAdornmentRes(level: Vip.Level?) =
        when (level) {
            // Only vip1 and vip2 have an adornment; null and every other level give 0.
            null -> 0
            Vip.Level.vip1 -> R.drawable.vip1_adornment
            Vip.Level.vip2 -> R.drawable.vip2_adornment
            else -> 0
        }

    /**
     * Priority is noble flag, then vip flag, then type -3, so noble with type 2 gives 0, not the
     * svip icon. Noble types here are 3..8 (5 gives the count medal), whereas getLiveNobleMedal
     * maps the same drawables from 11..16.
     */
    fun getLiveEntryIcon(type: Int, vip: Boolean, noble: Boolean): Int {
        var icon = 0
        if (noble) {
            icon = when (type) {
                3 -> R.drawable.ic_live_entry_noble_medal_baron
                4 -> R.drawable.ic_live_entry_noble_medal_viscount
                5 -> R.drawable.ic_live_entry_noble_medal_count
                6 -> R.drawable.ic_live_entry_noble_medal_marquis
                7 -> R.drawable.ic_live_entry_noble_medal_duke
                8 -> R.drawable.ic_live_entry_noble_medal_king
                else -> 0
            }
        } else if (vip) {
            icon = if (type == 2) R.drawable.ic_live_bellet_screen_svip
            else R.drawable.ic_live_bellet_screen_vip
        } else if (type == -3) {
            icon = R.drawable.ic_live_bellet_screen_mystery
        }
        return icon
    }

    /**
     * Uses codes 11..16, so the 3..8 codes of getLiveEntryIcon fall through to the normal
     * background.
     */
    fun getLiveEnterBg(type: Int) = when (type) {
        11 -> R.drawable.bg_live_entry_baron
        12 -> R.drawable.bg_live_entry_viscount
        13 -> R.drawable.bg_live_entry_count
        14 -> R.drawable.bg_live_entry_marquis
        15 -> R.drawable.bg_live_entry_duke
        16 -> R.drawable.bg_live_entry_king
        else -> R.drawable.bg_live_enter_normal
    }

    /**
     * Same medals as the noble branch of getLiveEntryIcon, but keyed 11..16; any other value gives
     * 0.
     */
    fun getLiveNobleMedal(type: Int) = when (type) {
        11 -> R.drawable.ic_live_entry_noble_medal_baron
        12 -> R.drawable.ic_live_entry_noble_medal_viscount
        13 -> R.drawable.ic_live_entry_noble_medal_count
        14 -> R.drawable.ic_live_entry_noble_medal_marquis
        15 -> R.drawable.ic_live_entry_noble_medal_duke
        16 -> R.drawable.ic_live_entry_noble_medal_king
        else -> 0
    }

    /**
     * The when has no else and must cover every Style constant, so a new constant will not compile
     * until it is mapped here and in getLiveNotifyBg.
     */
    fun getLiveNotifyIcon(style: LiveNotification.Style) = when (style) {
        LiveNotification.Style.TIMES_500 -> R.drawable.live_notify_ic_500times
        LiveNotification.Style.RED_PACK -> R.drawable.live_notify_ic_redpack
        LiveNotification.Style.SUPER_LUCK -> R.drawable.live_notify_ic_sl
    }

    fun getLiveNotifyBg(style: LiveNotification.Style) = when (style) {
        LiveNotification.Style.TIMES_500 -> R.drawable.live_notify_bg_500times
        LiveNotification.Style.RED_PACK -> R.drawable.live_notify_bg_redpack
        LiveNotification.Style.SUPER_LUCK -> R.drawable.live_notify_bg_sl
    }

    /**
     * Same flag priority as getLiveEntryIcon. Noble covers only types 4..8, so noble type 3 gets
     * the plain background. Without either flag, -3 gives the mystery background and 1 gives the
     * level-20 one.
     */
    fun getBulletScreenBg(type: Int, vip: Boolean, noble: Boolean) = if (noble) {
        when (type) {
            4 -> R.drawable.bg_bullet_screed_noble_viscount
            5 -> R.drawable.bg_bullet_screed_noble_count
            6 -> R.drawable.bg_bullet_screed_noble_marquis
            7 -> R.drawable.bg_bullet_screed_noble_duke
            8 -> R.drawable.bg_bullet_screed_noble_king
            else -> R.drawable.bg_33000000_r10
        }
    } else if (vip) {
        if (type == 2) R.drawable.bg_bullet_screen_svip
        else R.drawable.bg_bullet_screen_vip
    } else {
        if (type == -3) R.drawable.bg_bullet_screen_mystery
        else if (type == 1) R.drawable.bg_bullet_level_20
        else R.drawable.bg_33000000_r10
    }

    /**
     * noble1 to noble3 share the baron effect. This mapper, getNobleLogo, getNobleAvatar,
     * getNobleBubble and getNobleIncreaseBean have no else branch, so each needs a new case
     * whenever Noble.Level gains a constant.
     */
    fun getNobleEntryEffect(style: Noble.Level) = when (style) {
        Noble.Level.noble1,
        Noble.Level.noble2,
        Noble.Level.noble3,
        -> R.drawable.dialog_noble_entry_effect_baron
        Noble.Level.noble4 -> R.drawable.dialog_noble_entry_effect_viscount
        Noble.Level.noble5 -> R.drawable.dialog_noble_entry_effect_count
        Noble.Level.noble6 -> R.drawable.dialog_noble_entry_effect_marquis
        Noble.Level.noble7 -> R.drawable.dialog_noble_entry_effect_duke
        Noble.Level.noble8 -> R.drawable.dialog_noble_entry_effect_king
    }

    fun getNobleLogo(style: Noble.Level) = when (style) {
        Noble.Level.noble1 -> R.drawable.dialog_noble_logo_knight
        Noble.Level.noble2 -> R.drawable.dialog_noble_logo_lord
        Noble.Level.noble3 -> R.drawable.dialog_noble_logo_baron
        Noble.Level.noble4 -> R.drawable.dialog_noble_logo_viscount
        Noble.Level.noble5 -> R.drawable.dialog_noble_logo_count
        Noble.Level.noble6 -> R.drawable.dialog_noble_logo_marquis
        Noble.Level.noble7 -> R.drawable.dialog_noble_logo_duke
        Noble.Level.noble8 -> R.drawable.dialog_noble_logo_king
    }

    /**
     * Only noble7 and noble8 differ; every other level, including ranks below noble6, gets the
     * marquis car.
     */
    fun getNobleCarRes(style: Noble.Level) = when (style) {
        Noble.Level.noble7 -> R.drawable.dialog_noble_car_duke
        Noble.Level.noble8 -> R.drawable.dialog_noble_car_king
        else -> R.drawable.dialog_noble_car_marquis
    }

    /**
     * Every level except noble6..noble8 gets the count skin.
     */
    fun getNobleProfileSkin(style: Noble.Level) = when (style) {
        Noble.Level.noble6 -> R.drawable.dialog_noble_profile_skin_marquis
        Noble.Level.noble7 -> R.drawable.dialog_noble_profile_skin_duke
        Noble.Level.noble8 -> R.drawable.dialog_noble_profile_skin_king
        else -> R.drawable.dialog_noble_profile_skin_count
    }

    fun getNobleAvatar(style: Noble.Level) = when (style) {
        Noble.Level.noble1 -> R.drawable.dialog_noble_avatar_knight
        Noble.Level.noble2 -> R.drawable.dialog_noble_avatar_lord
        Noble.Level.noble3 -> R.drawable.dialog_noble_avatar_baron
        Noble.Level.noble4 -> R.drawable.dialog_noble_avatar_viscount
        Noble.Level.noble5 -> R.drawable.dialog_noble_avatar_count
        Noble.Level.noble6 -> R.drawable.dialog_noble_avatar_marquis
        Noble.Level.noble7 -> R.drawable.dialog_noble_avatar_duke
        Noble.Level.noble8 -> R.drawable.dialog_noble_avatar_king
    }

    fun getNobleBubble(style: Noble.Level) = when (style) {
        Noble.Level.noble1,
        Noble.Level.noble2,
        Noble.Level.noble3,
        -> R.drawable.dialog_noble_bubble_baron
        Noble.Level.noble4 -> R.drawable.dialog_noble_bubble_viscount
        Noble.Level.noble5 -> R.drawable.dialog_noble_bubble_count
        Noble.Level.noble6 -> R.drawable.dialog_noble_bubble_marquis
        Noble.Level.noble7 -> R.drawable.dialog_noble_bubble_duke
        Noble.Level.noble8 -> R.drawable.dialog_noble_bubble_king
    }

    fun getNobleSlProbability(style: Noble.Level) = when (style) {
        Noble.Level.noble7 -> R.drawable.dialog_noble_sl_probability_duke
        Noble.Level.noble8 -> R.drawable.dialog_noble_sl_probability_king
        else -> R.drawable.dialog_noble_sl_probability_marquis
    }

    /**
     * Levels below noble5 all get the viscount skin.
     */
    fun getNobleBcSkin(style: Noble.Level) = when (style) {
        Noble.Level.noble5 -> R.drawable.dialog_noble_bc_skin_count
        Noble.Level.noble6 -> R.drawable.dialog_noble_bc_skin_marquis
        Noble.Level.noble7 -> R.drawable.dialog_noble_bc_skin_duke
        Noble.Level.noble8 -> R.drawable.dialog_noble_bc_skin_king
        else -> R.drawable.dialog_noble_bc_skin_viscount
    }

    /**
     * noble1 and noble2 share the lord image.
     */
    fun getNobleIncreaseBean(style: Noble.Level) = when (style) {
        Noble.Level.noble1,
        Noble.Level.noble2,
        -> R.drawable.dialog_noble_increase_bean_lord
        Noble.Level.noble3 -> R.drawable.dialog_noble_increase_bean_baron
        Noble.Level.noble4 -> R.drawable.dialog_noble_increase_bean_viscount
        Noble.Level.noble5 -> R.drawable.dialog_noble_increase_bean_count
        Noble.Level.noble6 -> R.drawable.dialog_noble_increase_bean_marquis
        Noble.Level.noble7 -> R.drawable.dialog_noble_increase_bean_duke
        Noble.Level.noble8 -> R.drawable.dialog_noble_increase_bean_king
    }

    /**
     * Levels below noble5 return 0, so callers get no image for them.
     */
    fun getNobleGuestLive(style: Noble.Level) = when (style) {
        Noble.Level.noble5 -> R.drawable.noble_guestlive_count
        Noble.Level.noble6 -> R.drawable.noble_guestlive_marquis
        Noble.Level.noble7 -> R.drawable.noble_guestlive_duke
        Noble.Level.noble8 -> R.drawable.noble_guestlive_king
        else -> 0
    }

    fun getNobleGuestLiveFrame(style: Noble.Level) = when (style) {
        Noble.Level.noble6 -> R.drawable.dialog_noble_guest_live_frame_marquis
        Noble.Level.noble7 -> R.drawable.dialog_noble_guest_live_frame_duke
        Noble.Level.noble8 -> R.drawable.dialog_noble_guest_live_frame_king
        else -> R.drawable.dialog_noble_guest_live_frame_count
    }

    /**
     * Only gift ids 1 and 2 have their own background.
     */
    fun getGiftBg(giftId: Int) = when (giftId) {
        1 -> R.drawable.bg_gift_vip1
        2 -> R.drawable.bg_gift_vip2
        else -> R.drawable.bg_gift_normal
    }

    fun getGiftMysteryBg() = R.drawable.bg_gift_mystery

    /**
     * Ranks 1..3 have their own background; every other value, including 0 or negative, uses the
     * rank-4 one.
     */
    fun getGiftPavilionRankBg(i: Int) = when (i) {
        1 -> R.drawable.gift_pavilion_rank_1_bg
        2 -> R.drawable.gift_pavilion_rank_2_bg
        3 -> R.drawable.gift_pavilion_rank_3_bg
        else -> R.drawable.gift_pavilion_rank_4_bg
    }

    /**
     * Tries the cache, then the downloaded file for the freeGiftMeta URL, then the bundled icon,
     * and caches the result. A bundled fallback stays cached, so a later download is only seen
     * after updateCachedBitmap or clearCache.
     */
    fun getFreeGiftBitmap(): Bitmap {
        var bitmap = bgCacheMap["free_gift_key"]
        if (bitmap == null) {
            //先尝试去读取本地的
            val url = AppConfsRepo().confs.freeGiftMeta
            if (!TextUtils.isEmpty(url)) {
                val dir = PathConfig.getFreeGiftPath()
                val path = DownloadFileUtil.getFullPath(url!!, dir, false)
                // If the file is not downloaded yet, nothing is decoded and the bundled icon is
                // used below.
                if (!TextUtils.isEmpty(path) && File(path).exists()) {
                    // decodeFile returns null for an unreadable image, which also leads to the
                    // resource fallback.
                    bitmap = BitmapFactory.decodeFile(path)
                }
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(MainApplication.getInstance().resources, R.drawable.ic_live_free_gift)
            }
            // The non-null assertion relies on the bundled resource always decoding.
            bgCacheMap.put("free_gift_key", bitmap!!)
        }
        return bitmap
    }

    /**
     * Shares codes 1..3 with getColorHex, so the shape and colour for one bullet source must be
     * kept in step.
     */
    fun getShapeBg(bulletFrom: Int) = when (bulletFrom) {
        1 -> R.drawable.shape_ffd329_r8
        2 -> R.drawable.shape_b6a6ff_r8
        3 -> R.drawable.shape_ff8b5b_r8
        else -> R.drawable.shape_round_white_8
    }

    fun getColorHex(bulletFrom: Int) = when (bulletFrom) {
        1 -> "#FFD329"
        2 -> "#B6A6FF"
        3 -> "#FF8B5B"
        else -> "#C9C8CC"
    }

    /**
     * Buckets in steps of ten: level 25 gives icon 3, 60 or more gives icon 7, and negatives give
     * icon 1.
     */
    fun getAnchorLevelIcon(level: Int) = when {
        level < 10 -> R.drawable.ic_anchor_level_1
        level < 20 -> R.drawable.ic_anchor_level_2
        level < 30 -> R.drawable.ic_anchor_level_3
        level < 40 -> R.drawable.ic_anchor_level_4
        level < 50 -> R.drawable.ic_anchor_level_5
        level < 60 -> R.drawable.ic_anchor_level_6
        else -> R.drawable.ic_anchor_level_7
    }

    /**
     * Unknown or lower-case qualities return 0, the same as in getDressUpDialogBg.
     */
    fun getDressUpBg(quality: String) = when (quality) {
        "N" -> R.drawable.shape_dress_up_n_bg
        "R" -> R.drawable.shape_dress_up_r_bg
        "SR" -> R.drawable.shape_dress_up_sr_bg
        "SSR" -> R.drawable.shape_dress_up_ssr_bg
        else -> 0
    }

    fun getDressUpDialogBg(quality: String) = when (quality) {
        "N" -> R.drawable.shape_dress_up_n_bg_dlg
        "R" -> R.drawable.shape_dress_up_r_bg_dlg
        "SR" -> R.drawable.shape_dress_up_sr_bg_dlg
        "SSR" -> R.drawable.shape_dress_up_ssr_bg_dlg
        else -> 0
    }

    /**
     * Returns a Bitmap, or the Int resource id of the default bubble, and the caller checks which
     * type it got. A cache hit returns without reading bubbleMap. A missing URL requests the
     * config at most once and returns the default.
     */
    private fun loadBubble(key: Int): Any {
        var resId = R.drawable.bg_vip0 //默认的气泡
        var bitmap: Bitmap? = bgCacheMap["$key"]
        if (bitmap == null) {
            val url = bubbleMap?.get("$key")
            if (TextUtils.isEmpty(url)) {
                //如果数据为null，说明还未获取到，不要重复获取，防止接口调用次数过多
                if (!fetchingBubble) {
                    fetchingBubble = true
                    if (appConfsRepo == null) {
                        appConfsRepo = AppConfsRepo()
                    }
                    appConfsRepo!!.fetchBubble()
                }
            } else {
                val dir = PathConfig.getBubblePath()
                val path = DownloadFileUtil.getFullPath(url!!, dir, false)
                // The file's existence is not checked; decodeFile gives null for a missing file,
                // and the default bubble is returned.
                if (!TextUtils.isEmpty(path)) {
                    bitmap = BitmapFactory.decodeFile(path)
                }
            }
            // Only successful decodes are cached, so a failed lookup is retried on the next call.
            bitmap?.let {
                bgCacheMap.put("$key", it)
            }
        }
        return bitmap ?: resId
    }

    /**
     * Lets the next cache miss request the bubble config again when a fetch ends without
     * setBubbles being called.
     */
    fun resetFetchingBubble() {
        fetchingBubble = false
    }

    /**
     * Drops every cached bitmap, the free-gift icon included, and forgets the bubble URLs, so the
     * next bubble lookup fetches the config again.
     */
    fun clearCache() {
        bgCacheMap.evictAll()
        bubbleMap = null
        fetchingBubble = false
    }

    /**
     * uid -3 gets the mystery bubble, -1 and -2 the default; every other uid, including 0, goes
     * through loadBubble.
     */
    fun setBubbleBackground(tv: View, uid: Int) = when {
        //神秘人使用特定的气泡
        uid == -3 -> {
            tv.setBackgroundResource(R.drawable.bg_pub_mystery)
        }
        //-1、-2 使用默认气泡
        uid == -2 || uid == -1 -> {
            tv.setBackgroundResource(R.drawable.bg_vip0)
        }
        //否则，加载对应的气泡
        else -> {
            val background = loadBubble(uid)
            when (background) {
                is Int -> {
                    tv.setBackgroundResource(background)
                }
                is Bitmap -> {
                    // A decoded bitmap has to be wrapped so that nine-patch stretch areas and
                    // padding are kept.
                    tv.background = toDrawable(background, tv.context)
                }
                else -> {
                    tv.setBackgroundResource(R.drawable.bg_vip0)
                }
            }
        }
    }

    /**
     * Bitmaps without a nine-patch chunk have a null chunk, which isNinePatchChunk rejects, so
     * they become plain BitmapDrawables.
     */
    private fun toDrawable(bitmap: Bitmap, context: Context): Drawable {
        val chunk = bitmap.ninePatchChunk
        return if (NinePatch.isNinePatchChunk(chunk)) { //如果是点9图片的话
            try {
                // The chunk's padding becomes the drawable padding, so the view's content sits
                // inside the bubble; a null padding means zero padding. If parsing throws, the
                // whole bitmap is stretched instead.
                val padding = NinePatchChunk.parse(chunk).padding
                NinePatchDrawable(context.resources, bitmap, chunk, padding ?: Rect(), null)
            } catch (e: Exception) {
                e.printStackTrace()
                BitmapDrawable(context.resources, bitmap)
            }
        } else { //如果是普通图片
            BitmapDrawable(context.resources, bitmap)
        }
    }


    /**
     * Replaces only keys already in the cache, and a null bitmap leaves the entry unchanged; for
     * example, after a new free-gift image is downloaded, passing "free_gift_key" swaps out the
     * cached fallback.
     */
    fun updateCachedBitmap(key: String, bitmap: Bitmap?) {
        //要更新的bitmap在缓存中存在，所以才继续更新
        if (bgCacheMap[key] == null) return
        bitmap?.run {
            bgCacheMap.put(key, this)
        }
    }

    fun getBitmap(key: String): Bitmap? {
        // The free-gift key is routed to its loader so a miss is filled; any other key returns
        // null on a miss.
        if (key == "free_gift_key") return getFreeGiftBitmap()
        return bgCacheMap[key]
    }

    /**
     * A null argument reads the bubbles from a fresh AppConfsRepo instead. The fetch flag is
     * always cleared, so later misses may fetch again.
     */
    fun setBubbles(bubbles: Map<String, String>?) {
        if (bubbles != null) {
            bubbleMap = bubbles
        } else {
            bubbleMap = AppConfsRepo().bubbles
        }
        fetchingBubble = false
    }

}
