/*
 * Confirmation dialog for a message operation chosen by the "msg_opt" argument. newInstance stores
 * the key, readArguments reads it back, and initView fills the title, operation text and tip for
 * it and wires the buttons. Pressing OK calls the matching OnMsgOptListen method, if a listener
 * was set, and then dismisses. The close icon only dismisses.
 */
package com.brirovio.dd.ui.msg.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ui.dialogfix.BaseCommonDialog

class MsgOperateDialog : BaseCommonDialog() {
    /**
     * delete_one delete_all read_all translate balance
     */
    private var msgOpt: String? = null
    private var diamondCount: Long = 0
    private var tvOpt: AppCompatTextView? = null
    private var tvMsgTip:AppCompatTextView? = null
    /**
     * Reads from getArguments() rather than from the bundle parameter. diamondCount stays 0 when
     * "diamond" is absent, and newInstance never puts it.
     */
    override fun readArguments(bundle: Bundle?) {
        val mBundle = getArguments()
        if (mBundle != null) {
            msgOpt = mBundle.getString("msg_opt")
            diamondCount = mBundle.getLong("diamond")
        }
    }

    override fun initView(view: View) {
        dialog?.findViewById<View>(R.id.tv_ok)?.setOnClickListener {
            // An opt that matches none of the constants still dismisses the dialog, without
            // notifying the listener.
            when (msgOpt) {
                READ_ALL -> listener?.onReadAll()
                DELETE_ALL -> listener?.onDeleteAll()
                DELETE_ONE -> listener?.onDeleteOne()
                BALANCE -> listener?.onBalance()
                TRANSLATE-> listener?.onTranslate()
            }
            dismissAllowingStateLoss()

        }
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener { dismissAllowingStateLoss() }
        // BALANCE keeps the OK label it already has, while every other opt, including null, shows
        // the confirm string.
        if (msgOpt == null || msgOpt != BALANCE) {
            tvOK.text = getString(R.string.confirm)
        }
        tvOK.setTextColor(resources.getColor(R.color.white))
        tvOK.setBackgroundResource(R.drawable.bg_black_action)



        // The content layout gets full width and wrapping height, so it stretches across
        // flContainer.
        val view = View.inflate(context, R.layout.dialog_delete_read_msg, null)
        view.setLayoutParams(
            ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        flContainer.addView(view)

        tvOpt = view.findViewById(R.id.tv_msg_opt)
        tvMsgTip = view.findViewById(R.id.tv_msg_tip)

        // Only the read and delete opts set texts here. TRANSLATE and BALANCE keep the title and
        // the inflated layout's own texts, and their tip keeps the visibility set in the layout.
        when (msgOpt) {
            READ_ALL -> {
                tvTitle.text = getString(R.string.msg_read_title)
                tvOpt?.text = getString(R.string.msg_read_opt)
                tvMsgTip?.text = getString(R.string.msg_read_tip)
                tvMsgTip?.visibility = View.VISIBLE
            }
            DELETE_ALL -> {
                tvTitle.text = getString(R.string.msg_delete_title)
                tvOpt?.text = getString(R.string.msg_delete_opt)
                tvMsgTip?.text = getString(R.string.msg_delete_tip)
                tvMsgTip?.visibility = View.VISIBLE
            }
            // Uses the same tip string as delete-all; only the title and operation text differ.
            DELETE_ONE-> {
                tvTitle.text = getString(R.string.msg_delete_one_title)
                tvOpt?.text = getString(R.string.msg_delete_one_opt)
                tvMsgTip?.text = getString(R.string.msg_delete_tip)
                tvMsgTip?.visibility = View.VISIBLE
            }
        }
    }

    override fun onPrepare() {
    }

    private var listener: OnMsgOptListen? = null
    /**
     * Every callback has an empty default body, so a caller overrides only the operations it uses.
     */
    abstract class OnMsgOptListen{
        open fun onReadAll(){}
        open fun onTranslate(){}
        open fun onBalance(){}
        open fun onDeleteAll(){}
        open fun onDeleteOne(){}
    }
    fun setListener(listener: OnMsgOptListen){
        this.listener=listener
    }  companion object {
        private const val DELETE_ALL = "delete_all"
        private const val DELETE_ONE = "delete_one"
        private const val READ_ALL = "read_all"
        private const val TRANSLATE = "translate"
        private const val BALANCE = "balance"
        /**
         * Only msg_opt is put into the arguments. opt is matched against the constants above, so
         * passing "read_all", for example, makes OK call onReadAll.
         */
        fun newInstance(opt:String): MsgOperateDialog {
            val args = Bundle()
            args.putString("msg_opt", opt)
            val fragment = MsgOperateDialog()
            fragment.setArguments(args)
            return fragment
        }
    }
}
