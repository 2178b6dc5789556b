/*
 * Provides the main bar skin: a background drawable, home background, live icon and four tab
 * animation files, each in a light or dark variant chosen by AppUtil.isNightMode. saveSkin stores
 * a skin description as JSON in private preferences. getSkinUrl reads it, rejects it outside its
 * time window, and maps its URL to a directory under the skin path. A missing directory starts a
 * download and yields the default skin, while an existing one is read through loadSkin. Nothing is
 * cached here, so each call rebuilds the result and follows the current night mode.
 */
package com.brirovio.dd.util

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.text.TextUtils
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.google.gson.Gson
import com.brirovio.dd.MainApplication
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.model.Skin
import com.brirovio.dd.util.ninepatch.NinePatchChunk
import java.io.File

object SkinHelper {
    private val spLazy = lazy {
        MainApplication.getInstance().getSharedPreferences("skin", Context.MODE_PRIVATE)
    }

    /**
     * Delegates to spLazy, so the preferences file opens on first use.
     */
    private val preferences: SharedPreferences by spLazy

    /**
     * A bitmap carrying a valid nine-patch chunk becomes a stretchable NinePatchDrawable, with
     * padding parsed from that chunk or an empty Rect when none is found; any other bitmap becomes
     * a plain BitmapDrawable.
     */
    private fun Bitmap.createDrawable(context: Context): Drawable? {
        val chunk = ninePatchChunk
        return if (NinePatch.isNinePatchChunk(chunk)) {
            try {
                NinePatchDrawable(
                    context.resources, this,
                    chunk,
                    NinePatchChunk.parse(chunk).padding ?: Rect(),
                    null
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // A chunk that fails to parse returns null, and loadSkin then falls back to the
                // bundled background.
                null
            }
        } else {
            BitmapDrawable(context.resources, this)
        }
    }

    /**
     * Only the bar background is decoded here; the other entries are file paths under the
     * directory, passed on without checking that the files exist, and the second argument is false
     * here but true in getDefaultSkin.
     */
    private fun loadSkin(file: File): DisplaySkin {
        val night = AppUtil.isNightMode
        // Each name has a _dark variant picked once per call, so a change of night mode takes
        // effect only on the next call.
        val bgFileName = if (night) "mainBarBg_dark.png" else "mainBarBg.png"
        val homeBg = if (night) "homeBg_dark.png" else "homeBg.png"
        val liveIcon = if (night) "live_dark.png" else "live.png"
        val homeJsonName = if (night) "home_dark.json" else "home.json"
        val followJsonName = if (night) "follow_dark.json" else "follow.json"
        val msgJsonName = if (night) "message_dark.json" else "message.json"
        val meJsonName = if (night) "me_dark.json" else "me.json"

        val path = file.absolutePath
        val bitmap = BitmapFactory.decodeFile("$path/$bgFileName")
        // A missing or undecodable background file gives the bundled drawable instead.
        var background: Drawable? =
            if (bitmap == null) defaultDrawable() else bitmap.createDrawable(MainApplication.getInstance())

        if (background == null) {
            background = defaultDrawable()
        }

        return DisplaySkin(
            file.name,
            false,
            "$path/$homeBg",
            background,
            "$path/$liveIcon",
            "$path/$homeJsonName",
            "$path/$followJsonName",
            "$path/$msgJsonName",
            "$path/$meJsonName"
        )
    }

    private fun defaultDrawable(): Drawable {
        // The !! throws if the bundled shape resource cannot be loaded.
        return AppCompatResources
            .getDrawable(MainApplication.getInstance(), R.drawable.shape_round_top_white_24)!!
    }

    fun getSkinUrl(): DisplaySkin {
        val skinString = preferences.getString("json", null) ?: return getDefaultSkin()
        val skin = Gson().fromJson(skinString, Skin::class.java) ?: return getDefaultSkin()
        val currentTimeMillis = System.currentTimeMillis()
        if (TextUtils.isEmpty(skin.url) || currentTimeMillis > skin.endTime || skin.startTime > currentTimeMillis) {
            return getDefaultSkin()
        }

        // For zip archives the skin directory is the file name up to its first dot
        var skinDirName = skin.url
        if (skinDirName.endsWith(".zip")) {
            // For example, a file name of theme.2.zip becomes the directory theme.
            skinDirName = DownloadFileUtil.getFileName(skinDirName, false).split(".")[0]
        }
        val skinDir = File(PathConfig.getSkinPath(), skinDirName)
        val displaySkin: DisplaySkin
        // Existence of the directory is the only check, so a directory that exists but lacks files
        // still goes to loadSkin.
        if (!skinDir.exists()) {
            val download = Download.instance
            // Returns the default right away; a later call uses the directory only once it exists.
            download.download(skin.url, PathConfig.getSkinPath())
            displaySkin = getDefaultSkin()
        } else {
            displaySkin = loadSkin(skinDir)
        }
        return displaySkin
    }

    /**
     * Default entries point to bundled resources: no home background path, a resource id for the
     * live icon, and asset paths under lottie with _dark appended in night mode, so home becomes
     * lottie/home_dark.json.
     */
    fun getDefaultSkin(): DisplaySkin {
        return DisplaySkin(
            "def",
            true,
            null,
            ResourcesCompat.getDrawable(MainApplication.getInstance().resources, R.drawable.shape_round_ffffff_110e1e_top_24, MainApplication.getInstance().theme),
            R.drawable.ic_live,
            "lottie/home${if (AppUtil.isNightMode) "_dark" else ""}.json",
            "lottie/follow${if (AppUtil.isNightMode) "_dark" else ""}.json",
            "lottie/message${if (AppUtil.isNightMode) "_dark" else ""}.json",
            "lottie/me${if (AppUtil.isNightMode) "_dark" else ""}.json",
        )
    }

    fun saveSkin(skin: Skin?) {
        // Storing null removes the key, so getSkinUrl returns the default until a new skin is
        // saved.
        if (skin == null) {
            preferences.edit().putString("json", null).apply()
        } else {
            preferences.edit().putString("json", Gson().toJson(skin)).apply()
        }
    }
}
