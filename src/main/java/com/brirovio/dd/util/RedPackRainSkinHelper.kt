/*
 * Chooses the bitmaps for the red-packet rain screens from a skin description stored as JSON in
 * private preferences. Depending on that description, the images come either from a downloaded
 * skin directory or from bundled drawables. saveSkin writes or clears the JSON. getSkinUrl reads
 * it, checks the active time window, and maps the URL to a directory under the red-packet skin
 * path, then either starts a download or decodes that directory. The first skin chosen this way is
 * kept in displaySkin and returned by later calls in the process, while the early fallback paths
 * return a freshly decoded default each time.
 */
package com.brirovio.dd.util

import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.google.gson.Gson
import com.brirovio.dd.MainApplication
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.model.Skin
import java.io.File

object RedPackRainSkinHelper {

    /**
     * Opened on first access, so the application instance must exist before any method here runs.
     */
    private val spLazy = lazy {
        MainApplication.getInstance().getSharedPreferences("rp_skin", Context.MODE_PRIVATE)
    }

    /**
     * Set once by getSkinUrl, either to a default skin while a download starts or to the decoded
     * directory, and never reassigned afterwards.
     */
    private lateinit var displaySkin: RedPackSkin

    private val preferences: SharedPreferences
        get() = spLazy.value

    /**
     * Builds a skin from fixed PNG names inside the directory; the two live images may be null,
     * but every other image must decode.
     */
    private fun loadSkinFromDir(file: File): RedPackSkin {
        val path = file.absolutePath

        return try {
            // Each of the four decodes must succeed, else its !! throws and the default skin is used.
            val rpList = arrayListOf(
                BitmapFactory.decodeFile("$path/ic_rp1.png")!!,
                BitmapFactory.decodeFile("$path/ic_rp2.png")!!,
                BitmapFactory.decodeFile("$path/ic_rp3.png")!!,
                BitmapFactory.decodeFile("$path/ic_rp4.png")!!,
            )
            // decodeFile returns null for a missing or unreadable file, and the !! below turns
            // that into an exception caught at the end.
            val icRpProgress = BitmapFactory.decodeFile("$path/ic_rp_progress.png")
            val bgRpTop = BitmapFactory.decodeFile("$path/bg_rp_top.png")
            val bgRpBottom = BitmapFactory.decodeFile("$path/bg_rp_bottom.png")
            val icRpRainCd = BitmapFactory.decodeFile("$path/ic_rp_rain_cd.png")
            val bgRpRainDialog = BitmapFactory.decodeFile("$path/bg_rp_rain_dialog.png")
            val icRprTop = BitmapFactory.decodeFile("$path/ic_rpr_top.png")
            val icRprBottom = BitmapFactory.decodeFile("$path/ic_rpr_bottom.png")
            val icRprOpen = BitmapFactory.decodeFile("$path/ic_rpr_open.png")
            val icRprBg = BitmapFactory.decodeFile("$path/ic_rpr_bg.png")
            val icRpLiveWaiting = BitmapFactory.decodeFile("$path/ic_rp_live_waiting.png")
            val icRpLiveStarted = BitmapFactory.decodeFile("$path/ic_rp_live_started.png")
            RedPackSkin(
                file.name,
                rpList,
                icRpProgress!!,
                bgRpTop!!,
                bgRpBottom!!,
                icRpRainCd!!,
                bgRpRainDialog!!,
                icRprTop!!,
                icRprBottom!!,
                icRprOpen!!,
                icRprBg!!,
                icRpLiveWaiting,
                icRpLiveStarted
            )
        } catch (e: Exception) {
            // Any failure, even one missing file, discards the whole directory rather than mixing
            // downloaded and bundled images.
            defaultSkin()
        }
    }

    /**
     * Decodes every bundled drawable again on each call, so each caller receives new Bitmap
     * instances under the name "def".
     */
    private fun defaultSkin(): RedPackSkin {
        return RedPackSkin(
            "def",
            arrayListOf(
                R.drawable.ic_rp1.getBitmap(),
                R.drawable.ic_rp2.getBitmap(),
                R.drawable.ic_rp3.getBitmap(),
                R.drawable.ic_rp4.getBitmap(),
            ),
            R.drawable.ic_rp_progress.getBitmap(),
            R.drawable.bg_rp_top.getBitmap(),
            R.drawable.bg_rp_bottom.getBitmap(),
            R.drawable.ic_rp_rain_cd.getBitmap(),
            R.drawable.bg_rp_rain_dialog.getBitmap(),
            R.drawable.ic_rpr_top.getBitmap(),
            R.drawable.ic_rpr_bottom.getBitmap(),
            R.drawable.ic_rpr_open.getBitmap(),
            R.drawable.ic_rpr_bg.getBitmap(),
            R.drawable.ic_rp_live_waiting.getBitmap(),
            R.drawable.ic_rp_live_started.getBitmap(),
        )
    }

    /**
     * Decodes a drawable resource id with the application's resources.
     */
    private fun Int.getBitmap() = BitmapFactory.decodeResource(MainApplication.getInstance().resources, this)

    fun getSkinUrl(): RedPackSkin {
        // No saved JSON, or JSON that parses to null, means no custom skin.
        val skinString = preferences.getString("json", null) ?: return defaultSkin()
        val skin = Gson().fromJson(skinString, Skin::class.java) ?: return defaultSkin()

        val currentTimeMillis = System.currentTimeMillis()
        // Times are compared with System.currentTimeMillis, so they are epoch milliseconds; with
        // startTime 1000 and endTime 2000, a current time of 500 or 2500 gives the default, while
        // 1500 goes on.
        if (TextUtils.isEmpty(skin.url) || currentTimeMillis > skin.endTime || skin.startTime > currentTimeMillis) {
            return defaultSkin()
        }

        // For zip archives the skin directory is the file name up to its first dot
        var skinDirName = skin.url
        if (skinDirName.endsWith(".zip")) {
            // For example, a file name of spring.v2.zip becomes the directory spring.
            skinDirName = DownloadFileUtil.getFileName(skinDirName, false).split(".")[0]
        }
        val skinDir = File(PathConfig.getSkinRpPath(), skinDirName)

        // Only the first call that reaches this point decides the skin; later calls return the
        // cached value without checking the directory again.
        if (!::displaySkin.isInitialized) {
            displaySkin = if (!skinDir.exists()) {
                val download = Download.instance
                // The download is only started here, and the default skin is returned and cached
                // for this call.
                download.download(skin.url, PathConfig.getSkinRpPath())
                defaultSkin()
            } else {
                loadSkinFromDir(skinDir)
            }
        }
        return displaySkin
    }

    fun saveSkin(skin: Skin?) {
        // Storing null for the key removes the saved skin, so getSkinUrl then returns the default.
        if (skin == null) {
            preferences.edit().putString("json", null).apply()
        } else {
            preferences.edit().putString("json", Gson().toJson(skin)).apply()
        }
    }
}
