/*
 * Lets the user pick which event and achievement medals to wear, inside a manager dialog whose
 * views, view model and selection state come from BaseManagerDialog. loadData fetches the full
 * list, clears every selected flag, re-marks the medals whose labelKey matches medalData and
 * collects them in selectedMedals. It then fills both sections through updateMedalView. The save
 * button sends the current selectedMedals through the view model and closes the dialog only when
 * the save succeeds.
 */
package com.brirovio.dd.ui.me.medal.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.me.medal.adapter.ManagerAdapter
import com.brirovio.dd.util.ToastUtil

class MedalDialog : BaseManagerDialog() {

    companion object {

        /**
         * Builds the dialog with the medal list and count stored in its arguments under the keys
         * "data" and "count".
         */
        fun newInstance(data: ArrayList<MedalAll>, count: Int): MedalDialog {
            val bundle = Bundle()
            bundle.putParcelableArrayList("data", data)
            bundle.putInt("count", count)
            val medalDialog = MedalDialog()
            medalDialog.arguments = bundle
            return medalDialog
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // Both empty-state labels show the same no-medal icon above their text.
        tvEventMedalEmpty.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_medal_none,
            0,
            0
        )
        tvAchievementMedalEmpty.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_medal_none,
            0,
            0
        )
        tvSave.setOnClickListener {
            showLoading()
            // Any non-null response shows a toast with its message, whether or not the save
            // succeeded. On success the listener runs before the dialog closes. hideLoading runs
            // even when the response is null, so the loading indicator is not left showing.
            viewModel.saveMedals(selectedMedals).observe(this) { response ->
                if (response != null) {
                    if (response.isSuccess) {
                        successListener?.onSuccess()
                        this.dismissAllowingStateLoss()
                    }
                    ToastUtil.showShortToast(response.localizedMessage)
                }
                hideLoading()
            }
        }
    }

    override fun loadData() {
        viewModel.getManagerMedalList().observe(this) { response ->
            if (response != null) {
                if (response.isSuccess && response.data != null) {
                    // A fresh list replaces the previous selection, so a repeated load starts from
                    // nothing rather than adding to earlier picks.
                    selectedMedals = ArrayList()
                    // newList holds the same objects as act and marvel, so the selected flags set
                    // here are the ones updateMedalView later counts in each section.
                    val newList = ArrayList<MedalAll>()
                    newList.addAll(response.data!!.act)
                    newList.addAll(response.data!!.marvel)
                    for (medal in newList) {
                        medal.selected = false
                    }
                    // Mark the medals that are already worn as selected
                    if (medalData != null) {
                        // Matching is by labelKey only. For example, if medalData holds a medal
                        // with key A and act holds a medal with key A, that act medal is flagged
                        // and added to selectedMedals.
                        for (manage in medalData!!) {
                            for (medal in newList) {
                                if (manage.labelKey == medal.labelKey) {
                                    selectedMedals?.add(medal)
                                    medal.selected = true
                                }
                            }
                        }
                    }
                    val eventMedalList: List<MedalAll> = response.data!!.act
                    updateMedalView(
                        eventMedalList,
                        tvEventMedalEmpty,
                        rvEvent,
                        eventAdapter,
                        tvEventCount
                    )
                    val achievementMedalList: List<MedalAll> = response.data!!.marvel
                    updateMedalView(
                        achievementMedalList,
                        tvAchievementMedalEmpty,
                        rvAchievement,
                        achievementAdapter,
                        tvAchievementCount
                    )
                }
            }
        }
    }

    /**
     * Shows either the empty label or the list for one section, then writes the worn-over-total
     * line. With an empty list the adapter keeps its previous data and is only hidden.
     */
    private fun updateMedalView(
        fullMedalList: List<MedalAll>,
        tvEmpty: AppCompatTextView,
        rv: RecyclerView,
        adapter: ManagerAdapter,
        tvCount: AppCompatTextView
    ) {
        if (fullMedalList == null || fullMedalList.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            rv.visibility = View.GONE
        } else {
            tvEmpty.visibility = View.GONE
            rv.visibility = View.VISIBLE
            adapter.setNewData(fullMedalList)
        }
        // Counts the flagged medals. For 5 medals with 2 selected, the format string receives 2
        // and 5, and the text "2" is passed as the part to highlight.
        var wornCount = 0
        for (medalEntity in fullMedalList) {
            if (medalEntity.selected) {
                wornCount++
            }
        }
        setHighlightText(
            tvCount,
            String.format(getString(R.string.worn_count_total), wornCount, fullMedalList.size),
            wornCount.toString(),
            Color.parseColor("#FFA800")
        )
    }
}
