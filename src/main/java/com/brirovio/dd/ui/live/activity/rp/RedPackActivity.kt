/*
 * Shows the detail of one red packet: the sender's avatar and name, the amount received, a
 * received-of-total line and the list of receivers. It is opened either with a ready RedPackDetail
 * under the "data" extra or with only an id under the "id" extra. initData reads both, and
 * loadData binds the passed detail directly or else fetches it through RedPackViewModel. Every
 * path ends in bindDetail, which fills all views from one detail.
 */
package com.brirovio.dd.ui.live.activity.rp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RedPackDetail
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.live.adapter.rp.RedPackAdapter
import com.brirovio.dd.util.SpannableStringBuilderUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.RedPackViewModel

class RedPackActivity : BaseActivity() {
    private val mIvBack by bindView<AppCompatImageView>(R.id.iv_back)
    private val mIvAvatar by bindView<AppCompatImageView>(R.id.iv_avatar)
    private val mTvName by bindView<AppCompatTextView>(R.id.tv_name)
    private val mTvDiamonds by bindView<AppCompatTextView>(R.id.tv_diamonds)
    private val mIvDiamonds by bindView<AppCompatImageView>(R.id.iv_diamonds)
    private val mTvDesc by bindView<AppCompatTextView>(R.id.tv_desc)
    private val mTvReceived by bindView<AppCompatTextView>(R.id.tv_received)
    private val mRv by bindView<RecyclerView>(R.id.rv)

    /**
     * Both lateinit fields are assigned in initData, so initData must run before initViews and
     * loadData use them.
     */
    private lateinit var mAdapter: RedPackAdapter
    private lateinit var mRedPackViewModel: RedPackViewModel

    private var redPackId = 0L
    private var detail: RedPackDetail? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_red_pack_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        detail = intent.getParcelableExtra("data")
        // Without an "id" extra the id is 0, and that 0 is still what gets fetched when no detail
        // was passed.
        redPackId = intent.getLongExtra("id", 0)

        mAdapter = RedPackAdapter()
        mRedPackViewModel = ViewModelProviders.of(this).get(RedPackViewModel::class.java)
    }

    override fun initViews() {
        val params: ViewGroup.MarginLayoutParams = mIvBack.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = XStatusBarHelper.getStatusBarHeight()

        // The list has nested scrolling turned off and a vertical linear layout before the adapter
        // attaches to it.
        mRv.isNestedScrollingEnabled = false
        mRv.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(mRv)

        mIvBack.setOnClickListener {
            finish()
        }
    }

    override fun loadData() {
        detail?.let {
            bindDetail(it)
        } ?: kotlin.run {
            // Only a non-null, successful response is bound; a failure leaves the views unfilled.
            mRedPackViewModel.getRedPackDetail(redPackId).observe(this) {
                if (it != null && it.isSuccess()) {
                    bindDetail(it.data)
                }
            }
        }
    }

    private fun bindDetail(detail: RedPackDetail?) {
        if (detail == null) return
        mTvDiamonds.text = "${detail.amount}"
        // The amount decides the text. Above 0 it shows the diamond count and the balance note,
        // exactly 0 shows the gone text and below 0 the opened text. For 0 or less the count and
        // the diamond icon are hidden.
        val visibility = if (detail.amount > 0) {
            mTvDesc.text = resources.getString(R.string.save_to_diamond_balance)
            View.VISIBLE
        } else {
            if (detail.amount == 0L) {
                mTvDesc.text = resources.getString(R.string.red_envelope_gone)
            } else {
                mTvDesc.text = resources.getString(R.string.red_envelope_opened)
            }
            View.GONE
        }
        mTvDiamonds.visibility = visibility
        mIvDiamonds.visibility = visibility

        bindReceivedText(detail.sentCount, detail.totalCount)

        mAdapter.setNewData(detail.list)
        mIvAvatar.loadImage(this, detail.head)
        mTvName.text = detail.name
    }

    private fun bindReceivedText(count: Long, total: Long) {
        val format = resources.getString(R.string.received_d_d)
        // The format string receives count then total, for example 3 and 10. The text of count,
        // "3", is passed as the part to color.
        val text = String.format(format, count, total)
        val span = SpannableStringBuilderUtil
            .buildColorSpannable(text, "$count", Color.parseColor("#FF7F06"))
        mTvReceived.text = span
    }

    companion object {
        /**
         * Puts only the id, so the activity fetches the detail itself.
         */
        fun startById(context: Context, id: Long) {
            val intent = Intent(context, RedPackActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }

        /**
         * A null detail makes loadData fall back to fetching by id, which is then 0.
         */
        fun startByDetail(context: Context, detail: RedPackDetail?) {
            val intent = Intent(context, RedPackActivity::class.java)
            intent.putExtra("data", detail)
            context.startActivity(intent)
        }
    }
}
