/*
 * Shows a dialog with one privilege's icon, name and description. newInstance stores the item as a
 * Parcelable under "data". readArguments copies it into the data field, initViews wires the close
 * button, and bindData fills the views from that field. bindData therefore shows nothing unless
 * readArguments has already populated data.
 */
package com.brirovio.dd.ui.me.anchorlevel.dialog

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.brirovio.dd.R
import com.brirovio.dd.data.model.AnchorLevelData
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.dialogfix.BaseDialog

class AnchorLevelItemDialog : BaseDialog() {

    /**
     * This is null until readArguments runs, and stays null when the arguments lack "data". In
     * that case bindData leaves every view untouched.
     */
    private var data: AnchorLevelData.RightData? = null

    private val iv by bindView<AppCompatImageView>(R.id.iv)
    private val tvName by bindView<AppCompatTextView>(R.id.tv_name)
    private val tvDesc by bindView<AppCompatTextView>(R.id.tv_desc)

    companion object {
        fun newInstance(rightData: AnchorLevelData.RightData) = AnchorLevelItemDialog().apply {
            arguments = Bundle().apply {
                putParcelable("data", rightData)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_anchor_level_item_layuout
    }

    override fun readArguments(bundle: Bundle?) {
        // The item is read from the fragment's own arguments, not from the bundle parameter.
        arguments?.let {
            data = it.getParcelable("data")
        }
    }

    override fun initViews(view: View) {
        // The close button is found through the dialog's view tree. If dialog is null, the ?.
        // chain skips wiring the listener.
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            // Allowing state loss lets the dismissal go ahead even after the host's state has been
            // saved.
            dismissAllowingStateLoss()
        }
    }

    override fun bindData() {
        data?.let {
            ImageLoader.loadInto(context, it.icon, iv)
            // The name and the description each fall back to their untranslated field when the
            // lookup returns null or empty.
            val i18nName: CharSequence? = I18nRepo.getInstance().getResource(it.nameI18n)
            tvName.text = if (i18nName.isNullOrEmpty()) it.name else i18nName
            val i18nDesc: CharSequence? = I18nRepo.getInstance().getResource(it.describeI18n)
            tvDesc.text = if (i18nDesc.isNullOrEmpty()) it.describe else i18nDesc
        }
    }
}
