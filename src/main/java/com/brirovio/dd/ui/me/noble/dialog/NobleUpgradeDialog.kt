/*
 * Shows a congratulation dialog for a noble level upgrade. newInstance stores a NobleUpgrade in
 * the arguments under the "data" key, and readArguments reads it back into upgrade. initViews
 * finds the badge image and the gradient text and wires the close button. bindData turns the
 * upgrade level into a badge drawable and a level id for the text, and does nothing if no upgrade
 * was read.
 */
package com.brirovio.dd.ui.me.noble.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.noble.NobleUpgrade
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.widget.GradientTextView

class NobleUpgradeDialog : BaseDialog() {

    companion object {
        /**
         * The "data" key must match the key read in readArguments, or upgrade stays null and
         * bindData shows nothing.
         */
        fun newInstance(noble: NobleUpgrade): NobleUpgradeDialog {
            val bundle = Bundle()
            bundle.putParcelable("data", noble)
            val dialog = NobleUpgradeDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getDialogStyle(): Int {
        return super.getThemeId()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_noble_upgrade_layout
    }

    private var upgrade: NobleUpgrade? = null
    /**
     * Both views are lateinit, so bindData throws if it runs before initViews has assigned them.
     */
    private lateinit var ivBadge: AppCompatImageView
    private lateinit var tvText: GradientTextView


    override fun readArguments(bundle: Bundle?) {
        arguments?.let {
            upgrade = it.getParcelable<NobleUpgrade>("data")
        }
    }

    override fun initViews(view: View) {
        ivBadge = view.findViewById(R.id.iv)
        tvText = view.findViewById(R.id.tv)
        tvText.useGilroyHeavyItalic()
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            // dismissAllowingStateLoss means a tap after the host has saved its state dismisses
            // the dialog without throwing.
            dismissAllowingStateLoss()
        }
    }

    override fun bindData() {
        upgrade?.let {
            var id = ""
            var res = 0
            // Only levels 1 to 8 are mapped, each to its Noble.Level id and badge drawable. Any
            // other level keeps the initial id and res values. For example, level 3 picks noble3's
            // id and the baron badge.
            when (it.level) {
                1 -> {
                    id = Noble.Level.noble1.id
                    res = R.drawable.ic_noble_badge_knight
                }
                2 -> {
                    id = Noble.Level.noble2.id
                    res = R.drawable.ic_noble_badge_lord
                }
                3 -> {
                    id = Noble.Level.noble3.id
                    res = R.drawable.ic_noble_badge_baron
                }
                4 -> {
                    id = Noble.Level.noble4.id
                    res = R.drawable.ic_noble_badge_viscount
                }
                5 -> {
                    id = Noble.Level.noble5.id
                    res = R.drawable.ic_noble_badge_count
                }
                6 -> {
                    id = Noble.Level.noble6.id
                    res = R.drawable.ic_noble_badge_marquis
                }
                7 -> {
                    id = Noble.Level.noble7.id
                    res = R.drawable.ic_noble_badge_duke
                }
                8 -> {
                    id = Noble.Level.noble8.id
                    res = R.drawable.ic_noble_badge_king
                }
            }
            ivBadge.setImageResource(res)
            // The chosen level id fills the placeholder in the congratulation format string, so
            // level 8 puts noble8's id into the text.
            tvText.text = String.format(getString(R.string.congratulation_on_upgrading_to), id)
        }
    }
}
