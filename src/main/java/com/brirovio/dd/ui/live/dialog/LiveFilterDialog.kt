/*
 * Shows a bottom-anchored dialog of switches that mirror the live-room display settings held in
 * LiveFilterModel. When the view is created, each switch is first set from the model's current
 * value, and only then are listeners attached, so each later toggle writes its new state back to
 * the model. The combo-shock switch also broadcasts its new state over EventBus. The model is
 * scoped to the host activity, so every screen in that activity sees the same values.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.event.ComboShockEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.LiveFilterModel
import org.greenrobot.eventbus.EventBus

class LiveFilterDialog : BaseDialog() {

    companion object {
        /**
         * The arguments bundle is empty, so the dialog takes all its state from the shared model
         * rather than from its arguments.
         */
        fun newInstance(): LiveFilterDialog {
            val args = Bundle()
            val fragment = LiveFilterDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private val ivClose by bindView<AppCompatImageView>(R.id.iv_close)

    private val swEntry by bindView<SwitchCompat>(R.id.sw_entry)

    private val swGift by bindView<SwitchCompat>(R.id.sw_gift)

    private val swReward by bindView<SwitchCompat>(R.id.sw_reward)
    private val swPath by bindView<SwitchCompat>(R.id.sw_path)
    private val swCombo by bindView<SwitchCompat>(R.id.sw_combo)
    private val swBarrage by bindView<SwitchCompat>(R.id.sw_barrage)

    private val swComboShock by bindView<SwitchCompat>(R.id.sw_combo_Shock)
    private val swWinVoice by bindView<SwitchCompat>(R.id.sw_win_voice)

    /**
     * Scoped to requireActivity(), so this returns the activity's existing instance and the
     * settings are shared with it. Being lazy, the lookup first runs in onInitView, when the
     * fragment is attached.
     */
    private val liveFilterModel by lazy {
        ViewModelProviders.of(requireActivity()).get(LiveFilterModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_live_filter
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogStyle(): Int {
        return R.style.BottomDialog
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        val arguments = arguments
    }

    /**
     * 560 dp converted to pixels, so the width on screen is the same physical size across screen
     * densities.
     */
    override fun getDialogWidth(): Int = DensityUtil.dp2px(560)

    override fun onInitView(view: View) {
        // The switches are set before initClick() attaches the listeners, so loading the saved
        // state neither writes it back to the model nor posts a ComboShockEvent.
        swEntry.isChecked = liveFilterModel.isHideEntry()
        swGift.isChecked = liveFilterModel.isHideGift()
        swReward.isChecked = liveFilterModel.isHideReward()
        swPath.isChecked = liveFilterModel.isHidePath()
        swCombo.isChecked = liveFilterModel.isCloseCombo()
        swBarrage.isChecked = liveFilterModel.isShowBarrage()
        swComboShock.isChecked = liveFilterModel.isComboShock()
        swWinVoice.isChecked=liveFilterModel.isWinVoice()

        initClick()
    }

    override fun onDestroyData() {

    }

    private fun initClick() {

        swEntry.setOnCheckedChangeListener { _, isChecked ->
            //给模型设置值
            liveFilterModel.setHideEntry(isChecked)
        }

        swGift.setOnCheckedChangeListener { _, isChecked -> liveFilterModel.setHideGift(isChecked) }

        swReward.setOnCheckedChangeListener { _, isChecked -> liveFilterModel.setHideReward(isChecked) }

        swPath.setOnCheckedChangeListener { _, isChecked -> liveFilterModel.setHidePath(isChecked) }

        swCombo.setOnCheckedChangeListener { _, isChecked -> liveFilterModel.setCloseCombo(isChecked) }

        swBarrage.setOnCheckedChangeListener { _, isChecked -> liveFilterModel.setShowBarrage(isChecked) }

        // Besides storing the value, this posts ComboShockEvent with the new state so that
        // subscribers can react at once. It fires only on user changes, because the listener is
        // attached after the initial value is set.
        swComboShock.setOnCheckedChangeListener { _, isChecked ->
            liveFilterModel.setComboShock(isChecked)
            EventBus.getDefault().post(ComboShockEvent(isChecked))
        }
        swWinVoice.setOnCheckedChangeListener { _, isChecked -> liveFilterModel.setWinVoice(isChecked) }

        // Ignore repeated taps within 1000 ms
        ivClose.setOnClickListener { view ->
            if (!AntiShakeUtil.isFastClick(view, 1000L)) {
                // dismissAllowingStateLoss() lets the dialog close without an
                // IllegalStateException even if the host's state has already been saved.
                dismissAllowingStateLoss()
            }
        }
    }
}
