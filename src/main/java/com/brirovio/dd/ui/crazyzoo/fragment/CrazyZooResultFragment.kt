/*
 * Draws a round's settlement from the LotteryInfo handed to the showLotteryInfo override: one
 * equal-width cell per single-animal draw in a horizontal container, plus at most two
 * combination-prize images. Before drawing, it copies the single draws into lotteries and
 * lotteryList and the combination prizes into rewardList, which are fields of the base class. The
 * views it draws into are bound in initViews after super.initViews, so showLotteryInfo needs
 * initViews to have run first.
 */
package com.brirovio.dd.ui.crazyzoo.fragment

import com.brirovio.dd.ktex.loadImageWithPlaceholder
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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

/**
 * @Description: 疯狂动物城当前房间结算界面
 */
class CrazyZooResultFragment : BaseCrazyZooResultFragment() {
    private lateinit var containerLayout: LinearLayoutCompat
    private lateinit var groupImage1: AppCompatImageView
    private lateinit var groupImage2: AppCompatImageView

    companion object {
        /**
         * The id is stored in the arguments under the key "lid".
         */
        fun newInstance(lid: Long): CrazyZooResultFragment {
            val bundle = Bundle()
            bundle.putLong("lid", lid)
            val fragment = CrazyZooResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_crazy_zoo_result_layout
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        view?.let {
            containerLayout = it.findViewById(R.id.ll_container)
            groupImage1 = it.findViewById(R.id.iv_group1)
            groupImage2 = it.findViewById(R.id.iv_group2)
        }
    }

    /**
     * Null data is ignored; setCrazyZoo runs only when rewardUrl is non-empty, and
     * TextUtils.isEmpty also counts null as empty.
     */
    override fun showLotteryInfo(data: LotteryInfo?) {
        data?.run {
            lotteries = data.simplyInfo
            lotteryList = data.simplyInfo // 单个动物开奖列表
            rewardList = data.zuheInfo
            renderSimplyLotteries(data.simplyInfo) // 绘制单个动物开奖并背景高亮效果
            renderZuheLotteries(data.zuheInfo) //绘制组合奖
            if (!TextUtils.isEmpty(data.rewardUrl)) {
                setCrazyZoo(data)
            }
        }
    }

    // 绘制单个动物开奖并背景高亮效果
    private fun renderSimplyLotteries(simplyInfo: List<SimplyLottery>) {
        // Each cell gets weight 1 and the weight sum equals the count, so cells split the width
        // evenly; with 8 draws, each takes one eighth.
        containerLayout.weightSum = simplyInfo.size.toFloat()
        // Clearing first means a repeat call redraws the row instead of adding a second set of
        // cells.
        containerLayout.removeAllViews()
        val count = simplyInfo.size
        for (i in 0 until count) {
            val view: View = View.inflate(requireContext(), R.layout.crazy_zoo_tree_item_layout, null)
            // The width is 0 so that the weight alone decides each cell's width.
            val layoutParams = LinearLayoutCompat.LayoutParams(0, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
            layoutParams.weight = 1f
            val imageView: AppCompatImageView = view.findViewById(R.id.iv)
            val bubbleLayout: FrameLayout = view.findViewById(R.id.fl_times)
            val times: CrazyZooTextView = view.findViewById(R.id.tv_times)
            times.typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface
            val simplyInfoItem = simplyInfo[i]
            simplyInfoItem.run {
                imageView.loadImageWithPlaceholder(context, url, R.drawable.ic_zoo_placeholder, R.drawable.ic_zoo_placeholder)
                // The selected state marks animals with sendCount above 0, which lets the image's
                // state drawables highlight them.
                imageView.isSelected = sendCount > 0
                times.text = "x${multiple}"
                // 根据倍数设置泡泡框
                CrazyZooHelper.setV1Bubble(multiple, bubbleLayout)
                // The multiplier picks a gradient tier: 1..5 uses three stops, 6..49 uses four,
                // and anything else (0, negatives, 50 and above) takes the last branch; for
                // example, x3 goes to the first, x20 to the second, and x100 to the last.
                if (multiple in 1..5) {
                    times.setGradient(intArrayOf(Color.parseColor("#FFF2CB"), Color.parseColor("#FFF2CB"), Color.parseColor("#FFDE7B")), floatArrayOf(0.33f, 0.66f, 1f))
                } else if (multiple in 6..49) {
                    times.setGradient(intArrayOf(Color.parseColor("#FFFCE3"), Color.parseColor("#FFC81A"), Color.parseColor("#F5FF4D"), Color.parseColor("#FF5E9C")), floatArrayOf(0.25f, 0.50f, 0.75f, 1f))
                } else {
                    times.setGradient(intArrayOf(Color.parseColor("#FFFCE3"), Color.parseColor("#FFC81A"), Color.parseColor("#F5FF4D"), Color.parseColor("#FF5E9C")), floatArrayOf(0.25f, 0.50f, 0.75f, 1f))
                }
                containerLayout.addView(view, layoutParams)
            }
        }
    }

    // 绘制组合奖
    private fun renderZuheLotteries(info: List<SimplyLottery>) {
        // Only the first two entries are drawn, into groupImage1 and groupImage2; extra entries
        // are ignored, and with fewer entries the unused image keeps whatever it showed before.
        val count = info.size
        for (i in 0 until count) {
            val zuheInfo = info[i]
            if (i == 0)
                zuheInfo.run {
                    groupImage1.loadImageWithPlaceholder(context, url, R.drawable.ic_zoo_placeholder, R.drawable.ic_zoo_placeholder)
                }
            else if (i == 1)
                zuheInfo.run {
                    groupImage2.loadImageWithPlaceholder(context, url, R.drawable.ic_zoo_placeholder, R.drawable.ic_zoo_placeholder)
                }
        }
    }
}
