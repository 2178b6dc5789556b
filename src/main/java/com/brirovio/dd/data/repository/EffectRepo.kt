/*
 * Singleton that remembers whether gift effects are enabled; the flag reads false until it has
 * been set.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication

object EffectRepo {

    private const val EFFECT_CONFIG = "effect_config"
    private const val GIFT_EFFECT = "gift_effect"

    /**
     * Created when the object is first accessed, so MainApplication must already be initialised at
     * that point.
     */
    private var sp: SharedPreferences =
        MainApplication.getInstance().getSharedPreferences(EFFECT_CONFIG, Context.MODE_PRIVATE)

    fun setGiftEffect(enabled: Boolean) {
        sp.edit()
            .putBoolean(GIFT_EFFECT, enabled)
            .apply()
    }

    fun isGiftEffect(): Boolean {
        return sp.getBoolean(GIFT_EFFECT, false)
    }

}
