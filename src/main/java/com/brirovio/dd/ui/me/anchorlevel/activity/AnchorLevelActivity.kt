/*
 * Shows the current user's anchor level page. It includes avatar, name, EXP progress, activated
 * privileges in a three-column grid and today's EXP tasks in a list. loadData shows a loading
 * indicator and observes the level data from the view model. On success it fills every view; on
 * failure it shows the error as a toast. In every case it then hides the indicator. Tapping a
 * privilege opens a detail dialog for that item, and rapid repeat taps are ignored.
 */
package com.brirovio.dd.ui.me.anchorlevel.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.AnchorLevelData
import com.brirovio.dd.data.model.User
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.anchorlevel.adpter.PrivilegeAdapter
import com.brirovio.dd.ui.me.anchorlevel.adpter.TaskAdapter
import com.brirovio.dd.ui.me.anchorlevel.dialog.AnchorLevelItemDialog
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.SpannableStringBuilderUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.AnchorLevelViewModel

class AnchorLevelActivity : BaseActivity() {

    /**
     * Colors the keyword within content with one fixed highlight color.
     */
    private fun buildHighlightText(content: String, keyword: String): SpannableStringBuilder {
        return SpannableStringBuilderUtil.buildColorSpannable(
            content, keyword, Color.parseColor("#FF4E83")
        )
    }

    private val avatarView: AppCompatImageView by bindView(R.id.iv_avatar)
    private val nameView: AppCompatTextView by bindView(R.id.tv_name)
    private val labelView: LabelView by bindView(R.id.label_view)

    private val progressBar: ProgressBar by bindView(R.id.progress)
    private val expView: AppCompatTextView by bindView(R.id.tv_exp)

    private val privilegeActivatedView: AppCompatTextView by bindView(R.id.tv_privilege_activated)
    private val privilegeRecyclerView: RecyclerView by bindView(R.id.rv_privilege)
    private val todayExpView: AppCompatTextView by bindView(R.id.tv_today_exp)
    private val expRecyclerView: RecyclerView by bindView(R.id.rv_exp)

    /**
     * The adapters exist from construction, so initData can attach the click listener before
     * initViews binds them to their RecyclerViews.
     */
    private val privilegeAdapter = PrivilegeAdapter()
    private val taskAdapter = TaskAdapter()

    /**
     * Resolved lazily because ViewModelProviders.of(this) cannot run before the activity is
     * attached to its application.
     */
    private val viewModelLazy: Lazy<AnchorLevelViewModel> = lazy {
        ViewModelProviders.of(this).get(AnchorLevelViewModel::class.java)
    }
    private val viewModel: AnchorLevelViewModel
        get() = viewModelLazy.value

    /**
     * The user is read once on first access and cached, so later changes in UserManager do not
     * show on this screen.
     */
    private val userLazy: Lazy<User> = lazy {
        UserManager.getInstance().user
    }
    private val user: User
        get() = userLazy.value

    companion object {
        fun start(context: Context) =
            context.startActivity(Intent(context, AnchorLevelActivity::class.java))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_anchor_level_layout
    }

    override fun initData(bundle: Bundle?) {
        privilegeAdapter.setOnItemClickListener { _, _, position ->
            // Ignore rapid repeated clicks
            if (AntiShakeUtil.isFastClick(privilegeRecyclerView)) {
                return@setOnItemClickListener
            }
            val dialog =
                AnchorLevelItemDialog.newInstance(privilegeAdapter.data[position] as AnchorLevelData.RightData)
            dialog.show(supportFragmentManager)
        }
    }

    override fun initViews() {
        XStatusBarHelper.applyStatusBarMargin(this, findViewById(R.id.rl_title))

        privilegeRecyclerView.layoutManager = GridLayoutManager(this, 3)
        privilegeAdapter.bindToRecyclerView(privilegeRecyclerView)

        expRecyclerView.layoutManager = LinearLayoutManager(this)
        taskAdapter.bindToRecyclerView(expRecyclerView)

        val backBtn = findViewById<View>(R.id.iv_back)
        // The safe call skips the listener when the layout has no back button.
        backBtn?.setOnClickListener {
            finish()
        }
    }

    override fun loadData() {
        showDefaultLoading()

        // Each call to loadData gets its own LiveData and registers a new observer.
        val liveData = viewModel.loadLevelData()
        liveData.observe(this, {
            // A null response binds nothing, but the loading indicator is still dismissed below.
            it?.let { resp ->
                if (resp.isSuccess()) {
                    val data = resp.data
                    ImageLoader.loadCircle(this, user.avatar, 0, 0, avatarView)

                    nameView.text = user.name

                    expView.text = "EXP:${data.currentExp}/${data.nextLevelExp}"
                    // Multiplying by 1f forces float division. For example, 30 of 120 gives 0.25 ×
                    // 100 = 25. With integers, 30/120 would give 0. If nextLevelExp is 0, the
                    // quotient is infinite or NaN, which toInt turns into Int.MAX_VALUE or 0.
                    progressBar.progress = (data.currentExp * 1f / data.nextLevelExp * 100).toInt()

                    // The count is inserted into the localized template, and its digits are
                    // highlighted. For example, rightCount 5 colors the "5".
                    privilegeActivatedView.text = buildHighlightText(
                        String.format(getString(R.string.privilege_activated), data.rightCount),
                        data.rightCount.toString()
                    )
                    privilegeAdapter.setNewData(data.rightList)

                    todayExpView.text = buildHighlightText(
                        String.format(getString(R.string.get_exp_today), data.expToday),
                        data.expToday.toString()
                    )
                    taskAdapter.setNewData(data.taskList)

                    // The label view receives a one-item list holding only the level icon.
                    labelView.setData(mutableListOf(data.icon))
                } else {
                    ToastUtil.showShortToast(resp.getLocalizedMessage())
                }
            }
            // Runs after success, failure or a null response alike, so the loading indicator never
            // stays up.
            dismissLoading()
        })
    }
}
