/*
 * Shows a lottery result as two regions, land and ocean, each with a row of small prize items and
 * one featured prize with a tree image. showLotteryInfo is the entry point. It stores the lists in
 * inherited fields, then sends simplyInfo through distributeLotteries, which splits it by
 * categoryCode and hands each part to populateContainer, and sends zuheInfo to updateTreeViews.
 * Every view field is lateinit and assigned in initViews, so initViews must run with a non-null
 * view before any lottery info arrives, or the first access throws.
 */
package com.brirovio.dd.ui.crazyzoo.fragment

import com.brirovio.dd.ktex.loadImageWithPlaceholder
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brirovio.dd.R
import com.brirovio.dd.data.model.crazyzoo.CrazyZooHelper
import com.brirovio.dd.data.model.crazyzoo.LotteryInfo
import com.brirovio.dd.data.model.crazyzoo.SimplyLottery
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.crazyzoo.CrazyZooTextView
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView

class CrazyZooResultFragment2 : BaseCrazyZooResultFragment() {

    /**
     * 陆地容器
     */
    private lateinit var llLandContainer: LinearLayoutCompat

    /**
     * 陆地奖励图片
     */
    private lateinit var ivLand: AppCompatImageView

    /**
     * 陆地倍数气泡
     */
    private lateinit var flLandTimes: FrameLayout

    /**
     * 陆地倍数
     */
    private lateinit var tvLandTimes: CrazyZooTextView

    /**
     * 海洋容器
     */
    private lateinit var llOceanContainer: LinearLayoutCompat

    /**
     * 海洋奖励图片
     */
    private lateinit var ivOcean: AppCompatImageView

    /**
     * 海洋倍数气泡
     */
    private lateinit var flOceanTimes: FrameLayout

    /**
     * 海洋倍数
     */
    private lateinit var tvOceanTimes: CrazyZooTextView

    /**
     * 陆地图片
     */
    private lateinit var landTree: AppCompatImageView

    /**
     * 海洋图片
     */
    private lateinit var oceanTree: AppCompatImageView

    companion object {
        /**
         * Stores the id in the fragment arguments under the key "lid", which, unlike constructor
         * parameters, survive the system recreating the fragment.
         */
        fun newInstance(lid: Long): CrazyZooResultFragment2 {
            val args = Bundle()
            args.putLong("lid", lid)
            val fragment = CrazyZooResultFragment2()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_crazy_zoo_result2_layout
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        // With a null view nothing is bound, and the lateinit fields stay unset.
        view?.also {
            llLandContainer = it.findViewById(R.id.ll_land_container)
            ivLand = it.findViewById(R.id.iv_land)
            flLandTimes = it.findViewById(R.id.fl_land_times)
            tvLandTimes = it.findViewById(R.id.tv_land_times)
            tvLandTimes.setTypeFace(GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface)

            llOceanContainer = it.findViewById(R.id.ll_ocean_container)
            ivOcean = it.findViewById(R.id.iv_ocean)
            flOceanTimes = it.findViewById(R.id.fl_ocean_times)
            tvOceanTimes = it.findViewById(R.id.tv_ocean_times)
            tvOceanTimes.setTypeFace(GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface)

            landTree = it.findViewById(R.id.land_tree)
            oceanTree = it.findViewById(R.id.ocean_tree)
        }
    }

    override fun showLotteryInfo(info: LotteryInfo?) {
        // A null info is ignored and the previous result stays on screen.
        info?.also {
            // 散奖
            lotteries = it.simplyInfo
            lotteryList = it.simplyInfo
            rewardList = it.zuheInfo
            distributeLotteries(it.simplyInfo)
            updateTreeViews(it.zuheInfo)
            // TextUtils.isEmpty is true for both null and "", so setCrazyZoo runs only when the
            // reward URL has at least one character.
            if (!TextUtils.isEmpty(info.rewardUrl)) {
                setCrazyZoo(it)
            }
        }
    }

    /**
     * 将传入的奖项列表按区域进行分组、填充以及设置视觉效果。
     *
     * 该方法根据每个 `SimplyLottery` 项所属的类别（`categoryCode`），
     * 将其分配到 "land"（陆地）或 "ocean"（海洋）两个预定义的容器中。
     * 对于每个区域，它会清空旧内容，并为其中的每一个项目动态创建一个 UI 子视图，并调用 `populateContainer` 方法完成填充和样式设置。
     *
     * @param list 包含所有需要分配到不同区域的 `SimplyLottery` 对象的列表。
     */
    private fun distributeLotteries(list: List<SimplyLottery>) {
        val landData = arrayListOf<SimplyLottery>()
        val oceanData = arrayListOf<SimplyLottery>()
        for (simplyLottery in list) {
            // Any categoryCode other than exactly "land" or "ocean" matches no branch, so that
            // item appears in neither row.
            when (simplyLottery.categoryCode) {
                "land" -> landData.add(simplyLottery)
                "ocean" -> oceanData.add(simplyLottery)
            }
        }
        // Both containers are always repopulated, so a region with no matching items ends up empty
        // rather than keeping older children.
        populateContainer(landData, llLandContainer)
        populateContainer(oceanData, llOceanContainer)
    }

    private fun populateContainer(list: ArrayList<SimplyLottery>, container: LinearLayoutCompat) {
        container.removeAllViews()
        // weightSum equals the item count, and each child below gets weight 1 with zero width, so
        // the row splits evenly: with 4 items each takes a quarter of the width. An empty list
        // gives weightSum 0 and no children.
        container.weightSum = list.size.toFloat()
        for (i in list.indices) {
            // Inflating with a null root leaves the view without layout params, so the params
            // built next are the ones applied when it is added.
            val itemView = View.inflate(requireContext(), R.layout.crazy_zoo_tree_item_layout, null)
            val params = LinearLayoutCompat.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.weight = 1f

            val image = itemView.findViewById<AppCompatImageView>(R.id.iv)
            val timesFrame = itemView.findViewById<FrameLayout>(R.id.fl_times)
            val timesText = itemView.findViewById<CrazyZooTextView>(R.id.tv_times)
            timesText.typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface

            val item = list[i]
            image.loadImageWithPlaceholder(context, item.url, R.drawable.ic_zoo_placeholder, R.drawable.ic_zoo_placeholder)
            // The image is marked selected once the prize was sent at least once, so any
            // state-dependent styling on it switches state.
            image.isSelected = item.sendCount > 0

            // For example, a multipleV2 of 5 gives "x5". setV2Bubble then styles the frame from
            // the same value.
            timesText.text = "x${item.multipleV2}"
            CrazyZooHelper.setV2Bubble(item.multipleV2, timesFrame)
            container.addView(itemView, params)
        }
    }

    /**
     * 更新奖项列表中各项对应的视觉样式和内容。
     *
     * 该方法遍历传入的奖项列表，并根据列表中的索引（假定 0 为陆地奖励，1 为海洋奖励）
     * 来更新对应的 UI 组件（如图片、背景、文本等）。它根据项是否被选中 (`sendCount > 0`)
     * 来更改树木图标的图片资源，并在气泡中显示奖励的倍数。
     *
     * @param list 包含所有奖项信息 ([SimplyLottery] 对象) 的列表。
     */
    private fun updateTreeViews(list: List<SimplyLottery>) {
        // Only position matters here: index 0 fills the land views and index 1 fills the ocean
        // views. Entries past index 1 are ignored, and with fewer than two entries the missing
        // side keeps what it showed before.
        for (i in list.indices) {
            val lottery = list[i]
            when (i) {
                0 -> {
                    ivLand.loadImageWithPlaceholder(context, lottery.url, R.drawable.ic_zoo_placeholder, R.drawable.ic_zoo_placeholder)
                    CrazyZooHelper.setV2Bubble(lottery.multipleV2, flLandTimes)
                    tvLandTimes.text = "x${lottery.multipleV2}"
                    landTree.setImageResource(
                        if (lottery.sendCount > 0) R.drawable.crazy_zoo_tree2_sel else R.drawable.crazy_zoo_tree2
                    )
                }

                1 -> {
                    ivOcean.loadImageWithPlaceholder(context, lottery.url, R.drawable.ic_zoo_placeholder, R.drawable.ic_zoo_placeholder)
                    CrazyZooHelper.setV2Bubble(lottery.multipleV2, flOceanTimes)
                    tvOceanTimes.text = "x${lottery.multipleV2}"
                    oceanTree.setImageResource(
                        if (lottery.sendCount > 0) R.drawable.crazy_zoo_tree2_sel else R.drawable.crazy_zoo_tree2
                    )
                }
            }
        }
    }
}
