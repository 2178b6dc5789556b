/*
 * A bottom-sheet dialog where the anchor switches live-room features: roulette, zoo, fan
 * reminders, name hiding, 1v1 calls and recording. loadData fills the switches from the turntable,
 * call and record view models and from two local repos. initClick wires each control to one of
 * three actions: a local save, an EventBus post, or a server request whose success re-runs the
 * matching fetch. fetchChatData caches the call profile fields that the 1v1 switch sends back with
 * each change.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RecordState
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.LiveHideNameRepo
import com.brirovio.dd.data.repository.LiveSettingRepo
import com.brirovio.dd.event.LiveBlockNameEvent
import com.brirovio.dd.event.LiveRemindFansEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.videochat.dialog.VideoChatAnchorSettingDialog
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.CallViewModel
import com.brirovio.dd.vm.RecordViewModel
import com.brirovio.dd.vm.TurntableViewModel
import org.greenrobot.eventbus.EventBus

class LiveSettingDialog : BaseDialog() {

    private val mHideNameRepo by lazy { LiveHideNameRepo() }
    private val mLiveSettingRepo by lazy { LiveSettingRepo() }
    private val mTid by lazy { UserManager.getInstance().user.uid }
    private val mTurntableViewModel by lazy { ViewModelProviders.of(this).get(TurntableViewModel::class.java) }
    private val callViewModel by lazy { ViewModelProviders.of(this).get(CallViewModel::class.java) }
    private val recordViewModel by lazy { ViewModelProviders.of(this).get(RecordViewModel::class.java) }

    /**
     * Views are bound lazily by id from dialog_live_setting, so they are usable only once the
     * layout is inflated.
     */
    private val swRoulette: SwitchCompat by bindView(R.id.sw_roulette)
    private val swZoo: SwitchCompat by bindView(R.id.sw_zoo)
    private val swRemind: SwitchCompat by bindView(R.id.sw_remind)
    private val swBlock: SwitchCompat by bindView(R.id.sw_block)
    private val sw1V1: SwitchCompat by bindView(R.id.sw_1v1)
    private val swRecord: SwitchCompat by bindView(R.id.sw_record)
    private val chatSetting: ConstraintLayout by bindView(R.id.cl_chat_bottom)
    private val clRecord: ConstraintLayout by bindView(R.id.cl_record)
    private val ivClose: AppCompatImageView by bindView(R.id.iv_close)

    /**
     * This is seeded from the "remind_fans" argument and is false when no arguments were set.
     */
    private var remindFans = false
    private var experienceEnabled = false
    private var notDisturb = false
    private var myPrice = 0L

    companion object {
        /**
         * This is the intended way to create the dialog, because it stores the reminder flag where
         * readArguments later reads it.
         */
        fun newInstance(remindFans: Boolean): LiveSettingDialog {
            val args = Bundle()
            args.putBoolean("remind_fans", remindFans)
            return LiveSettingDialog().apply {
                arguments = args
            }
        }
    }

    override fun getStyleRes(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * This returns a pixel width converted from 560 dp, despite the method's name.
     */
    override fun getWidthDp(): Int {
        return DensityUtil.dpToPx(560)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_live_setting
    }

    override fun readArguments(bundle: Bundle?) {
        arguments?.let {
            remindFans = it.getBoolean("remind_fans")
        }
    }

    override fun onViewInit(view: View) {
        initClick()
        // initClick has already run, so if this changes the switch state, the listener fires and
        // posts a LiveRemindFansEvent.
        swRemind.isChecked = remindFans
    }

    override fun loadData() {
        mTurntableViewModel.validateTurntable(mTid).observe(this, {
            if (it.isSuccess()) {
                swRoulette.isChecked = it.data.valid
            }
        })

        // These assignments run after the listeners are attached, so a state change here re-saves
        // the zoo setting or re-posts the block event.
        swBlock.isChecked = mHideNameRepo.getHideName()
        swZoo.isChecked = mLiveSettingRepo.getSettingZoo()

        fetchChatData()
        fetchRecord()
    }

    private fun initClick() {
        swRoulette.setOnClickListener { view ->
            if (AntiShakeUtil.isFastClick(view, 1000)) {
                return@setOnClickListener
            }
            // Keep the switch disabled until the request has answered
            view.isEnabled = false
            // By the time the click listener runs, the switch has already toggled, so this sends
            // the new desired state.
            mTurntableViewModel.validateTurntableFlagged(mTid, swRoulette.isChecked).observe(this, {
                if (it?.isSuccess() == true) {

                }
                // This re-enables the switch whatever the result, including a null response.
                view.isEnabled = true
            })
        }

        swZoo.setOnCheckedChangeListener { _, isChecked ->
            mLiveSettingRepo.saveSettingZoo(isChecked)
        }

        swRemind.setOnCheckedChangeListener { _, isChecked ->
            EventBus.getDefault().post(LiveRemindFansEvent(isChecked))
        }

        swBlock.setOnCheckedChangeListener { _, isChecked ->
            EventBus.getDefault().post(LiveBlockNameEvent(isChecked))
            mHideNameRepo.recordHideName(isChecked)
        }

        sw1V1.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }

            // isChecked already holds the new state, so the not-disturb flag is its inverse. For
            // example, turning 1v1 on sends notDisturb = false, along with the cached
            // experienceEnabled and myPrice values.
            callViewModel.setProfile(experienceEnabled, !sw1V1.isChecked, myPrice).observe(this, {
                if (it?.isSuccess() == true) {
                    // Re-fetching the profile resyncs the switch, the settings row's visibility
                    // and the cached values with the server.
                    fetchChatData()
                }
            })
        }

        chatSetting.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }

            VideoChatAnchorSettingDialog
                .newInstance()
                .showDialog(parentFragmentManager)
            // The dialog closes after handing off, leaving only the chat settings dialog on
            // screen.
            dismissAllowingStateLoss()
        }

        ivClose.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }

            dismissAllowingStateLoss()
        }

        swRecord.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }

            // The new switch state is sent, and on success fetchRecord re-reads the server's view.
            recordViewModel.setRecordSwitch(swRecord.isChecked).observe(this, {
                if (it?.isSuccess() == true) {
                    fetchRecord()
                }
            })
        }
    }

    private fun fetchChatData() {
        callViewModel.getCallProfile().observe(this, {
            if (it != null) {
                if (it.isSuccess()) {
                    sw1V1.isChecked = !it.data.notDisturb
                    // The chat settings row is shown only while 1v1 calls are accepted.
                    chatSetting.visibility =
                        if (sw1V1.isChecked) View.VISIBLE else View.GONE

                    // These cached values are what the next setProfile call sends back unchanged.
                    notDisturb = it.data.notDisturb
                    experienceEnabled = it.data.ifExperience
                    myPrice = it.data.myPrice
                }
            }
        })
    }

    private fun fetchRecord() {
        recordViewModel.getRecordSwitch().observe(this, {
            if (it.isSuccess()) {
                // OPEN and CLOSE show the row with the matching switch state, and FORBID hides the
                // whole row. Any other state leaves the view as it was.
                when (it.data.switchState) {
                    RecordState.OPEN -> {
                        clRecord.visibility = View.VISIBLE
                        swRecord.isChecked = true
                    }
                    RecordState.CLOSE -> {
                        clRecord.visibility = View.VISIBLE
                        swRecord.isChecked = false
                    }
                    RecordState.FORBID -> {
                        clRecord.visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
        })
    }

}
