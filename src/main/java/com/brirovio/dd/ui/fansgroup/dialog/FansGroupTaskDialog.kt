/*
 * Shows a fan group's task sheet. It reads a fan group id and a tid from its arguments, then
 * observes three separate view model requests: the group overview, the task list and the current
 * user's level. Each request fills its own part of the layout when it succeeds. Because viewModel
 * is lateinit, initData must run before loadData. Tapping a task may post a gift-dialog event
 * through EventBus and then closes the sheet, and the member count from the overview is passed to
 * the member dialog.
 */
package com.brirovio.dd.ui.fansgroup.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.event.ShowGiftDialogEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.fansgroup.FansGroupTitleView
import com.brirovio.dd.ui.fansgroup.adapter.FansGroupTaskAdapter
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.vm.FansGroupViewModel
import org.greenrobot.eventbus.EventBus

class FansGroupTaskDialog : BaseFansGroupDialog() {
    companion object {
        /**
         * The keys "fans_id" and "tid" must match the ones initData reads back, or both ids stay
         * 0.
         */
        fun newInstance(fansId: Long, tid: Long): FansGroupTaskDialog {
            val fragment = FansGroupTaskDialog()
            val args = Bundle()
            args.putLong("fans_id", fansId)
            args.putLong("tid", tid)
            fragment.arguments = args
            return fragment
        }
    }

    private var fansId = 0L
    private var tid = 0L
    /**
     * Stays 0 until the overview response arrives, so tapping the fans container earlier opens the
     * member dialog with a count of 0.
     */
    private var memberCount = 0
    private lateinit var viewModel: FansGroupViewModel

    private val ivAvatar: AppCompatImageView by bindView(R.id.iv_avatar)
    private val tvName: AppCompatTextView by bindView(R.id.tv_name)

    private val ivAvatar1: AppCompatImageView by bindView(R.id.iv_avatar1)
    private val tvAmount1: AppCompatTextView by bindView(R.id.tv_amount1)

    private val ivAvatar2: AppCompatImageView by bindView(R.id.iv_avatar2)
    private val tvAmount2: AppCompatTextView by bindView(R.id.tv_amount2)

    private val ivAvatar3: AppCompatImageView by bindView(R.id.iv_avatar3)
    private val tvAmount3: AppCompatTextView by bindView(R.id.tv_amount3)

    private val ivRule: AppCompatImageView by bindView(R.id.iv_rule)
    private val rv: RecyclerView by bindView(R.id.rv)

    private val ivMyAvatar: AppCompatImageView by bindView(R.id.iv_my_avatar)
    private val tvMyName: AppCompatTextView by bindView(R.id.tv_my_name)
    private val intimacyProgress: ProgressBar by bindView(R.id.intimacy_progress)
    private val tvIntimacy: AppCompatTextView by bindView(R.id.tv_intimacy)
    private val titleView: FansGroupTitleView by bindView(R.id.title_view)

    private val adapter by lazy {
        FansGroupTaskAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fans_group_task_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(FansGroupViewModel::class.java)

        val args = arguments
        // With no arguments, both ids keep their default of 0, and every fetch and gift event uses
        // 0.
        if (args != null) {
            fansId = args.getLong("fans_id")
            tid = args.getLong("tid")
        }

        // GIFT and SWEET_GIFT post a gift-dialog event and then dismiss. Unknown types and a null
        // item only dismiss. WATCH returns from the lambda early, so dismissAllowingStateLoss is
        // skipped.
        adapter.setOnItemClickListener { _, _, position ->
            val task = adapter.getItem(position)
            if (task != null) {
                when (task.taskType) {
                    "GIFT" -> {
                        // GIFT and SWEET_GIFT send the same event with the same tid and differ
                        // only in the first argument.
                        EventBus.getDefault().post(ShowGiftDialogEvent(-1, tid, -1))
                    }
                    "WATCH" -> {
                        // Watch tasks keep the dialog open
                        return@setOnItemClickListener
                    }
                    "SWEET_GIFT" -> {
                        EventBus.getDefault().post(ShowGiftDialogEvent(4, tid, -1))
                    }
                    else -> {

                    }
                }
            }
            // The state-loss variant does not throw if the tap lands after the fragment's state
            // has been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun getDialogWidth(): Int {
        return DensityUtil.dpToPx(410)
    }

    override fun initView(view: View) {
        super.initView(view)
        // The listener is attached through dialog?.findViewById, so nothing is attached if the
        // dialog is null when initView runs.
        bindFansContainerClick()

        rv.layoutManager = LinearLayoutManager(context)

        // Adds 8dp of vertical spacing between task rows.
        rv.addItemDecoration(LinearItemDecoration2(LinearLayout.VERTICAL, DensityUtil.dpToPx(8)))

        adapter.bindToRecyclerView(rv)
    }

    override fun loadData() {
        // Only the first three ranking entries are shown. For example, a list of two fills slots 1
        // and 2 and leaves slot 3 as the layout defines it, and any entries past the third are
        // skipped.
        viewModel.fetchOverview(fansId).observe(this, Observer {
            if (it != null && it.isSuccess) {
                ivAvatar.loadImage(context, it.data!!.head)
                tvName.text = it.data!!.fansName
                memberCount = it.data!!.members

                val size = it.data!!.list.size
                for (i in 0 until size) {
                    val fansGroupInfo = it.data!!.list[i]
                    when (i) {
                        0 -> {
                            ivAvatar1.loadImage(context, fansGroupInfo.head)
                            // The score is widened to Long before NumberFormater shortens it to a
                            // million or thousand form.
                            tvAmount1.text =
                                NumberFormater.formatMillionOrThousand(fansGroupInfo.score.toLong())
                        }
                        1 -> {
                            ivAvatar2.loadImage(context, fansGroupInfo.head)
                            tvAmount2.text =
                                NumberFormater.formatMillionOrThousand(fansGroupInfo.score.toLong())
                        }
                        2 -> {
                            ivAvatar3.loadImage(context, fansGroupInfo.head)
                            tvAmount3.text =
                                NumberFormater.formatMillionOrThousand(fansGroupInfo.score.toLong())
                        }
                        else -> {
                        }
                    }
                }
            }
        })

        viewModel.fetchTasks(fansId).observe(this, Observer {
            if (it != null && it.isSuccess) {
                // A successful response replaces the whole task list. A failed or null response
                // leaves the previous rows in place.
                adapter.setNewData(it.data)
            }
        })

        viewModel.fetchLevel(fansId).observe(this, Observer {
            if (it != null && it.isSuccess) {
                ivMyAvatar.loadImage(context, it.data!!.head)
                tvMyName.text = it.data!!.name
                // max is set before progress because ProgressBar clamps progress to the current
                // max. For example, with score 350 and nextLevScore 500 the bar shows 70% and the
                // text reads "Exp:350/500". Setting progress first against an older, smaller max
                // would cut it short.
                intimacyProgress.max = it.data!!.nextLevScore
                intimacyProgress.progress = it.data!!.score
                titleView.setTitleInfo(
                    it.data!!.fansName,
                    it.data!!.lev,
                    it.data!!.specialView,
                    it.data!!.expire
                )
                tvIntimacy.text = "Exp:" + it.data!!.score + "/" + it.data!!.nextLevScore
            }
        })
    }

    private fun bindFansContainerClick() {
        dialog?.findViewById<View>(R.id.ll_fans_container)?.setOnClickListener {
            // Passes false, the current fansId and the memberCount cached from the last overview.
            FansGroupMemberDialog.newInstance(false, fansId, memberCount).showDialog(childFragmentManager)
        }
    }
}
