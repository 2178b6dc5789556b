/*
 * Base for bottom-sheet dialogs that let the user pick which medals to wear. Medals are split into
 * an event grid and an achievement grid, each driven by its own ManagerAdapter. initData reads the
 * medal list and the wear limit from the arguments and wires item clicks, and initView gives both
 * RecyclerViews a three-column grid. Each click goes through toggleSelection, which checks the
 * limit against both grids combined, flips the item's selected flag and records it in
 * selectedMedals; then only the clicked grid's count label is refreshed. Subclasses fill the
 * adapters and read medalData and selectedMedals.
 */
package com.brirovio.dd.ui.me.medal.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.medal.adapter.ManagerAdapter
import com.brirovio.dd.ui.widget.GridItemDecoration
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.MedalViewModel

/**
 * 勋章管理基类弹窗
 */
abstract class BaseManagerDialog : BaseDialog() {

    companion object

    /**
     * Held for callers who want to know when setting succeeds; nothing in this class invokes it.
     */
    var successListener: IOnSetMedalSuccessListener? = null

    protected val tvAct by bindView<AppCompatTextView>(R.id.tv_act)
    protected val tvEventCount by bindView<AppCompatTextView>(R.id.tv_event_count)
    protected val rvEvent by bindView<RecyclerView>(R.id.rv_event)
    protected val tvEventMedalEmpty by bindView<AppCompatTextView>(R.id.tv_empty_event_medal)
    protected val rlAchievementContainer by bindView<RelativeLayout>(R.id.rl_achievement_container)
    protected val tvAchievementCount by bindView<AppCompatTextView>(R.id.tv_achievement_count)
    protected val rvAchievement by bindView<RecyclerView>(R.id.rv_achievement)
    protected val tvAchievementMedalEmpty by bindView<AppCompatTextView>(R.id.tv_empty_achievement_medal)
    protected val tvSave by bindView<AppCompatTextView>(R.id.tv_save)

    /**
     * Set only from the "data" argument in initData; subclasses can read it but cannot replace it.
     */
    protected var medalData: ArrayList<MedalAll>? = null
        private set
    /**
     * Upper bound on selected items across both grids. It stays 0 when the "count" argument is
     * absent, because Bundle.getInt defaults to 0, and then every new selection is refused.
     */
    private var maxWearCount = 0
    /**
     * Tracks the items selected in both adapters. When it is null, toggleSelection still flips the
     * item's flag but records nothing here.
     */
    protected var selectedMedals: ArrayList<MedalAll>? = null

    /**
     * Created on first access and scoped to this dialog, so all reads share one instance for the
     * dialog's lifetime.
     */
    protected val viewModel: MedalViewModel by lazy {
        ViewModelProviders.of(this).get(MedalViewModel::class.java)
    }

    protected val eventAdapter: ManagerAdapter by lazy { ManagerAdapter() }
    protected val achievementAdapter: ManagerAdapter by lazy { ManagerAdapter() }

    override fun getStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWidth(): Int {
        return DensityUtil.dpToPx(500)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_medal_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.run {
            medalData = getParcelableArrayList("data")
            maxWearCount = getInt("count")
        }

        // Each grid's click refreshes only its own count label, although the limit check counts
        // both grids.
        eventAdapter.setOnItemClickListener { _, _, position ->
            toggleSelection(eventAdapter, position)
            updateCountText(tvEventCount, eventAdapter)
        }

        achievementAdapter.setOnItemClickListener { _, _, position ->
            toggleSelection(achievementAdapter, position)
            updateCountText(tvAchievementCount, achievementAdapter)
        }
    }


    /**
     * Both grids use three columns with an 8dp gap, and each decoration is given the same column
     * count as its span count.
     */
    override fun initView(view: View) {
        rvEvent.layoutManager = GridLayoutManager(context, 3)
        rvEvent.addItemDecoration(GridItemDecoration(DensityUtil.dpToPx(8), 3))
        eventAdapter.bindToRecyclerView(rvEvent)

        rvAchievement.layoutManager = GridLayoutManager(context, 3)
        rvAchievement.addItemDecoration(GridItemDecoration(DensityUtil.dpToPx(8), 3))
        achievementAdapter.bindToRecyclerView(rvAchievement)
    }

    protected open fun toggleSelection(adapter: ManagerAdapter, position: Int) {
        // A negative or stale position outside the adapter's data does nothing.
        if (position < 0 || position >= adapter.data.size) return

        val medal = adapter.data[position]
        // Deselecting skips the limit check, so the user can always free a slot.
        if (medal.selected) {
            selectedMedals?.remove(medal)
        } else {
            // The check runs before the flag flips, so it compares the current total. With a limit
            // of 3 and 2 event plus 1 achievement selected, 3 <= 3 is true, so a fourth pick is
            // refused with a toast.
            if (isMaxWearReached) {
                // The toast text depends on the concrete subclass: the medals message for
                // MedalDialog and the titles message for any other subclass, both formatted with
                // the limit.
                if (this is MedalDialog) {
                    ToastUtil.showShortToast(
                        String.format(
                            getString(R.string.max_wear_medals),
                            maxWearCount
                        )
                    )
                } else {
                    ToastUtil.showShortToast(
                        String.format(
                            getString(R.string.max_wear_titles),
                            maxWearCount
                        )
                    )
                }
                return
            }
            selectedMedals?.add(medal)
        }

        // The flag flips after the list update so both branches share this step, and
        // notifyItemChanged redraws only that cell.
        medal.selected = !medal.selected
        adapter.notifyItemChanged(position)
    }

    /**
     * Uses <= so that reaching the limit exactly already counts as full. It is recomputed on every
     * read from both adapters' current selections.
     */
    protected val isMaxWearReached: Boolean
        get() = maxWearCount <= eventAdapter.countSelected() + achievementAdapter.countSelected()

    /**
     * Builds one grid's "selected of total" text through worn_count_total, for example 2 selected
     * out of 5 items, and passes the selected number as the part to highlight in colour.
     */
    private fun updateCountText(tv: AppCompatTextView, adapter: ManagerAdapter) {
        val selectedCount = adapter.countSelected()
        val total = adapter.data.size
        val text = String.format(getString(R.string.worn_count_total), selectedCount, total)
        tv.setHighlightText(
            text,
            selectedCount.toString(),
            Color.parseColor("#FFA800")
        )
    }

    /**
     * 设置成功的回调
     */
    interface IOnSetMedalSuccessListener {
        fun onSuccess()
    }
}
