/*
 * Shows a fan group's member ranking in a dialog, with a header of member counts, the viewer's own
 * entry and a paged list. newInstance stores the self flag, group id and member count as
 * arguments; readArguments reads them back, creates the view model and wires the adapter's click
 * and load-more callbacks; initView attaches the adapter to the list; loadData starts the first
 * requests. A successful fetchRanks response fills the header and, on a reset, the viewer's own
 * entry, then hands the list to updateRankList. loadNextPage and the failure branch of fetchRanks
 * share page and offset, and both keep offset equal to page times pageSize.
 */
package com.brirovio.dd.ui.fansgroup.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.fansgroup.FansGroupInfo
import com.brirovio.dd.data.model.fansgroup.FansGroupRank
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.fansgroup.FansGroupTitleView
import com.brirovio.dd.ui.fansgroup.adapter.FansGroupAdapter
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.vm.FansGroupViewModel

class FansGroupMemberDialog: BaseFansGroupDialog() {

    private val ivBack: AppCompatImageView by bindView(R.id.iv_back)
    private val tvTotalMember: AppCompatTextView by bindView(R.id.tv_total_member)
    private val tvActiveMember: AppCompatTextView by bindView(R.id.tv_active_member)
    private val myContainer: LinearLayoutCompat by bindView(R.id.my_container)
    private val ivMyAvatar: AppCompatImageView by bindView(R.id.iv_my_avatar)
    private val tvMyName: AppCompatTextView by bindView(R.id.tv_my_name)
    private val tvMyIntimacy: AppCompatTextView by bindView(R.id.tv_my_intimacy)
    private val fansMyTitle: FansGroupTitleView by bindView(R.id.fans_my_title)
    private val rv: RecyclerView by bindView(R.id.rv)
    /**
     * Built on first access in initView, where it becomes the adapter's view for an empty list and
     * says that no active fans exist yet.
     */
    private val emptyView by lazy {
        EmptyView(context).apply {
            setImg(R.drawable.ic_active_member_empty)
            setTips1Visible(false)
            setTips2(this@FansGroupMemberDialog.resources.getString(R.string.no_active_fans_yet))
        }
    }

    private var isSelf = false
    private var fansId = 0L
    private var memberCount = 0

    /**
     * Index of the last requested rank page; with 30 per page, page 2 asks from offset 60.
     */
    private var page = 0
    private var pageSize = 30
    private var offset = 0


    private val adapter by lazy {
        FansGroupAdapter(true)
    }

    /**
     * lateinit: set in readArguments, and any fetch that runs before that throws.
     */
    private lateinit var viewModel: FansGroupViewModel

    companion object {
        fun newInstance(isSelf: Boolean, fansId: Long, memberCount: Int): FansGroupMemberDialog {
            val args = Bundle()
            args.putBoolean("is_self", isSelf)
            args.putLong("fans_id", fansId)
            args.putInt("members", memberCount)
            return FansGroupMemberDialog().apply {
                arguments = args
            }
        }
    }

    /**
     * Header title with the count in parentheses; for a group that is not the viewer's own, a
     * successful rank response replaces this text with the host name.
     */
    private fun showMemberCount(count: Int) {
        tvTotalMember.text =  getString(R.string.fan_club_members) + "(${count})"
    }

    /**
     * Only called for the viewer's own group; a successful response supplies the active count
     * shown in the header, and a null or failed one leaves the header unchanged.
     */
    private fun fetchMembers() {
        viewModel.fetchMembers().observe(this) {
            if (it != null && it.isSuccess()) {
               showActiveCount(it.data!!.members)
            }
        }
    }

    /**
     * reset true loads the first page and refreshes the own entry; false appends the page at
     * offset. If a later page fails, page is stepped back and offset recomputed: a failure at page
     * 2 returns to page 1 and offset 30, so the next load-more asks for offset 60 again.
     */
    private fun fetchRanks(reset: Boolean) {
        viewModel.fetchRanks(fansId, offset, pageSize).observe(this) {
            if (it != null && it.isSuccess()) {
                // For a group that is not the viewer's own, the header shows the host name and the
                // active line uses the member count from the arguments, since fetchMembers is not
                // called.
                if (!isSelf) {
                    tvTotalMember.text = it.data!!.hostName
                    showActiveCount(memberCount)
                }
                if (reset) {
                    showMyInfo(it.data!!.my)
                }
                updateRankList(it, reset)
            } else if (!reset) {
                page--
                offset = page * pageSize
                adapter.loadMoreFail()
            }
        }
    }

    /**
     * Only reached with a successful response, so data is non-null here.
     */
    private fun updateRankList(response: BaseResponse<FansGroupRank?>, reset: Boolean) {
        val list = response.data!!.list
        // A reset replaces the list; an empty first page clears it, so the adapter shows
        // emptyView.
        if (reset) {
            if (list.isNullOrEmpty()) {
                adapter.setNewData(null)
            } else {
                adapter.setNewData(list)
                // Lets the adapter turn off load-more when this first page does not fill the list.
                adapter.disableLoadMoreIfNotFullPage()
            }
        } else {
            // An empty later page ends paging; a failed response never reaches this point, as
            // fetchRanks handles it.
            if (list.isNullOrEmpty()) {
                adapter.loadMoreEnd()
            } else {
                adapter.addData(list)
                adapter.loadMoreComplete()

            }

        }
    }

    /**
     * A null entry hides the own-rank row; otherwise the row is marked selected and filled with
     * avatar, name, intimacy and title.
     */
    private fun showMyInfo(info: FansGroupInfo?) {
        myContainer.visibility = if (info == null) View.GONE else View.VISIBLE
        info?.let {
            myContainer.isSelected = true
            ivMyAvatar.loadImage(context, it.head)
            tvMyName.text = it.name
            // An expired nameplate shows the expired label in place of the score; otherwise the
            // text is the intimacy label, a colon and the formatted score.
            if (it.expire) {
                tvMyIntimacy.text = getString(R.string.nameplate_expired)
            } else {
                tvMyIntimacy.text =
                    getString(R.string.intimacy_value) + ":" + NumberFormater.formatWithCommas(it.score.toString())
            }
            val fansName = it.fansName
            fansMyTitle.setTitleInfo(fansName, it.lev, it.specialView, it.expire)
        }
    }

    /**
     * The two branches differ only in the template: the count is formatted into it, and its digits
     * are passed to setHighlightText with the highlight colour.
     */
    private fun showActiveCount(count: Int) {
        if (isSelf) {
            val text = getString(R.string.active_members_only_active_display).format(count)
            this@FansGroupMemberDialog.tvActiveMember.setHighlightText(text,
                "${count}",
                Color.parseColor("#FF4E83")
            )
        } else {
            val text = getString(R.string.fan_member_only_active_display).format(count)
            this@FansGroupMemberDialog.tvActiveMember.setHighlightText(text,
                "${count}",
                Color.parseColor("#FF4E83")
            )
        }
    }


    /**
     * Called by the adapter's load-more callback; page is advanced before the multiply, so from
     * page 0 the request uses offset 30.
     */
    private fun loadNextPage() {
        offset =
            ++page * pageSize
        fetchRanks(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fans_group_member_layout
    }

    /**
     * Reads from arguments, not from the bundle parameter; if arguments is null, isSelf stays
     * false and fansId and memberCount stay 0.
     */
    override fun readArguments(bundle: Bundle?) {
        arguments?.let {
            isSelf = it.getBoolean("is_self")
            fansId = it.getLong("fans_id")
            memberCount = it.getInt("members")
        }
        viewModel = ViewModelProviders.of(this).get(FansGroupViewModel::class.java)
        // Rows open the user's profile only in the viewer's own group; a null item does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            if (isSelf) {
                val item = adapter.getItem(position)
                item?.let {
                    startActivity(UserInfoActivity.createIntent(context, it.uid))
                }
            }
        }
        adapter.setOnLoadMoreListener {
                loadNextPage()
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.addItemDecoration(LinearItemDecoration2(1, DensityUtil.dpToPx(8)))
        adapter.bindToRecyclerView(rv)
        adapter.emptyView = emptyView
        // dismissAllowingStateLoss closes the dialog even after the host's state has been saved,
        // where a plain dismiss would throw.
        dialog?.findViewById<View>(R.id.iv_back)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * fetchMembers runs only for the viewer's own group; the header count is set at once from the
     * arguments.
     */
    override fun loadData() {
        if (isSelf) {
            fetchMembers()
        }
        fetchRanks(true)
        showMemberCount(memberCount)
    }
}
