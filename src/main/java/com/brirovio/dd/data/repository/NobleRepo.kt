/*
 * Supplies the static data for the noble tiers: eight Noble entries with their badge drawables, a
 * "me" background for each tier index, and the list of privileges a noble can hold. The tier list
 * is rebuilt on every fetchNobleData call. The privilege list is built once per repository
 * instance and then returned from the mNobleEquities cache. All text comes from string resources
 * through getString, which goes through the MainApplication singleton, so the application instance
 * must exist before any method here runs.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.data.model.NobleEquity

class NobleRepo {

    companion object {
        const val NOBLE_CONFIG = "noble_config"
    }

    /**
     * Opened lazily, so the "noble_config" preferences file is only loaded the first time this
     * property is read.
     */
    private val mPreferences: SharedPreferences by lazy {
        MainApplication.getInstance()
            .getSharedPreferences(NOBLE_CONFIG, Context.MODE_PRIVATE)
    }

    /**
     * Holds the most recent list produced by fetchNobleData and is replaced with a fresh list on
     * every call.
     */
    private var mNobles: ArrayList<Noble>? = null
    /**
     * Stays null until getNobleEquityData first runs, then holds the cached privilege list for the
     * life of this instance.
     */
    private var mNobleEquities: ArrayList<NobleEquity>? = null

    /**
     * Builds eight tiers in ascending order from noble1 to noble8, with the third argument rising
     * 3, 5, 7, 9, 11, 13, 16, 19. Because a new list is created on each call, earlier results are
     * not shared with later ones, though mNobles keeps a reference to the latest.
     */
    fun fetchNobleData(): List<Noble> {
        mNobles = ArrayList()
        mNobles!!.add(Noble(Noble.Level.noble1, R.drawable.ic_noble_badge_knight, 3))
        mNobles!!.add(Noble(Noble.Level.noble2, R.drawable.ic_noble_badge_lord, 5))
        mNobles!!.add(Noble(Noble.Level.noble3, R.drawable.ic_noble_badge_baron, 7))
        mNobles!!.add(Noble(Noble.Level.noble4, R.drawable.ic_noble_badge_viscount, 9))
        mNobles!!.add(Noble(Noble.Level.noble5, R.drawable.ic_noble_badge_count, 11))
        mNobles!!.add(Noble(Noble.Level.noble6, R.drawable.ic_noble_badge_marquis, 13))
        mNobles!!.add(Noble(Noble.Level.noble7, R.drawable.ic_noble_badge_duke, 16))
        mNobles!!.add(Noble(Noble.Level.noble8, R.drawable.ic_noble_badge_king, 19))
        return mNobles!!
    }

    /**
     * Maps a zero-based index onto eight backgrounds kept in the same order as the badges in
     * fetchNobleData, so 0 gives the knight image and 7 the king image. An index of 8 or more
     * returns -1 instead of a drawable id, so callers must check for it before using the result as
     * a resource.
     */
    fun fetchNobleMeBg(level: Int): Int {
        val backgrounds = arrayOf(
            R.drawable.icon_me_noble_knight,
            R.drawable.icon_me_noble_lord,
            R.drawable.icon_me_noble_baron,
            R.drawable.icon_me_noble_viscount,
            R.drawable.icon_me_noble_count,
            R.drawable.icon_me_noble_marquis,
            R.drawable.icon_me_noble_duke,
            R.drawable.icon_me_noble_king
        )
        return if (level < backgrounds.size) {
            backgrounds[level]
        } else -1
    }

    /**
     * On the first call this builds nineteen privileges, each with a type, a title, an icon and a
     * description, and caches them. Later calls return the same list object without reading
     * resources again. Titles and descriptions are therefore resolved only once, in whatever
     * language was active at the first call. Any change a caller makes to the returned list is
     * seen by every later caller.
     */
    fun getNobleEquityData(): ArrayList<NobleEquity> {
        if (mNobleEquities == null) {
            mNobleEquities = ArrayList()

            // The order of these additions is the order of the returned list.
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.LOGO, getString(R.string.noble_logo), R.drawable.ic_noble_logo, getString(R.string.noble_logo_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.GIFT, getString(R.string.noble_gift), R.drawable.ic_noble_gift, getString(R.string.noble_gift_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.HEADWARE, getString(R.string.noble_avatar), R.drawable.ic_noble_avatar, getString(R.string.noble_avatar_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.FORWARD, getString(R.string.noble_audience_on_top), R.drawable.ic_noble_audience_on_top, getString(R.string.noble_audience_on_top_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.GOLDBEAN, getString(R.string.noble_increase_bean), R.drawable.ic_noble_increase_bean, getString(R.string.noble_increase_bean_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.BUBBLE, getString(R.string.noble_bubble), R.drawable.ic_noble_bubble, getString(R.string.noble_bubble_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.ENTRY, getString(R.string.noble_entry_effect), R.drawable.ic_noble_entry_effect, getString(R.string.noble_entry_effect_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.BULLET, getString(R.string.noble_free_bullet_chat), R.drawable.ic_noble_free_bullet_chat, getString(R.string.noble_free_bullet_chat_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.BULLET_SKIN, getString(R.string.noble_free_bullet_chat_skin), R.drawable.ic_noble_free_bullet_chat_skin, getString(R.string.noble_free_bullet_chat_skin_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.GUEST, getString(R.string.noble_guest_live_frame), R.drawable.ic_noble_guest_live_frame, getString(R.string.noble_guest_live_frame_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.PROFILE_SKIN, getString(R.string.noble_profile_skin), R.drawable.ic_noble_profile_skin, getString(R.string.noble_profile_skin_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.KICK, getString(R.string.noble_anti_kick), R.drawable.ic_noble_anti_kick, getString(R.string.noble_anti_kick_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.CAR, getString(R.string.noble_car), R.drawable.ic_noble_car, getString(R.string.noble_car_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.FF_TOP, getString(R.string.noble_list_on_top), R.drawable.ic_noble_list_on_top, getString(R.string.noble_list_on_top_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.SERVICE, getString(R.string.noble_custom_service), R.drawable.ic_noble_custom_service, getString(R.string.noble_custom_service_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.CUSTOMER_TITLE, getString(R.string.noble_custom_title), R.drawable.ic_noble_custom_title1, getString(R.string.noble_custom_title_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.MYSTERY, getString(R.string.noble_mystery_man), R.drawable.ic_noble_mystery_man, getString(R.string.noble_mystery_man_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.MAIN_ENTRY, getString(R.string.noble_personal_effect), R.drawable.ic_noble_personal_effect, getString(R.string.noble_personal_effect_desc)))
            mNobleEquities!!.add(NobleEquity(NobleEquity.Type.BRIGHT, getString(R.string.noble_bright_number), R.drawable.ic_noble_bright_number, getString(R.string.noble_bright_number_desc)))
        }

        return mNobleEquities!!
    }

    /**
     * Resolves text through the application instance, so no activity context is needed.
     */
    fun getString(stringRes: Int): String {
        return MainApplication.getInstance().getString(stringRes)
    }
}
