/*
 * A bottom sheet lets the user type a 5-digit (when is_super) or 6-digit number on an on-screen
 * number pad, preview it as an ID, and submit it. newInstance packs the arguments, initData reads
 * them and picks the digit limit, and initView sets the texts and filters for that kind. A text
 * watcher keeps the count, the preview and the button's enabled state in step with the input. A
 * button tap opens a confirmation; OK runs checkIdAvailable, and only an unregistered number goes
 * on to submitId. A successful submit posts BrightSetEvent, and an insufficient-balance code opens
 * a recharge prompt.
 */
package com.brirovio.dd.ui.bright.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.event.BrightSetEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.NumKeyBoardView
import com.brirovio.dd.ui.widget.UserIdView
import com.brirovio.dd.util.SpannableStringBuilderUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.BrightViewModel
import org.greenrobot.eventbus.EventBus

/**
 * 靓号设置/修改弹窗，支持超靓号(5位)与普靓号(6位)
 */
class SetSuperIdDialog : BaseDialog() {

    /**
     * Assigned in initData; checkIdAvailable and submitId read it, so it must be set before the
     * confirm button can be used.
     */
    private lateinit var viewModel: BrightViewModel

    //是否是超靓号
    private var isSuper = false

    //当前id
    private var currentId: Long = -1L

    //是否第一次设置靓号
    private var firstTime = false

    //修改时 所需钻石
    private var price = 0L

    //输入靓号的长度限制,不同种类靓号长度限制不同
    private var digitLimit = 0

    private val rootView by bindView<View>(R.id.root_view)
    private val tvTitle by bindView<AppCompatTextView>(R.id.tv_title)
    private val tvSubTitle by bindView<AppCompatTextView>(R.id.tv_sub_title)
    private val edit by bindView<AppCompatEditText>(R.id.tv_title_edit)
    private val tvRule by bindView<AppCompatTextView>(R.id.tv_rule)
    private val tvTitleCount by bindView<AppCompatTextView>(R.id.tv_title_count)
    private val brightIdView by bindView<UserIdView>(R.id.bright_id_view)
    private val keyboard by bindView<NumKeyBoardView>(R.id.keyboard)
    //确认修改按钮
    private val tvBtn by bindView<AppCompatTextView>(R.id.tv_btn)
    private val flBtn by bindView<FrameLayout>(R.id.fl_btn)

    override fun getThemeStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_set_super_id_layout
    }

    //键盘显示/隐藏动画
    private val animator: (Boolean) -> Unit = lambda@{ show: Boolean ->
        val animation = if (show) {
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0f
            )
        } else {
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f
            )
        }

        // Each slide lasts 200 ms.
        animation.duration = 200

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Made visible at the start so the slide-in can be seen.
                if (show) keyboard.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Hidden only at the end so the slide-out stays visible; INVISIBLE keeps its
                // layout space.
                if (!show) keyboard.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        keyboard.startAnimation(animation)
    }

    override fun initData(bundle: Bundle?) {
        arguments?.also {
            isSuper = it.getBoolean("is_super")
            currentId = it.getLong("id")
            firstTime = it.getBoolean("first")
            price = it.getLong("price")
        }

        // Drives the length filter, the count text and the rule that enables the button.
        digitLimit = if (isSuper) 5 else 6

        viewModel = ViewModelProviders.of(this).get(BrightViewModel::class.java)

    }

    override fun initView(view: View) {
        initListeners()
        keyboard.setEditText(edit)
        // Stays disabled until the input holds exactly digitLimit characters.
        flBtn.isEnabled = false
        if (isSuper) {

            tvTitle.text = getString(R.string.noble_id)
            tvSubTitle.text = getString(R.string.noble_id_setting)
            // The "super"/"premium" type passed here is the same string checkIdAvailable and
            // submitId send for this kind.
            brightIdView.setIdInfo("super",currentId.toString(),"",false)
            tvRule.text = getString(R.string.noble_id_rule)
            edit.setHint(R.string.limited_to_five_digits)
        } else {
            tvTitle.text = getString(R.string.super_id)
            tvSubTitle.text = getString(R.string.super_id_setting)
            brightIdView.setIdInfo("premium",currentId.toString(),"",false)
            tvRule.text = getString(R.string.super_id_rule)
            edit.setHint(R.string.limited_to_six_digits)
        }

        // Input is capped at digitLimit, so the length check in onTextChanged can only reach
        // equality, never exceed it.
        edit.filters = arrayOf(InputFilter.LengthFilter(digitLimit))

        tvBtn.text = if (firstTime)getString(R.string.setup) else price.toString() + " " + getString(R.string.modify)

        tvBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(if (firstTime) 0 else R.drawable.ic_diamond_n,0,0,0)

        // Starts as "0 /5" or "0 /6" before anything is typed.
        tvTitleCount.text = buildCountText("0")
    }

    override fun releaseResources() {

    }

    private fun initListeners() {
        edit.setOnFocusChangeListener { _, hasFocus ->
            animator(hasFocus)
        }
        edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Typing "123" with a limit of 5 shows "3 /5" and keeps the button disabled. "12345"
            // enables it. Clearing the input makes the preview fall back to currentId.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.also {
                    tvTitleCount.text = it.length.toString().let {
                        buildCountText(it)
                    }
                    flBtn.isEnabled = it.length == digitLimit
                    brightIdView.setId(if (it.isNotBlank())it.toString() else currentId.toString())
                }
            }
        })
        edit.setOnClickListener {
            //阻止事件向上分发
        }

        rootView.setOnClickListener {
            //阻止事件向上分发
        }

        // Looks the button up through the dialog's view tree; if dialog is null, no click listener
        // is attached.
        dialog?.findViewById<View>(R.id.fl_btn)?.let {
            it.setOnClickListener {
                showConfirmDialog()
            }
        }
        keyboard.setOnClickListener {
            //阻止事件向上分发
        }

    }

    /**
     * For input "3" and a limit of 6, this builds "3 /6" and hands it, the typed count and a
     * yellow color to buildColorSpannable.
     */
    private fun buildCountText(input: String): SpannableStringBuilder {
        return "$input /$digitLimit".let {
            SpannableStringBuilderUtil.buildColorSpannable(it,input,Color.parseColor("#FAFF29"))
        }
    }

    /**
     * 2次确认弹窗
     */
    private fun showConfirmDialog() {
        //待提交的ID
        val id = edit.text.toString()
        // The id is read once when the confirmation is built, so later edits to the input do not
        // change what OK submits.
        val dialog = ConfirmDialog2.newInstance(true).apply {
            val title = buildIdTitle(id)
            val spannableTitle = SpannableStringBuilderUtil.buildColorSpannable(
                title,
                id,
                Color.parseColor("#FFA800")
            )

            // The message is the formatted title, with the typed digits passed to
            // buildColorSpannable in orange.
            setMessage(spannableTitle)
            setOkText(buildConfirmMessage())
            setCancelText(this@SetSuperIdDialog.getString(R.string.no))
            // OK starts the availability check and does not close the confirmation here.
            setOkListener(View.OnClickListener {
                //首先检查号码是否被占用,未被占用的话再提交修改
                checkIdAvailable(isSuper, id.toLong())
            })

            setCancelListener(View.OnClickListener {
              // Inside apply this resolves to the confirmation dialog, so only it closes, not this
              // sheet.
              dismissAllowingStateLoss()
            })
        }

       dialog.show(childFragmentManager,"set_id_dialog")
    }

    /**
     * 余额不足弹窗
     */
    private var insufficientDialog: DiamondInsufficientDialog? = null
    /**
     * Created once and reused; the isAdded check stops the same instance from being shown twice.
     */
    private fun showInsufficientDialog() {
        if (null == insufficientDialog) {
            insufficientDialog = DiamondInsufficientDialog().also {dialog->
                dialog.setCancelClickListener(View.OnClickListener {
                    dialog.dismissAllowingStateLoss()
                })
                dialog.setRechargeClickListener(View.OnClickListener {
                    // The recharge prompt closes first, then the wallet screen is started from its
                    // context.
                    dialog.dismissAllowingStateLoss()
                    //开启钱包页
                    dialog.startActivity(WalletActivity.createIntent(dialog.context,false))
                })
            }
        }

        insufficientDialog?.also {
            if (!it.isAdded) {
                it.show(childFragmentManager,"diamondInsufficientDialog")
            }
        }
    }
    /**
     * 检查用户id是否可用(未被占用)
     * @param isSuper 是否是超靓号
     */
    private fun checkIdAvailable(isSuper:Boolean,id:Long) {
        showLoading()
        // Every emission ends in hideLoading, null included. A number that is already registered
        // is neither submitted nor reported.
        viewModel.checkId(if (isSuper)"super" else "premium", id).observe(this, { response ->
            if (response != null) {
                if (response.isSuccess()) {
                    val data = response.data
                    if (!data.isRegistered) {
                        //提交修改
                        submitId(if (isSuper)"super" else "premium", id)
                    }
                } else {
                   ToastUtil.showShortToast(response.localizedMessage)
                }
            }
            hideLoading()
        })
    }
    
    /**
     * 提交修改靓号
     * @param type super || premium
     * @param id 靓号
     */
    private fun submitId(type:String,id: Long) {
        // No loading indicator is shown for this call; the one from checkIdAvailable is hidden
        // once the check result arrives.
        viewModel.setBrightId(type,id).observe(this, {response->
            if (response != null) {
                if (response.isSuccess()) {
                    //更新记录的靓号id
                    currentId = id
                    //通知列表有靓号更新了
                    EventBus.getDefault().post(BrightSetEvent())
                    //设置成功提示
                    ToastUtil.showShortToast(response.localizedMessage)
                } else if (response.code == ResponseCode.F_BALANCE) {
                    //alert user to make more
                    showInsufficientDialog()
                } else {
                    //show error message
                    ToastUtil.showShortToast(response.localizedMessage)
                }
            }
        })
    }

    private fun buildIdTitle(id: String): String {
        val id2 = getString(if (isSuper)R.string.noble_id else R.string.super_id)
        val title = getString(R.string.modify_id_tips)
        // Fills the template's placeholders with the kind label first and the typed digits second.
        val text  = String.format(title,id2,id)
        return text
    }

    private fun buildConfirmMessage(): CharSequence {
        return if (firstTime)getString(R.string.yes) else {
            // With price 100 this passes "#100" and the "#" marker to buildImageSpannable along
            // with the small diamond drawable.
            SpannableStringBuilderUtil.buildImageSpannable(context,"#${price}","#",R.drawable.ic_diamond_small)
        }
    }

    companion object {

        /**
         * The keys written here must match the ones initData reads.
         */
        fun newInstance(isSuper: Boolean, id: Long, first: Boolean, price: Long): SetSuperIdDialog {
            val args = Bundle()
            args.putBoolean("is_super",isSuper)
            args.putLong("id",id)
            args.putBoolean("first",first)
            args.putLong("price",price)
            return SetSuperIdDialog().apply {
                arguments = args
            }
        }
    }
}
