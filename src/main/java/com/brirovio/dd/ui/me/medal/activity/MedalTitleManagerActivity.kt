/*
 * Shows the medals and titles the signed-in user is wearing and lets the user remove them or open
 * a dialog to change them. loadWearData fetches the wear list from MedalViewModel and refreshes
 * every view from it: the name, the LabelView strip of images, the worn-versus-maximum texts, and
 * both adapters. Each adapter gets a list padded with null slots up to the maximum. medalList,
 * titleList, medalCount and titleCount hold the last loaded state, and the dialogs read that state
 * when they open. Every successful change, whether made by removeMedal or by a dialog, ends in
 * loadWearData, so the screen is rebuilt from the server's answer.
 */
package com.brirovio.dd.ui.me.medal.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.model.medal.Manager
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.medal.adapter.MedalTitleManagerAdapter
import com.brirovio.dd.ui.me.medal.dialog.BaseManagerDialog
import com.brirovio.dd.ui.me.medal.dialog.MedalDialog
import com.brirovio.dd.ui.me.medal.dialog.TitleDialog
import com.brirovio.dd.ui.widget.GridItemDecoration
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.MedalViewModel

class MedalTitleManagerActivity : BaseActivity() {
    companion object {
        /**
         * Launches the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MedalTitleManagerActivity::class.java))
        }
    }

    private val tvName: AppCompatTextView by bindView(R.id.tv_name)
    private val lbv: LabelView by bindView(R.id.lbv)
    private val llMedalsContainer: LinearLayoutCompat by bindView(R.id.ll_medals_container)
    private val tvWearMedals: AppCompatTextView by bindView(R.id.tv_wear_medals)
    private val tvWearMaxMedals: AppCompatTextView by bindView(R.id.tv_wear_max_medals)
    private val rvMedal: RecyclerView by bindView(R.id.rv_medal)
    private val llTitlesContainer: LinearLayoutCompat by bindView(R.id.ll_titles_container)
    private val tvWearTitles: AppCompatTextView by bindView(R.id.tv_wear_titles)
    private val tvWearMaxTitles: AppCompatTextView by bindView(R.id.tv_wear_max_titles)
    private val rvTitle: RecyclerView by bindView(R.id.rv_title)

    /**
     * The medal and title adapters are separate instances of one type, and removeMedal tells them
     * apart by identity.
     */
    private val medalAdapter: MedalTitleManagerAdapter<MedalAll> by lazy {
        MedalTitleManagerAdapter()
    }

    private val titleAdapter: MedalTitleManagerAdapter<MedalAll> by lazy {
        MedalTitleManagerAdapter()
    }

    private val viewModel: MedalViewModel by lazy {
        ViewModelProviders.of(this)[MedalViewModel::class.java]
    }

    /**
     * These hold the maximum wearable counts from the last load and stay 0 until the first
     * successful response. padList and both dialogs use them.
     */
    private var medalCount = 0
    private var titleCount = 0

    //已佩戴的勋章
    private var medalList = arrayListOf<MedalAll>()
    //已佩戴的称号
    private var titleList = arrayListOf<MedalAll>()

    override fun getLayoutResId() = R.layout.activity_medal_title_manager_layout

    override fun initData(bundle: Bundle?) {
        // Tapping any slot opens the medal dialog, including a padded empty slot.
        medalAdapter.setOnItemClickListener { _, _, position ->
            medalAdapter.getItem(position)
            showMedalDialog()
        }

        // A child-view click removes the item at that position. The cast lets medal and title rows
        // share removeMedal.
        medalAdapter.setOnItemChildClickListener { _, _, position ->
            removeMedal(medalAdapter as MedalTitleManagerAdapter<Manager>, position)
        }

        titleAdapter.setOnItemClickListener { _, _, position ->
            titleAdapter.getItem(position)
            showTitleDialog()
        }

        titleAdapter.setOnItemChildClickListener { adapter, _, position ->
            removeMedal(titleAdapter as MedalTitleManagerAdapter<Manager>, position)
        }
    }

    /**
     * Both lists debounce on rvMedal, so a quick tap on a title row right after a medal row can
     * also be ignored.
     */
    private fun removeMedal(adapter: MedalTitleManagerAdapter<Manager>,  position: Int) {
        if (AntiShakeUtil.isInvalidClick(rvMedal)){
            return
        }
        // A null item, such as a padded empty slot, sends no request.
        adapter.getItem(position)?.let {
            showDefaultLoading()
            viewModel.removeMedal(it.labelKey).observe(this, {
                it?.let {
                    if (it.isSuccess()) {
                        // For example, with two titles worn, removing the medal at position 1
                        // drops label 3 (2 + 1), while removing a title at position 1 drops label
                        // 1.
                        adapter.remove(position)
                        // Medal labels follow the title labels in the strip, so a medal's
                        // position is offset by the number of worn titles.
                        lbv.removeLabelAt(if ((adapter as Any) === medalAdapter) titleList.size + position else position)
                        // When the last label goes, the placeholder drawable is shown so the strip
                        // is not left blank.
                        if(lbv.childCount==0){
                            lbv.setData(listOf(R.drawable.ic_medal_none))
                        }
                        // Reloading replaces the locally edited rows with the server's lists,
                        // padded again to the maximum.
                        loadWearData()

                    }
                    // The toast appears for both success and failure, using the response's
                    // message.
                    ToastUtil.showShortToast(it.getLocalizedMessage())
                }
                // Loading is dismissed on every emission, even a null one, so the spinner from
                // showDefaultLoading does not stay up.
                dismissLoading()
            })


        }
    }

    override fun initViews() {

        // Medals use a two-column grid with 8 dp spacing, and titles use a vertical list.
        rvMedal.layoutManager = GridLayoutManager(this, 2)
        rvMedal.addItemDecoration(
            GridItemDecoration(
                DensityUtil.dpToPx(8),
                2
            )
        )
        medalAdapter.bindToRecyclerView(rvMedal)

        rvTitle.layoutManager = LinearLayoutManager(this)
        rvTitle.addItemDecoration(
            LinearItemDecoration2(
                1,
                DensityUtil.dpToPx(8)
            )
        )
        titleAdapter.bindToRecyclerView(rvTitle)

        // The section containers open the dialogs even when no rows are shown.
        llMedalsContainer.setOnClickListener {
            showMedalDialog()
        }

        llTitlesContainer.setOnClickListener {
            showTitleDialog()
        }
    }

    /**
     * The first load takes the same path that is used after every change.
     */
    override fun loadData() {
        loadWearData()
    }

    /**
     * The dialog receives the current worn medals and the maximum. Opened before any load, it gets
     * an empty list and 0.
     */
    private fun showMedalDialog() {
        MedalDialog
            .newInstance(medalList, medalCount)
            .apply {
                // After the dialog reports success, the whole screen is reloaded.
                successListener = object : BaseManagerDialog.IOnSetMedalSuccessListener {
                    override fun onSuccess() {
                        loadWearData()
                    }
                }
            }.showDialog(supportFragmentManager)
    }

    /**
     * This mirrors showMedalDialog for titles, passing titleList and titleCount.
     */
    private fun showTitleDialog() {
        TitleDialog
            .newInstance(titleList, titleCount)
            .apply {
                successListener = object : BaseManagerDialog.IOnSetMedalSuccessListener {
                    override fun onSuccess() {
                        loadWearData()
                    }
                }
            }
            .showDialog(supportFragmentManager)
    }

    private fun loadWearData() {
        showDefaultLoading()
        // The name is set only when UserManager has a user, and the previous text is kept
        // otherwise.
        UserManager.getInstance().user?.let {
            tvName.text = it.name
        }
        viewModel.getManagerWearList().observe(this, Observer {
            it?.let {
                if (it.isSuccess()){
                    it.data?.let {
                        // The lists are cleared and refilled in place, so medalList and titleList
                        // keep pointing to the same objects.
                        medalList.clear()
                        it.medals?.forEach { medalList.add(it)  }
                        medalCount = it.medalCount

                        titleList.clear()
                        it.titles?.forEach { titleList.add(it)  }
                        titleCount = it.titleCount

                        // The label strip shows titles first and then medals. A successful remove
                        // offsets a medal's position by the worn title count, so this order and
                        // removeMedal's index have to stay in step.
                        val ids = arrayListOf<Any?>()
                        // The ids are Any? so the strip can take either image values from the
                        // response or a drawable resource id.
                        it.titles.forEach { titleAll->
                            ids.add(titleAll.img)
                        }
                        it.medals.forEach { btn ->
                            ids.add(btn.img)
                        }
                        // When nothing is worn, the strip shows the single placeholder drawable.
                        if (ids.isEmpty()){
                            ids.add(R.drawable.ic_medal_none)
                        }
                        lbv.setData(ids)
                        // With 3 medals worn out of 5, worn_count_total is formatted with 3 and 5,
                        // and the substring "3" is highlighted.
                        tvWearMedals.setHighlightText(
                            String.format(
                                getString(R.string.worn_count_total), it.medals.size, it.medalCount
                            ), it.medals.size.toString(), Color.parseColor("#FFA800")
                        )
                        tvWearMaxMedals.text =
                            String.format(getString(R.string.max_wear_medals), it.medalCount)

                        tvWearTitles.setHighlightText(
                            String.format(
                                getString(R.string.worn_count_total), it.titles.size, it.titleCount
                            ), it.titles.size.toString(), Color.parseColor("#FFA800")
                        )
                        tvWearMaxTitles.text =
                            String.format(getString(R.string.max_wear_titles), it.titleCount)

                        // With 2 medals worn and medalCount 4, the adapter gets [m0, m1, null,
                        // null], and the null entries show as empty slots.
                        medalAdapter.setNewData(padList(it.medals, it.medalCount))
                        titleAdapter.setNewData(padList(it.titles, it.titleCount))
                    }
                }
            }
            // This runs for every emission, whether the result was a success, a failure or null.
            dismissLoading()
        })
    }

    /**
     * Builds a list of exactly max entries in which worn items keep their index and the remaining
     * slots stay null.
     */
    private fun padList(
        list: List<MedalAll>,
        max: Int,
    ): List<MedalAll?> {
        val slots = ArrayList<MedalAll?>()
        // When max is 0 or negative, the range is empty, so an empty list comes back if nothing is
        // worn.
        for(i in  0 until max ) slots.add(null)
        if (list.isEmpty()){
            return slots
        }
        // Copies each worn item into the slot at its own index. If the list is longer than max,
        // the index runs past the end of slots and set throws IndexOutOfBoundsException, so the server
        // counts must be at least the worn list sizes.
        list.forEachIndexed { index, manager ->
            manager?.let { slots[index] = it }
        }
        // The result's size always equals max on every path that returns.
        return slots
    }
}
