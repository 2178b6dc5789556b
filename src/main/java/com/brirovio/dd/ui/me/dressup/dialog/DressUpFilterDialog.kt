/*
 * Shows a drop-down panel of dress-up filter options in a four-column grid, where tapping an
 * option toggles its selection. Construction inflates the layout, configures the popup, then fills
 * the grid according to filterType: 1 shows rarity options, 2 shows currency options, and any
 * other value sets neither title nor data. show starts the slide-in animation and anchors the
 * popup, and dismissWithAnimation reverses that animation before closing. Callers read the toggled
 * choices through getSelectedFilters.
 */
package com.brirovio.dd.ui.me.dressup.dialog

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.DressUp
import com.brirovio.dd.ui.me.dressup.adapter.DressUpFilterAdapter

/**
 * 类型：筛选弹窗
 */
class DressUpFilterDialog(private var activity: Activity, private val filterType: Int): PopupWindow() {
    companion object

    private lateinit var rootView: View
    private lateinit var topView: View
    private lateinit var rootLayout: View
    private lateinit var adapter: DressUpFilterAdapter
    private lateinit var titleView: AppCompatTextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var backgroundView: View

    /**
     * Order matters: initView must run first, because setupPopupWindow reads rootView and
     * applyFilterType uses titleView and adapter, and lateinit properties throw if read before
     * they are assigned.
     */
    init {
        initView()
        setupPopupWindow()
        applyFilterType()
    }

    private fun setupPopupWindow() {
        // Zero turns off the window's own animation, so only the view animations below are
        // visible.
        animationStyle = 0
        contentView = rootView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true
        isOutsideTouchable = false
        isFocusable = false
        setBackgroundDrawable(BitmapDrawable())
    }

    private fun initView() {
        val inflater = LayoutInflater.from(activity)
        rootView = inflater.inflate(R.layout.dialog_dress_up_filter, null)
        rootLayout = rootView.findViewById(R.id.root_view)
        titleView = rootView.findViewById(R.id.tv_title)
        recyclerView = rootView.findViewById(R.id.rv)
        backgroundView = rootView.findViewById(R.id.bg_view)
        topView = rootView.findViewById(R.id.view)

        // Four columns fit the four rarity options on one row, while the two currency options fill
        // half a row.
        val layoutManager = GridLayoutManager(activity, 4)
        recyclerView.layoutManager = layoutManager
        adapter = DressUpFilterAdapter()
        adapter.bindToRecyclerView(recyclerView)
        // The clicked position is passed straight to the adapter, so selection state lives in the
        // adapter rather than in this class.
        adapter.setOnItemClickListener { _, _, i ->
            adapter.toggleSelection(i)
        }

        // Both the dimmed backdrop and the top strip close the panel.
        backgroundView.setOnClickListener { dismissWithAnimation() }
        topView.setOnClickListener { dismissWithAnimation() }
        // Swallow clicks on the panel so they don't fall through
        rootLayout.setOnClickListener { }
    }

    private fun applyFilterType() {
        when (filterType) {
            1 -> showRarityFilters()
            2 -> showCurrencyFilters()
            else -> {}
        }
    }

    private fun showCurrencyFilters() {
        titleView.text = activity.resources.getString(R.string.currency)
        // List order sets the grid positions that toggleSelection receives: Diamonds at 0,
        // GoldBeans at 1.
        val all = ArrayList<DressUp.Filter>().apply {
            add(DressUp.Filter.Diamonds)
            add(DressUp.Filter.GoldBeans)
        }
        adapter.setNewData(all)
    }

    private fun showRarityFilters() {
        titleView.text = activity.resources.getString(R.string.rarity)
        val all = ArrayList<DressUp.Filter>().apply {
            add(DressUp.Filter.N)
            add(DressUp.Filter.R)
            add(DressUp.Filter.SR)
            add(DressUp.Filter.SSR)
        }
        adapter.setNewData(all)
    }

    private fun playShowAnimation() {
        // The Y offset goes from -1 to 0 of the panel's own height, so a 300px panel starts 300px
        // above its resting place and slides down over 200 ms while the backdrop fades in.
        val translate = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f
        )
        translate.duration = 200L
        rootLayout.startAnimation(translate)
        val alpha = AlphaAnimation(0f, 1f)
        alpha.duration = 200L
        backgroundView.startAnimation(alpha)
    }

    fun dismissWithAnimation() {
        // An animation is already running
        if (rootLayout.animation != null) {
            // The check also catches a running slide-in, so a tap during the show animation does
            // nothing.
            return
        }
        val translate = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
        )
        translate.duration = 200L
        // dismiss is called only when the slide-up ends, so the window stays open until the panel
        // has left view.
        translate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                dismiss()
            }

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationStart(animation: Animation?) {}
        })
        rootLayout.startAnimation(translate)
        val alpha = AlphaAnimation(1f, 0f)
        alpha.duration = 200L
        backgroundView.startAnimation(alpha)
    }

    fun show(view: View) {
        playShowAnimation()
        // A Y offset of minus the anchor's measured height moves the popup up over the anchor; a
        // 48px anchor gives an offset of -48.
        showAsDropDown(view, 0, -view.measuredHeight)
    }

    fun getSelectedFilters(): ArrayList<String> {
        // Returns the selection as reported by the adapter, so the result reflects whatever
        // toggles were made while the panel was open.
        return adapter.getSelectedIds()
    }

}
