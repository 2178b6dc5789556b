/*
 * Shows a red pack offer with the sender's avatar and name over a looping SVGA animation, and
 * opens it on request. Tapping open stamps the open time and sends the pack's id with its receive,
 * click and open times through RedPackViewModel. On a successful reply it notifies the optional
 * listener, stores the returned detail, stops the SVGA and spins the coin. When the spin ends it
 * launches RedPackActivity with that detail and dismisses itself. The views bound in bindViews
 * must be assigned before showData, the click handlers or the animator touch them.
 */
package com.brirovio.dd.ui.live.dialog.rp

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RedPackDetail
import com.brirovio.dd.data.model.RedPackList
import com.brirovio.dd.ktex.loadUrlWithOld
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.activity.rp.RedPackActivity
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.vm.RedPackViewModel

class RedPackDialog : BaseDialog() {

    private lateinit var mSiv: SVGAImageView
    private lateinit var mIvAvatar: AppCompatImageView
    private lateinit var mTvName: AppCompatTextView
    private lateinit var mTvOpen: AppCompatTextView
    private lateinit var mIvCoin: AppCompatImageView
    private lateinit var mIvClose: AppCompatImageView
    private lateinit var mRedPackViewModel: RedPackViewModel
    private var redPackList: RedPackList? = null
    private var redPackDetail: RedPackDetail? = null
    private var openListener: IOnOpenListener? = null
    /**
     * The animator is built lazily because it targets mIvCoin, which is only assigned in
     * bindViews.
     */
    private val rotationAnimatorLazy: Lazy<ObjectAnimator> = lazy {
        // One full turn about the vertical axis, 0 to 360 degrees, over 1000 ms.
        ObjectAnimator.ofFloat(mIvCoin, "rotationY", 0f, 360f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1000
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Reads redPackDetail, which the open reply stored before the spin started,
                    // and context!! throws if the dialog is no longer attached.
                    RedPackActivity.startByDetail(context!!, redPackDetail)
                    dismissAllowingStateLoss()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    mIvCoin.visibility = View.VISIBLE
                }
            })
        }
    }
    /**
     * Reading this builds the animator on first use, so mIvCoin must already be assigned by then.
     */
    private val mRotationAnimator: ObjectAnimator
        get() = rotationAnimatorLazy.value

    companion object {

        fun newInstance(data: RedPackList): RedPackDialog {
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            return RedPackDialog().apply { arguments = bundle }
        }
    }

    /**
     * Only acts while the animation runs, so the second call on the success path and again in
     * onDestroy does nothing.
     */
    private fun stopSvga() {
        if (mSiv.isAnimating()) {
            mSiv.stopAnimation()
            mSiv.clear()
        }
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getDialogWidth(): Int {
        return ScreenUtil.getWindowMaxHeight(activity)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_red_pack_layout
    }

    override fun initData(bundle: Bundle?) {
        mRedPackViewModel = ViewModelProviders.of(this).get(RedPackViewModel::class.java)
        // With no arguments redPackList stays null, and showData then fills in no avatar or name.
        arguments?.let {
            redPackList = it.getParcelable("data")
        }
    }

    override fun bindViews(view: View) {
        mIvAvatar = view.findViewById(R.id.iv_avatar)
        mTvName = view.findViewById(R.id.tv_name)
        mSiv = view.findViewById(R.id.svi)
        mTvOpen = view.findViewById(R.id.tv_open)
        mIvCoin = view.findViewById(R.id.iv_coin)
        mIvClose = view.findViewById(R.id.iv_close)
        mTvOpen.setOnClickListener {
            // Clicks stay disabled until the response arrives, so a second tap sends no second
            // open while one is under way; a failed response lets the user tap open again.
            mTvOpen.isClickable = false
            redPackList?.let { redPack ->
                redPack.openTime = System.currentTimeMillis()
                val liveData = mRedPackViewModel.openRedPack(
                        redPack.redPackId,
                        redPack.receiveTime,
                        redPack.clickTime,
                        redPack.openTime)
                // Each tap adds a new observer tied to this dialog's lifecycle, so replies stop
                // arriving once the dialog is destroyed.
                liveData.observe(this, Observer {
                    if (it != null && it.isSuccess()) {
                        openListener?.onOpen()
                        // Stored before the spin starts because onAnimationEnd passes it on to
                        // RedPackActivity.
                        redPackDetail = it.data
                        stopSvga()
                        mTvOpen.visibility = View.GONE
                        mRotationAnimator.start()
                    }
                    mTvOpen.isClickable = true
                })
            }
        }
        mIvClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun showData() {
        redPackList?.let {
            mIvAvatar.loadUrlWithOld(context!!, it.head)
            mTvName.text = it.name
            // Stamped when the offer is shown, not on a tap, and later sent as clickTime when the
            // pack is opened.
            it.clickTime = System.currentTimeMillis()
        }
        mSiv.setLoops(-1)
        ImageLoader.loadSvgaFromAssets(
                "svga/pk_invited.svga",
                mSiv,
                null)
    }

    /**
     * The listener is only called after a successful open reply.
     */
    fun setOpenListener(listener: IOnOpenListener) {
        this.openListener = listener
    }

    interface IOnOpenListener {

        fun onOpen()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopSvga()
        // Listeners go first because cancel would otherwise run onAnimationEnd, which would launch
        // RedPackActivity and dismiss a dialog that is being destroyed.
        mRotationAnimator.removeAllListeners()
        mRotationAnimator.cancel()
    }
}
