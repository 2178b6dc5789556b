/*
 * Shows the administrators of one live session in a bottom sheet and lets the viewer switch each
 * listed user's admin status on or off. newInstance packs the live id and admin count into the
 * arguments. readArguments reads them back and builds the adapter with its click handlers, and
 * initViews attaches that adapter to the list. loadContent then requests the list. Replies from
 * both view models arrive as LiveData observed with this dialog as the lifecycle owner.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.UserRelation
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.adapter.AdminAdapter2
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.AdminEmptyView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.LiveUserViewModel
import com.brirovio.dd.vm.LiveViewModel

class AdminDialog : BaseDialog() {
    private var adapter: AdminAdapter2? = null
    private var liveId: Long = 0
    /**
     * Serves as both the request size for the list and the shown total; stays 0 when the argument
     * is missing.
     */
    private var adminCount = 0
    private val tvAdminCount: AppCompatTextView by bindView(R.id.tv_admin_count)

    private val tvAdminTotalCount: AppCompatTextView by bindView(R.id.tv_admin_total_count)

    private val rv: RecyclerView by bindView(R.id.rv)

    private val liveViewModel: LiveViewModel by lazy {
        ViewModelProviders.of(this)[LiveViewModel::class.java]
    }

    private val liveUserViewModel: LiveUserViewModel by lazy {
        ViewModelProviders.of(this)[LiveUserViewModel::class.java]
    }

    private val emptyView: AdminEmptyView by lazy {
        AdminEmptyView(context)
    }

    /**
     * Null or failed responses change nothing, so the list and both counters keep their previous
     * contents.
     */
    private fun fetchAdmins() {
        liveViewModel
                .fetchAdminList(
                        liveId,
                        0,
                        adminCount
                )
                .observe(
                        this
                ) { response: BaseResponse<List<UserRelation>>? ->
                    if (response != null) {
                        if (response.isSuccess()) {
                            var size = 0
                            // A null or empty list installs the empty view and clears the rows,
                            // leaving size at 0 so the counter reads "0".
                            if (response.data != null && !response.data!!.isEmpty()) {
                                adapter?.setNewData(
                                        response.data?.toMutableList()
                                )
                                size = response.data!!.size
                            } else {
                                adapter?.emptyView = emptyView
                                adapter?.setNewData(null)
                            }
                            // The shown count is what came back and the total is the requested
                            // count, so 3 returned of 5 reads "3" and "/5".
                            tvAdminCount.text = size.toString()
                            tvAdminTotalCount.text = "/$adminCount"
                        }
                    }
                }
    }

    /**
     * admin is the row's current selected state; the request asks for the opposite, and the row
     * only flips after the server confirms.
     */
    private fun setAdmin(position: Int, admin: Boolean) {
        // The row is read when the click happens, but the reply updates whatever row sits at that
        // position once it arrives.
        val relation = (adapter!!.data[position]) as UserRelation
        liveUserViewModel
                .setAdmin(
                        liveId,
                        relation.user.uid,
                        !admin
                )
                .observe(
                        this
                ) { response: BaseResponse<Any?>? ->
                    if (response != null && response.isSuccess()) {
                        // Selection flips to the requested state once a successful response
                        // arrives.
                        adapter?.setItemSelected(position, !admin)
                    }
                }
    }

    override fun getThemeResId(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutHeight(): Int {
        return DensityUtil.dpToPx(520)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_admin_layout
    }

    /**
     * The adapter must be built here, before initViews; otherwise adapter is null there, the ?.
     * skips binding, and the list never appears.
     */
    override fun readArguments(bundle: Bundle?) {
        val args = arguments
        if (args != null) {
            liveId = args.getLong("lid")
            adminCount = args.getInt("admin_count")
        }
        val adminAdapter = AdminAdapter2()
        // Tapping a row opens that user's profile page.
        adminAdapter.setOnItemClickListener(
                OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    val relation = (adminAdapter.data[position]) as UserRelation
                    requireContext().startActivity(
                            UserInfoActivity.createIntent(
                                    context,
                                    relation.user.uid
                            )
                    )
                }
        )
        // A tap on a child view toggles admin status, using the adapter's selection flag as the
        // current state.
        adminAdapter.setOnItemChildClickListener(
                OnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    setAdmin(
                            position,
                            adminAdapter.isItemSelected(position)
                    )
                }
        )
        adapter = adminAdapter
    }

    override fun initViews(view: View) {
        rv.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(rv)
        // If the dialog does not exist yet, this lookup yields null and the rule icon gets no
        // listener.
        val ivRule = dialog?.findViewById<View>(R.id.iv_rule)
        ivRule?.setOnClickListener { v: View ->
            WebViewDialog
                    .newInstance(
                            PageRouter.appendUserParams(
                                    UrlManager.getInstance().aminRulUrl,
                                    ""
                            )
                    )
                    .show(
                            childFragmentManager,
                            "admin_rule_dialog"
                    )
        }
    }

    override fun loadContent() {
        fetchAdmins()
    }

    companion object {
        /**
         * The keys "lid" and "admin_count" must match those read in readArguments, or both values
         * fall back to 0.
         */
        fun newInstance(
                lid: Long,
                adminCount: Int
        ): AdminDialog {
            val args = Bundle()
            args.putInt(
                    "admin_count",
                    adminCount
            )
            args.putLong(
                    "lid",
                    lid
            )
            val fragment = AdminDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
