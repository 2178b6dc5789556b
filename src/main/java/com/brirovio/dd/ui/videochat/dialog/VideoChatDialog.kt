/*
 * Bottom dialog that shows a target user's status and per-minute price before a video call, and
 * starts the call on request. newInstance stores the user and call type in the arguments, and
 * initVariables reads them back, creates both view models and subscribes to their LiveData.
 * loadData then fetches the price and status to fill the views. The button hands the call to
 * CallViewModel. An emission on callerLiveData opens VideoChatActivity as caller and closes the
 * dialog, and an emission on blockedUid runs queryRelation for that uid.
 */
package com.brirovio.dd.ui.videochat.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.UserInfo
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity
import com.brirovio.dd.vm.CallViewModel
import com.brirovio.dd.vm.RelationViewModel

class VideoChatDialog : BaseDialog() {
    private var targetUser: UserInfo? = null
    private var callType: Int = 0
    private lateinit var callViewModel: CallViewModel
    private lateinit var relationViewModel: RelationViewModel

    companion object {
        /**
         * The keys "tid" and "type" must match the ones initVariables reads, or targetUser stays
         * null and callType stays 0.
         */
        fun newInstance(user: UserInfo, type: Int): VideoChatDialog {
            val bundle = Bundle()
            bundle.putParcelable("tid", user)
            bundle.putInt("type", type)

            val dialog = VideoChatDialog()
            dialog.arguments = bundle

            return dialog
        }
    }

    private val sivDelegate = bindView<SVGAImageView>(R.id.siv)
    private val ivAvatarDelegate = bindView<AppCompatImageView>(R.id.iv_avatar)
    private val tvStateDelegate = bindView<AppCompatTextView>(R.id.tv_state)
    private val tvPriceDelegate = bindView<AppCompatTextView>(R.id.tv_price)
    private val tvBtnDelegate = bindView<AppCompatTextView>(R.id.tv_btn)

    private val siv by sivDelegate
    private val ivAvatar by ivAvatarDelegate
    private val tvState by tvStateDelegate
    private val tvPrice by tvPriceDelegate
    private val tvBtn by tvBtnDelegate

    override fun getThemeStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_video_chat_layout
    }

    override fun initVariables(bundle: Bundle?) {
        arguments?.let {
            targetUser = it.getParcelable("tid")
            callType = it.getInt("type")
        }
        // ViewModelProviders.of(this) scopes both view models to this dialog, so they live only as
        // long as it does.
        callViewModel = ViewModelProviders.of(this).get(CallViewModel::class.java)
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)

        // The emitted value is ignored: any emission opens the activity with targetUser as caller
        // and closes the dialog, and dismissAllowingStateLoss avoids a crash if state was already
        // saved.
        callViewModel.callerLiveData.observe(this, Observer {
            VideoChatActivity.start(requireContext(), "caller", 0, targetUser, null)
            dismissAllowingStateLoss()
        })

        callViewModel.blockedUid.observe(this, Observer {
            queryRelation(it)
        })
    }

    override fun initViews(view: View) {
        // Listeners are found through the dialog's own view tree rather than the bound view
        // delegates.
        dialog?.findViewById<View>(R.id.tv_btn)?.setOnClickListener {
            requestCall()
        }

        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        ImageLoader.loadSvgaFromAssets("svga/voice_connecting.svga", siv, null)

        // targetUser!! throws if the arguments had no "tid". Each call to loadData observes a new
        // LiveData from getPrice.
        callViewModel.getPrice(targetUser!!.userBase.uid).observe(this, Observer {
            if (it != null && it.isSuccess) {
                ivAvatar.loadAvatar(requireContext(), it.data.user.avatar)
                val status = it.data.status
                // A status outside the four cases leaves the text empty and the state background
                // unchanged.
                var text = ""
                when(status) {
                    "NOT_DISTURB" -> {
                        tvState.setBackgroundResource(R.drawable.shape_ff4b72_r6_bg)
                        text = requireContext().getString(R.string.dont_disturb)
                    }
                    "ONLINE" -> {
                        tvState.setBackgroundResource(R.drawable.shape_29e694_r6_bg)
                        text = requireContext().getString(R.string.idle)
                    }
                    "OFFLINE" -> {
                        tvState.setBackgroundResource(R.drawable.shape_c9c8cc_r6_bg)
                        text = requireContext().getString(R.string.offline)
                    }
                    "BUSY" -> {
                        tvState.setBackgroundResource(R.drawable.shape_ffd329_r6_bg)
                        text = requireContext().getString(R.string.busy)
                    }
                }
                tvState.text = text

                // Only ONLINE shows the call button, and INVISIBLE keeps its space in the layout
                // so nothing shifts.
                tvBtn.visibility = if (it.data.status == "ONLINE") View.VISIBLE else View.INVISIBLE

                // The price is inserted into the diamond_for_min format string; if the request
                // fails, the price, state and avatar views keep their layout defaults.
                tvPrice.text = String.format(getString(R.string.diamond_for_min), it.data.price)
            }
        })
    }

    private fun requestCall() {
        callViewModel.callFromFragment(targetUser, this, callType)
    }

    private fun queryRelation(uid: Long) {
        // Each emission of blockedUid adds a new observer on the LiveData that blackUser returns.
        relationViewModel.blackUser(false, uid).observe(this, Observer {
            if (it != null) {
                if (it.isSuccess) {
                    // The local black id list and its cache change only when the request succeeds,
                    // and a failure changes nothing.
                    UserManager.getInstance().updateBlackIds(false, uid)
                    relationViewModel.cacheBlackIds()
                }
            }
        })
    }
}
