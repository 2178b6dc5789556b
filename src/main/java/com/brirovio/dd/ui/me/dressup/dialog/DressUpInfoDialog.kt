/*
 * Shows a details dialog for one dress-up item that is passed in as a Parcelable argument. It
 * fills in the quality background and icon, name, description, category, duration, bean and jewel
 * prices, and a row of discount tiles. In onActivityCreated it registers with EventBus, wires the
 * listeners and then binds the data. COMBO items inflate a stub and play through CommonPlayView,
 * while other items show an icon and loop their svga or mp4 in a BigGiftView, which reads the urls
 * back through the PlayResource getters. The AmountView count and the selected discount tile
 * together decide the price texts, and buying passes the item and count to DressBuySuccessDialog.
 */
package com.brirovio.dd.ui.me.dressup.dialog

import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.model.DressUpDiscount
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.event.BigGiftAnimEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog
import com.brirovio.dd.ui.me.store.CarPreviewDialog
import com.brirovio.dd.ui.widget.AmountView
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.ui.widget.MainAvatarView
import com.brirovio.dd.ui.widget.live.BigGiftView
import com.brirovio.dd.ui.widget.live.play.CommonPlayView
import com.brirovio.dd.ui.widget.live.play.PlayResource
import com.brirovio.dd.ui.widget.live.play.VideoScaleMode
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.StyleHelper
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.DressViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the PlayResource that both players read their sources from, and as the listener that
 * BigGiftView reports playback to.
 */
class DressUpInfoDialog() : AppCompatDialogFragment(), PlayResource,
    BigGiftView.PlayListener {

    /**
     * The item is kept in the arguments, which the system hands back when it recreates the dialog
     * through the empty constructor; onCreate reads it.
     */
    constructor(list: DressUpList?) : this() {
        arguments = Bundle().apply {
            putParcelable("list", list)
        }
    }

    private val flContainer: FrameLayout by bindView(R.id.fl_container)
    private val ivLevel: AppCompatImageView by bindView(R.id.iv_level)
    private val ivPreview: AppCompatImageView by bindView(R.id.iv_preview)
    private val ivPlay: BigGiftView by bindView(R.id.iv_play)
    private val ivFullPlay: AppCompatImageView by bindView(R.id.iv_full_play)
    private val tvName: AppCompatTextView by bindView(R.id.tv_name)
    private val tvDesc: AppCompatTextView by bindView(R.id.tv_desc)
    private val tvCategory: AppCompatTextView by bindView(R.id.tv_category)
    private val tvSpecifications: AppCompatTextView by bindView(R.id.tv_specifications)
    private val amountView: AmountView by bindView(R.id.amount_view)
    private val rlBean: RelativeLayout by bindView(R.id.rl_bean)
    private val tvBean: AppCompatTextView by bindView(R.id.tv_bean)
    private val rlDiamond: RelativeLayout by bindView(R.id.rl_diamond)
    private val tvDiamond: AppCompatTextView by bindView(R.id.tv_diamond)
    private val ivClose: AppCompatImageView by bindView(R.id.iv_close)
    /**
     * These two views show the pre-discount price with a strike-through and are only visible while
     * a discount tile matches the count.
     */
    private val tvDiscountBean: AppCompatTextView by bindView(R.id.tv_discount_bean)
    private val tvDiscountDiamond: AppCompatTextView by bindView(R.id.tv_discount_diamond)
    private val discountContainer: LinearLayoutCompat by bindView(R.id.ll_discount_container)

    /**
     * Stays null until a COMBO item is bound, so for other types playView also stays null and
     * playComboPreview and the release in onDestroyView do nothing.
     */
    private var comboView: View? = null
    private var playView: CommonPlayView? = null

    /**
     * Read from the arguments in onCreate; when it is null, bindData and the price updates do
     * nothing and the PlayResource getters return null.
     */
    private var dressUpList: DressUpList? = null

    private lateinit var viewModel: DressViewModel


    override fun getMp4Url(): String? {
        return dressUpList?.mp4Url
    }

    override fun getSvgaUrl(): String? {
        return dressUpList?.svgaUrl
    }

    /**
     * For this resource the PAG url is what is reported as the resource name.
     */
    override fun getResourceName(): String? {
        return dressUpList?.pagUrl
    }

    /**
     * Playback failure hides the player, but the preview icon that playBigGift made visible stays
     * on screen.
     */
    override fun onError() {
        ToastUtil.showShortToast(R.string.network_error)
        ivPlay.visibility = View.GONE
    }

    /**
     * Hides the static icon once playback starts, so the icon covers the player until the first
     * frame.
     */
    override fun play() {
        ivPreview.visibility = View.GONE
    }

    override fun onFinished() {
    }

    override fun onProgress(percentage: Long) {

    }

    /**
     * A ViewStub can be inflated only once and is then removed from the hierarchy, so the null
     * check keeps a second call from looking for a stub that no longer exists. The avatar and name
     * are filled only when UserManager has a current user.
     */
    private fun inflateComboView(): View? {
        if (comboView == null) {
            comboView = dialog?.window?.findViewById<ViewStub?>(R.id.stub_combo)?.inflate()
            comboView?.let {
                playView = it.findViewById<CommonPlayView>(R.id.gift_barrage_video_fire)
                UserManager.getInstance().user?.let { user ->
                    it.findViewById<MainAvatarView>(R.id.gift_barrage_sav).setAvatar(
                        user.avatar,
                        ""
                    )
                    it.findViewById<GradientTextView>(R.id.gift_barrage_tv_username).text =
                        user.name
                    it.findViewById<GradientTextView>(R.id.gift_barrage_tv_username).text =
                        user.name
                }
            }
        }
        return comboView
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment has no arguments, so an instance built with
        // the empty constructor must have its arguments set before it is added.
        dressUpList = requireArguments().getParcelable("list")
    }

    /**
     * The views can be bound here because onCreateDialog has already set the content view.
     * bindData runs last because the listeners and the EventBus registration must be in place
     * before playback starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        setupListeners()
        bindData()
    }

    private fun initViewModel() {
        // EventBus rejects a second registration of the same subscriber, and this is matched by
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this)

        viewModel = ViewModelProviders.of(this).get(DressViewModel::class.java)
    }

    /**
     * 设置按钮点击事件
     */
    private fun setupListeners() {
        // Assigning flags replaces every paint flag, anti-aliasing included, so anti-aliasing is
        // switched back on right after.
        tvDiscountBean.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tvDiscountBean.paint.isAntiAlias = true
        tvDiscountDiamond.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tvDiscountDiamond.paint.isAntiAlias = true

        // Both directions recompute the prices from the new count in the same way.
        amountView.setMOnAmountClickListener(object : AmountView.IOnAmountClickListener {
            override fun add(amount: Int) {
                updatePriceForCount(amount)
            }

            override fun onReduce(amount: Int) {
                updatePriceForCount(amount)
            }
        })

        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The second argument selects the currency: false buys with beans and true buys with
        // diamonds.
        rlBean.setOnClickListener { view -> showConfirmDialog(view, false) }

        rlDiamond.setOnClickListener { view -> showConfirmDialog(view, true) }

        ivFullPlay.setOnClickListener {
            showPreviewDialog()
        }
    }

    /**
     * 初始化数据
     */
    private fun bindData() {
        dressUpList?.let {
            // The stub must be inflated before playComboPreview further down, because that method
            // uses the playView found inside it.
            if (it?.type == "COMBO") {
                inflateComboView()
            }
            val dressUp: DressUpList = it
            flContainer.setBackgroundResource(StyleHelper.getDressUpDialogBg(it.quality))
            ivLevel.setImageResource(StyleHelper.getQualityIcon(it.quality))
            // 名称
            tvName.text = dressUp.name

            tvDesc.text = dressUp.description
            tvCategory.text = resolveCategoryText(dressUp)
            // For example, days = 7 gives "7*Day".
            tvSpecifications.text = "${dressUp.days}*Day"

            // Starts at a count of 1 so that the base prices below match the amount shown.
            amountView.setAmonut(1)

            // Tiles are appended in list order, so child i of discountContainer belongs to
            // discounts[i], which updatePriceForCount and applyDiscount rely on.
            addDiscountViews(dressUp)
            // 价格显示
            tvBean.text = "${dressUp.bean}"
            tvDiscountBean.text = "${dressUp.bean}"
            tvDiamond.text = "${dressUp.jewel}"
            tvDiscountDiamond.text = "${dressUp.jewel}"

            // A zero price hides that purchase option completely.
            rlBean.visibility = if (dressUp.bean != 0L) View.VISIBLE else View.GONE
            rlDiamond.visibility = if (dressUp.jewel != 0L) View.VISIBLE else View.GONE

            ivFullPlay.visibility = if (dressUp.isFullScreen) View.VISIBLE else View.GONE
            if (dressUp.type == "COMBO") {
                playComboPreview()
            } else {
                ImageLoader.loadSized(
                    context, dressUp.iconUrl,
                    R.drawable.ic_placeholder_square_corner,
                    R.drawable.ic_placeholder_square_corner, ivPreview
                )

                // Playback starts only when an svga or mp4 url exists; a PAG url alone does not
                // start it.
                if (!dressUpList?.svgaUrl.isNullOrEmpty() || !dressUpList?.mp4Url.isNullOrEmpty()) {
                    ivPlay.liveCycleOwner = this
                    ivPlay.setPlayListener(this)
                    ivPlay.setLoop(true)
                    playBigGift()
                }
            }
        }

    }

    /**
     * Prefers the I18nRepo text keyed by the type and falls back to a local string for the four
     * known types. Any other type keeps the empty lookup result.
     */
    private fun resolveCategoryText(dressUp: DressUpList): String {
        var category = I18nRepo.getInstance().getResource(dressUp.type)
        if (category.isEmpty()) {
            category = when (dressUp.type) {
                "COMBO" -> resources.getString(R.string.dress_up_combo)
                "BUBBLE" -> resources.getString(R.string.store_bubble)
                "HEAD_BOX" -> resources.getString(R.string.store_headwear)
                "CAR" -> resources.getString(R.string.store_car)
                else -> category
            }
        }
        return category
    }

    /**
     * 更新价格显示
     */
    private fun updatePriceForCount(count: Int) {
        // The base price is multiplied by the count unless a discount has multiple == count. For
        // example, bean = 100 and count = 2 with no matching tile gives 200 and hides the struck
        // text. A tile with multiple 3, bean 270 and beanBefore 300 shows 270 with 300 struck
        // through when the count is 3.
        dressUpList?.let {
            val discounts = it.discounts
            val bean = it.bean
            val jewel = it.jewel

            tvBean.text = (bean * count).toString()
            tvDiamond.text = (jewel * count).toString()

            tvDiscountBean.visibility = View.GONE
            tvDiscountDiamond.visibility = View.GONE

            for (i in discounts.indices) {
                val discount = discounts[i] as DressUpDiscount
                discountContainer.getChildAt(i).isSelected = discount.multiple == count
                if (discount.multiple == count) {
                    tvBean.text = "${discount.bean}"
                    tvDiamond.text = "${discount.jewel}"

                    tvDiscountBean.text = "${discount.beanBefore}"
                    tvDiscountDiamond.text = "${discount.jewelBefore}"


                    tvDiscountBean.visibility = View.VISIBLE
                    tvDiscountDiamond.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Selects only the tile at index and moves the amount to that discount's multiple, so the
     * amount and the prices stay consistent.
     */
    private fun applyDiscount(index: Int, discount: DressUpDiscount) {
        for (i in 0 until discountContainer.childCount) {
            discountContainer.getChildAt(i).isSelected = i == index
        }
        amountView.setAmount(discount.multiple)
        tvBean.text = "${discount.bean}"
        tvDiamond.text = "${discount.jewel}"
        tvDiscountBean.text = "${discount.beanBefore}"
        tvDiscountDiamond.text = "${discount.jewelBefore}"
        tvDiscountBean.visibility = View.VISIBLE
        tvDiscountDiamond.visibility = View.VISIBLE
    }

    /**
     * 展示预览 dialog
     */
    private fun showPreviewDialog() {

        // Stops the inline loop while the full-screen preview plays. It restarts in
        // onFullScreenPreviewStop when a BigGiftAnimEvent with animation false arrives.
        dressUpList?.let {
            CarPreviewDialog.newInstance(it.svgaUrl, it.mp4Url, "").show(childFragmentManager, "preview_dialog")
            ivPlay.stopPlayback()
        }

    }

    private fun addDiscountViews(dressUp: DressUpList) {
        for (i in dressUp.discounts.indices) {
            val view = View.inflate(context, R.layout.dress_up_discount_layout, null)
            val numberTextView = view.findViewById<AppCompatTextView>(R.id.dressup_num_tv)
            val discountTextView = view.findViewById<AppCompatTextView>(R.id.dressup_discount_tv)
            val discount = dressUp.discounts[i] as DressUpDiscount
            // The label multiplies the tile's multiple by the item's days. For example, multiple 3
            // and days 7 give "21 Day".
            numberTextView.text = "${discount.multiple * dressUp.days} Day"
            discountTextView.text = "${discount.discountInPercent}%OFF"

            // Tapping the selected tile returns to a count of 1. Tapping any other tile applies
            // that tile's discount.
            view.setOnClickListener {
                if (view.isSelected) {
                    amountView.setAmount(1)
                    updatePriceForCount(1)
                } else {
                    applyDiscount(i, discount)
                }
            }

            discountContainer.addView(view)
        }
    }

    /**
     * 显示确认弹窗，是否花费豆子或者钻石购买
     */
    private fun showConfirmDialog(v: View, useDiamond: Boolean) {
        // Ignores repeated taps that come too close together on the same view.
        if (AntiShakeUtil.isFastClick(v)) {
            return
        }

        val successDialog = DressBuySuccessDialog(dressUpList!!, amountView.getAmonut(), true, useDiamond)

        // The confirm dialog goes to the parent fragment's or activity's manager, not to
        // childFragmentManager, because this dialog dismisses itself right after and would take
        // its children with it.
        if (parentFragment != null) {
            successDialog.show(requireParentFragment().childFragmentManager, "confirm_dialog")
        } else if (activity != null) {
            successDialog.show(requireActivity().supportFragmentManager, "confirm_dialog")
        }
        dismissAllowingStateLoss()
    }

    private fun playBigGift() {
        // Shows the icon until play() hides it after playback begins.
        ivPreview.visibility = View.VISIBLE
        ivPlay.enqueueGift(this, true)
    }

    private fun playComboPreview() {

        // Does nothing when the combo stub did not yield a CommonPlayView.
        playView?.run {
            setLifecycleOwner(this@DressUpInfoDialog)
            autoLoop = true
            setScaleMode(VideoScaleMode.ZOOM)
            enqueueOrPlay(this@DressUpInfoDialog, true)
        }

    }

    /**
     * Width fills the screen and height wraps the content. The window background is removed so
     * that only the layout's own background is drawn.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = View.inflate(context, R.layout.dialog_dress_up_info, null)
        val dialog: Dialog = FixedLeaksDialog(requireContext())
        dialog.setContentView(root)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window!!.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(null)
        }
        return dialog
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Unregistering first keeps this dialog from receiving its own event and restarting
        // playback while its views are being torn down.
        EventBus.getDefault().post(BigGiftAnimEvent(false))
        ivPlay.release()
        playView?.release()
        super.onDestroyView()
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFullScreenPreviewStop(event: BigGiftAnimEvent) {
        if (!event.animation) {
            playBigGift()
        }
    }

    /**
     * Commits with state loss allowed, so showing the dialog after the host has saved its state
     * does not throw. A failing transaction is logged instead of crashing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtil.logError("DressUpInfoDialog", e.localizedMessage)
        }
    }
}
