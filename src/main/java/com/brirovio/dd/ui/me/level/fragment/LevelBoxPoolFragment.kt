/*
 * Shows the icons of a level box reward pool in a four-column grid. newInstance stores a box type
 * in the arguments, and initData copies it into boxType, which defaults to "bronze". initViews
 * binds the lazily created adapter to the grid. loadData then fills the adapter with a fixed list
 * of drawable resource IDs.
 */
package com.brirovio.dd.ui.me.level.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.me.level.adapter.LevelBoxPoolAdapter
import com.brirovio.dd.util.AntiShakeUtil
import org.greenrobot.eventbus.EventBus

/**
 * @description 等级宝箱奖池
 */
class LevelBoxPoolFragment : BaseFragment() {
    companion object {
        fun newInstance(type: String): LevelBoxPoolFragment {
            return LevelBoxPoolFragment().apply {
                arguments = Bundle().apply { putString("level_box_type", type) }
            }
        }
    }

    /**
     * This default is kept when the fragment has no arguments bundle.
     */
    private var boxType = "bronze"
    private lateinit var rvPool: RecyclerView


    override fun getLayoutResId(): Int = R.layout.fragment_level_box_pool

    override fun initData(bundle: Bundle?) {
        arguments?.apply {
            boxType = getString("level_box_type").toString()
        }
    }

    override fun initViews(view: View?) {
        view?.apply {
            rvPool = findViewById(R.id.rv_pool)
            // The grid places four icons per row, so the seven entries in loadData fill two rows
            // of 4 and 3.
            rvPool.layoutManager = GridLayoutManager(context, 4)
            poolAdapter.bindToRecyclerView(rvPool)
            poolAdapter.setOnItemClickListener { adapter, view, position ->
                AntiShakeUtil.isFastDoubleClick(rvPool)
            }
        }
    }

    /**
     * The adapter is lazy, so it is created on its first use in initViews. It uses the same item
     * layout as the award list in LevelUpDialog.
     */
    private val poolAdapter by lazy {
        LevelBoxPoolAdapter(R.layout.item_level_upgrade_award)
    }

    override fun loadData() {
        val list = arrayListOf(
            R.drawable.icon_box_gold,
            R.drawable.icon_box_gold,
            R.drawable.icon_box_gold,
            R.drawable.icon_box_gold,
            R.drawable.icon_box_gold,
            R.drawable.icon_box_gold,
            R.drawable.icon_box_gold
        )
        // The adapter receives drawable resource IDs, not award objects.
        poolAdapter.setNewData(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment is removed from the default EventBus after super.onDestroyView runs.
        EventBus.getDefault().unregister(this)
    }

}
