/*
 * Bottom sheet that lists moderation actions for one live-room user and runs them. newInstance
 * packs the room id, user id and LiveUserInfo into arguments; onInitArguments unpacks them and
 * builds the view models and adapter; setupOperates fills the list from the viewer's permissions.
 * A row click is routed by RelationType to admin, forbid, kick or blacklist handling, and each
 * handler calls a view model and observes its result. Admin, forbid and kick successes close the
 * sheet, while a blacklist change keeps it open and flips the shared black flag shown in the list.
 */
package com.brirovio.dd.ui.live.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.data.model.LiveUserInfo
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.event.AdminChangeEvent
import com.brirovio.dd.event.BlackEvent
import com.brirovio.dd.ui.dialogfix.BaseSheetDialog
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.adapter.RelationAdapter
import com.brirovio.dd.ui.widget.BlackListDialog
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.SpannableStringBuilderUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.LiveUserViewModel
import com.brirovio.dd.vm.RelationViewModel
import org.greenrobot.eventbus.EventBus

class RelationDialog: BaseSheetDialog() {

    /**
     * Both stay 0 if the arguments lack the keys, and are sent as they are in every request below.
     */
    private var liveId = 0L
    private var userId = 0L

    private lateinit var rv: RecyclerView
    private lateinit var tvCancel: AppCompatTextView
    private lateinit var adapter: RelationAdapter
    private lateinit var relationViewModel: RelationViewModel
    private lateinit var liveUserViewModel: LiveUserViewModel
    private var userInfo: LiveUserInfo? = null
    /**
     * Blacklist state of the target, changed only in setupOperates and after a successful
     * toggleBlack.
     */
    private var black = false

    companion object {
        /**
         * The keys written here must match the keys read in onInitArguments.
         */
        fun newInstance(liveId: Long, uid: Long, userInfo: LiveUserInfo)
                = RelationDialog().apply {
            arguments = Bundle().apply {
                putLong("live_id", liveId)
                putLong("uid", uid)
                putParcelable("data", userInfo)
            }
        }
    }

    override fun getDialogStyle() = R.style.BottomDialog

    override fun getGravity() = Gravity.BOTTOM

    override fun getLayoutRes() = R.layout.dialog_relation_layout

    override fun onInitArguments(arguments: Bundle?) {
        this.arguments?.run {
            liveId = getLong("live_id")
            userId = getLong("uid")
            userInfo = getParcelable("data")
        }
        liveUserViewModel = ViewModelProviders.of(this).get(LiveUserViewModel::class.java)
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)
        adapter = RelationAdapter()
        // Clicks are forwarded so the handler can look up the row through this dialog's own
        // adapter field.
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    override fun initView(view: View) {
        rv = view.findViewById(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        rv.addItemDecoration(LinearItemDecoration2(RecyclerView.VERTICAL, DensityUtil.dpToPx(12)))
        tvCancel = view.findViewById(R.id.tv_cancel)
        adapter.bindToRecyclerView(rv)
        tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Builds rows in a fixed order: ADMIN, FORBID and KICK only when the viewer has that
     * permission, then BLACK last in every case. For a viewer with only kick permission on a user
     * who is not blacklisted, this gives KICK(true), BLACK(false). With no userInfo the list stays
     * empty. This depends on the adapter created in onInitArguments.
     */
    override fun setupOperates() {
        userInfo?.let {
            val data = arrayListOf<RelationOperate>()
            if (it.hasAdminPermission()) {
                data.add(RelationOperate(it.isAdmin, RelationType.ADMIN))
            }
            if (it.hasForbidPermission()) {
                data.add(RelationOperate(it.isForbid, RelationType.FORBID))
            }
            if (it.hasKickPermission()) {
                // Kicking is a one-shot action, so its row is always passed true.
                data.add(RelationOperate(true, RelationType.KICK))
            }
            // A null relation counts as not blacklisted.
            black = it.relation?.black() == true
            data.add(RelationOperate(black, RelationType.BLACK))
            adapter.setNewData(data)
        }
    }

    /**
     * A position with no item is ignored.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.adapter.getItem(position)?.let {
            when (it.type) {
                RelationType.ADMIN -> {
                    toggleAdmin()
                }
                RelationType.FORBID -> {
                    toggleForbid()
                }
                RelationType.KICK -> {
                    showKickDialog()
                }
                RelationType.BLACK -> {
                    showBlackDialog()
                }
            }
        }
    }

    /**
     * Removing admin runs at once, while granting it first asks for confirmation.
     */
    private fun toggleAdmin() {
        userInfo?.let {
            if (it.isAdmin) {
                // 解除管理
                setAdmin()
            } else {
                // 设置管理
                showAdminDialog()
            }
        }
    }

    private fun setAdmin() {
        userInfo?.let {
            // The target state is the inverse of the cached flag. For example, isAdmin false gives
            // admin true and the set_admin_success toast. userInfo is not updated because the
            // sheet closes on success.
            val admin = !it.isAdmin
            liveUserViewModel.setAdmin(liveId, userId, admin).observe(this) {
                // Null results are ignored, and failures show the error text and keep the sheet
                // open.
                if (it != null) {
                    if (it.isSuccess) {
                        if (admin) {
                            ToastUtil.showShortToast(R.string.set_admin_success)
                        } else {
                            ToastUtil.showShortToast(R.string.removed_admin_success)
                        }
                        EventBus.getDefault().post(AdminChangeEvent(admin))
                        dismissAllowingStateLoss()
                    } else {
                        ToastUtil.showLongToast(it.localizedMessage)
                    }
                }
            }
        }
    }

    private fun showAdminDialog() {
        userInfo?.let {
            val name = it.userBase.name
            val dialog = ConfirmDialog2.newInstance(true)
            val content = getString(R.string.set_admin_content)
            // Formats the user name into the message and colours that name.
            dialog.setMessage(SpannableStringBuilderUtil.buildColorSpannable(
                String.format(content, name), name, Color.parseColor("#FFA800")))
            dialog.setLineSpacingMultiplier(1.0f)
            // Cancelling the confirmation also closes this sheet.
            dialog.setCancelListener {
                dismissAllowingStateLoss()
            }
            dialog.setOkListener {
                setAdmin()
            }
            dialog.show(childFragmentManager, "set_admin_dialog")
        }
    }

    /**
     * Toggles without confirmation. For example, isForbid false sends forbid true, and on success
     * stores true back into info before the banned_success toast.
     */
    private fun toggleForbid() {
        userInfo?.let { info ->
            val forbid = !info.isForbid
            liveUserViewModel.forbidUser(liveId, userId, forbid).observe(this) {
                if (it != null) {
                    if (it.isSuccess) {
                        dismissAllowingStateLoss()
                        info.isForbid = forbid
                        if (forbid){
                            ToastUtil.showShortToast(R.string.banned_success)
                        }else{
                            ToastUtil.showShortToast(R.string.unbanned_success)
                        }
                    } else {
                        ToastUtil.showLongToast(it.localizedMessage)
                    }
                }
            }
        }
    }

    private fun showKickDialog() {
        userInfo?.let {
            val dialog = KickBlackDialog.newInstance()
            val name = it.userBase.name
            val content = String.format(getString(R.string.kick_content), name)
            dialog.setContentText(
                SpannableStringBuilderUtil.buildColorSpannable(content, name, Color.parseColor("#FFA800"))
            )
            // The kick dialog offers the blacklist option only while the push activity reports the
            // live as started.
            dialog.setShowBlack(LivePushActivity.liveStarted)

            dialog.setConfirmListener {
                if (it != null) {
                    // A selected option means blacklist instead of kick. It goes through
                    // toggleBlack, so if the user is already blacklisted, this removes them from
                    // the list.
                    if (it.isSelected) {
                        // 拉黑用户
                        toggleBlack()
                    } else {
                        // 踢出用户
                        kickUser()
                    }
                }
            }
            dialog.showDialog(childFragmentManager)
        }
    }

    private fun kickUser() {
        userInfo?.let {
            liveUserViewModel.kickUser(liveId, userId).observe(this) {
                if (it != null) {
                    if (it.isSuccess) {
                        dismissAllowingStateLoss()
                        ToastUtil.showShortToast(R.string.kick_success)
                    } else {
                        ToastUtil.showLongToast(it.localizedMessage)
                    }
                }
            }
        }
    }

    private fun toggleBlack() {
        userInfo?.let {
            // Requests the opposite of black, and the sheet stays open so the BLACK row can show
            // the new state.
            relationViewModel.blackUser(!black, userId).observe(this) {
                if (it != null) {
                    if (it.isSuccess) {
                        // These calls read !black before the flip, so they use the new state. For
                        // example, black false gives updateBlackIds(true), then black becomes true
                        // and BlackEvent(true, userId) is posted. Flipping earlier would send the
                        // old state.
                        UserManager.getInstance().updateBlackIds(!black, userId)
                        relationViewModel.cacheBlackIds()
                        black = !black
                        adapter.setAllBlackSelected(black)
                        EventBus.getDefault().post(BlackEvent(black, userId))
                    } else {
                        ToastUtil.showLongToast(it.localizedMessage)
                    }
                }
            }
        }
    }

    private fun showBlackDialog() {
        userInfo?.let {
            // Only adding to the blacklist is confirmed, and removal runs at once.
            if (!black) {
                // 需要提示
                val name = it.userBase.name
                val dialog = BlackListDialog.newInstance(name)
                dialog.setListener {
                    toggleBlack()
                }
                dialog.showDialog(childFragmentManager)
            } else {
                toggleBlack()
            }
        }
    }

    /**
     * enable carries the row's state from setupOperates: isAdmin, isForbid or black, and true for
     * KICK.
     */
    data class RelationOperate(var enable: Boolean, val type: RelationType)

    enum class RelationType {
        ADMIN, FORBID, KICK, BLACK,
    }
}
