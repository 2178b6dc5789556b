/*
 * Bottom-sheet menu about another user that offers follow, block and report actions. The factory
 * packs a user id, a Relation and a flag into arguments, and initData reads them back.
 * bindRelation marks the follow and block rows as selected from that Relation. Tapping a row sends
 * the opposite of its selected state to listener and then closes the menu.
 */
package com.brirovio.dd.ui.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Relation
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.dialog.ReportDialog
import com.brirovio.dd.vm.RelationViewModel

class UserInfoMoreDialog : BaseDialog() {

    private lateinit var viewModel: RelationViewModel
    private var userId = 0L
    private val tvFollow by bindView<AppCompatTextView>(R.id.tv_follow)
    private val tvBlack by bindView<AppCompatTextView>(R.id.tv_black)
    private val flReport by bindView<FrameLayout>(R.id.fl_report)
    private var relation: Relation? = null
    private var viewInfo = true
    var listener: IOnClickListener? = null

    companion object {

        /**
         * The keys "id", "data" and "view_info" must match the ones initData reads back.
         */
        fun newInstance(userId: Long, relation: Relation, viewInfo: Boolean) = UserInfoMoreDialog().apply {
            arguments = Bundle().apply {
                putLong("id", userId)
                putParcelable("data", relation)
                putBoolean("view_info", viewInfo)
            }
        }
    }

    override fun getStyleRes() = R.style.BottomDialog

    override fun getGravity() = Gravity.BOTTOM

    override fun getLayoutId() = R.layout.dialog_user_info_more_layout

    /**
     * Values come from arguments and not from the bundle parameter; with no arguments the defaults
     * 0L, null and true stay in place.
     */
    override fun initData(bundle: Bundle?) {
        arguments?.apply {
            userId = getLong("id")
            relation = getParcelable("data")
            viewInfo = getBoolean("view_info")
        }
        viewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)
    }

    override fun initView(view: View) {
        // When viewInfo is false the follow row is gone, so only block and report remain.
        tvFollow.visibility = if (viewInfo) View.VISIBLE else View.GONE
        tvFollow.setOnClickListener {
            // The listener gets the requested state: an already selected (followed) row sends
            // false and an unselected row sends true. With no listener set, the tap only
            // dismisses.
            listener?.onFollowClick(!tvFollow.isSelected)
            dismissAllowingStateLoss()
        }
        tvBlack.setOnClickListener {
            listener?.onBlackClick(!tvBlack.isSelected)
            dismissAllowingStateLoss()
        }
        flReport.setOnClickListener {
            // The report dialog opens as a child of this one, and this menu stays open underneath
            // it.
            ReportDialog.newInstance(userId).show(childFragmentManager, "report_dialog")
        }
    }


    override fun bindRelation() {
        // With a null relation both rows keep their default unselected state.
        relation?.apply {
            tvFollow.isSelected = follow()
            tvBlack.isSelected = black()
        }
    }


    interface IOnClickListener {
        fun onFollowClick(state: Boolean)

        fun onBlackClick(state: Boolean)
    }
}
