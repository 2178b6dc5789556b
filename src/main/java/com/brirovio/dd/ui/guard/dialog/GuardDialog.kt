/*
 * Shows a bottom-sheet panel for guarding a target user, with three layouts: one for the target
 * themself (anchor), one for a viewer who already guards them, and one for a viewer who does not.
 * onInitData reads the target id, name and avatar from the arguments, builds the adapter, view
 * model and eight-entry privilege list, and registers for EventBus. onInitView wires the
 * four-column grid and the click handlers. loadData observes GuardInfo and passes each successful
 * result to bindGuardInfo, which records it in guardInfo for the price-row handlers. A
 * GuardChargeEvent opens the insufficient-diamond prompt, and a GuardUpdateEvent reloads the
 * panel.
 */
package com.brirovio.dd.ui.guard.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GuardInfo
import com.brirovio.dd.data.model.GuardPrivilege
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.event.GuardChargeEvent
import com.brirovio.dd.event.GuardUpdateEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.guard.activity.MyGuardkActivity
import com.brirovio.dd.ui.guard.adapter.GuardPrivilegeAdapter
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.vm.GuardViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * name: GuardDialog
 * describe: 守护弹窗
 */
class GuardDialog : BaseDialog() {

    /**
     * Views bound from R.layout.dialog_guard; the ones above the role sections are filled in for
     * every role by bindGuardInfo.
     */
    private val clRoot: ConstraintLayout by bindView(R.id.cl_root)

    private val ivBg: AppCompatImageView by bindView(R.id.iv_bg)
    private val spaceView: View by bindView(R.id.space)
    private val ivAvatar: AppCompatImageView by bindView(R.id.iv_avatar)
    private val ivRule: AppCompatImageView by bindView(R.id.iv_rule)
    private val tvTitle: AppCompatTextView by bindView(R.id.tv_title)
    private val tvNum: AppCompatTextView by bindView(R.id.tv_guard_num)
    private val tvTip: AppCompatTextView by bindView(R.id.tv_guard_tip)
    private val rv: RecyclerView by bindView(R.id.rv_grard)

    // 游客
    private val clGuest: ConstraintLayout by bindView(R.id.cl_guest)
    private val tvPriceTitle: AppCompatTextView by bindView(R.id.tv_price_title)
    private val llLeft: LinearLayoutCompat by bindView(R.id.ll_price_left)
    private val tvLeft: AppCompatTextView by bindView(R.id.tv_price_left)
    private val llRight: LinearLayoutCompat by bindView(R.id.ll_price_right)
    private val tvRight: AppCompatTextView by bindView(R.id.tv_price_right)

    // 普通用户
    private val clGuarded: ConstraintLayout by bindView(R.id.cl_guarded)
    private val tvIntimacy: AppCompatTextView by bindView(R.id.tv_intimacy)
    private val tvTime: AppCompatTextView by bindView(R.id.tv_time)
    private val tvMy: AppCompatTextView by bindView(R.id.tv_my_count)
    private val tvMyTip: AppCompatTextView by bindView(R.id.tv_my_tip)

    // 主播
    private val llAnchor: LinearLayoutCompat by bindView(R.id.ll_anchor)

    /**
     * The id of the user whose panel is shown; it is compared with the logged-in uid to choose
     * anchor mode and is passed to getGuardInfo and every child dialog. It stays 0 if no "tid"
     * argument is present.
     */
    private var targetId: Long = 0
    private var userName: String? = null
    private var avatar: String? = null

    private lateinit var adapter: GuardPrivilegeAdapter
    private lateinit var viewModel: GuardViewModel
    /**
     * Null until the first successful load, so the price-row handlers return without opening
     * anything before data arrives.
     */
    private var guardInfo: GuardInfo? = null
    /**
     * Built once in onInitData and changed in place by bindGuardInfo; guard flags set to true are
     * not set back to false by later binds in the same instance.
     */
    private lateinit var privileges : Array<GuardPrivilege>
    /**
     * Fills the shared header, then chooses the anchor or viewer layout from the logged-in user,
     * and for viewers chooses the guarded or unguarded layout from info.ifGuard. Needs adapter and
     * privileges, so onInitData must have run first.
     */
    private fun bindGuardInfo(info: GuardInfo) {
        guardInfo = info

        // 通用
        ivAvatar.loadAvatar(context, avatar)
        tvTitle.text = String.format(getString(R.string.guard_dialog_title), userName)
        // The member count is highlighted in white inside the formatted line; for members = 12 the
        // substring "12" is highlighted.
        tvNum.setHighlightText(
            String.format(getString(R.string.guard_dialog_num), info.members),
            highlight = info.members.toString(),
            color = Color.parseColor("#FFFFFF")
        )

        // 判断角色
        val user = UserManager.getInstance().user
        // True only when a user is logged in and their uid equals targetId; with no logged-in user
        // the viewer layout is used.
        val isAnchor = (user != null && user.uid == targetId)

        if (isAnchor) {
            clGuest.visibility = View.GONE
            llAnchor.visibility = View.VISIBLE

            tvTip.text = getString(R.string.guard_dialog_anchor_tip)
            // The revenue percentage is highlighted in pink inside the anchor tip.
            tvMyTip.setHighlightText(
                String.format(getString(R.string.guard_dialog_anchor_tip_2),info.percentage),
                info.percentage.toString(),
                color = Color.parseColor("#FF6694")
            )
            // The anchor sees the privilege list with its flags unchanged, all false unless an
            // earlier guarded bind set them.
            adapter.setNewData(privileges.toList())
        } else {
            clGuest.visibility = View.VISIBLE
            llAnchor.visibility = View.GONE

            // Only the first two guard types are shown. For [(300 diamonds, 30 days)] the right
            // row is hidden and the left reads "300/30day". An empty list leaves both labels as
            // they were.
            var prices = info.guardTypes
            if (prices.isNotEmpty()){
                if (prices.size == 1){
                    llRight.visibility = View.GONE
                    tvLeft.text = "${prices[0].diamond}/${prices[0].days}day"
                }else{
                    llRight.visibility = View.VISIBLE
                    tvLeft.text = "${prices[0].diamond}/${prices[0].days}day"
                    tvRight.text = "${prices[1].diamond}/${prices[1].days}day"
                }
            }

            // ifGuard marks a viewer who already guards the target: it swaps the background, hides
            // the spacer and shows the intimacy and remaining-time block.
            if (info.ifGuard) {
                // 普通用户已守护
                ivBg.setImageResource(R.drawable.bg_dialog_guarded)
                spaceView.visibility = View.GONE
                clGuarded.visibility = View.VISIBLE
                tvTip.text = getString(R.string.guard_dialog_tip_2)
                tvPriceTitle.text = getString(R.string.guard_dialog_tip_3)
                tvIntimacy.text = String.format(getString(R.string.guard_dialog_intimacy), info.score)
                // Remaining time is expire minus the current epoch milliseconds; for example, an
                // expire 90,000,000 ms ahead gives a 25-hour duration to format.
                val  time = DateUtil.formatDurationDhm(info.expire - System.currentTimeMillis())
                tvTime.text = String.format(getString(R.string.guard_dialog_time),time)

                // 全部亮
                for (temp in privileges) {
                    // A guarding viewer has every privilege, so each flag is set before the list
                    // is handed to the adapter.
                    temp.guard = true
                }
                adapter.setNewData(privileges.toList())
            } else {
                // 普通用户未守护
                ivBg.setImageResource(R.drawable.bg_dialog_guard)
                spaceView.visibility = View.VISIBLE
                clGuarded.visibility = View.GONE
                tvTip.text = getString(R.string.guard_dialog_tip)
                tvPriceTitle.text = getString(R.string.guard_dialog_tip_1)
                adapter.setNewData(privileges.toList())
            }
        }
    }
    /**
     * 开通守护
     */
    private fun showFirstGuardOpenDialog(){
        // Opens the purchase dialog for the first guard type with its type and diamond price; it
        // does nothing before data loads or when no types exist.
        val guardInfo = guardInfo ?:return
        if (guardInfo.guardTypes.isEmpty()) return
        val dialog = GuardOpenDialog.newInstance(targetId, guardInfo.guardTypes[0].guardType ,guardInfo.guardTypes[0].diamond)
        dialog.show(childFragmentManager, "GuardOpenDialog")
    }

    /**
     * The second option needs at least two guard types; with one type nothing opens, matching the
     * hidden right row.
     */
    private fun showSecondGuardOpenDialog(){
        val guardInfo = guardInfo ?:return
        if (guardInfo.guardTypes.isEmpty()){
            return
        }else  if (guardInfo.guardTypes.size>1){
            val dialog = GuardOpenDialog.newInstance(targetId, guardInfo.guardTypes[1].guardType,guardInfo.guardTypes[1].diamond)
            dialog.show(childFragmentManager, "GuardOpenDialog")
        }
    }

    override fun getDialogStyle() = R.style.BottomDialog

    override fun getGravity() = Gravity.BOTTOM

    override fun getDialogWidth() = BaseDialog.DialogDefaults.defaultWidth()

    override fun getLayoutId() = R.layout.dialog_guard

    /**
     * Runs before the view is wired; the keys read here are the ones written by newInstance.
     */
    override fun onInitData(savedInstanceState: Bundle?) {
        arguments?.let {
            targetId = it.getLong("tid")
            userName = it.getString("name")
            avatar = it.getString("avatar")
        }
        adapter = GuardPrivilegeAdapter()
        viewModel = GuardViewModel()
        // The eight privileges start with guard = false; their icons and texts come from
        // resources, and the adapter shows them in this order.
        privileges = arrayOf(
            GuardPrivilege(
                R.drawable.ic_guard_dialog_float,
                R.string.guard_item_float,
                R.drawable.ic_guard_detail_float,
                R.string.guard_detail_float,
                false
            ),
            GuardPrivilege(
                R.drawable.ic_guard_dialog_seat,
                R.string.guard_item_seat,
                R.drawable.ic_guard_detail_seat,
                R.string.guard_detail_seat,
                false
            ),
            GuardPrivilege(
                R.drawable.ic_guard_dialog_pin,
                R.string.guard_item_pin,
                R.drawable.ic_guard_detail_pin,
                R.string.guard_detail_pin,
                false
            ),
            GuardPrivilege(
                R.drawable.ic_guard_dialog_gift,
                R.string.guard_item_gift,
                R.drawable.ic_guard_detail_gift,
                R.string.guard_detail_gift,
                false
            ),
            GuardPrivilege(
                R.drawable.ic_guard_dialog_skin,
                R.string.guard_item_skin,
                R.drawable.ic_guard_detail_skin,
                R.string.guard_detail_skin,
                false
            ),
            GuardPrivilege(
                R.drawable.ic_guard_dialog_chat,
                R.string.guard_item_chat,
                R.drawable.ic_guard_detail_chat,
                R.string.guard_detail_chat,
                false
            ),
            GuardPrivilege(
                R.drawable.ic_guard_dialog_enter,
                R.string.guard_item_enter,
                R.drawable.ic_guard_detail_enter,
                R.string.guard_detail_enter,
                false
            ),
            GuardPrivilege(
                R.drawable.ic_guard_dialog_pub,
                R.string.guard_item_pub,
                R.drawable.ic_guard_detail_pub,
                R.string.guard_detail_pub,
                false
            ),
        )
        // Registers for guard events; onDestroyView unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onInitView(view: View) {
        // Four columns, so the eight privileges fill two rows.
        rv.layoutManager = GridLayoutManager(context, 4)
        adapter.bindToRecyclerView(rv)
        // Tapping a privilege opens its detail dialog with the item's name, dsrc and detail
        // values.
        adapter.setOnItemClickListener { adapter, _, position ->
           var privilege =  adapter.getItem(position) as GuardPrivilege
            val dialog = GuardItemDialog.newInstance(privilege.name,privilege.dsrc,privilege.detail)
            dialog.show(childFragmentManager, "GuardItemDialog")
        }
        ivRule.setOnClickListener{
            // Opens the guard rules page in an in-app web dialog, with user parameters appended to
            // the configured guard URL.
            WebViewDialog.newInstance(
                PageRouter.appendUserParams(UrlManager.getInstance().guardUrl,"")
            ).show(childFragmentManager, "web_dialog")
        }
        // Tapping the member count opens GuardLiveDialog for the same target and name.
        tvNum.setOnClickListener{
            val dlg = GuardLiveDialog.newInstance(targetId,userName )
            dlg.showDialog(childFragmentManager)
        }

        // These listeners are attached through the dialog window; if dialog is null at this point,
        // the views get no click handler.
        dialog?.findViewById<View>(R.id.ll_price_left)?.setOnClickListener { showFirstGuardOpenDialog() }
        dialog?.findViewById<View>(R.id.ll_price_right)?.setOnClickListener { showSecondGuardOpenDialog() }
        // The "my guard" entry starts MyGuardkActivity with true, only when a context is
        // available.
        dialog?.findViewById<View>(R.id.tv_my_count)?.setOnClickListener{
            // 我的守护
            context?.let {
                MyGuardkActivity.start(it,true)
            }
        }
    }

    override fun loadData() {
        val liveData = viewModel.getGuardInfo(targetId)
        // Observed with this fragment as lifecycle owner; null or unsuccessful results leave the
        // panel as it is.
        liveData.observe(this) {
            val result = it ?: return@observe
            if (result.isSuccess) {
                result.data?.let { info -> bindGuardInfo(info) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends event delivery when the view is destroyed, matching the registration in onInitData.
        EventBus.getDefault().unregister(this)
    }


    /**
     * MAIN_ORDERED delivers the event on the main thread through a queue, so posting never runs
     * this handler inline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onGuardChargeEvent(event: GuardChargeEvent?) {
        if (event == null) {
            return
        }

        // Offers a recharge when a purchase lacks diamonds; the recharge action closes this prompt
        // before opening the wallet dialog.
        var dialog = DiamondInsufficientDialog()
        dialog.setCancelClickListener {
            dialog.dismissAllowingStateLoss()
        }
        dialog.setRechargeClickListener {
            dialog.dismissAllowingStateLoss()
            WalletDialog.newInstance(false).showDialog(childFragmentManager)
        }
        dialog.show(childFragmentManager, "DiamondInsufficientDialog")
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onGuardUpdateEvent(event: GuardUpdateEvent?) {
        if (event == null) {
            return
        }
       // Reloads guard info after a guard change; each call obtains a new LiveData and observes it
       // again.
       loadData()
    }

    companion object {
        /**
         * Builds the dialog with its arguments under the keys read in onInitData; name and avatar
         * may be null.
         */
        fun newInstance(targetId: Long, name: String?, avatar: String?): GuardDialog {
            val args = Bundle()
            args.putLong("tid", targetId)
            args.putString("name", name)
            args.putString("avatar", avatar)
            val dialog = GuardDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
