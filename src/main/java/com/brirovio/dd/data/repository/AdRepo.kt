/*
 * Keeps the server's splash ad list as JSON in its own preferences file, chooses one ad to show,
 * and caches ad images on disk. fetchSplashAd requests the list and, on success, stores it and
 * downloads images for ads that have not ended yet. getSplashAd looks only at ads whose time
 * window contains the current time. It picks the first ad whose id is not in the stored shown-ids
 * list, and once all have been shown it rotates past the last shown id. getCachedSplashAd returns
 * that pick only when its image file already exists. appendShowedId records the ids used in that
 * choice.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.collection.ArraySet
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brirovio.dd.MainApplication
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.http.PlainCallback
import com.brirovio.dd.data.http.PlainServiceFactory
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.LanguageParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.MiscService
import com.brirovio.dd.data.model.SplashAd
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.LogUtil
import java.io.File

class AdRepo {

    /**
     * Opened lazily on first access, so MainApplication must be set up before any method here is
     * called.
     */
    private val mSp: SharedPreferences by lazy {
        MainApplication.getInstance().getSharedPreferences(AD, Context.MODE_PRIVATE)
    }

    companion object {
        /**
         * This is the preference file name; the keys below live inside it. The shown-ids value is
         * a JSON array of id strings.
         */
        private const val AD = "ad"
        private const val SPLASH_AD = "splash_ad2"
        private const val SPLASH_AD_SHOWED_IDS = "splash_ad_showed_ids"
        private const val SPLASH_AD_LAST_SHOWED_ID = "splash_ad_last_showed_id"
    }


    /**
     * A null list is stored as an empty string, which splashAdFilter reads as having no ads at
     * all.
     */
    fun setSplashAd(splashAd: List<SplashAd>?) {
        val json = if (splashAd == null) "" else Gson().toJson(splashAd)
        mSp.edit().putString(SPLASH_AD, json).apply()
    }

    /**
     * Ignores empty ids. The stored array is decoded into an ArraySet, so adding an id that is
     * already present does not grow it.
     */
    fun appendShowedId(id: String) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        val json = mSp.getString(SPLASH_AD_SHOWED_IDS, "")
        if (TextUtils.isEmpty(json)) {
            // Starts the shown-ids value as a one-element JSON array.
            mSp.edit().putString(SPLASH_AD_SHOWED_IDS, Gson().toJson(listOf(id))).apply()
        } else {
            val type = object : TypeToken<ArraySet<String>>() {}.type
            val showedIds = Gson().fromJson<ArraySet<String>>(json, type)
            if (showedIds.isNullOrEmpty()) {
                mSp.edit().putString(SPLASH_AD_SHOWED_IDS, Gson().toJson(listOf(id))).apply()
            } else {
                showedIds.add(id)
                // Limits the stored set to 20 ids once an addition pushes it past that size.
                if (showedIds.size > 20) {
                    val newShowedIds = showedIds.toList().take(20)
                    mSp.edit().putString(SPLASH_AD_SHOWED_IDS, Gson().toJson(newShowedIds)).apply()
                } else {
                    // Writes the set and this id as the last one shown; getSplashAd uses that id
                    // to rotate once every ad has been seen.
                    mSp.edit().putString(SPLASH_AD_SHOWED_IDS, Gson().toJson(showedIds))
                        .putString(SPLASH_AD_LAST_SHOWED_ID, id).apply()
                }
            }
        }
    }

    /**
     * 获取广告，优先展示未展示过的ID，如果所有的都已展示过，
     * 则按页面显示的最后一次ID获取下一个显示
     */
    fun getSplashAd(): SplashAd? {
        // Any exception, such as malformed stored JSON, makes this return null.
        try {
            val filterAds = getInShowTimeSplashAds()
            if (filterAds.isNullOrEmpty()) {
                return null
            }
            val json = mSp.getString(SPLASH_AD_SHOWED_IDS, "")
            if (TextUtils.isEmpty(json)) {
                return filterAds[0]
            }
            val type = object : TypeToken<ArrayList<String>>() {}.type
            val showedIds = Gson().fromJson<ArrayList<String>>(json, type)
            if (showedIds.isNullOrEmpty()) {
                return filterAds[0]
            }
            // Keeps the stored order, so the earliest unseen ad in the list wins.
            val unshowAds = mutableListOf<SplashAd>()
            filterAds.forEach {
                if (!showedIds.contains(it.id)) {
                    unshowAds.add(it)
                }
            }
            if (unshowAds.isNotEmpty()) {
                return unshowAds[0]
            }
            val lastId = mSp.getString(SPLASH_AD_LAST_SHOWED_ID, "")
            if (TextUtils.isEmpty(lastId)) {
                return filterAds[0]
            }
            // Example: with ads [A, B, C] all shown and last id B, the index is 1 and C is
            // returned. A last id of C (the final index) or an id no longer in the list gives A.
            val index = filterAds.indexOfFirst {
                TextUtils.equals(it.id, lastId)
            }
            if (index == -1 || index == filterAds.size - 1) {//最后一个或没找到
                return filterAds[0]
            }
            return filterAds[index + 1]
        } catch (e: Exception) {
        }
        return null
    }


    /**
     * Both ends of the window are inclusive. Returns null when nothing is stored.
     */
    fun getInShowTimeSplashAds(): List<SplashAd>? {
        val now = System.currentTimeMillis()
        return splashAdFilter {
            now >= it.startTime && now <= it.endTime
        }
    }

    /**
     * Includes ads that have not started yet; only ads whose end time has passed are dropped.
     */
    fun getValidSplashAds(): List<SplashAd>? {
        val now = System.currentTimeMillis()
        return splashAdFilter {
            now < it.endTime
        }
    }

    /**
     * Decodes the stored JSON again on every call and keeps matches in stored order. Returns null
     * when nothing is stored or the stored list is empty, but returns an empty list when no ad
     * matches.
     */
    fun splashAdFilter(predicate: (SplashAd) -> Boolean): List<SplashAd>? {
        val json = mSp.getString(SPLASH_AD, "")
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val type = object : TypeToken<ArrayList<SplashAd>>() {}.type
        val splashAds = Gson().fromJson<ArrayList<SplashAd>>(json, type)
        if (splashAds.isNullOrEmpty()) {
            return null
        }
        val result = mutableListOf<SplashAd>()
        splashAds.forEach {
            if (predicate(it)) {
                result.add(it)
            }
        }
        return result
    }


    /**
     * Sends the system language with the request. A successful response replaces the whole stored
     * list. A failure only logs under the "ad" tag and leaves the stored list as it is.
     */
    fun fetchSplashAd() {
        val data = LanguageParam(AppUtil.getSystemLanguage())
        val service = PlainServiceFactory.getService(MiscService::class.java)
        service.fetchSplashAd2(BaseParam(data))
            .enqueue(object : PlainCallback<BaseResponse<List<SplashAd>>>() {
                override fun onSucceed(response: BaseResponse<List<SplashAd>>?) {
                    response?.apply {
                        if (isSuccess()) {
                            setSplashAd(this.data)
                            cacheAdImage(this.data)
                        }
                    }
                }

                override fun onFailed(message: String?) {
                    LogUtil.logError(AD, message)
                }
            })
    }

    /**
     * Uses the same end-time rule as getValidSplashAds, but applies it to the freshly received
     * list rather than the stored one.
     */
    private fun cacheAdImage(data: List<SplashAd>?) {
        data?.apply {
            val nowMills = System.currentTimeMillis()
            val validAds = mutableListOf<SplashAd>()
            forEach {
                if (nowMills < it.endTime) {
                    validAds.add(it)
                }
            }
            validAds.forEach {
                Download.instance.downloadFile(it.imageUrl, PathConfig.getSplashAdPath(), true)
            }
        }
    }

    /**
     * 获取全路径的图片地址，没缓存的返回null
     */
    fun getCachedSplashAd(): SplashAd? {
        // Looks for the image under the splash ad path, using the name built from imageUrl. When
        // the file is found, imageUrl on the returned object is replaced by the absolute file
        // path. When it is not found, null is returned even though an ad was chosen.
        getSplashAd()?.apply {
            val path = PathConfig.getSplashAdPath()
            val name = DownloadFileUtil.buildFileName(imageUrl, false, true)
            val file = File(path, name)
            if (file.exists()) {
                imageUrl = file.absolutePath
                return this
            }
        }
        return null
    }

}
