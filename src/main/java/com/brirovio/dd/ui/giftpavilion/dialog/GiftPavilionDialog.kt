/*
 * Shows a bottom dialog with a user's gift collection progress, split into a grid of obtained
 * gifts and a grid of gifts not yet obtained. The factory methods pack the name, live id, tid and
 * user-info flag into the fragment arguments, and initArgs reads them back. initView sets up the
 * two four-column grids and the click handlers. loadData observes the view model's response, then
 * fills the counts, the lists and the section visibility, and records the measured height of the
 * obtained grid. The expand and collapse animations read that height lazily on the first toggle,
 * and tapping a gift opens a detail dialog.
 */
package com.brirovio.dd.ui.giftpavilion.dialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.LiveGiftPavilion
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.giftpavilion.adapter.GiftPavilionObtainedAdapter
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.GiftPavilionViewModel
import org.greenrobot.eventbus.EventBus

class GiftPavilionDialog : BaseDialog() {

    companion object {

        /**
         * Delegates to the full factory with fromUserInfo set to false.
         */
        fun newInstance(name: String, liveId: Long, tid: Long): GiftPavilionDialog {
            return newInstanceWithUserInfo(name, liveId, tid, fromUserInfo = false)
        }

        fun newInstanceWithUserInfo(
                name: String,
                liveId: Long,
                tid: Long,
                fromUserInfo: Boolean
        ): GiftPavilionDialog {
            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putLong("live_id", liveId)
            bundle.putLong("tid", tid)
            // The key "form_userinfo" must match the key read in initArgs; renaming only one of
            // them makes the flag always read false.
            bundle.putBoolean("form_userinfo", fromUserInfo)
            val dialog = GiftPavilionDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private val rootView: View by bindView(R.id.root_view)
    private val tvName: AppCompatTextView by bindView(R.id.tv_name)
    private val ivRule: AppCompatImageView by bindView(R.id.iv_rule)

    private val tvTotalCount: AppCompatTextView by bindView(R.id.tv_total_count)
    private val tvGetCount: AppCompatTextView by bindView(R.id.tv_get_count)
    private val llGetContainer: LinearLayoutCompat by bindView(R.id.ll_get_container)

    private val tvGetCount1: AppCompatTextView by bindView(R.id.tv_get_count1)
    private val llNotgetContainer: LinearLayoutCompat by bindView(R.id.ll_notget_container)

    private val tvNotObtained: AppCompatTextView by bindView(R.id.tv_not_obtained)

    private val llGetOpen: LinearLayoutCompat by bindView(R.id.ll_get_open)
    private val tvGetOpen: AppCompatTextView by bindView(R.id.tv_get_open)
    private val ivGetOpen: AppCompatImageView by bindView(R.id.iv_get_open)

    private val rvObtained: RecyclerView by bindView(R.id.rv_obtained)
    private val rvNotObtained: RecyclerView by bindView(R.id.rv_not_obtained)

    /**
     * These are filled by initArgs; a missing key leaves liveId and tid at 0 and fromUserInfo
     * false, matching Bundle defaults.
     */
    private var nameArg: String = ""
    private var liveId: Long = 0
    private var tid: Long = 0
    private var fromUserInfo: Boolean = false
    /**
     * Measured height of the obtained grid, captured after layout in loadData; it stays 0 until
     * that layout pass has run.
     */
    private var contentHeight: Int = 0
    /**
     * Starts true because the obtained grid is first shown at its full height.
     */
    private var expanded: Boolean = true

    private val viewModel: GiftPavilionViewModel by lazy {
        return@lazy ViewModelProviders.of(this)
                .get(GiftPavilionViewModel::class.java)
    }

    private val obtainedAdapter: GiftPavilionObtainedAdapter by lazy {
        return@lazy GiftPavilionObtainedAdapter(true)
    }

    private val notObtainedAdapter: GiftPavilionObtainedAdapter by lazy {
        return@lazy GiftPavilionObtainedAdapter(false)
    }

    /**
     * The lazy block reads contentHeight only once, on the first toggle, so the animator keeps
     * that value even if contentHeight changes later. For a height of 600 px, the grid grows
     * linearly from 1 to 600 px over 200 ms.
     */
    private val obtainedOpenAnim: ValueAnimator by lazy {
        return@lazy ValueAnimator.ofInt(1, contentHeight).apply {

            duration = 200
            interpolator = LinearInterpolator()

            addUpdateListener {
                val layoutParams = rvObtained.layoutParams
                layoutParams.height = animatedValue as Int
                rvObtained.layoutParams = layoutParams
            }
        }
    }

    private val obtainedCloseAnim: ValueAnimator by lazy {
        // This is the mirror of the open animation and ends at a height of 1 px rather than 0; it
        // also captures contentHeight once, on first use.
        return@lazy ValueAnimator.ofInt(contentHeight, 1).apply {

            duration = 200L
            interpolator = LinearInterpolator()

            addUpdateListener {
                val layoutParams = rvObtained.layoutParams
                layoutParams.height = animatedValue as Int
                rvObtained.layoutParams = layoutParams
            }
        }
    }

    override fun getThemeRes(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogHeight(): Int {
        // Fixed height of 560 dp, converted to pixels for the current screen density.
        return DensityUtil.dpToPx(560)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_gift_pavilion_layout
    }

    override fun initArgs(bundle: Bundle?) {
        // Values come from the fragment's own arguments, not from the bundle parameter.
        val arguments = arguments
        if (arguments != null) {
            arguments.getString("name", "").let { nameArg = it }
            liveId = arguments.getLong("live_id")
            tid = arguments.getLong("tid")
            fromUserInfo = arguments.getBoolean("form_userinfo")
        }
        // Both grids route taps through the same detail opener, passing their own adapter so the
        // position is looked up in the right list.
        obtainedAdapter.setOnItemClickListener { _, _, position -> openDetailDialog(obtainedAdapter, position) }
        notObtainedAdapter.setOnItemClickListener { _, _, position -> openDetailDialog(notObtainedAdapter, position) }
    }

    override fun initView(view: View) {
        rvObtained.layoutManager = GridLayoutManager(requireContext(), 4)
        obtainedAdapter.bindToRecyclerView(rvObtained)

        rvNotObtained.layoutManager = GridLayoutManager(requireContext(), 4)
        notObtainedAdapter.bindToRecyclerView(rvNotObtained)

        // Taps within 1000 ms of the previous one are ignored, which keeps the flag and the
        // running animation from falling out of step. The first accepted tap sets expanded to
        // false, runs the collapse animation and turns the arrow to 180 degrees.
        llGetOpen.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000)) {
                expanded = !expanded
                if (expanded) {
                    tvGetOpen.text = getString(R.string.expand)
                    obtainedOpenAnim.start()
                } else {
                    tvGetOpen.text = getString(R.string.hide)
                    obtainedCloseAnim.start()
                }
                rotateArrow()
            }
        }

        ivRule.setOnClickListener {
            if (!AntiShakeUtil.isFastClick(it, 1000)) {
                // Opens the rule page in an in-app web dialog, with user parameters appended to
                // the configured gift pavilion URL.
                WebViewDialog.newInstance(PageRouter.appendUserParams(
                        UrlManager.getInstance().giftPavilionUrl, "")).show(
                        childFragmentManager,
                        "web_dialog"
                )
            }
        }
    }

    override fun loadData() {
        // The title is built from a format string with the name passed in the arguments.
        tvName.text = String.format(getString(R.string.name_gift_pavilion), nameArg)
        viewModel
                .getGiftPavilion(liveId, tid)
                .observe(this, Observer { response ->
                    if (response != null && response.isSuccess) {
                        val data = response.data
                        if (data != null) {

                            tvGetCount.text = data.finishSize.toString()
                            tvGetCount1.text = data.finishSize.toString()
                            // The total is shown with a leading slash so that it reads after the
                            // obtained count, for example 3 and "/10".
                            tvTotalCount.text = "/${data.total}"
                            tvNotObtained.text = data.progressSize.toString()

                            obtainedAdapter.setNewData(data.finishList)
                            notObtainedAdapter.setNewData(data.progressList)

                            // When the obtained list is empty, its header, grid and toggle row are
                            // all hidden; the not-obtained section below follows the same rule
                            // without a toggle.
                            if (data.finishList.isEmpty()) {
                                llGetContainer.visibility = View.GONE
                                rvObtained.visibility = View.GONE
                                llGetOpen.visibility = View.GONE
                            } else {
                                llGetContainer.visibility = View.VISIBLE
                                rvObtained.visibility = View.VISIBLE
                                llGetOpen.visibility = View.VISIBLE
                            }

                            if (data.progressList.isEmpty()) {
                                llNotgetContainer.visibility = View.GONE
                                rvNotObtained.visibility = View.GONE
                            } else {
                                llNotgetContainer.visibility = View.VISIBLE
                                rvNotObtained.visibility = View.VISIBLE
                            }

                            // The root is marked selected once the collection is complete, for
                            // example 10 of 10; 0 of 0 also counts as complete.
                            rootView.isSelected = (data.finishSize >= data.total)

                            // Remember the full height of the obtained list for the expand/collapse animations
                            with(rvObtained.viewTreeObserver) {
                                // The listener removes itself after the first layout, so the
                                // height is measured once for each response. Each new response
                                // adds a fresh listener.
                                addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                    override fun onGlobalLayout() {
                                        contentHeight = rvObtained.measuredHeight
                                        rvObtained.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    }
                                })
                            }

                            // Other components receive the progress through EventBus, with the
                            // counts widened to Long alongside the week key.
                            EventBus.getDefault().post(LiveGiftPavilion(
                                    data.finishSize.toLong(), data.total.toLong(), data.weekKey
                            ))
                        }
                    }
                })
    }

    private fun openDetailDialog(adapter: GiftPavilionObtainedAdapter, position: Int) {
        val giftPavilionData = adapter.getItem(position)
        // getItem can return null for a position outside the list; in that case no dialog is
        // opened.
        if (giftPavilionData != null) {
            GiftPavilionDetailDialog.newInstance(
                    liveId, giftPavilionData.gift.gid, tid, fromUserInfo
            ).showDialog(childFragmentManager)
        }
    }

    private fun rotateArrow() {
        ivGetOpen.animate()?.apply {
            // The 0 and 180 degree targets follow the expanded flag. The 200 ms linear timing
            // matches the height animations so that the arrow and the grid finish together.
            rotation(if (expanded) 0f else 180f)
            duration = 200
            interpolator = LinearInterpolator()
            start()
        }
    }
}
