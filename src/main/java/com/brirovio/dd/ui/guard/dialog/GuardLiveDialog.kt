/*
 * Shows a bottom sheet titled with a name that hosts a GuardLiveFragment for a tid inside
 * fl_container. newInstance packs both values into arguments and initData reads them back.
 * initViews then sets the title, wires the back button to dismiss and attaches the child fragment
 * through showFragment.
 */
package com.brirovio.dd.ui.guard.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.guard.fragment.GuardLiveFragment

class GuardLiveDialog : BaseDialog() {

    companion object {
        fun newInstance(tid: Long, name: String?): GuardLiveDialog {
            val bundle = Bundle()
            bundle.putLong("tid", tid)
            bundle.putString("name", name)
            val fragment = GuardLiveDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var tid: Long = 0L

    private var name: String? = null

    private val tvName: AppCompatTextView by bindView(R.id.tv_name)

    override fun getLayoutId() = R.layout.dialog_guard_rank

    override fun getStyleRes() = R.style.BottomDialog

    override fun getGravity() = Gravity.BOTTOM

    override fun getDialogHeight() = BaseDialog.getDefaultHeight()

    override fun initData(bundle: Bundle?) {
        arguments?.run {
            tid = getLong("tid")
            name = getString("name")
        }
    }

    override fun initViews(view: View) {
        tvName.text = name
        dialog?.findViewById<View>(R.id.iv_back)?.setOnClickListener { dismissAllowingStateLoss() }
        // A new GuardLiveFragment is built on each call; showFragment adds it only when no
        // fragment already holds this tag.
        showFragment(GuardLiveFragment.newInstance(tid), "GuardLiveFragment")
    }

    override fun onDismissed() {
    }

    private fun showFragment(fragment: Fragment, tag: String) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // Flushes earlier pending commits so that the fragments list and findFragmentByTag below
        // reflect them.
        childFragmentManager.executePendingTransactions()
        // Adds the fragment only when it is neither attached nor listed and no fragment already
        // uses the tag.
        if (!childFragmentManager.fragments.contains(fragment) && !fragment.isAdded
                && childFragmentManager.findFragmentByTag(tag) == null) {
            try {
                // The tag is passed to add, so findFragmentByTag finds this fragment later.
                fragmentTransaction.add(R.id.fl_container, fragment, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // show is queued even when add was skipped, and commitAllowingStateLoss lets the commit
        // run after state is saved.
        fragmentTransaction.show(fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }
}
