/*
 * Bottom dialog that shows and changes a PK on/off setting through PkViewModel. readArguments
 * creates the view model and reads an optional back-dialog type, and initContent binds the switch
 * and description views. observeData fetches the setup with the current onoff value and copies the
 * server's answer back onto the switch and text. A switch click reruns observeData with "on" or
 * "off", and on dismiss a stored back-dialog type is posted on EventBus.
 */
package com.brirovio.dd.ui.live.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.event.WebToDialogEvent
import com.brirovio.dd.ui.dialogfix.BaseBottomDialog
import com.brirovio.dd.ui.live.WebToDialogType
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.PkViewModel
import org.greenrobot.eventbus.EventBus

class PkSetupDialog : BaseBottomDialog() {

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.pk_setup_dialog
    }

    private lateinit var mSwitchBtn: SwitchCompat
    private lateinit var mTvDesc: AppCompatTextView


    override fun initContent(view: View) {
        mSwitchBtn = view.findViewById(R.id.switch_btn)
        mTvDesc = view.findViewById(R.id.tv_desc)

        // The server's reply, not the click itself, sets the final checked state, because
        // observeData overwrites isChecked when the response succeeds.
        mSwitchBtn.setOnClickListener {
            onoff =
                if (mSwitchBtn.isChecked) "on" else "off"
            observeData()
        }

        tvTitle.text = getString(R.string.pk_set)
        ivBack.setOnClickListener { onCancelClick(it) }
    }


    override fun getWidth(): Int {
        return DensityUtil.dpToPx(360)
    }

    private lateinit var mPkViewModel: PkViewModel
    private var backDialogType = WebToDialogType.NoneDialog
    // switch state sent with the setup request: "on", "off" or empty
    private var onoff= ""


    override fun readArguments(bundle: Bundle?) {
        setCancelable(true)
        mPkViewModel = ViewModelProviders.of(this).get(PkViewModel::class.java)
        arguments?.let {
            // Without a back_dialog argument, as from newInstance, the type stays NoneDialog and
            // nothing is posted on dismiss. A given string must name a WebToDialogType constant
            // for valueOf to accept it.
            it.getString("back_dialog")?.apply {
                backDialogType = WebToDialogType.valueOf(this)
            }
        }
    }

    override fun observeData() {
        // Each call registers another observer on the LiveData returned for this request. A failed
        // response leaves the switch and the text as they were.
        mPkViewModel.fetchSetup(onoff).observe(this, Observer { response ->
            run {
                if (response.isSuccess) {
                    mSwitchBtn.isChecked = response.data.isOnoff
                    // The localized string for the i18n key wins, and an empty lookup falls back
                    // to the plain text sent with the response.
                    val text = I18nRepo.getInstance().getResource(response.data.textI18n)
                    mTvDesc.text = if (TextUtils.isEmpty(text)) response.data.text else text
                }
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (backDialogType != WebToDialogType.NoneDialog) {
            EventBus.getDefault().post(WebToDialogEvent(backDialogType))
        }
    }

    companion object {
        fun newInstance(): PkSetupDialog {
            val args = Bundle()
            val fragment = PkSetupDialog()
            fragment.arguments = args
            return fragment
        }

        fun newInstanceWithBackDialog(backDialog: String): PkSetupDialog {
            val args = Bundle()
            args.putString("back_dialog", backDialog)
            val fragment = PkSetupDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
