/*
 * Explains one fan group privilege, with the title, icon and message chosen by an integer type
 * passed through newInstance. readArguments stores the type, initView makes both the button and
 * the close icon dismiss the dialog, and loadData fills in the texts.
 */
package com.brirovio.dd.ui.fansgroup.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog

class FansGroupPrivilegeDialog: BaseDialog() {

    private val tvTitle: AppCompatTextView by bindView(R.id.tv_title)
    private val tvMsg: AppCompatTextView by bindView(R.id.tv_msg)
    private val tvBtn: AppCompatTextView by bindView(R.id.tv_btn)
    private val ivClose: AppCompatImageView by bindView(R.id.iv_close)

    /**
     * 1 selects the nameplate texts and 2 the gift texts.
     */
    private var type = 1

    companion object {
        fun newInstance(type: Int): FansGroupPrivilegeDialog {
            val args = Bundle()
            args.putInt("type", type)
            return FansGroupPrivilegeDialog().apply {
                arguments = args
            }
        }
    }

    private fun bindButtonListeners() {
        tvBtn.setOnClickListener {
            dismissAllowingStateLoss()
        }
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fans_group_privilege_layout
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so the default of 1 is kept only when arguments
     * is null.
     */
    override fun readArguments(bundle: Bundle?) {
        arguments?.getInt("type")?.let {
            type = it
        }
    }

    override fun initView(view: View) {
        bindButtonListeners()
    }

    override fun loadData() {
        // Any other type, including 0, leaves the layout's own title and message unchanged; in
        // both branches the icon is drawn above the message text.
        when (type) {
            1 -> {
                tvTitle.text = getString(R.string.exclusive_nameplate)
                tvMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_fans_group_privilege_title, 0, 0)
                tvMsg.text = getString(R.string.exclusive_nameplate_desc)
            }
            2 -> {
                tvTitle.text = getString(R.string.fan_exclusive_gift)
                tvMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_fans_group_privilege_gift, 0, 0)
                tvMsg.text = getString(R.string.exclusive_gift_desc)
            }
        }
    }
}
