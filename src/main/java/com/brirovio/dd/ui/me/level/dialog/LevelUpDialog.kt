/*
 * Shows a bottom-anchored dialog that announces a level-up, built from a ChatUserLevelUp payload
 * passed in the argument bundle. newInstance stores the payload, initArguments copies it into
 * levelUp, and initView fills the tip text and the award list and starts the background animation.
 * The dialog is also the PlayResource for its animation view: it supplies only a PAG asset path
 * and null MP4 and SVGA URLs. The close button dismisses the dialog, and the detail button opens
 * LevelActivity and then dismisses.
 */
package com.brirovio.dd.ui.me.level.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.chat.ChatUserLevelUp
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.localized
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.level.activity.LevelActivity
import com.brirovio.dd.ui.me.level.adapter.LevelAwardAdapter
import com.brirovio.dd.ui.widget.live.play.CommonPlayView
import com.brirovio.dd.ui.widget.live.play.PlayResource
import com.brirovio.dd.ui.widget.live.play.VideoScaleMode
import com.brirovio.dd.util.AntiShakeUtil

/**
 * @description 升级弹窗
 */
class LevelUpDialog : BaseDialog(), PlayResource {
    companion object {
        fun newInstance(level: ChatUserLevelUp): LevelUpDialog {
            return LevelUpDialog().apply {
                // This key must match the one read back in initArguments.
                arguments = Bundle().apply { putParcelable("level_data", level) }
            }
        }
    }

    /**
     * This is null until initArguments runs, or when no payload was passed, so every use below
     * goes through safe calls.
     */
    private var levelUp: ChatUserLevelUp? = null

    private val tvLevel by bindView<AppCompatTextView>(R.id.tv_level)
    private val bgAnim by bindView<CommonPlayView>(R.id.bg_anim)
    private val rvAward by bindView<RecyclerView>(R.id.rv_award)

    override fun getTheme(): Int = R.style.BottomDialog
    override fun isCanceledOnTouchOutside(): Boolean = true
    override fun getGravity(): Int = Gravity.BOTTOM
    override fun getWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun getLayoutRes(): Int = R.layout.dialog_level_up

    override fun initArguments(bundle: Bundle?) {
        arguments?.apply {
            levelUp = getParcelable("level_data")
        }
    }

    override fun initView(view: View) {
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        dialog?.findViewById<View>(R.id.tv_detail)?.setOnClickListener {
            // A tap that AntiShakeUtil reports as fast within a 1000 ms window is dropped, so
            // quick repeated taps do not start LevelActivity twice.
            if (AntiShakeUtil.isFastClick(it, 1000L)) {
                return@setOnClickListener
            }
            requireActivity().let { activity ->
                LevelActivity.start(activity, false)
            }
            // The AllowingStateLoss variant dismisses without throwing if the host's state has
            // already been saved, which can happen once the new activity is starting.
            dismissAllowingStateLoss()
        }

        showLevelTip()
        initAwardList()
        setupPlayView()
    }

    private fun initAwardList() {
        // Flexbox wraps the award items onto new rows and centres each row, so a short list sits
        // in the middle.
        val layoutManager = FlexboxLayoutManager(requireContext())
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = JustifyContent.CENTER
        rvAward.layoutManager = layoutManager

        awardAdapter.bindToRecyclerView(rvAward)
        // Each award's name is replaced by its localized i18n text when that text is non-empty,
        // and otherwise the payload name is kept. This runs before setNewData, so the adapter
        // receives the localized names.
        levelUp?.awardList?.forEach {
            val name = it.i18n.localized()
            if (!name.isNullOrEmpty()) {
                it.name = name
            }
        }
        awardAdapter.setNewData(levelUp?.awardList)
    }

    private val awardAdapter by lazy {
        LevelAwardAdapter(R.layout.item_level_upgrade_award)
    }

    private fun setupPlayView() {
        bgAnim?.apply {
            // The animation plays once, zoomed, and the dialog is passed as its PlayResource, so
            // the view reads the PAG path from getResourceName.
            setLifecycleOwner(this@LevelUpDialog)
            autoLoop = false
            setScaleMode(VideoScaleMode.ZOOM)
            enqueueOrPlay(this@LevelUpDialog, true)
        }
    }

    private fun showLevelTip() {
        // The level is formatted into the tip, and that same level text is then coloured #FFD329.
        // For example, level 12 highlights "12" in the sentence.
        val tip = getString(R.string.level_up_tip).format(levelUp?.level)
        tvLevel.setHighlightText(tip, levelUp?.level.toString(), Color.parseColor("#FFD329"))
    }

    override fun onDestroy() {
        // The animation view is released before super.onDestroy tears the dialog down.
        bgAnim?.release()
        super.onDestroy()
    }

    /**
     * This is the only animation source. getMp4Url and getSvgaUrl both return null.
     */
    override fun getResourceName(): String? {
        return "file:///assets/pag/level_upgrade.pag"
    }

    /**
     * No action is taken when the play view finishes initialising.
     */
    override fun onInitDone() {
    }

    override fun getMp4Url(): String? {
        return null
    }

    override fun getSvgaUrl(): String? {
        return null
    }
}
