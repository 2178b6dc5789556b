/*
 * Shows a prize-card dialog in one of four modes chosen by the "card_opt" argument: rule, show,
 * tip or running. initArguments reads the mode. initView then wires the base dialog's buttons,
 * inflates the card layout into the base container, shows one section, sets the mode's button text
 * and starts observing the parent fragment's LiveItemsViewModel. In show mode, list data fills a
 * grid, and picking an entry updates selectedItem, the title text and the OK button's selected
 * state, which the OK click later reads to pick a callback. Tip and running modes bind a single
 * card image and a countdown text instead.
 */
package com.brirovio.dd.ui.live.dialog

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.UserLiveItems
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.dialogfix.BaseCommonDialog
import com.brirovio.dd.ui.live.adapter.BigWinCardAdapter
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.TimeCountDown
import com.brirovio.dd.vm.LiveItemsViewModel

/**
 * 大奖卡弹窗
 */
class BigWinCardDialog : BaseCommonDialog() {

    /**
     * Callbacks have empty default bodies, so a host overrides only the events it needs; each one
     * fires from a click handler set up in initView.
     */
    abstract class OnBigWinCardListen {
        /**
         * isNeedGift is true from the OK button in rule or show mode, and false from the tip link
         * in tip mode.
         */
        open fun onConfirmed(isNeedGift: Boolean) {

        }

        open fun onTipClicked() {

        }

        open fun onCardSelected(bigWin: UserLiveItems.BigWinItem) {

        }

        open fun onTitleClicked() {

        }
    }

    companion object {
        private const val OPT_RULE = "card_rule"
        private const val OPT_SHOW = "card_show"
        private const val OPT_TIP = "card_tip"
        private const val OPT_RUNNING = "card_running"

        /**
         * opt should match one of the OPT_ values; any other string leaves every section hidden,
         * and the OK button then only dismisses.
         */
        fun newInstance(opt: String): BigWinCardDialog {
            return BigWinCardDialog().apply {
                arguments = Bundle().apply { putString("card_opt", opt) }
            }
        }
    }

    private var cardOpt: String? = null
    private var ruleLayout: LinearLayoutCompat? = null
    private var showLayout: LinearLayoutCompat? = null
    private var showText: AppCompatTextView? = null
    private var showList: RecyclerView? = null

    private var runningLayout: LinearLayoutCompat? = null
    private var cardImage: AppCompatImageView? = null
    private var levelText: AppCompatTextView? = null
    /**
     * Internal so CountdownTickListener can write the remaining time into it.
     */
    internal var timeText: AppCompatTextView? = null
    private var runningText: AppCompatTextView? = null

    private val cardAdapter by lazy { BigWinCardAdapter() }
    /**
     * Scoped to the parent fragment, so list, card and countdown data are shared with it;
     * requireParentFragment throws if the dialog has no parent fragment, and lazy defers that
     * until observeLiveData first uses it.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireParentFragment()).get(LiveItemsViewModel::class.java)
    }
    /**
     * The last entry picked in show mode; read by the OK click only while tvOk is selected.
     */
    private var selectedItem: UserLiveItems.BigWinItem? = null

    private var listener: OnBigWinCardListen? = null

    fun setListener(listener: OnBigWinCardListen) {
        this.listener = listener
    }

    /**
     * Reads the fragment's own arguments rather than the bundle parameter.
     */
    override fun initArguments(bundle: Bundle?) {
        arguments?.let { cardOpt = it.getString("card_opt") }
    }

    override fun initData() {
    }

    override fun initView(view: View) {
        // Runs the current mode's callback, if any, and then always dismisses.
        dialog?.findViewById<View>(R.id.tv_ok)?.setOnClickListener {
            when (cardOpt) {
                OPT_RULE -> {
                    listener?.onConfirmed(true)
                }
                OPT_SHOW -> {
                    // tvOk is selected only when the chosen card's count is above zero (see
                    // selectItem), so an owned card is reported through onCardSelected, and
                    // otherwise onConfirmed(true) fires.
                    if (tvOk.isSelected) {
                        selectedItem?.let { listener?.onCardSelected(it) }
                    } else {
                        listener?.onConfirmed(true)
                    }
                }
                OPT_TIP -> {
                    listener?.onTipClicked()
                }
                OPT_RUNNING -> {

                }
            }
            dismissAllowingStateLoss()
        }

        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        dialog?.findViewById<View>(R.id.iv_title)?.setOnClickListener {
            listener?.onTitleClicked()
        }

        // The tip link reports onConfirmed(false) only in tip mode; in the other modes it just
        // dismisses.
        dialog?.findViewById<View>(R.id.tv_tip)?.setOnClickListener {
            if (cardOpt == OPT_TIP) {
                listener?.onConfirmed(false)
            }
            dismissAllowingStateLoss()
        }

        // Inflated without a parent, so layout params are set before it is added to the base
        // container, and the section lookups below depend on it.
        val contentView = View.inflate(context, R.layout.dialog_big_win_card, null).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        flContainer3.addView(contentView)

        showLayout = contentView.findViewById(R.id.ll_show)
        showList = contentView.findViewById(R.id.rv_show)
        showText = contentView.findViewById(R.id.tv_show)

        runningLayout = contentView.findViewById(R.id.ll_running)
        cardImage = contentView.findViewById(R.id.iv_card)
        levelText = contentView.findViewById(R.id.tv_level)
        timeText = contentView.findViewById(R.id.tv_time)
        runningText = contentView.findViewById(R.id.tv_running)

        ruleLayout = contentView.findViewById(R.id.ll_rule)

        tvTitle3.text = getString(R.string.big_win_card)
        ivTitle2.visibility = View.VISIBLE
        ivTitle2.setImageResource(R.drawable.icon_rule)
        tvOk.setTextColor(this.resources.getColor(R.color.white))
        tvOk.setBackgroundResource(R.drawable.selector_big_win_card_ok)
        // Starts unselected, so in show mode OK falls back to onConfirmed(true) until a card with
        // a positive count is selected.
        tvOk.isSelected = false

        // Must follow the section lookups above; otherwise the null-safe calls would skip every
        // layout.
        updateVisibility()

        when (cardOpt) {
            OPT_RULE -> {
                tvOk.text = getString(R.string.goto_received)
                ivTitle2.visibility = View.GONE
            }

            OPT_SHOW -> {
                setupRecyclerView()
            }

            OPT_TIP -> {
                tvOk.text = getString(R.string.goto_send_gift)
                tvTip2.apply {
                    setVisibility(View.VISIBLE)
                    // Adds the underline while keeping the view's existing paint flags.
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    text = getString(R.string.big_win_card_actity)
                    setTextColor(Color.parseColor("#3A76DC"))
                }
                cardImage?.isSelected = true
            }

            OPT_RUNNING -> {
                tvOk.text = getString(R.string.ok)
                cardImage?.isSelected = true
                runningText?.text = getString(R.string.big_win_card_running)
            }
        }

        // Runs after setupRecyclerView, so the grid adapter is bound before list data can arrive.
        observeLiveData()
    }

    /**
     * Releases the countdown, if one is set, before the fragment is destroyed.
     */
    override fun onDestroy() {
        countdown?.release()
        super.onDestroy()
    }

    /**
     * Hides all three sections, then shows the one for the current mode; tip and running share the
     * running section.
     */
    private fun updateVisibility() {
        ruleLayout?.visibility = View.GONE
        showLayout?.visibility = View.GONE
        runningLayout?.visibility = View.GONE

        when (cardOpt) {
            OPT_RULE -> {
                ruleLayout?.visibility = View.VISIBLE
            }

            OPT_SHOW -> {
                showLayout?.visibility = View.VISIBLE
            }

            OPT_TIP, OPT_RUNNING -> {
                runningLayout?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Three-column grid; rapid clicks are dropped by AntiShakeUtil, and a click marks the adapter
     * row and then records the same item as the selection.
     */
    private fun setupRecyclerView() {
        showList?.let { list ->
            list.layoutManager = GridLayoutManager(list.context, 3)
            cardAdapter.bindToRecyclerView(list)

            cardAdapter.setOnItemClickListener { _, _, position ->
                if (AntiShakeUtil.isFastClick(list)) {
                    return@setOnItemClickListener
                }

                cardAdapter.selectItem(position)
                selectItem(cardAdapter.data[position])
            }
        }
    }

    private fun observeLiveData() {
        when (cardOpt) {
            OPT_SHOW -> {
                // Each non-empty list has its first entry marked and selected, so new data resets
                // the choice to index 0; an empty list is ignored and leaves the old data shown.
                viewModel.bigWinListLiveData.observe(this, Observer<MutableList<UserLiveItems.BigWinItem>> {
                    if (it.isNotEmpty()) {
                        it[0].isSelect = true
                        cardAdapter.setNewData(it)
                        selectItem(it[0])
                    }
                })
            }

            OPT_TIP, OPT_RUNNING -> {
                // Formats the remaining milliseconds with the same helper that
                // CountdownTickListener uses.
                viewModel.countdownLiveData.observe(this, Observer {
                    timeText?.text = DateUtil.formatMillisAsMinutes(it)
                })

                viewModel.bigWinItemLiveData.observe(this, Observer { bigWinItem: UserLiveItems.BigWinItem ->
                    bindCardItem(bigWinItem)
                })
            }
        }
    }

    private var countdown: TimeCountDown? = null
    /**
     * Loads the card image in both tip and running modes; only tip mode also writes the reward
     * text.
     */
    private fun bindCardItem(bigWinItem: UserLiveItems.BigWinItem) {
        ImageLoader.loadInto(context, bigWinItem.imgUrl, cardImage)

        when (cardOpt) {
            OPT_TIP -> {
                showTipText(bigWinItem.rewardText)
            }
        }
    }

    /**
     * Fills amount into the tip template and highlights that substring in runningText.
     */
    private fun showTipText(amount: String) {
        var text = String.format(getString(R.string.big_win_card_tip), amount)
        runningText?.let {
            setHighlightText(
                it,
                text,
                amount,
                Color.parseColor("#FF7F06")
            )
        }
    }

    /**
     * A null item is ignored. For example, count 2 gives the a_confirm label and a selected OK
     * button, while count 0 gives goto_received and an unselected button.
     */
    private fun selectItem(item: UserLiveItems.BigWinItem?) {
        item?.let {
            selectedItem = it
            bindTitle(it)
            tvOk.text = getString(if (it.count > 0) R.string.a_confirm else R.string.goto_received)
            tvOk.isSelected = it.count > 0
        }
    }

    /**
     * For example, the name Gold gives " Big Win (Gold) ", which is formatted into the owned or
     * not-owned template and then highlighted within showText.
     */
    private fun bindTitle(item: UserLiveItems.BigWinItem) {
        val amount = " Big Win (" + item.name + ") "
        val resId = if (item.count > 0) {
            R.string.big_win_card_show
        } else {
            R.string.big_win_card_show_no
        }
        val text = String.format(getString(resId), amount)
        showText?.let {
            setHighlightText(
                it,
                text,
                amount,
                Color.parseColor("#FF7F06")
            )
        }
    }
}
