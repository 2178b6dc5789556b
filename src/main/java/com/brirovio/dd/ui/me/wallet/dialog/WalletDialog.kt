/*
 * Shows a bottom-anchored dialog, half the screen high, that hosts a single WalletFragment in
 * container_fl. newInstance stores needTicket in the arguments, readArguments restores it, and
 * setupChildFragment forwards it to the child fragment together with true.
 */
package com.brirovio.dd.ui.me.wallet.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.brirovio.dd.R
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.wallet.fragment.WalletFragment
import com.brirovio.dd.util.ScreenUtil

class WalletDialog : BaseDialog() {

    /**
     * Stays false when the dialog has no arguments.
     */
    private var needTicket : Boolean = false


    override fun getStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getHeight(): Int {
        // The sheet is half the screen high, e.g. 1920 px high gives 960 px.
        return ScreenUtil.getScreenHeight(context)/2
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_wallet_layout
    }

    override fun readArguments(bundle: Bundle?) {
        // requireArguments throws when arguments are null, so they are checked first.
        if (arguments != null) {
            needTicket = requireArguments().getBoolean(KEY_NEED_TICKET)
        }
    }


    override fun setupChildFragment(view: View) {
        // The tag lookup stops a second WalletFragment from being added when the child fragment
        // manager already restored one after recreation.
        if (childFragmentManager.findFragmentByTag("walletFragment") == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.container_fl, WalletFragment.newInstance(needTicket,true),"walletFragment")
                .commitAllowingStateLoss()
        }
    }

    override fun setListeners() {

    }

    companion object {
        const val KEY_NEED_TICKET = "need_ticket"

        /**
         * Keeping the flag in the arguments bundle, not a field, lets it survive the dialog being
         * recreated.
         */
        fun newInstance(needTicket: Boolean): WalletDialog {
            val args = Bundle()
            args.putBoolean(KEY_NEED_TICKET, needTicket)
            val fragment = WalletDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
