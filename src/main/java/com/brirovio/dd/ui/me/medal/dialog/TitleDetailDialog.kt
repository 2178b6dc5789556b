/*
 * A dialog, sized to the screen width minus 64dp, that shows one medal title: its name, image,
 * localized description and a single action button. The medal comes from one of two sources: it is
 * passed whole as a Parcelable, or it is fetched by id through MedalViewModel.getSelfTitleDetail
 * when the id is not blank. Both sources feed bindMedal, which fills the views. The button's text,
 * style, enabled flag and click action depend on the medal's state.
 */
package com.brirovio.dd.ui.me.medal.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.medal.activity.MedalTitleManagerActivity
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.vm.MedalViewModel

class TitleDetailDialog : BaseDialog() {
    private val tvTitle: AppCompatTextView by bindView(R.id.tv_title)
    private val iv: AppCompatImageView by bindView(R.id.iv)
    private val tvContent: AppCompatTextView by bindView(R.id.tv_content)
    private val tvBtn: AppCompatTextView by bindView(R.id.tv_btn)
    private val ivClose: AppCompatImageView by bindView(R.id.iv_close)

    private val viewModel: MedalViewModel by lazy { ViewModelProviders.of(this).get(MedalViewModel::class.java) }
    /**
     * Null or blank means no fetch is made.
     */
    private var id: String? = null
    private var medal: MedalAll? = null

    companion object {
        /**
         * The defaults leave both sources empty, in which case loadData binds nothing.
         */
        fun newInstance(id: String = "", all: MedalAll? = null): TitleDetailDialog {
            val args = Bundle().apply {
                putString("id", id)
                putParcelable("data", all)
            }
            return TitleDetailDialog().apply { arguments = args }
        }
    }

    /**
     * A null medal is ignored, so the views keep their layout defaults.
     */
    private fun bindMedal(medalAll: MedalAll?) {
        medalAll?.let {
            tvTitle.text = medalAll.name
            iv.loadImage(requireContext(), medalAll.img)

            // A non-blank translation overwrites content on the MedalAll object itself, so later
            // reads of that instance get the translated text.
            val i18n = I18nRepo.getInstance().getResource(medalAll.i18n)
            if (i18n.isNotBlank()) {
                medalAll.content = i18n
            }
            tvContent.text = medalAll.content
            // Only states 1, 2, 4 and 5 are handled; any other state leaves the button as the
            // layout and initView set it, with a no-op click.
            when (medalAll.state) {
                1 -> {
                    tvBtn.text = resources.getString(R.string.go_to_wear)
                    tvBtn.setBackgroundResource(R.drawable.shape_29e694_r20_bg)
                    tvBtn.setTextColor(resources.getColor(R.color.t_262529))

                    // Enabled is set in every branch, because the same view can be rebound by a
                    // second bindMedal call.
                    tvBtn.isEnabled = true
                    tvBtn.setOnClickListener {
                        val context = requireContext()
                        MedalTitleManagerActivity.start(context)
                    }
                }
                2 -> {
                    tvBtn.text = resources.getString(R.string.expired)
                    tvBtn.setBackgroundResource(R.drawable.shape_262529_r20)
                    tvBtn.setTextColor(resources.getColor(R.color.t_8F8A99))

                    // Disabled here, although any click listener set by an earlier binding stays
                    // attached.
                    tvBtn.isEnabled = false
                }
                4 -> {
                    tvBtn.text = resources.getString(R.string.go_to_get)
                    tvBtn.setBackgroundResource(R.drawable.shape_262529_r20)
                    tvBtn.setTextColor(resources.getColor(R.color.white))

                    tvBtn.isEnabled = true
                    tvBtn.setOnClickListener {
                        // The jump URL, with user parameters appended, is routed from this
                        // fragment.
                        PageRouter.routeUrlFromFragment(this, PageRouter.appendUserParams(medalAll.jumpUrl, ""))
                    }
                }
                5 -> {
                    tvBtn.text = resources.getString(R.string.event_limited)
                    tvBtn.setBackgroundResource(R.drawable.shape_262529_r20)
                    tvBtn.setTextColor(resources.getColor(R.color.t_8F8A99))

                    tvBtn.isEnabled = false
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_title_detail_layout
    }

    override fun getWidth(): Int {
        // With an example conversion of 64dp to 192px, a 1080px-wide screen gives an 888px dialog,
        // a 96px margin on each side.
        return ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(64)
    }

    override fun parseArguments(bundle: Bundle?) {
        arguments?.let {
            id = it.getString("id")
            medal = it.getParcelable("data")
        }
    }

    override fun initView(view: View) {
        ivClose.setOnClickListener { dismissAllowingStateLoss() }
        // No action until bindMedal sets a state-specific handler
        tvBtn.setOnClickListener { }
    }

    override fun loadData() {
        if (!id.isNullOrBlank()) {
            // The non-null assertion depends on the blank check above.
            viewModel.getSelfTitleDetail(id!!).observe(this) {
                it?.run {
                    if (it.isSuccess) {
                        bindMedal(data)
                    }
                }
            }
        }
        // If both an id and a Parcelable are supplied, bindMedal runs once per source, and the
        // later call decides what is shown.
        medal?.let { bindMedal(it) }
    }
}
