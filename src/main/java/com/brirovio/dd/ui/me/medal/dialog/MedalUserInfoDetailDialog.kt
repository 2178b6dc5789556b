/*
 * Shows one medal's details for a target user in a bottom dialog. newInstance packs the user id,
 * medal key and a style flag into the arguments, and parseArguments reads them back into fields.
 * initView uses the flag to pick a light or dark look, and loadData fetches the detail through
 * MedalViewModel and fills the views. When the medal has an SVGA url, the static image is hidden
 * and the downloaded file is parsed on the main thread, then played in the SVGA view.
 */
package com.brirovio.dd.ui.me.medal.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brirovio.dd.R
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.MainRunnable
import com.brirovio.dd.util.SvgaHelper
import com.brirovio.dd.util.ThreadHelper
import com.brirovio.dd.vm.MedalViewModel
import java.io.File
import java.io.FileInputStream

class MedalUserInfoDetailDialog : BaseDialog() {
    private val rootContainer: RelativeLayout by bindView(R.id.root_container)
    private val ivFinish: AppCompatImageView by bindView(R.id.iv_finish)
    private val ivBack: AppCompatImageView by bindView(R.id.iv_back)
    private val tvTitle: AppCompatTextView by bindView(R.id.tv_title)
    private val ivMedal: AppCompatImageView by bindView(R.id.iv_medal)
    private val siv: SVGAImageView by bindView(R.id.siv)
    private val tvTitleLevel: AppCompatTextView by bindView(R.id.tv_title_level)
    private val tvContent: AppCompatTextView by bindView(R.id.tv_content)
    private val tvTime: AppCompatTextView by bindView(R.id.tv_time)

    /**
     * These keep their defaults (0, null, false) when the dialog is built without arguments.
     */
    private var targetId = 0L
    private var medalId: String? = null
    private var from = false

    /**
     * The ViewModel is scoped to this dialog and created on first access.
     */
    private val viewModel by lazy { ViewModelProviders.of(this)[MedalViewModel::class.java] }

    override fun getDialogStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWidth(): Int {
        // The width is fixed at 540dp, converted to pixels for the current screen density.
        return DensityUtil.dpToPx(540)
    }

    override fun getLayoutId() = R.layout.dialog_medal_user_info_detail_layout

    override fun parseArguments(savedInstanceState: Bundle?) {
        // Missing keys fall back to Bundle defaults: getLong gives 0, getBoolean gives false and
        // getString gives null.
        var bundle = arguments
        if (bundle != null) {
            targetId = bundle.getLong("tid")
            medalId = bundle.getString("id")
            from = bundle.getBoolean("from")
        }
    }

    override fun initView(view: View) {
        // When from is true, the dialog uses a light background with dark text and hides the close
        // icon; otherwise it uses a dark background with white text and shows the close icon.
        if (from) {
            rootContainer.setBackgroundResource(R.drawable.bg_bottom_dialog_r24_top_img)
            ivBack.setImageResource(R.drawable.ic_back_c)
            tvTitle.setTextColor(resources.getColor(R.color.t_262529))
            tvTitleLevel.setTextColor(resources.getColor(R.color.t_262529))
            tvContent.setTextColor(resources.getColor(R.color.t_262529))
            ivFinish.visibility = View.GONE
        } else {
            rootContainer.setBackgroundResource(R.drawable.shape_black_top_r24)
            ivBack.setImageResource(R.drawable.ic_back_sd)
            tvTitle.setTextColor(resources.getColor(R.color.white))
            tvTitleLevel.setTextColor(resources.getColor(R.color.white))
            tvContent.setTextColor(resources.getColor(R.color.white))
            ivFinish.visibility = View.VISIBLE
        }
        // dismissAllowingStateLoss lets the back icon close the dialog even after the host's state
        // has been saved.
        ivBack.setOnClickListener { dismissAllowingStateLoss() }
        siv.loops = -1
        // Keeps the last drawn frame on screen when the animation stops, instead of clearing the
        // view.
        siv.clearsAfterStop = false
    }

    override fun loadData() {
        // medalId must have been set by parseArguments, or the non-null assertion throws. The
        // observer is tied to this dialog's lifecycle.
        viewModel.getMedalDetailOther(targetId, medalId!!).observe(this
        ) { data ->
            if (data != null) {
                // Null or unsuccessful responses leave the views as the layout defines them.
                if (data.isSuccess()) {
                    val item = data.data
                    if (item != null) {
                        tvTitle.setText(item.name)
                        ivMedal.loadImage(requireContext(), item.img)
                        tvTitleLevel.setText(item.name)
                        // The localized text replaces the server content only when it is not
                        // blank, and the lookup result must not be null.
                        val i18n = I18nRepo.getInstance().getResource(item.i18n)!!
                        if (i18n!!.isNotBlank()) {
                            item.content = i18n
                        }
                        tvContent.setText(item.content)
                        // The date and the gain string are joined with no separator, for example
                        // "2020-01-05" followed directly by the string resource.
                        tvTime.setText(
                            DateUtil.format(item.gainTime,
                                "yyyy-MM-dd") + getString(R.string.gain)
                        )
                        // An animated medal replaces the static image once its SVGA file is available
                        if (item.svgaUrl != null && item.svgaUrl.isNotBlank()) {
                            // The static image is hidden before the download starts. The animation
                            // view becomes visible only after a successful parse, so a failed load
                            // shows neither image.
                            ivMedal.visibility = View.GONE
                            SvgaHelper.loadSvga(item.svgaUrl, object : SvgaHelper.SvgaListener {
                                override fun onLoaded(file: File) {
                                    // The loaded callback hands the parsing work to the main
                                    // thread through a MainRunnable built with this dialog.
                                    ThreadHelper.getInstance().runOnMainThread(
                                        object : MainRunnable(this@MedalUserInfoDetailDialog) {
                                            override fun onRun() {
                                                // The file is decoded from a stream, and its name is
                                                // passed as the parser's key.
                                                SVGAParser.shareParser()
                                                    .decodeFromInputStream(FileInputStream(file),
                                                        file.getName(),
                                                        object : SVGAParser.ParseCompletion {
                                                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                                                siv.visibility = View.VISIBLE
                                                                val drawable =
                                                                    SVGADrawable(videoItem,
                                                                        SVGADynamicEntity())
                                                                siv.setImageDrawable(drawable)
                                                                siv.startAnimation()
                                                            }

                                                            override fun onError() {}
                                                        })
                                            }
                                        })
                                }
                            })
                        } else {
                            // Without an SVGA url, only the static medal image is shown.
                            ivMedal.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(
            tid: Long,
            labelKey: String,
            from: Boolean,
        ): MedalUserInfoDetailDialog {
            // These keys must match the ones read in parseArguments, and labelKey is stored under
            // "id".
            val bundle = Bundle()
            bundle.putLong("tid", tid)
            bundle.putString("id", labelKey)
            bundle.putBoolean("from", from)
            val fragment = MedalUserInfoDetailDialog()
            fragment.arguments = bundle
            return fragment
        }
    }
}
