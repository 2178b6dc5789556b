/*
 * A bottom dialog of live-room switches: turntable, PK, vehicle, sticker and anchor path. loadData
 * fills the switches from TurntableViewModel LiveData and from LiveSettingRepo. Taps on the
 * turntable, PK and sticker switches send the new checked state to the view model. Each of these
 * switches stays disabled until a response arrives. The path and vehicle switches write straight
 * to the activity-scoped LiveFilterModel or to the repo. mSwitch is lateinit and is only assigned
 * in initIncludeView, so that must run before a validateTurntable result is delivered.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.LiveSettingRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseBottomDialog
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.LiveFilterModel
import com.brirovio.dd.vm.TurntableViewModel

class ActiveSettingDialog : BaseBottomDialog(){

    private val swPK: SwitchCompat by bindView(R.id.sw_pk)
    private val swVehicle: SwitchCompat by bindView(R.id.sw_vehicle)
    private val swSticker: SwitchCompat by bindView(R.id.sw_sticker)

    /**
     * Scoped to this dialog through ViewModelProviders.of(this), unlike liveFilterModel, which is
     * shared with the hosting activity.
     */
    private lateinit var mTurntableViewModel: TurntableViewModel

    /**
     * Read once on first use, so a later change of user is not seen by this dialog instance.
     */
    private val mTid by lazy {
        UserManager.getInstance().getUser().uid
    }

    private lateinit var mSwitch: SwitchCompat

    private val mLiveSettingRepo by lazy {
        LiveSettingRepo()
    }

    private val liveFilterModel by lazy {
        ViewModelProviders.of(requireActivity()).get(LiveFilterModel::class.java)
    }

    private lateinit var swPath: SwitchCompat

    override fun getWidth(): Int {
        // The width is 460 dp converted to pixels for the current screen density.
        return DensityUtil.dpToPx(460)
    }

    override fun initViewModel(bundle: Bundle?) {
        mTurntableViewModel = ViewModelProviders.of(this).get(TurntableViewModel::class.java)
    }


    override fun loadData() {
        mTurntableViewModel.validateTurntable(mTid).observe(this, { response->
            run {
                if (response.isSuccess){
                    // Failed responses leave the switch in its layout default state.
                    mSwitch.isChecked = response.data.valid
                }
            }
        })
        swVehicle.isChecked = mLiveSettingRepo.getSettingVehicle()
        mTurntableViewModel.getLiveConf().observe(this,{ ret->
            if (ret.isSuccess){
                // The server sends negative flags, so they are inverted: notPk = true shows the PK
                // switch unchecked.
                swPK.isChecked = !ret.data.notPk
                swSticker.isChecked = !ret.data.notFaceGift
            }
        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_active_setting_layout
    }

    override fun initIncludeView(view: View) {
        tvTitle.text = getString(R.string.game_settings)
        ivBack.setOnClickListener(this::onCloseClick)
        mSwitch = view.findViewById(R.id.switch_btn)
        // An OnClickListener fires only on user taps, not when loadData sets isChecked. By the
        // time it runs, the switch has already toggled, so isChecked is the requested state.
        mSwitch.setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View?) {
                it!!.let { _switch->
                    _switch.isEnabled = false
                    mTurntableViewModel.validateTurntableFlagged(mTid, mSwitch.isChecked).observe(this@ActiveSettingDialog, { resp->
                        run {
                            if (resp!=null && resp.isSuccess){
                            }

                            it.isEnabled = true
                        }
                    })
                }
            }
        })
        swPath = view.findViewById(R.id.sw_path)
        // The initial state is set before the listener is attached, so loading does not write the
        // same value back.
        swPath.isChecked = liveFilterModel.isHideAnchorPath()
        swPath.setOnCheckedChangeListener(this::onPathChecked)
        swPK.setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View?) {
                it!!.let { _switch->
                    _switch.isEnabled = false
                    // The PK switch's checked state goes to setLiveNoticeEnabled.
                    mTurntableViewModel.setLiveNoticeEnabled(swPK.isChecked).observe(this@ActiveSettingDialog, { resp->
                        run {
                            if (resp!=null && resp.isSuccess){
                            }
                            it.isEnabled = true
                        }
                    })
                }
            }
        })
        // A checked-change listener, so any change, including a programmatic one, is saved to the
        // repo.
        swVehicle.setOnCheckedChangeListener(this::onVehicleChecked)
        swSticker.setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View?) {
                it!!.let { _switch->
                    _switch.isEnabled = false
                    // The sticker switch's checked state goes to setLiveEnabled.
                    mTurntableViewModel.setLiveEnabled(swSticker.isChecked).observe(this@ActiveSettingDialog, { resp->
                        run {
                            if (resp!=null && resp.isSuccess){
                            }
                            it.isEnabled = true
                        }
                    })
                }
            }
        })
    }

    private fun onCloseClick(view: View) {
        // Allowing state loss avoids an exception when closing after the host has saved its state.
        dismissAllowingStateLoss()
    }

    private fun onPathChecked(view: CompoundButton, checked: Boolean) {
        liveFilterModel.setHideAnchorPath(checked)
    }

    private fun onVehicleChecked(view: CompoundButton, checked: Boolean) {
        mLiveSettingRepo.saveSettingVehicle(checked)
    }

    companion object{
        fun newInstance(): ActiveSettingDialog {
            // No arguments are needed; the bundle stays empty.
            val args = Bundle()
            val fragment = ActiveSettingDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
