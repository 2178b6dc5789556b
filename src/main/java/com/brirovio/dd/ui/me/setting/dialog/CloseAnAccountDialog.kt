/*
 * Runs a two-step account deregistration flow in a bottom dialog, with the step and balance passed
 * in through arguments. Step 1 shows a warning with a red-coloured tag, and its confirm button
 * opens a second instance of this dialog at step 2. Step 2 fills the user's name, short ID and
 * balance into a template and highlights them in orange. It also locks the agreement row behind a
 * countdown. Once the user has agreed, confirming requests deregistration, and the F_LOGOUT_ING
 * response leads to a success dialog that logs out and returns to login.
 */
package com.brirovio.dd.ui.me.setting.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.model.manager.ActivityManager
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.login2.activity.LoginActivity
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.LoginViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 注销
 *
 */
class CloseAnAccountDialog : BaseDialog() {
    companion object {

        /**
         * Stores the values under "step" and "balance", the same keys parseArguments reads back.
         */
        fun newInstance(step: Int, balance: Long): CloseAnAccountDialog {
            val bundle = Bundle()
            bundle.putInt("step", step)
            bundle.putLong("balance", balance)
            val dialog = CloseAnAccountDialog()
            dialog.arguments = bundle
            return dialog
        }
    }


    /**
     * Scoped to this dialog, so the step-1 and step-2 instances each get their own LoginViewModel.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this)[LoginViewModel::class.java]
    }


    /**
     * Counts 10 down to 0, so eleven ticks from "(10s)" to "(0s)" show, about eleven seconds. It
     * is never reset.
     */
    private var countdownSeconds = 10
    /**
     * Only 1 and 2 have branches in initView and loadData; any other value, including the default
     * 0, shows and handles nothing.
     */
    var step: Int = 0
        private set
    private var balance: Long = 0L
    /*******************ui************************/
    private val tvContent: AppCompatTextView by bindView(R.id.tv_content)
    private val llAgreeTerms: LinearLayoutCompat by bindView(R.id.ll_agree_terms)
    private val tvAgreeTerms: AppCompatTextView by bindView(R.id.tv_agree_terms)
    private val tvTime: AppCompatTextView by bindView(R.id.tv_time)
    private val tvCancel: AppCompatTextView by bindView(R.id.tv_cancel)
    private val tvConfirm: AppCompatTextView by bindView(R.id.tv_confirm)


    override fun getThemeResId(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogWidth(): Int {
        return BaseDialog.defaultWidth()
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_close_an_account_layout
    }


    /**
     * Reads from arguments, not the bundle parameter; if arguments are null, step stays 0.
     */
    override fun parseArguments(bundle: Bundle?) {
        arguments?.let {
            step = it.getInt("step")
            balance = it.getLong("balance")
        }
    }

    override fun initView(v: View) {
        // The selected state of tvAgreeTerms serves as the agreement flag checked in step 2.
        llAgreeTerms.setOnClickListener {
            tvAgreeTerms.isSelected = !tvAgreeTerms.isSelected
        }
        tvConfirm.setOnClickListener {
            // A second click within 1000 ms is ignored, which keeps duplicate dialogs or requests
            // from starting.
            if (AntiShakeUtil.isFastClick(it, 1000)) return@setOnClickListener
            when (step) {
                // Opens a new step-2 dialog in this dialog's childFragmentManager with the same
                // balance; this step-1 dialog stays open beneath it.
                1 -> {
                    // 点击了下一步
                    newInstance(2,balance).showDialog(childFragmentManager)
                }
                2 -> {
                    // Deregistration requires the agreement to be selected, which is only possible
                    // once the countdown has re-enabled the row.
                    if (!tvAgreeTerms.isSelected) {
                        ToastUtil.showShortToast(R.string.please_read_and_click_agreement)
                    } else {
                        showLoading()

                        // 点击了请求注销
                        viewModel.deregisterAccount().observe(this) {
                            // hideLoading runs on every emission, including null, but only the
                            // F_LOGOUT_ING code leads to the success dialog.
                            it?.let {
                                if (it.code == ResponseCode.F_LOGOUT_ING) {
                                    val logoutDialog = LogoutDialog.newInstance()
                                    logoutDialog.titleText = getString(R.string.cancellation_of_success)
                                    logoutDialog.contentText = getString(R.string.cancellation_success_content)
                                    logoutDialog.confirmText = getString(R.string.ok)
                                    logoutDialog.cancelVisible = false
                                    // Order: clear the session, dismiss this dialog, finish all
                                    // tracked activities, then start login using the success
                                    // dialog's context.
                                    logoutDialog.confirmListener = View.OnClickListener {
                                        viewModel.logout()
                                        dismissAllowingStateLoss()
                                        ActivityManager.getInstance().finishAll()
                                        LoginActivity.start(logoutDialog.requireContext())
                                    }
                                    logoutDialog.showDialog(childFragmentManager)
                                }
                            }
                            hideLoading()
                        }
                    }
                }
            }
        }
        tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        when (step) {
            1 -> {
                // 显示第一页
                val contentTip =
                    getString(R.string.close_an_account_content_tip1)
                // The coloured tag is formatted into the template, then that same substring is
                // coloured red.
                val colorTag =
                    getString(R.string.close_an_account_content_tip1_color_tag)
                val content = String.format(
                    contentTip, colorTag
                )
                tvContent.setHighlightText(content, colorTag, Color.parseColor("#FF1E29"))
                llAgreeTerms.visibility = View.GONE
                tvConfirm.text = getString(R.string.next_step)
            }
            2 -> {
                // 显示第二页
                val user = UserManager.getInstance().user
                // With no current user, step 2 fills nothing and starts no countdown.
                user?.let {
                    val contentTip =
                        getString(R.string.close_an_account_content_tip2)
                    // The brackets become part of the text and are what highlightText searches
                    // for. For example, name Amy, shortId 123 and balance 50 give "[Amy]",
                    // "[ID:123]" and "[50]".
                    val nick = "[${user.name}]"
                    val id = "[ID:${user.shortId}]"
                    val balanceStr = "[$balance]"
                    val replace = contentTip.replace("[*NICK*]", nick)
                        .replace("[*ID*]", id)
                        .replace("[*XX*]", balanceStr)
                    val builder = SpannableStringBuilder(replace)
                    highlightText(builder, nick)
                    highlightText(builder, id)
                    highlightText(builder, balanceStr)
                    tvContent.text = builder // 设置文本
                    llAgreeTerms.visibility = View.VISIBLE
                    // Runs in the dialog's lifecycleScope, so the countdown stops when that
                    // lifecycle ends.
                    lifecycleScope.launch {
                        readAgreementCountdown() // 同意协议的时间（秒）
                    }
                    tvConfirm.text = getString(R.string.cancellation)
                }

            }
        }
    }


    /**
     * 高亮选中字体
     */
    private fun highlightText(s: SpannableStringBuilder, tag: String) {
        // Only the first occurrence is coloured. If the tag is absent, start is -1 and the text
        // stays plain.
        val start = s.indexOf(tag)
        val color = Color.parseColor("#FE9807")
        if (start != -1) {
            s.setSpan(
                ForegroundColorSpan(color),
                start,
                start + tag.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            ) //设置指定位置textview的样式
        }
    }


    private suspend fun readAgreementCountdown() {
        // The row cannot be toggled until the countdown ends. Confirm stays clickable meanwhile
        // but only shows the agreement toast.
        llAgreeTerms.isEnabled = false
        while (countdownSeconds >= 0) {
            tvTime.text = "(${countdownSeconds}s)"
            countdownSeconds--
            delay(1000)
        }
        // Clears the timer text and re-enables the row so the agreement can be selected.
        tvTime.text = ""
        llAgreeTerms.isEnabled = true
    }

}
