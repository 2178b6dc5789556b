/*
 * Shows the current user's fan group in a dialog. From it the user can name a group, create one,
 * open its member list or view two privilege pages. initVariables reads the arguments and starts
 * observing name updates. initViews wires the clicks, and initData loads the avatar and the
 * overview. The fields fansId, status, fansName and memberCount are filled by the argument, fetch,
 * create and name callbacks. The click handlers read these fields, so what a click does depends on
 * which callback ran last.
 */
package com.brirovio.dd.ui.fansgroup.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.event.FansGroupCreateEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.FansGroupViewModel
import org.greenrobot.eventbus.EventBus

class OpenFansGroupDialog : BaseFansGroupDialog() {
    private val ivAvatar: AppCompatImageView by bindView(R.id.iv_avatar)
    private val ivRule: AppCompatImageView by bindView(R.id.iv_rule)
    private val tvName: AppCompatTextView by bindView(R.id.tv_fans_group_name)
    private val tvBtn: AppCompatTextView by bindView(R.id.tv_btn)
    private val nameplateContainer: LinearLayoutCompat by bindView(R.id.nameplate_container)
    private val giftContainer: LinearLayoutCompat by bindView(R.id.gift_container)

    /**
     * Zero means there is no group to load, and initData then skips the overview fetch. It is
     * replaced by the server's id after creation succeeds.
     */
    private var fansId: Long = 0

    /**
     * Only the exact value "NOT_CREATED" sends a named-group button click to creation. Any other
     * value opens the member list.
     */
    private var status: String = ""

    private var fansName: String = ""

    /**
     * This count is passed to the member dialog. It is set only by a successful overview fetch.
     */
    private var memberCount = 0
    private lateinit var viewModel: FansGroupViewModel

    override fun getLayoutId(): Int {
        return R.layout.dialog_open_fans_group_layout
    }

    override fun initVariables(savedInstanceState: Bundle?) {
        arguments?.let {
            fansId = it.getLong("fans_id")
            status = it.getString("status", "")
        }
        viewModel = ViewModelProviders.of(this).get(FansGroupViewModel::class.java)
        // Every emitted name overwrites fansName. Once it is non-blank, the button stops opening
        // the name editor.
        viewModel.getNameLive().observe(this, {
            fansName = it
            tvName.text = it
        })
    }

    override fun initViews(view: View) {
        super.initViews(view)
        bindButtonListeners()
    }

    override fun initData() {
        val avatar = UserManager.getInstance().user?.avatar
        loadImage(ivAvatar, context, avatar)
        // getLong returns 0 when "fans_id" is absent, so a dialog built without arguments shows
        // only the avatar.
        if (fansId != 0L) {
            fetchData()
        }
    }


    private fun bindButtonListeners() {
        // Without a name the user is asked for one; otherwise the group is created or its members are shown
        tvBtn.setOnClickListener {
            if (fansName.isNullOrBlank()) {
                FansGroupEditNameDialog.newInstance(status, fansName).showDialog(childFragmentManager)
            } else {
                // Example: with fansName "Stars" and status "NOT_CREATED", a click creates the
                // group. After success, status holds the server's value, so the next click opens
                // the member list.
                if (status == "NOT_CREATED") {
                    createFansGroup()
                } else {
                    FansGroupMemberDialog.newInstance(true, fansId, memberCount)
                        .showDialog(childFragmentManager)
                }
            }
        }
        tvName.setOnClickListener {
            FansGroupEditNameDialog.newInstance(status, fansName).showDialog(childFragmentManager)
        }

        nameplateContainer.setOnClickListener {
            // The arguments 1 and 2 choose which privilege page the same dialog shows.
            FansGroupPrivilegeDialog.newInstance(1).showDialog(childFragmentManager)
        }

        giftContainer.setOnClickListener {
            FansGroupPrivilegeDialog.newInstance(2).showDialog(childFragmentManager)
        }
    }

    private fun fetchData() {
        viewModel.fetchOverview(fansId).observe(this, {
            it?.let {
                if (it.isSuccess) {
                    // A success result is assumed to carry data. A null data throws here.
                    loadImage(ivAvatar, context, it.data!!.head)
                    tvName.text = it.data!!.fansName
                    fansName = it.data!!.fansName
                    tvBtn.text =
                        getString(R.string.my_fans_club_members) + "(${it.data!!.members})"
                    memberCount = it.data!!.members
                    // The button stays disabled while the fetched name is empty.
                    tvBtn.isEnabled = fansName.isNotEmpty()
                } else {
                    ToastUtil.showShortToast(it.localizedMessage)
                }
            }
        })
    }

    override fun getDialogWidth(): Int {
        return DensityUtil.dpToPx(355)
    }

    companion object {

        /**
         * The keys "fans_id" and "status" must match those read in initVariables.
         */
        fun newInstance(fansId: Long, status: String): OpenFansGroupDialog {
            val args = Bundle()
            args.putLong("fans_id", fansId)
            args.putString("status", status)
            val fragment = OpenFansGroupDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private fun createFansGroup() {
        // This is a second guard, because only the click handler checks for blank names before
        // calling here.
        if (TextUtils.isEmpty(fansName)) return

        viewModel.createFansGroup(fansName).observe(this, {
            it?.let {
                if (it.isSuccess) {
                    // A newly created group is labelled with zero members.
                    tvBtn.text =
                        getString(R.string.my_fans_club_members) + "(" + "0" + ")"
                    fansId = it.data!!.fansId
                    status = it.data!!.fansStatus
                    // Other subscribers receive the creation response through the default
                    // EventBus.
                    EventBus.getDefault().post(FansGroupCreateEvent(it.data))
                    ToastUtil.showShortToast(getString(R.string.open_success_fan_club))
                } else {
                    ToastUtil.showShortToast(it.localizedMessage)
                }
            }
        })
    }
}
