/*
 * Shows a centered dialog that invites the user to claim a free gift, with a tip line containing
 * the gift icon and a looping video animation behind it. `newInstance` packs the arguments and
 * `initArguments` reads them back, then `loadData` starts two independent jobs: a Glide image load
 * that builds the tip text, and a cache check that either plays the video at once or downloads it
 * first. The download reaches `onDownloadFinished` through `MyDownloadListener`, which checks the
 * attached lifecycle owner and moves playback to the main thread. The confirm button sends the
 * claim request, and the close button records a close time; both paths stop the animation and
 * dismiss.
 */
package com.brirovio.dd.ui.live.dialog

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.model.FreeGift
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.repository.PopupPloyRepo
import com.brirovio.dd.event.ChangeFreeGiftEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ThreadHelper
import com.brirovio.dd.util.WeakDownload
import com.brirovio.dd.vm.LiveItemsViewModel
import com.yy.yyeva.util.ScaleType
import com.yy.yyeva.view.EvaAnimViewV3

import java.io.File

import org.greenrobot.eventbus.EventBus

class FreeGiftGuideDialog : BaseDialog() {

    /**
     * Set through `attachLifecycleOwner`; when it is left null, the destroyed check in
     * `onDownloadFinished` never returns early.
     */
    var lifecycleOwner: LifecycleOwner? = null
    private var tid: Long = 0
    private var changeCount: Int = 0
    private var changeGift: String = ""
    private var animatorMp4: String = ""
    /**
     * Scoped to this dialog, so the claim `LiveData` lives as long as the fragment.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(LiveItemsViewModel::class.java) }
    private val mRepo by lazy { PopupPloyRepo() }

    private val tvContainer: AppCompatTextView by bindView(R.id.tv_container)
    private val mEvaPlayer: EvaAnimViewV3 by bindView(R.id.fl_gift)

    companion object {

        // Bundle keys here must match the ones read in `initArguments`; the two strings may be
        // null.
        fun newInstance(tid: Long, changeCount: Int, changeGift: String?, animatorMp4: String?): FreeGiftGuideDialog {
            val arguments = Bundle()
            arguments.putLong("tid", tid)
            arguments.putInt("change_count", changeCount)
            arguments.putString("change_gift", changeGift)
            arguments.putString("animator_mp4", animatorMp4)
            val fragment = FreeGiftGuideDialog()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * The observer is bound to this dialog's lifecycle, and a null response is ignored, leaving
     * the dialog open. On success the new bag count is broadcast and a close time is saved. On any
     * non-null response, failed ones included, the dialog stops the animation and closes.
     */
    private fun changeGift(tid: Long, changeCount: Int) {
        viewModel.changeFreeGift(tid, changeCount).observe(this) { it: BaseResponse<FreeGift>? ->
            if (null != it) {
                if (it.isSuccess) {
                    EventBus.getDefault().post(ChangeFreeGiftEvent(it.data.bagCount))
                    //静默关闭一次
                    mRepo.saveDialogCloseTime()
                }

                stopEvaAnim()
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Loops the cached video, scaled with `FIT_CENTER`.
     */
    private fun playAnim(file: File) {
        mEvaPlayer?.let {
            it.setLoop(true)
            it.setScaleType(ScaleType.FIT_CENTER)
            it.startPlay(file)
        }
    }


    private fun stopEvaAnim() {
        mEvaPlayer?.let {
            it.setVisibility(View.VISIBLE)
            it.setAnimListener(null)
            it.stopPlay()
        }
    }

    /**
     * With `changeCount` 3, the token "X3" is formatted into the string resource and then colored.
     * A "[gift]" placeholder in the same text is replaced by the drawable at 16dp square. Each
     * `indexOf` matches only the first occurrence, and a token missing from the resource is
     * skipped.
     */
    private fun showTipText(giftDrawable: Drawable) {
        val tipText = (String.format(getString(R.string.free_gift_dialog_tip), "X$changeCount"))
        val spannableString = SpannableStringBuilder(tipText)
        var indexOf = tipText.indexOf("X$changeCount")
        if (indexOf != -1) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF1E62")),
                indexOf,
                indexOf + "X$changeCount".length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        indexOf = tipText.indexOf("[gift]")
        if (indexOf != -1) {
            giftDrawable.setBounds(0, 0, DensityUtil.dpToPx(16), DensityUtil.dpToPx(16))
            val giftSpan = ImageSpan(giftDrawable)
            spannableString.setSpan(giftSpan, indexOf, indexOf + "[gift]".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }


        tvContainer.text = spannableString
    }

    private fun loadGiftImage() {
        // Both callbacks call `showTipText`, so the tip appears even when the gift image fails,
        // using the diamond icon instead.
        Glide.with(this).load(changeGift).into(object : SimpleTarget<Drawable>() {

            override fun onLoadFailed(drawable: Drawable?) {
                super.onLoadFailed(drawable)

                showTipText(resources.getDrawable(R.drawable.ic_diamond_n))

            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

                showTipText(resource)

            }
        })
    }

    /**
     * The local path is derived from the URL and the video directory. `onDownloadFinished` derives
     * it the same way, so the two calls must keep the same arguments.
     */
    private fun downloadAnimIfNeeded() {
        val path = DownloadFileUtil.getFullPath(
            animatorMp4,
            PathConfig.getVideoPath(),
            false
        )
        val file = File(path)
        if (!file.exists()) {
            // The listener keeps only a weak link to this dialog through `WeakDownload`.
            Download.getInstance().download(animatorMp4, PathConfig.getVideoPath(), MyDownloadListener(this))
        } else {
            playAnim(file)
        }
    }

    fun onDownloadFinished(url: String) {
        StringBuilder().append("onDownloadFinished:: ").append(Thread.currentThread().name)
        // Skips playback once the attached owner is destroyed, so the view is not touched
        // afterwards.
        if (lifecycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return
        val path = DownloadFileUtil.getFullPath(url, PathConfig.getVideoPath(), false)
        val file = File(path)
        if (file.exists()) {
            // The download callback's thread is not fixed here, so playback is posted to the main
            // thread.
            ThreadHelper.getInstance().runOnMainThread { playAnim(file) }
        }
    }

    fun attachLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
    }

    override fun getThemeResId(): Int {
        return R.style.Dialog
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_free_gift_guide
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun initArguments(savedInstanceState: Bundle?) {
        // Back press and outside taps do nothing; only the two buttons close the dialog.
        isCancelable = false
        val arguments = this.arguments
        if (null != arguments) {

            tid = arguments.getLong("tid")
            changeCount = arguments.getInt("change_count")
            changeGift = "${arguments.getString("change_gift")}"
            animatorMp4 = "${arguments.getString("animator_mp4")}"

        }
    }

    override fun initView(view: View) {
        // Views are looked up on the dialog window; if the dialog is null, no listener is set.
        dialog?.findViewById<View>(R.id.tv_ok)?.setOnClickListener { view1: View ->
            changeGift(tid, changeCount)
        }

        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener { it: View ->
            //静默关闭一次
            mRepo.saveDialogCloseTime()
            stopEvaAnim()
            dismissAllowingStateLoss()
        }

    }

    override fun loadData() {

        // The image load and the animation run side by side; neither waits for the other.
        loadGiftImage()
        downloadAnimIfNeeded()
    }

    /**
     * On success it forwards only the URL, and the dialog recomputes the file path itself.
     */
    private class MyDownloadListener(dialog: FreeGiftGuideDialog?) : WeakDownload<FreeGiftGuideDialog>(dialog) {

        override fun notifySuccess(referent: FreeGiftGuideDialog, url: String, uri: Uri?, md5: String?, isNew: Boolean) {
            referent.onDownloadFinished(url)
        }
    }

}
