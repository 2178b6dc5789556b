/*
 * A 540dp bottom dialog that shows a three-column grid of a target user's medals, loaded through
 * MedalViewModel.getMedalWall. newInstance stores the target id and the medal-wall flag in the
 * arguments. parseArguments reads them back and builds the adapter with the flag. initView picks
 * one of two colour schemes from the same flag and attaches that adapter to the RecyclerView, so
 * parseArguments must run first. loadData then fills in the highlighted total and switches between
 * the grid and the empty view; tapping a medal opens MedalUserInfoDetailDialog nested inside this
 * dialog.
 */
package com.brirovio.dd.ui.me.medal.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.medal.adapter.MedalUserInfoListDialogAdapter
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.MedalViewModel

class MedalUserInfoListDialog : BaseDialog() {
    override fun getTheme(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getHeight(): Int {
        return DensityUtil.dpToPx(540)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_medal_user_info_list_layout
    }

    private val rootContainer: RelativeLayout by bindView(R.id.root_container)
    private val ivBack: AppCompatImageView by bindView(R.id.iv_back)
    private val tvTitle: AppCompatTextView by bindView(R.id.tv_title)
    private val tvTotal: AppCompatTextView by bindView(R.id.tv_total)
    private val rv: RecyclerView by bindView(R.id.rv)
    private val emptyView: LinearLayoutCompat by bindView(R.id.empty_view)
    private val tvEmpty: AppCompatTextView by bindView(R.id.tv_empty)

    /**
     * Scoped to this dialog with `of(this)`, so each dialog instance gets its own MedalViewModel
     * and its own request.
     */
    private val viewModel: MedalViewModel by lazy { ViewModelProviders.of(this).get(MedalViewModel::class.java) }

    /**
     * Stays 0 if the dialog is created without arguments, and 0 is then the id that gets
     * requested.
     */
    private var targetId: Long = 0

    private var fromMedalWall: Boolean = false

    private lateinit var adapter: MedalUserInfoListDialogAdapter

    companion object {
        /**
         * The keys "tid" and "from" must match the ones read in parseArguments.
         */
        fun newInstance(targetId: Long, fromMedalWall: Boolean): MedalUserInfoListDialog {
            val bundle = Bundle().apply {
                putLong("tid", targetId)
                putBoolean("from", fromMedalWall)
            }
            return MedalUserInfoListDialog().apply { arguments = bundle }
        }
    }

    override fun parseArguments(bundle: Bundle?) {
        arguments?.let {
            targetId = it.getLong("tid")
            fromMedalWall = it.getBoolean("from")
        }
        // lateinit field: initView and the click listener both depend on this assignment having
        // already run.
        adapter = MedalUserInfoListDialogAdapter(fromMedalWall)
        adapter.setOnItemClickListener { _, _, position ->
            (adapter.getItem(position) as? MedalAll)?.let {

                val dialog: BaseDialog = MedalUserInfoDetailDialog.newInstance(targetId, it.labelKey, fromMedalWall)
                // Shown through childFragmentManager, so the detail dialog is nested in this
                // dialog's fragment manager.
                dialog.show(childFragmentManager)

            }
        }
    }

    override fun initView(view: View) {
        // True gives the medal-wall skin with dark title text; false gives the image-top skin with
        // white title text.
        if (fromMedalWall) {
            rootContainer.setBackgroundResource(R.drawable.bg_bottom_dialog_r24_top_img)
            ivBack.setImageResource(R.drawable.ic_back_c)
            tvTitle.setTextColor(resources.getColor(R.color.t_262529))
        } else {
            rootContainer.setBackgroundResource(R.drawable.bg_medal_image_top_dialog)
            ivBack.setImageResource(R.drawable.ic_back_sd)
            tvTitle.setTextColor(resources.getColor(R.color.white))
        }
        ivBack.setOnClickListener { dismissAllowingStateLoss() }
        val layoutManager = GridLayoutManager(context, 3)
        rv.layoutManager = layoutManager
        adapter.bindToRecyclerView(rv)
    }

    override fun loadData() {
        val liveData = viewModel.getMedalWall(targetId)
        // Bound to this dialog's lifecycle; a failed or null result leaves the views unchanged.
        liveData.observe(this) {
            it?.run {
                if (this.isSuccess) {
                    this.data?.let { data ->
                        val rawText = getString(R.string.list_total_medals)
                        // The total is put into the format string, and the same number as text is
                        // then highlighted in amber; for example, a total of 12 highlights "12".
                        val text = String.format(rawText, data.total)
                        setHighlightText(tvTotal, text, data.total.toString(), Color.parseColor("#FFA800"))

                        // An empty list only swaps visibility and does not call setNewData, so
                        // earlier adapter contents stay in the adapter while hidden.
                        if (data.list.isEmpty()) {
                            rv.visibility = View.GONE
                            emptyView.visibility = View.VISIBLE
                        } else {
                            rv.visibility = View.VISIBLE
                            emptyView.visibility = View.GONE
                            adapter.setNewData(data.list)
                        }
                    }
                }
            }
        }
    }
}
