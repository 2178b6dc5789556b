/*
 * Celebrates a newly gained medal in a full-width dialog built from a MedalGain read out of the
 * fragment arguments. readArguments stores it in gain, and initView wires the close and manage
 * buttons. loadData fills the name, content and image and starts the endless background rotation.
 * When an SVGA URL is present, loadData also swaps the static image for an animation once the file
 * is fetched and parsed. onDestroyView cancels the rotation so it does not outlive the views.
 */
package com.brirovio.dd.ui.me.medal.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.MedalGain
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.medal.activity.MedalTitleManagerActivity
import com.brirovio.dd.ui.widget.MedalImageView
import com.brirovio.dd.ui.widget.TopBarView
import com.brirovio.dd.util.MainRunnable
import com.brirovio.dd.util.SvgaHelper
import com.brirovio.dd.util.ThreadHelper
import java.io.File
import java.io.FileInputStream

class MedalGainDialog : BaseDialog() {

    companion object {

        /**
         * Wraps a possibly null MedalGain in the arguments under "data". When it is null, loadData
         * later does nothing.
         */
        fun newInstance(data: MedalGain?): MedalGainDialog {
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            val medalDialog = MedalGainDialog()
            medalDialog.arguments = bundle
            return medalDialog
        }
    }

    private val topBarView: TopBarView by bindView(R.id.top_bar_view)

    private val ivMedal: MedalImageView by bindView(R.id.iv_medal)

    private val ivMedalBg: AppCompatImageView by bindView(R.id.iv_medal_bg)

    private val ivAnimView: SVGAImageView by bindView(R.id.iv_anim_view)

    private val tvName: AppCompatTextView by bindView(R.id.tv_name)

    private val tvContent: AppCompatTextView by bindView(R.id.tv_content)

    private val tvBtn: AppCompatTextView by bindView(R.id.tv_btn)


    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_medal_gain_layout
    }

    override fun isCancelableOnTouch(): Boolean {
        return true
    }

    private var gain: MedalGain? = null

    /**
     * Reads from the fragment's own arguments rather than from the bundle parameter, and gain
     * stays null if there are none.
     */
    override fun readArguments(bundle: Bundle?) {
        val arguments = arguments
        if (arguments != null) {
            gain = arguments.getParcelable("data")
        }
    }

    override fun initView(view: View) {
        topBarView.setOnRightClickListener {
            dismissAllowingStateLoss()
        }
        ivAnimView.loops = -1
        // The dialog is dismissed before the medal and title manager screen is started.
        tvBtn.setOnClickListener {
            dismissAllowingStateLoss()
            MedalTitleManagerActivity.start(requireContext())
        }
    }

    override fun loadData() {
        gain?.apply {
            ivMedal.loadMedal(img)
            // A non-blank localized string looked up by the i18n key overwrites content on the
            // MedalGain object itself. A blank result keeps the original content.
            val i18n = I18nRepo.getInstance().getResource(i18n)
            if (i18n.isNotBlank()) {
                content = i18n
            }
            // name goes into tvContent and content goes into tvName.
            tvContent.text = name
            tvName.text = content
            // First access creates the lazy animator, so the background starts turning from this
            // point.
            rotationAnim.start()
            // With an SVGA URL the static medal is hidden straight away. If parsing fails, onError
            // changes nothing, so the static medal stays hidden.
            if (svgaUrl != null && !svgaUrl.isNullOrBlank()) {
                ivMedal.visibility = View.GONE
                SvgaHelper.loadSvga(svgaUrl, object : SvgaHelper.SvgaListener {
                    override fun onLoaded(file: File) {
                        // The parse and the view updates are posted to the main thread through a
                        // MainRunnable bound to this dialog.
                        ThreadHelper.getInstance().runOnMainThread(object : MainRunnable(this@MedalGainDialog) {
                            override fun onRun() {
                                val parser = SVGAParser.shareParser()
                                val fileInputStream = FileInputStream(file)
                                parser.decodeFromInputStream(fileInputStream, file.name, object : SVGAParser.ParseCompletion {
                                    override fun onError() {}

                                    override fun onComplete(videoItem: SVGAVideoEntity) {
                                        ivAnimView.visibility = View.VISIBLE
                                        // An empty SVGADynamicEntity plays the animation without
                                        // replacing any of its images or texts.
                                        val drawable = SVGADrawable(videoItem, SVGADynamicEntity())
                                        ivAnimView.setImageDrawable(drawable)
                                        ivAnimView.startAnimation()
                                    }
                                })
                            }
                        })
                    }
                })
            } else {
                ivMedal.visibility = View.VISIBLE
                ivAnimView.visibility = View.GONE
            }
        }
    }

    /**
     * One full turn every 4000 ms with a linear interpolator gives a steady 90 degrees per second,
     * repeated without end.
     */
    private val rotationAnim by lazy {
        val animator = ObjectAnimator.ofFloat(ivMedalBg, "rotation", 0f, 360f)
        animator.duration = 4000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ObjectAnimator.INFINITE
        animator
    }

    /**
     * The infinite animator is stopped before the views go away. If loadData never ran, this
     * access creates the animator only to cancel it.
     */
    override fun onDestroyView() {
        rotationAnim.cancel()
        super.onDestroyView()
    }


}
