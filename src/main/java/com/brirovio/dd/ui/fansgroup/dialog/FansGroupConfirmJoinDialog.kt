/*
 * A confirmation dialog for joining a fans group for a diamond price, which turns into a success
 * screen once the join goes through. initData reads the ids and the JoinCondition from the
 * arguments. loadData then either dismisses or shows the join view. The button calls
 * FansGroupViewModel.joinFansGroup and switches the layout between join, progress and succeed
 * states by toggling view visibility, with joinStatus recording the current state. After success a
 * Lottie gift animation plays. Closing through the OK button, the close icon or a cancel posts
 * FansGroupJoinSuccessEvent only in the succeed state, since the OK button is shown only there.
 */
package com.brirovio.dd.ui.fansgroup.dialog

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.en.download.IDownloadListener
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.model.fansgroup.JoinCondition
import com.brirovio.dd.event.FansGroupJoinSuccessEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.GiftHelper
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.vm.FansGroupViewModel

import java.io.File
import java.io.FileInputStream

import org.greenrobot.eventbus.EventBus

class FansGroupConfirmJoinDialog : BaseDialog() {
    companion object {
        /**
         * Packs the three ids and the nullable condition under the keys initData reads back; a
         * null condition makes loadData dismiss the dialog at once.
         */
        fun newInstance(fansId: Long, liveId: Long, callId: Long, joinCondition: JoinCondition?): FansGroupConfirmJoinDialog {
            val bundle = Bundle()
            bundle.putLong("fans_id", fansId)
            bundle.putLong("live_id", liveId)
            bundle.putLong("call_id", callId)
            bundle.putParcelable("data", joinCondition)

            val dialog = FansGroupConfirmJoinDialog()
            dialog.arguments = bundle

            return dialog
        }
    }

    private var fansId: Long = 0
    private var liveId: Long = 0
    private var callId: Long = 0
    private var joinCondition: JoinCondition? = null
    private lateinit var viewModel: FansGroupViewModel

    /**
     * The fixed width of 356 dp is converted to pixels for the current screen density.
     */
    override fun getDialogWidth(): Int = DensityUtil.dpToPx(356)

    override fun getLayoutResId(): Int = com.brirovio.dd.R.layout.dialog_fans_group_confirm_join_layout
    /**
     * Bundle.getLong returns 0 for a missing key, so absent ids become 0 rather than failing; the
     * view model is scoped to this dialog.
     */
    override fun initData(savedInstanceState: Bundle?) {
        arguments?.apply {
            this@FansGroupConfirmJoinDialog.fansId = getLong("fans_id")
            this@FansGroupConfirmJoinDialog.liveId = getLong("live_id")
            this@FansGroupConfirmJoinDialog.callId = getLong("call_id")
            this@FansGroupConfirmJoinDialog.joinCondition = getParcelable("data")
        }

        viewModel = ViewModelProviders.of(this).get(FansGroupViewModel::class.java)
    }

    override fun initView(view: View) {
        setupCloseListener()
    }

    /**
     * Every later step reads joinCondition, so without one the dialog closes instead of showing
     * empty fields.
     */
    override fun loadData() {
        if (joinCondition == null) {
            dismissAllowingStateLoss()
            return
        }

        showJoinView()
    }

    /**
     * A cancel by back press or outside touch after a successful join still posts the event, so
     * the caller hears about the join however the dialog closes.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        if (joinStatus == "succeed") {
            EventBus.getDefault().post(FansGroupJoinSuccessEvent())
        }
    }

    private val ivFirework by bindView<AppCompatImageView>(com.brirovio.dd.R.id.iv_firework)
    private val ivBixin by bindView<LottieAnimationView>(com.brirovio.dd.R.id.iv_bixin)
    private val ivHeart by bindView<AppCompatImageView>(com.brirovio.dd.R.id.iv_heart)
    private val tvName by bindView<AppCompatTextView>(com.brirovio.dd.R.id.tv_name)
    private val tvMsg by bindView<AppCompatTextView>(com.brirovio.dd.R.id.tv_msg)
    private val tvBtn by bindView<AppCompatTextView>(com.brirovio.dd.R.id.tv_btn)
    private val loading by bindView<ProgressBar>(com.brirovio.dd.R.id.loading)
    private val ivAvatar by bindView<AppCompatImageView>(com.brirovio.dd.R.id.iv_avatar)
    private val tvJoinedMsg by bindView<AppCompatTextView>(com.brirovio.dd.R.id.tv_joined_msg)
    private val ivClose by bindView<AppCompatImageView>(com.brirovio.dd.R.id.iv_close)

    /**
     * Posts the event only in the succeed state; dismissing from the join or progress state posts
     * nothing.
     */
    private fun setupCloseListener() {
        ivClose.setOnClickListener {
            if (joinStatus == "succeed") {
                EventBus.getDefault().post(FansGroupJoinSuccessEvent())
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * giftUrl is used both as the key for the local file path under the video directory and as
     * Lottie's cache key. A file that already exists plays at once; otherwise it is downloaded
     * first, and a failed download leaves the animation view empty.
     */
    private fun loadGiftAnimation() {
        val condition = joinCondition ?: return

        val giftMd5 = condition.giftUrl
        val path = DownloadFileUtil
            .getFullPath(giftMd5, PathConfig.getVideoPath(), false)
        val file = File(path)
        if (file.exists()) {
            ivBixin.setAnimation(FileInputStream(file), condition.giftUrl)
        } else {
            val downloadCallback = object : IDownloadListener {
                override fun onDownloadStart(url: String, progressLength: Long, totalLength: Long) {
                }

                override fun onDownloadFailure(url: String, errorMsg: String?) {
                }

                override fun onDownloadSuccess(url: String, uri: Uri?, localPath: String?, fromCache: Boolean) {
                    // The download can finish after the dialog is gone, so the view is touched
                    // only while the fragment is neither destroyed nor detached.
                    if (lifecycle.currentState != Lifecycle.State.DESTROYED && !isDetached) {
                        ivBixin.setAnimation(FileInputStream(File(localPath)), condition.giftUrl)
                    }
                }
            }
            Download.getInstance().download(condition.giftUrl, PathConfig.getVideoPath(), downloadCallback)
        }
    }

    /**
     * If either name is null, nothing is written and tvJoinedMsg keeps its text. The user name
     * fills the first format slot and the group name the second, and the group name is
     * highlighted.
     */
    private fun showCongratulationsText(userName: String?, groupName: String?) {
        if (groupName == null) return
        if (userName == null) return

        val message = String.format(getString(com.brirovio.dd.R.string.congratulations_join_success), userName, groupName)
        tvJoinedMsg.setHighlightText(message, groupName, Color.parseColor("#FF4E83"))
    }

    /**
     * With a price of 50 and a consumption string of, say, "Cost", the text is "Cost [diamond]50"
     * plus a line break and the privileges line. diamondIndex is 5, and the 9-character
     * placeholder spans 5 to 14 and is drawn as the diamond bitmap. The first match of "50" is at
     * 14, so 14 to 16 is coloured.
     */
    private fun showPriceText(price: Long) {
        val text = SpannableStringBuilder().apply {
            append(getString(com.brirovio.dd.R.string.consumption)).append(" ")
                .append("[diamond]").append(price.toString()).append("\n")
                .append(getString(com.brirovio.dd.R.string.join_enjoy_privileges))

            val diamondIndex = indexOf("[diamond]")
            if (diamondIndex > 0) {
                val bitmap = BitmapFactory.decodeResource(resources, com.brirovio.dd.R.drawable.ic_diamond_small)
                val imageSpan = ImageSpan(requireContext(), bitmap)
                setSpan(imageSpan, diamondIndex, diamondIndex + 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }

            val priceIndex = indexOf(price.toString())
            if (priceIndex > 0) {
                val color = ForegroundColorSpan(Color.parseColor("#FF4E83"))
                setSpan(color, priceIndex, priceIndex + price.toString().length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        tvMsg.text = text
    }

    /**
     * Holds "", "joining", "progress" or "succeed"; only "succeed" is ever tested.
     */
    private var joinStatus = ""
    /**
     * Hides the join texts and spinner, shows the celebration views, and turns the same button
     * into an OK that posts the event and dismisses.
     */
    private fun showSucceedView() {
        tvName.visibility = View.GONE
        tvMsg.visibility = View.GONE
        tvBtn.visibility = View.VISIBLE
        loading.visibility = View.GONE
        ivAvatar.visibility = View.VISIBLE
        ivFirework.visibility = View.VISIBLE
        ivHeart.visibility = View.VISIBLE
        ivBixin.visibility = View.VISIBLE
        loadGiftAnimation()
        tvJoinedMsg.visibility = View.VISIBLE

        joinStatus = "succeed"

        tvBtn.text = "OK"
        tvBtn.setOnClickListener {
            EventBus.getDefault().post(FansGroupJoinSuccessEvent())
            dismissAllowingStateLoss()
        }

        val condition = joinCondition
        showCongratulationsText(condition?.name, condition?.fansName)

    }

    /**
     * Resets every view to the join layout. It is also the fallback after a failed request, so the
     * button works again.
     */
    private fun showJoinView() {
        tvName.visibility = View.VISIBLE
        tvMsg.visibility = View.VISIBLE
        tvBtn.visibility = View.VISIBLE
        loading.visibility = View.GONE
        ivAvatar.visibility = View.GONE
        ivFirework.visibility = View.GONE
        ivHeart.visibility = View.GONE
        ivBixin.visibility = View.GONE
        tvJoinedMsg.visibility = View.GONE

        joinStatus = "joining"

        tvName.text = joinCondition?.fansName
        // Each click issues a new request and observes the returned LiveData with this dialog as
        // owner; a null value is ignored.
        tvBtn.setOnClickListener {
            showProgressView()
            viewModel.joinFansGroup(fansId, liveId, callId)
                .observe(this, androidx.lifecycle.Observer {
                    if (it == null) return@Observer

                    if (it.isSuccess) {
                        showSucceedView()
                        // A successful response is assumed to carry data, which is handed to
                        // GiftHelper.sendGift after the success view is shown.
                        GiftHelper.sendGift(it.data!!)
                        LogUtil.logDebug("fzt", "123123123")
                    } else {
                        // An insufficient balance opens DiamondInsufficientDialog as a child,
                        // whose recharge button opens the wallet. Every failure, this one
                        // included, returns to the join view.
                        if (it.code == ResponseCode.F_BALANCE) {
                            val dialog = DiamondInsufficientDialog()
                            dialog.setCancelClickListener {
                                dialog.dismissAllowingStateLoss()
                            }
                            dialog.setRechargeClickListener {
                                dialog.dismissAllowingStateLoss()
                                dialog.startActivity(WalletActivity.createIntent(dialog.context, false))
                            }
                            dialog.show(childFragmentManager, "diamond_insufficient_dialog")
                        }
                        showJoinView()
                    }

                })
        }
        // Non-null here because loadData returns early without a condition; the price text is
        // rebuilt every time this view is shown.
        showPriceText(joinCondition!!.giftPrice)
    }

    /**
     * Hiding the button while the request runs stops a second join request; the group name stays
     * visible.
     */
    private fun showProgressView() {
        tvName.visibility = View.VISIBLE
        tvMsg.visibility = View.GONE
        tvBtn.visibility = View.GONE
        loading.visibility = View.VISIBLE
        ivAvatar.visibility = View.GONE
        ivFirework.visibility = View.GONE
        ivHeart.visibility = View.GONE
        ivBixin.visibility = View.GONE
        tvJoinedMsg.visibility = View.GONE

        joinStatus = "progress"
    }
}
