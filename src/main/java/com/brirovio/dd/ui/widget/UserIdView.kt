/*
 * Shows a user id either as "ID:" text or as a Lottie animation with the id written into its text,
 * plus an optional copy button. setIdInfo picks the mode from type. "normal" shows the text,
 * "super" and "premium" play bundled assets, and any other type plays an animation file named by
 * specialUrl. That file is taken from the local special-id directory when present, or downloaded
 * there first. The download result arrives through DownloadListener, which holds the view weakly,
 * posts back to it, and skips the update once the optional lifecycleOwner is destroyed. A
 * successful download plays the file, and a failed one falls back to the text.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.en.download.IDownloadListener
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference

class UserIdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defAttr: Int = 0
) : FrameLayout(context, attrs, defAttr) {

    private val lottieView: LottieAnimationView

    private val idText: AppCompatTextView
    private val copyIcon: AppCompatImageView
    /**
     * When this is null, download callbacks always update the view, because no destroyed state can
     * be observed.
     */
    var lifecycleOwner: LifecycleOwner? = null
    /**
     * Set at the start of setIdInfo before any branch, so copying and animation text always use
     * the latest id.
     */
    private var userId = ""

    /**
     * Created once per view and shared by every download this view starts.
     */
    private val downloadListener by lazy {
        DownloadListener(this@UserIdView)
    }

    init {
        val root = View.inflate(context, R.layout.user_id_view_layout, this)
        lottieView = root.findViewById(R.id.lav_id)
        idText = root.findViewById(R.id.tv_id)
        copyIcon = root.findViewById(R.id.iv_id_copy)


        // The id_textColor attribute is the plain text colour, and it falls back to the themed
        // colour resource.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserIdView)
        val normalTextColor = typedArray.getColor(R.styleable.UserIdView_id_textColor,
            resources.getColor(R.color.c_232129_FFFFFF) )
        // The TypedArray must be recycled after reading and is not used after this line.
        typedArray.recycle()
        copyIcon.setOnClickListener(CopyIdClickListener(context, this))
        idText.setTextColor(normalTextColor)
    }

    /**
     * Repeated calls reuse the same views. For example, switching from "super" to "normal" cancels
     * a running animation in showPlainId before showing the text.
     */
    fun setIdInfo(type: String, idFromStr: String, specialUrl: String, canCopy: Boolean) {
        userId = idFromStr
        val isNormalId = type == "normal"
        if (isNormalId) {
            showPlainId(idFromStr)
        } else {

            lottieView.visibility = View.VISIBLE
            idText.visibility = GONE
            when (type) {
                "super" -> {
                    lottieView.setAnimation("lottie/noble_id.json")
                    setTextDelegate(idFromStr)
                    lottieView.playAnimation()
                }
                "premium" -> {
                    lottieView.setAnimation("lottie/super_id.json")
                    setTextDelegate(idFromStr)
                    lottieView.playAnimation()
                }
                else -> {
                    // Returning here skips the final copy-icon line, so the icon keeps whatever
                    // visibility it had before.
                    if (TextUtils.isEmpty(specialUrl)) {
                        showPlainId(idFromStr)
                        return
                    } else {
                        val downloadFileUtil = DownloadFileUtil
                        val downloadDir = PathConfig.getSpecialIdPath()
                        // Computes where a download of this url into the special-id directory is
                        // expected to be stored. The existence check then decides between playing
                        // it now and downloading it.
                        val fileName = downloadFileUtil.getFullPath(specialUrl, downloadDir, false)
                        if (!File(fileName).exists()) {
                            //下载文件
                            Download.instance.download(specialUrl,
                                PathConfig.getSpecialIdPath(), downloadListener)
                        } else {
                            setSpecialId(fileName)
                        }
                    }
                }
            }

        }

        copyIcon.visibility = if (canCopy) VISIBLE else GONE
    }

    private fun showPlainId(userId: String) {
        // A running animation is cancelled so it does not keep playing while hidden.
        if (lottieView.isAnimating) {
            lottieView.cancelAnimation()
        }
        lottieView.visibility = View.GONE
        idText.visibility = View.VISIBLE
        idText.text = "ID:$userId"
    }

    /**
     * 只更新动画中显示的 id
     */
    fun setId(id: String) {
        setTextDelegate(id)
    }

    fun setNormalTextColor(color: Int) {
        idText.setTextColor(color)
    }

    fun setNormalTextSize(size: Float) {
        idText.setTextSize(size)
    }

    fun setPaddingAndBackground(verticalPadding: Int, sidePadding: Int, bg: Int) {
        this.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding)
        this.setBackgroundResource(bg)
    }

    fun getUserId(): String = userId

    private fun setSpecialId(fileName: String?) {
        // The id is passed as Lottie's cache key for the composition parsed from the file stream.
        lottieView.setAnimation(FileInputStream(fileName), userId)
        setTextDelegate(userId)
        lottieView.playAnimation()
    }


    private fun setTextDelegate(text: String) {
        // The id "-1" is shown as "?????" instead of the raw value.
        val txt = if (TextUtils.equals("-1", text)) {
            "?????"
        } else text
        val textDelegate = TextDelegate(lottieView)
        // Replaces animation text whose value is "NAME" with the id, so the special animation
        // files need a text layer containing "NAME".
        textDelegate.setText("NAME", txt)
        lottieView.setTextDelegate(textDelegate)
    }


    /**
     * Used by the download listener as the fallback after a failed download.
     */
    private fun refreshIdView() {
        showPlainId(userId)
    }

    private fun applySpecialId(fileName: String?) {
        setSpecialId(fileName)
    }


    /**
     * The weak reference lets a download still in progress outlive the view without keeping it in
     * memory. When the view is gone, the callbacks do nothing.
     */
    private class DownloadListener(view: UserIdView) : IDownloadListener {

        private val viewRef: WeakReference<UserIdView> = WeakReference(view)

        companion object {
            private fun showDownloadedId(thisApply: UserIdView, fileName: String?) {
                // A null owner or lifecycle yields a null state, which is not DESTROYED, so the
                // update still proceeds.
                val state = thisApply.lifecycleOwner?.lifecycle?.currentState
                if (state === Lifecycle.State.DESTROYED) {
                    return
                }
                thisApply.applySpecialId(fileName)
            }

            private fun refreshIfAlive(thisApply: UserIdView) {
                val state = thisApply.lifecycleOwner?.lifecycle?.currentState
                if (state === Lifecycle.State.DESTROYED) {
                    return
                }
                thisApply.refreshIdView()
            }
        }


        override fun onDownloadStart(url: String, readLen: Long, countLen: Long) {
        }

        override fun onDownloadSuccess(
            url: String,
            uri: Uri?,
            fileName: String?,
            exist: Boolean
        ) {
            viewRef.get()?.apply {
                // Posting runs the update on the view's message queue rather than on whatever
                // thread the download callback uses.
                post {
                    showDownloadedId(this, fileName)
                }
            }
        }

        /**
         * On failure the view shows the plain "ID:" text, provided the view is still referenced
         * and its lifecycle is not destroyed.
         */
        override fun onDownloadFailure(url: String, msgOrPercent: String?) {
            viewRef.get()?.apply {
                post {
                    refreshIfAlive(this)
                }
            }
        }

    }


}
