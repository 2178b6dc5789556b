/*
 * Shows a dialog that describes one live-record type. newInstance stores the type as a parcelable
 * under "data", and readArguments reads it back into the type field. bindData then fills in the
 * icon, title and body text. For the title and the text, it uses the localized string when the
 * i18n lookup returns one. The button and the close icon both just dismiss the dialog. If no type
 * was restored, bindData binds nothing.
 */
package com.brirovio.dd.ui.me.account.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.LiveRecordData
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadIcon
import com.brirovio.dd.ui.dialogfix.BaseDialog

class AnchorTypeDialog : BaseDialog() {

    companion object {
        fun newInstance(type: LiveRecordData.Type): AnchorTypeDialog {
            val args = Bundle()
            args.putParcelable("data", type)
            val fragment = AnchorTypeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private val titleView: AppCompatTextView by bindView(R.id.tv_title)
    private val iconView: AppCompatImageView by bindView(R.id.iv)
    private val contentView: AppCompatTextView by bindView(R.id.tv_content)
    private val buttonView: AppCompatTextView by bindView(R.id.tv_btn)
    private val closeView: AppCompatImageView by bindView(R.id.iv_close)

    private var type: LiveRecordData.Type? = null

    override fun getLayoutId() = R.layout.dialog_anchor_type_layout

    /**
     * Reads the fragment's own arguments, not the bundle parameter. If no arguments were set, type
     * stays null.
     */
    override fun readArguments(bundle: Bundle?) {
        arguments?.let { type = it.getParcelable("data") }
    }

    override fun initListeners(view: View) {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host has
        // saved its state.
        buttonView.setOnClickListener { dismissAllowingStateLoss() }
        closeView.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun bindData() {
        type?.let { type ->
            loadIcon(iconView, requireContext(), type.icon)
            // Prefer the localized text when one is available
            val resource = I18nRepo.getInstance()
                .getResource(type.titleIn)
            // An empty lookup result keeps the title already on the type object.
            if (resource.isNotEmpty()) {
                // Writes into the type object itself, so that instance keeps the localized title
                // afterwards.
                type.title = resource
            }
            titleView.text = type.title
            val textResource = I18nRepo.getInstance()
                .getResource(type.textIn)
            if (textResource.isNotEmpty()) {
                type.text = textResource
            }
            contentView.text = type.text

        }
    }
}
