/*
 * Lists the fans groups the current user has joined, with a header line showing how many. initData
 * creates the view model and the item click handling, and initViews wires the RecyclerView,
 * decoration and empty view to the adapter. loadData starts a refresh fetch, and fetchData needs
 * the viewModel that initData assigns. Each fetch observes its own LiveData from
 * fetchJoinedGroups. A refresh replaces the list and updates the count, while a non-refresh fetch
 * appends a page or ends load-more.
 */
package com.brirovio.dd.ui.fansgroup.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.fansgroup.adapter.MyFansGroupAdapter
import com.brirovio.dd.ui.live.LiveHelper
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.ui.widget.TopBarView
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.FansGroupViewModel

class FansGroupActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FansGroupActivity::class.java))
        }
    }

    private val topBar: TopBarView by bindView(R.id.top_bar)
    private val tvFansCount: AppCompatTextView by bindView(R.id.tv_fans_group_count)
    private val rv: RecyclerView by bindView(R.id.rv)

    private lateinit var viewModel: FansGroupViewModel
    private val adapter: MyFansGroupAdapter by lazy {MyFansGroupAdapter()}
    /**
     * Built lazily on first use in initViews. Its first tip line is hidden, and the second is set
     * to the no-clubs text.
     */
    private val emptyView: EmptyView by lazy {EmptyView(this).apply {
        setImg(R.drawable.ic_fans_empty)
        setTips1Visible(false)
        setTips2(getString(R.string.not_join_fan_club))
    } }
    /**
     * Paging arguments passed to fetchJoinedGroups; a refresh asks for page 0 with 30 items.
     */
    private var page = 0
    private var pageSize = 30

    override fun getLayoutResId(): Int {
        return R.layout.activity_fans_group_layout
    }

    override fun initData(extraData: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(FansGroupViewModel::class.java)

        // Items without a live go to the user info screen by uid, and items with a live open the
        // profile flow for that live.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            item?.let {
                val live = it.live
                if (live == null) {
                    startActivity(UserInfoActivity.createIntent(this, it.user.uid))
                }else {
                    LiveHelper.openUserProfile(this, this, it.user, live, supportFragmentManager)
                }
            }
        }
    }

    override fun initViews() {
        topBar.tvTitle.typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface

        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(LinearItemDecoration2(LinearLayoutManager.VERTICAL, DensityUtil.dpToPx(8)))
        adapter.bindToRecyclerView(rv)
        adapter.emptyView = emptyView
    }

    override fun loadData() {
        fetchData(true)
    }

    private fun fetchData(isRefresh: Boolean) {
        // The observer is bound to this activity's lifecycle. Failed or null results are dropped
        // without any change to the list or header.
        viewModel.fetchJoinedGroups(page, pageSize).observe(this, Observer {
            it?.let {
                if (!it.isSuccess) {
                    return@Observer
                }

                // data is asserted non-null once isSuccess holds, so a successful result carrying
                // null data throws here.
                val list = it.data!!.list
                if (isRefresh) {
                    showFansCount(it.data!!.count)
                    if (list != null && list.isNotEmpty()) {
                        adapter.setNewData(list)
                        // Stops load-more when the first page does not fill the RecyclerView.
                        adapter.disableLoadMoreIfNotFullPage()
                    }else {
                        // Clearing with null leaves the adapter empty so emptyView is shown.
                        adapter.setNewData(null)
                    }
                }else {
                    // On a paging fetch, a non-empty page is appended and load-more completes,
                    // while an empty or null page marks the end.
                    if (list != null && list.isNotEmpty()) {
                        adapter.addData(list)
                        adapter.loadMoreComplete()
                    }else {
                        adapter.loadMoreEnd()
                    }
                }
            }
        })
    }

    private fun showFansCount(count: Int) {
        val desc = String.format(getString(R.string.joined_d_fan_clubs), count)
        val spannableString = SpannableStringBuilder(desc)
        // Uses the first occurrence of the number in the formatted text. For example, count 12
        // placed at index 8 gets colored and bolded over 8 until 10.
        val numberIndex = spannableString.indexOf(count.toString())
        // The > 0 test skips a missing number (-1) and also a number at the very start of the
        // text.
        if (numberIndex > 0) {
            val endIndex = numberIndex + count.toString().run { length }
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF4E83")), numberIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), numberIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        tvFansCount.text = spannableString
    }

}
