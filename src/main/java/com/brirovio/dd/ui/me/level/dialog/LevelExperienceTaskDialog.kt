/*
 * Shows a bottom dialog that lists level-experience tasks in a RecyclerView, and the isAnchor flag
 * from its arguments decides both the footer and the list's source. Anchors see a local start-live
 * entry followed by tasks loaded through AnchorLevelViewModel. Other users see four fixed local
 * entries. Child-view taps are routed by localTask to the wallet, the VIP page, the web task
 * center or a start-live flow that depends on permissions. initView and initData both read
 * isAnchor, so they rely on initArguments having run first.
 */
package com.brirovio.dd.ui.me.level.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.data.model.AnchorLevelData
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.event.LiveStartEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.anchorlevel.adpter.TaskAdapter
import com.brirovio.dd.ui.me.vip.VipActivity
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.webview.WebViewActivity
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.PermissionUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.AnchorLevelViewModel
import com.brirovio.dd.vm.LiveViewModel
import org.greenrobot.eventbus.EventBus

class LevelExperienceTaskDialog : BaseDialog() {

    private val rvTask : RecyclerView by bindView(R.id.rv_task)
    private val llFooter : LinearLayoutCompat by bindView(R.id.ll_footer)
    /**
     * Created on first use and bound to rvTask in initView, then filled by either fetchAnchorLevel
     * or loadDefaultTasks.
     */
    private val taskAdapter : TaskAdapter by lazy { TaskAdapter() }
    private val anchorLevelViewModel: AnchorLevelViewModel by lazy {
        // Scoped to this dialog fragment through ViewModelProviders.of(this), so it is shared only
        // with code that uses the same fragment as owner.
        ViewModelProviders.of(this).get(AnchorLevelViewModel::class.java)
    }
    private val mLiveViewModel : LiveViewModel by lazy { ViewModelProviders.of(this).get(LiveViewModel::class.java) }
    /**
     * Stays false when no arguments were set, which leads to the non-anchor default task list.
     */
    private var isAnchor = false

    companion object {
        /**
         * The flag goes into the arguments Bundle rather than a field, so it is still there when
         * the framework recreates the fragment.
         */
        fun newInstance(isAnchor : Boolean) : LevelExperienceTaskDialog {
            val args = Bundle()
            args.putBoolean("is_anchor", isAnchor)
            return LevelExperienceTaskDialog().apply { arguments = args }
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWidth(): Int {
        // A fixed 540dp width converted to pixels for the current screen density.
        return DensityUtil.dpToPx(540)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_level_experience_task
    }

    override fun initArguments(savedInstanceState: Bundle?) {
        arguments?.let {
            this.isAnchor = it.getBoolean("is_anchor")
        }
    }

    override fun initView(view: View) {
        llFooter.visibility = if (isAnchor) View.VISIBLE else View.GONE
        // The close button is looked up through the dialog's views, and the safe calls skip the
        // listener if either the dialog or the view is missing.
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        rvTask.layoutManager = LinearLayoutManager(context)
        // Binding the adapter to the RecyclerView is what makes child clicks report positions into
        // the adapter's data list.
        taskAdapter.bindToRecyclerView(rvTask)
        taskAdapter.setOnItemChildClickListener { adapter, view, position ->
            onTaskItemClick(adapter, view, position)
        }
    }

    override fun initData() {
        if (isAnchor) {
            fetchAnchorLevel()
        } else {
            loadDefaultTasks()
        }
    }

    private fun fetchAnchorLevel() {
        val data = anchorLevelViewModel.loadLevelData()
        // The fragment is the lifecycle owner, so updates stop after it is destroyed, and a null
        // emission is ignored.
        data.observe(this, Observer {
            it?.let {
                if (it.isSuccess) {
                    // The local start-live task always comes before the server's tasks
                    val tasks = ArrayList<AnchorLevelData.TaskData>()
                    tasks.add(AnchorLevelData.TaskData(1))
                    tasks.addAll(it.data.taskList)
                    taskAdapter.setNewData(tasks)
                } else {
                    // On failure the list is left unchanged and only the error message is shown.
                    ToastUtil.showShortToast(it.localizedMessage)
                }
            }
        })
    }

    private fun loadDefaultTasks() {
        // The capacity of 4 matches the four fixed entries, types 2 to 5, added below.
        val data = ArrayList<AnchorLevelData.TaskData>(4)
        data.add(AnchorLevelData.TaskData(2))
        data.add(AnchorLevelData.TaskData(3))
        data.add(AnchorLevelData.TaskData(4))
        data.add(AnchorLevelData.TaskData(5))
        taskAdapter.setNewData(data)
    }

    private fun onTaskItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the adapter's data, and the cast relies on every item being a
        // TaskData.
        val task = adapter.data[position] as AnchorLevelData.TaskData
        // 1: start live, 2: wallet, 4: task center page, 5: VIP
        when (task.localTask) {
            2 -> {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        WalletActivity::class.java
                    )
                )
                dismissAllowingStateLoss()
            }
            1 -> {
                // Unlike the other branches this one does not dismiss here, because
                // startLiveWithPermission dismisses only when permissions are already granted.
                startLiveWithPermission()
            }
            5 -> {
                requireActivity().startActivity(VipActivity.newIntent(requireActivity()))
                dismissAllowingStateLoss()
            }
            4 -> {
                requireActivity().startActivity(
                    WebViewActivity.createIntent(
                        context,
                        PageRouter.appendUserParams(UrlManager.getInstance().taskCenterUrl, "")
                    )
                )
                dismissAllowingStateLoss()
            }
        }
    }

    private fun startLiveWithPermission() {
        val permissions = PermissionUtil.getRequiredPermissions()
        // When every required permission is held, a LiveStartEvent(false) is posted on the default
        // EventBus for subscribers to start the live, and the dialog closes.
        if (PermissionUtil.hasAllPermissions(requireContext(), permissions)) {
            EventBus.getDefault().post(LiveStartEvent(false))
            dismissAllowingStateLoss()
        } else {
            // Otherwise permissions are requested with request code 0 and the dialog stays open.
            PermissionUtil.requestFragmentPermissions(this, permissions, 0)
        }
    }

    override fun getTheme(): Int {
        // This style goes with the bottom gravity set in getGravity.
        return R.style.BottomDialog
    }

}
