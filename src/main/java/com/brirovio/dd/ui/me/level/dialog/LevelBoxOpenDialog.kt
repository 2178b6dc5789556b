/*
 * Shows what opening a level box yielded, as a bottom dialog with a one-time light animation, a
 * tip naming the box tier, and the award's icon and name. newInstance packs the tier and award
 * into the arguments, readArguments unpacks them and registers on EventBus, and initView wires the
 * close buttons and fills the views. A LevelAward posted on the bus while the dialog lives
 * replaces the shown award. Dismissal posts LevelBoxOpenEvent, and onDestroy stops the animation,
 * frees its cache and unregisters.
 */
package com.brirovio.dd.ui.me.level.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.brirovio.dd.R
import com.brirovio.dd.data.model.LevelAward
import com.brirovio.dd.event.LevelBoxOpenEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.ScreenUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * describe:  开启宝箱获取了啥
 */
class LevelBoxOpenDialog : BaseDialog() {
    companion object {
        /**
         * Tier and award go into arguments so they survive fragment recreation; a null award
         * leaves the icon and name views untouched in updateAward.
         */
        fun newInstance(boxType: Int, award: LevelAward?): LevelBoxOpenDialog {
            val bundle = Bundle()
            bundle.putInt("box_type", boxType)
            bundle.putParcelable("level_award", award)
            val dialog = LevelBoxOpenDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private val mPag by bindView<PAGView>(R.id.fl_video_container)
    private val tvTip by bindView<AppCompatTextView>(R.id.tv_type)
    private val tvAward by bindView<AppCompatTextView>(R.id.tv_award)
    private val ivAward by bindView<AppCompatImageView>(R.id.iv_award)
    /**
     * Box tier: 0, 1 and 2 map to bronze, silver and gold in updateTip, and any other value leaves
     * the tip text unset.
     */
    private var boxType = 0
    private var award: LevelAward? = null
    private val pagFileName = "crazy_zoo_light.pag"
    override fun getGravity(): Int {
        return Gravity.BOTTOM

    }

    override fun getDialogWidth(): Int {
        return ScreenUtil.getWindowMaxHeight(activity)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_level_box_open
    }

    override fun readArguments(bundle: Bundle?) {
        // Registration happens here and is undone only in onDestroy, so onCloseDialog can receive
        // awards for the dialog's whole lifetime.
        EventBus.getDefault().register(this)
        arguments?.let {
            boxType = it.getInt("box_type", 0)
            award = it.getParcelable<LevelAward>("level_award")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener { dismissAllowingStateLoss() }
        dialog?.findViewById<View>(R.id.tv_ok)?.setOnClickListener { dismissAllowingStateLoss() }
        playPag()
        updateTip()
        updateAward()
    }

    private fun playPag() {
        val bytes = PAGFile.Load(requireContext().assets, pagFileName)
        mPag?.let {
            // Repeat count 1 plays the light animation once instead of looping.
            it.setRepeatCount(1)
            it.setScaleMode(2)
            it.setComposition(bytes)
            it.play()
        }
    }

    private fun stopPag() {
        mPag?.let {
            // Stopping and freeing the cache releases the animation's render resources; onDestroy
            // calls this before the superclass runs.
            it.stop()
            it.freeCache()
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun updateTip() {
        // For example, boxType 2 formats the tip template with the gold string.
        when (boxType) {
            0 -> tvTip.text = String.format(getString(R.string.level_box_open_tip), getString(R.string.bronze))
            1 -> tvTip.text = String.format(getString(R.string.level_box_open_tip), getString(R.string.silver))
            2 -> tvTip.text = String.format(getString(R.string.level_box_open_tip), getString(R.string.gold))
        }
    }

    private fun updateAward() {
        award?.let {
            ImageLoader.loadInto(context, it.icon, ivAward)
            tvAward.text= it.name
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomDialog
    }

    override fun loadData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseDialog(event: LevelAward) {
        this.award = event
        updateAward()
    }

    override fun onDestroy() {
        stopPag()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The event is posted before super.onDismiss, so listeners learn the box dialog closed
        // whether a button or anything else dismissed it.
        EventBus.getDefault().post(LevelBoxOpenEvent())
        super.onDismiss(dialog)
    }
}
