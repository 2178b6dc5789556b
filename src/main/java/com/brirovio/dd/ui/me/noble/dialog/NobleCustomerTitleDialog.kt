/*
 * A bottom-anchored dialog that lets the user preview and set a custom noble title. loadData asks
 * NobleViewModel for the current title and price and picks between first-time custom mode and paid
 * modify mode. A TextWatcher mirrors typed text into the preview and enables the button for
 * non-empty input. The button opens a yes/no confirmation whose OK submits the title, and a
 * balance-failure code opens DiamondInsufficientDialog. A keyboard watcher, started in initData
 * and stopped in onDestroyView, adds a tap-to-hide-keyboard listener on the root only while the
 * keyboard is up.
 */
package com.brirovio.dd.ui.me.noble.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.CustomerTitleView
import com.brirovio.dd.util.KeyboardWatcher
import com.brirovio.dd.util.SoftInputUtil
import com.brirovio.dd.util.SpannableStringBuilderUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.NobleViewModel

/**
 * 设置贵族称号
 */
class NobleCustomerTitleDialog : BaseDialog() {

    private val rootView:View by bindView(R.id.root_view)
    private val tvCustomTitle: CustomerTitleView by bindView(R.id.tv_customer_title)
    private val edtTitle: AppCompatEditText by bindView(R.id.edt_title)
    private val tvTitleCount: AppCompatTextView by bindView(R.id.tv_title_count)
    private val tvBtn:AppCompatTextView by bindView(R.id.tv_btn)
    private val flBtn:FrameLayout by bindView(R.id.fl_btn)


    /**
     * Preview text shown whenever the input is blank; loadData replaces it with the server title,
     * and a successful submit replaces it with the new title.
     */
    private var customTitle = "??????"
    private val highlightColor = Color.parseColor("#FFA800")
    private lateinit var nobleViewModel: NobleViewModel
    private var insufficientDialog: DiamondInsufficientDialog? =
        null
    //钻石价格
    private var diamondPrice: Long = 0
    /**
     * True when the server reports no title; it selects which confirmation text buildTipText
     * builds and is cleared after a successful submit.
     */
    private var isCustomMode = false


    companion object {
        fun newInstance(): NobleCustomerTitleDialog {
            val args = Bundle()
            val fragment = NobleCustomerTitleDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getStyleRes(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int = R.layout.noble_customer_title_layout

    override fun initData(bundle: Bundle?) {
        nobleViewModel = ViewModelProviders.of(this).get<NobleViewModel>(
            NobleViewModel::class.java
        )

        // The root click listener exists only while the keyboard is shown, so a background tap
        // then hides the keyboard and otherwise does nothing.
        keyboardWatcher.watch(activity, object : KeyboardWatcher.OnKeyboardToggleListener{
            override fun onKeyboardShown(keyboardHeight: Int) {
                rootView.setOnClickListener(viewClickListener)
            }

            override fun onKeyboardHidden() {
                rootView.setOnClickListener(null)
            }

        })



    }

    private val viewClickListener:View.OnClickListener  by lazy {
        View.OnClickListener {
            SoftInputUtil.hideSoftInput(context,rootView)
        }
    }

    override fun initView(view: View) {

        // Stays disabled until the watcher sees non-empty input.
        flBtn.isEnabled = false


        edtTitle.addTextChangedListener(createTextWatcher())

        //历史
        dialog?.findViewById<View?>(R.id.iv_history)?.setOnClickListener {
            val recordDialog = NobleCustomTitleRecordDialog.newInstance()
            recordDialog.show(childFragmentManager)
        }

        // Nothing is submitted here; submitNobleTitle runs only from the confirmation's OK
        // listener.
        dialog?.findViewById<View?>(R.id.fl_btn)?.setOnClickListener {

            //提示框
            showConfirmDialog()

        }

    }


    private fun createTextWatcher():TextWatcher{

        return object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Blank input, including whitespace only, falls back to customTitle so the preview
                // never goes empty.
                tvCustomTitle.text = if (s.isBlank()) customTitle else s
            }

            override fun afterTextChanged(s: Editable) {
                //计数
                val text = s.length.toString()
                val countText = "$text /4"
                tvTitleCount.text = SpannableStringBuilderUtil.buildColorSpannable(
                    countText,
                    text,
                    Color.parseColor("#FAFF29")
                )

                //按钮
                flBtn.isEnabled = s.isNotEmpty()

            }

        }

    }

    /**
     * On success, customTitle is set before the field is cleared, so the watcher's onTextChanged
     * shows the new title and afterTextChanged disables the button again. The button then switches
     * to the diamond-priced modify label. Loading is dismissed on every emission, null included.
     */
    private fun submitNobleTitle() {
        showLoading()

        val title = edtTitle.text.toString()
        val data = nobleViewModel.setNobleTitle(title)
        data.observe(this) {
            if(it!=null){
                if(it.isSuccess){

                    customTitle = title
                    isCustomMode = false
                    edtTitle.setText("")

                    //更新称号、按钮显示
                    ToastUtil.showShortToast(it.localizedMessage)
                    //钻石修改付费
                    tvBtn.text = ("$diamondPrice ${getString(R.string.modify)}")
                    tvBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_diamond_n,0,0,0)
                } else if (it.code == ResponseCode.F_BALANCE) {
                    // Only the balance-failure code opens the recharge prompt; other failures just
                    // show the toast.
                    showInsufficientDiamondDialog()
                }

                ToastUtil.showShortToast(it.localizedMessage)
            }
            dismissLoading()
        }
    }

    /**
     * 显示二次确定弹框
     */
    private fun showConfirmDialog() {

        val confirmDialog = ConfirmDialog2.newInstance(true)
        val text = buildTipText()
        confirmDialog.setMessage(text)

        confirmDialog.setCancelText(getString(R.string.no))
        confirmDialog.setOkText(getString(R.string.yes))

        confirmDialog.setCancelListener {
            confirmDialog.dismissAllowingStateLoss()
        }

        confirmDialog.setOkListener {
            submitNobleTitle()
            confirmDialog.dismissAllowingStateLoss()
        }

        confirmDialog.show(childFragmentManager, "set_title_dialog")
    }


    /**
     * The dialog is built once and cached, and the isAdded check keeps it from being shown twice
     * at the same time.
     */
    private fun showInsufficientDiamondDialog() {
        if (insufficientDialog == null) {
            val dialog =
                DiamondInsufficientDialog()
            dialog.setCancelClickListener { view: View? ->
                dialog.dismissAllowingStateLoss()
            }
            dialog.setRechargeClickListener { view: View? ->
                dialog.dismissAllowingStateLoss()
                dialog.startActivity(WalletActivity.createIntent(dialog.context, false))
            }
            insufficientDialog = dialog
        }
        if (insufficientDialog != null && !insufficientDialog!!.isAdded) {
            insufficientDialog!!.show(childFragmentManager, "diamondInsufficientDialog")
        }
    }

    /**
     * 构建提示文本
     */
    private fun buildTipText(): SpannableStringBuilder {

        // In custom mode the formatted text highlights the typed title. Otherwise it formats the
        // price, puts the diamond icon over the last '#', and colours the first occurrence of the
        // price digits.
        if (isCustomMode) {
            val title = edtTitle.text.toString()
            val text = getString(R.string.change_title_tips)
            val format = String.format(text, title)
            return SpannableStringBuilderUtil.buildColorSpannable(format,title,highlightColor)
        }else{
            val text = getString(R.string.change_title_for_diamond_tips)
            val format = String.format(text, diamondPrice)

            val builder = SpannableStringBuilder(format)

            val diamondIndex = builder.lastIndexOf("#")
            val drawable = ResourcesCompat.getDrawable(requireContext().resources, R.drawable.ic_diamond_ss, null)
            builder.setSpan(ImageSpan(drawable!!), diamondIndex, diamondIndex + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)


            // With diamondPrice 120, the colour span covers the three characters starting at the
            // first "120".
            val priceIndex = builder.indexOf(diamondPrice.toString())
            builder.setSpan(ForegroundColorSpan(highlightColor),priceIndex,priceIndex + diamondPrice.toString().length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return builder
        }



    }

    /**
     * A null or failed response leaves the earlier defaults in place. diamondPrice is stored in
     * both branches, so a later submit can show the paid label.
     */
    override fun loadData() {
        showLoading()

        nobleViewModel.fetchNobleTitle().observe(this){
            if(it!=null && it.isSuccess){
                val serverTitle = it.data.title
                if(serverTitle.isNullOrBlank() ){
                    isCustomMode = true
                    customTitle = "??????"
                    tvBtn.text = getString(R.string.custom_make_it_now)
                    tvBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
                }else{
                    isCustomMode = false
                    customTitle = serverTitle
                    tvBtn.text = ("${it.data.price} ${getString(R.string.modify)}")
                    tvBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_diamond_n,0,0,0)
                }
                diamondPrice = it.data.price
                tvCustomTitle.text = customTitle
            }

            dismissLoading()
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping the watcher here keeps keyboard events from reaching this dialog's views after
        // they are destroyed.
        keyboardWatcher.stop()
    }


    /**
     * Created lazily on first use in initData and stopped in onDestroyView.
     */
    private val keyboardWatcher by lazy {
        KeyboardWatcher()
    }




}
