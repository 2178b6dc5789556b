/*
 * Shows a dress-up purchase dialog in one of two modes. With isBuy set, it asks the user to
 * confirm a purchase, shows the total or a matching multi-buy price, and buys on tap. Otherwise it
 * announces a finished purchase and links to the backpack. The constructors store the item, the
 * count and both flags in the arguments, onCreate reads them back, and onActivityCreated then
 * creates the view model and binds the views. A buy posts DressBuySuccessEvent on success, opens
 * an insufficient-balance dialog on F_BALANCE or toasts the error, and then closes. Closing the
 * confirm mode without a buy tap posts DressCancelBuyEvent.
 */
package com.brirovio.dd.ui.me.dressup.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.event.DressBuySuccessEvent
import com.brirovio.dd.event.DressCancelBuyEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.webview.WebViewActivity
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.DressViewModel

import org.greenrobot.eventbus.EventBus

class DressBuySuccessDialog() : AppCompatDialogFragment() {

    /**
     * Assigned in onCreate from the arguments, so reading it before then throws.
     */
    private lateinit var data: DressUpList
    /**
     * The unit count. It multiplies the unit price and is matched against each discount's
     * multiple.
     */
    private var num = 0
    /**
     * True means confirm-and-pay mode; false means the purchase-success notice.
     */
    private var isBuy = false
    /**
     * True selects jewel prices, the diamond icon and the wallet screen for recharge. False
     * selects beans, the bean icon and the task-center page.
     */
    private var useJewel = false

    /**
     * The values are kept in the arguments, which the system hands back when it recreates the
     * dialog through the empty constructor; onCreate reads them.
     */
    constructor(data: DressUpList, num: Int, isBuy: Boolean, useJewel: Boolean) : this() {
        arguments = Bundle().apply {
            putParcelable("data", data)
            putInt("num", num)
            putBoolean("isBuy", isBuy)
            putBoolean("useJewel", useJewel)
        }
    }

    /**
     * Builds the success notice, with isBuy and useJewel both false.
     */
    constructor(data: DressUpList, num: Int) : this(
        data,
        num,
        false,
        false
    )

    private val mTvName by bindView<TextView>(R.id.tv_name)
    private val mTvTitle by bindView<AppCompatTextView>(R.id.tv_title)
    private val mIvPreview by bindView<AppCompatImageView>(R.id.iv_preview)
    private val mRlBtn by bindView<RelativeLayout>(R.id.rl_btn)
    private val mTvBtn by bindView<TextView>(R.id.tv_btn)
    private val mTvDiamond by bindView<TextView>(R.id.tv_diamond)
    private val mTvDiscount by bindView<TextView>(R.id.tv_discount)
    private val mIvClose by bindView<AppCompatImageView>(R.id.iv_close)

    private lateinit var mDressViewModel: DressViewModel
    /**
     * Created on the first balance failure and reused on later ones.
     */
    private var diamondInsufficientDialog: DiamondInsufficientDialog? = null
    /** 通知观察者用户已在蒙层点击购入 */
    private var noticeBuy = false

    /**
     * Sets noticeBuy before the request, so onDestroyView posts no cancel event even when the
     * purchase then fails. The result is observed with this fragment as owner. Whatever the
     * outcome, the dialog dismisses itself once the result has been handled.
     */
    private fun buy(jewelType: String) {
        noticeBuy = true
        mDressViewModel.buyDress(data.code, num, jewelType)
            .observe(this) {
                if (it.isSuccess) {
                    EventBus.getDefault().post(DressBuySuccessEvent(data, num))
                } else if (it.code == ResponseCode.F_BALANCE) {
                    diamondInsufficientDialog()
                } else {
                    // Uses the translated text for messageI18n when it is non-empty, otherwise the
                    // response's localizedMessage.
                    I18nRepo.getInstance().getResource(it.messageI18n)
                        .let { resource ->
                            ToastUtil.showShortToast(
                                if (resource.isNullOrEmpty())
                                    it.localizedMessage
                                else
                                    resource
                            )
                        }
                }
                // The allowing-state-loss variant avoids an exception if the result arrives after
                // the host has saved its state.
                dismissAllowingStateLoss()
            }
    }

    /**钻石不足提示弹框
     */
    private fun diamondInsufficientDialog() {
        // Listeners are attached only when the dialog is first created. They read useJewel at
        // click time, while the two texts below are reset on every call.
        if (diamondInsufficientDialog == null) {
            diamondInsufficientDialog = DiamondInsufficientDialog()
            diamondInsufficientDialog?.setCancelClickListener(View.OnClickListener {
                diamondInsufficientDialog?.dismissAllowingStateLoss()
            })
            // With jewels, recharge opens the wallet screen. With beans, it opens the task-center
            // URL, with user parameters appended, in a web view.
            diamondInsufficientDialog?.setRechargeClickListener(View.OnClickListener {
                //充值
                val intent = if (useJewel) {
                    Intent(diamondInsufficientDialog?.context, WalletActivity::class.java)
                } else {
                    WebViewActivity.createIntent(
                        diamondInsufficientDialog?.context,
                        PageRouter.appendUserParams(UrlManager.getInstance().taskCenterUrl, "")
                    )
                }
                diamondInsufficientDialog?.startActivity(intent)
                diamondInsufficientDialog?.dismissAllowingStateLoss()
            })
        }
        diamondInsufficientDialog?.apply {
            setContentText(this@DressBuySuccessDialog.resources.getString(if (useJewel) R.string.diamond_insufficient else R.string.bean_insufficient))
            setRechargeText(this@DressBuySuccessDialog.resources.getString(if (useJewel) R.string.recharge else R.string.get_more))
            // Skips showing when the dialog is already added, so repeated failures do not stack
            // copies. It uses the parent fragment's child manager or, failing that, the activity's
            // manager, so it outlives this dialog, which dismisses itself right after in buy. With
            // neither a parent fragment nor an activity, nothing is shown.
            if (!isAdded) {
                when {
                    this@DressBuySuccessDialog.parentFragment != null -> {
                        show(this@DressBuySuccessDialog.requireParentFragment().childFragmentManager, "diamondInsufficientDialog")
                    }
                    this@DressBuySuccessDialog.activity != null -> {
                        show(this@DressBuySuccessDialog.requireActivity().supportFragmentManager, "diamondInsufficientDialog")
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the arguments are missing, and the !! throws if data is absent.
        val args = requireArguments()
        data = args.getParcelable("data")!!
        num = args.getInt("num")
        isBuy = args.getBoolean("isBuy")
        useJewel = args.getBoolean("useJewel")
    }

    private fun initViewModel() {
        mDressViewModel = ViewModelProviders.of(this)[DressViewModel::class.java]
    }

    private fun initView() {
        // For example, name "Crown" with 7 days and num 3 gives "[Crown 7*Day x3]".
        val name = "[" + data.name + " " + data.days + "*Day x" + num + "]"
        val startIndex: Int
        val length: Int
        val title: String
        if (isBuy) {
            mTvName.text = requireContext().resources.getString(R.string.confirm_buy)
            title =
                String.format(requireContext().resources.getString(R.string.dress_up_confirm_buy_tip), name)
            // The highlight is measured from the end, so it assumes exactly two characters follow
            // the name in the formatted text. A 30-character title with a 12-character name colors
            // indices 16 up to 28.
            startIndex = title.length - name.length - 2
            length = title.length - 2
        } else {
            mTvName.text = requireContext().resources.getString(R.string.buy_success)
            title = String.format(
                requireContext().resources.getString(R.string.dress_up_buy_success_tip),
                name
            )
            // Assumes the success text places the name at index 4. With a 12-character name,
            // indices 4 up to 16 are colored.
            startIndex = 4
            length = 4 + name.length
        }

        //Note that string position starts with 0 and end position is set with that character position plus 1.
        val ss = SpannableString(title)
        val titleColor = Color.parseColor("#FF7F06")
        ss.setSpan(ForegroundColorSpan(titleColor), startIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mTvTitle.text = ss
        ImageLoader.loadSized(context, data.iconUrl, R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, mIvPreview)
        // Stays hidden unless a discount matches below.
        mTvDiscount.visibility = View.GONE
        mTvBtn.visibility = if (isBuy) View.GONE else View.VISIBLE
        mTvDiamond.visibility = if (isBuy) View.VISIBLE else View.GONE
        mRlBtn.setBackgroundResource(if (isBuy) R.drawable.shape_action else R.drawable.shape_262529_r20)
        if (isBuy) {
            // Assigning flags replaces every paint flag, so anti-aliasing is switched back on
            // right after.
            mTvDiscount.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            mTvDiscount.paint.isAntiAlias = true
            // The default total is unit price times count; for example, 50 beans and num 3 show
            // 150.
            mTvDiamond.text = ((if (useJewel) data.jewel else data.bean) * num).toString()
            mTvDiamond.setCompoundDrawablesRelativeWithIntrinsicBounds(if (useJewel) R.drawable.ic_diamond_n else R.drawable.ic_beans_20, 0, 0, 0)
            // 判断连买折后价格
            for (discount in data.discounts) {
                // A discount whose multiple equals num replaces the total with its own price and
                // shows the pre-discount price in the struck-through view. If several discounts
                // match, the last one wins.
                if (num == discount.multiple) {
                    mTvDiamond.text = (if (useJewel) discount.jewel else discount.bean).toString()
                    mTvDiscount.text = (if (useJewel) discount.jewelBefore else discount.beanBefore).toString()
                    mTvDiscount.visibility = View.VISIBLE
                }
            }
        }
        // In confirm mode the button buys. In success mode it opens the backpack and leaves this
        // dialog open.
        mRlBtn.setOnClickListener {
            if (isBuy) {
                buy(if (useJewel) "JEWEL" else "BEAN")
            } else {
                DressUpBackpackActivity.start(requireContext())
            }
        }
        this.mIvClose.setOnClickListener { this.dismissAllowingStateLoss() }
        mTvBtn.setOnClickListener { this.dismissAllowingStateLoss() }
    }

    /**
     * Setup runs here because onCreate has already read the arguments and onCreateDialog has
     * already set the content view that the bound views come from.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        initView()
    }

    /**
     * The layout is set on a FixedLeaksDialog instead of being returned from onCreateView. The
     * window spans the full width, wraps its height and is centered. Its background is removed, so
     * only the layout's own shapes show, and a tap outside cancels the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.dialog_dress_up_buy_success, null)
        val  dialog = FixedLeaksDialog(requireContext()).apply {
            setContentView(view)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            val window = window
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(null)
        }
        return dialog
    }

    /**
     * Runs on every way of closing, including a tap outside, the close icon and the text button.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 通知观察者用户未购入
        if (!noticeBuy && isBuy) {
            EventBus.getDefault().post(DressCancelBuyEvent(data))
        }
    }

    /**
     * Adds the dialog with a state-loss-tolerant commit, so showing it after the host has saved
     * its state does not throw. An IllegalStateException from the transaction, such as adding the
     * dialog twice, is only logged.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtil.logError("DressBuySuccessDialog", e.localizedMessage)
        }
    }
}
