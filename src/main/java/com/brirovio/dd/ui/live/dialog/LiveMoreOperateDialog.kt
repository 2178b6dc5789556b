/*
 * Offers share, not-interested and report actions in a dialog and forwards each tap to a single
 * listener supplied by the caller. The caller tells the actions apart by the clicked view it
 * receives. setClickListener should be called before the user taps, because taps made while no
 * listener is set are dropped. onDestroyData triggers a short vibration through VibratorManager.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.manager.VibratorManager
import com.brirovio.dd.ui.dialogfix.BaseDialog

class LiveMoreOperateDialog : BaseDialog() {

    private var clickListener: View.OnClickListener? = null

    companion object {
        fun newInstance(): LiveMoreOperateDialog {
            val args = Bundle()
            val fragment = LiveMoreOperateDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_live_more_operate_layout
    }

    /**
     * Nothing is read from the arguments, which newInstance leaves empty.
     */
    override fun onInitData(savedInstanceState: Bundle?) {
    }

    override fun onInitView(view: View) {
        val tvShare = view.findViewById<AppCompatTextView>(R.id.live_tv_share)
        val tvNoInterested = view.findViewById<AppCompatTextView>(R.id.live_tv_no_interested)
        val tvReport = view.findViewById<AppCompatTextView>(R.id.live_tv_report)
        tvShare.setOnClickListener { onClick(it) }
        tvNoInterested.setOnClickListener { onClick(it) }
        tvReport.setOnClickListener { onClick(it) }
    }

    override fun onDestroyData() {
        val pattern = longArrayOf(0, 50) //0为等待时间，1为震动时间
        VibratorManager.instance.vibrate(pattern)
    }

    /**
     * With no listener set, the tap is silently ignored.
     */
    private fun onClick(v: View) {
        if (clickListener != null) {
            clickListener!!.onClick(v)
        }
    }

    /**
     * Pass null to detach. The listener is a plain field and is not saved with the fragment's
     * state, so a recreated dialog starts with none.
     */
    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }
}
