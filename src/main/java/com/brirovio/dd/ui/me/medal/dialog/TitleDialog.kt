/*
 * Shows a picker of event titles the user can wear, reusing the manager dialog layout with the
 * achievement section hidden. loadData fetches the full title list and marks each entry whose
 * labelKey matches one in medalData as selected, collecting those entries into selectedMedals. It
 * then calls updateWornState to fill the event list and the worn-count label. Tapping save sends
 * selectedMedals through the view model; on success it notifies successListener and closes the
 * dialog.
 */
package com.brirovio.dd.ui.me.medal.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.ManagerMedal
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.me.medal.adapter.ManagerAdapter
import com.brirovio.dd.util.ToastUtil

class TitleDialog : BaseManagerDialog() {

    companion object {
        /**
         * Packs the titles under "data" and the number under "count" in the arguments; nothing in
         * this class reads them back.
         */
        fun newInstance(data: ArrayList<MedalAll>, count: Int): TitleDialog {
            val args = Bundle()
            args.putParcelableArrayList("data", data)
            args.putInt("count", count)
            val dialog = TitleDialog()
            dialog.arguments = args
            return dialog
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        tvEventMedalEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_title_none, 0, 0)
        tvAchievementMedalEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_title_none, 0, 0)
        // Titles only use the event list, so the achievement list, its empty text and its
        // container are all hidden.
        rvAchievement.visibility = View.GONE
        tvAchievementMedalEmpty.visibility = View.GONE
        rlAchievementContainer.visibility = View.GONE
        tvAct.text = getString(R.string.event_title)

        tvSave.setOnClickListener {
            showLoading()
            // The toast shows the result message whether or not the save succeeded, and
            // hideLoading runs for each emitted result, including null, so the spinner is cleared
            // either way.
            viewModel.saveTitles(selectedMedals).observe(this) {
                if (it != null) {
                    if (it.isSuccess) {
                        successListener?.onSuccess()
                        dismissAllowingStateLoss()
                    }
                    ToastUtil.showShortToast(it.localizedMessage)
                }
                hideLoading()
            }
        }
    }

    override fun loadData() {
        viewModel.getManagerTitleList().observe(this) {
            if (it != null) {
                if (it.isSuccess) {
                    val data: ManagerMedal? = it.data
                    if (data != null) {
                        // Starts a fresh selection and clears every flag first, so only titles
                        // matched below end up selected.
                        selectedMedals = ArrayList()
                        for (item in data.act) {
                            item.selected = false
                        }
                        // Mark the titles that are already worn and collect them as the current selection
                        medalData?.forEach { labels ->
                            data.act.forEach { wearTitle ->
                                if (labels.labelKey == wearTitle.labelKey) {
                                    selectedMedals?.add(wearTitle)
                                    wearTitle.selected = true
                                }
                            }
                        }
                        // Nothing is shown or updated when the response is null, unsuccessful or
                        // has no data.
                        updateWornState(data.act, tvEventMedalEmpty, rvEvent, eventAdapter, tvEventCount)
                    }
                }
            }
        }
    }

    private fun updateWornState(
        titles: MutableList<MedalAll>,
        tvEmpty: AppCompatTextView,
        rvMedal: RecyclerView,
        adapter: ManagerAdapter,
        tvCount: AppCompatTextView
    ) {
        if (titles.isNotEmpty()) {
            tvEmpty.visibility = View.GONE
            rvMedal.visibility = View.VISIBLE
            adapter.setNewData(titles)
        } else {
            tvEmpty.visibility = View.VISIBLE
            rvMedal.visibility = View.GONE
        }

        // Counts the selected entries; with 2 of 5 titles selected the label is format(2, 5), and
        // only the "2" is drawn in the highlight colour.
        var selectedCount = 0
        titles.forEach {
            if (it.selected) {
                selectedCount++
            }
        }
        val totalWears = getString(R.string.worn_count_total).format(selectedCount, titles.size)
        tvCount.setHighlightText(totalWears, selectedCount.toString(), Color.parseColor("#FFA800"))
    }
}
