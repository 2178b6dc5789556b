/*
 * Shows and edits the video-chat call settings. Answer and free switches and the price come from a
 * server call profile through CallViewModel, while ringtone and shock switches are stored locally
 * through VideoChatRepo. loadData fetches the user to decide whether the price and free rows show,
 * then loadCallSettings fills the switches and price and sets profileLoaded. Toggling answer or
 * free sends the whole profile with setProfile, and a successful save reloads it. Closing the
 * price dialog after an update also reloads the profile.
 */
package com.brirovio.dd.ui.videochat.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.CallProfileData
import com.brirovio.dd.data.model.UserInfo
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.VideoChatRepo
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.videochat.dialog.VideoChatSetPriceDialog
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.vm.CallViewModel
import com.brirovio.dd.vm.UserViewModel

class VideoChatSettingFragment : BaseFragment() {
    private lateinit var answerContainer: RelativeLayout
    private lateinit var answerBtn: SwitchCompat
    private lateinit var freeContainer: RelativeLayout
    private lateinit var freeBtn: SwitchCompat
    private lateinit var priceContainer: RelativeLayout
    private lateinit var tvPrice: AppCompatTextView
    private lateinit var ivBack: AppCompatImageView
    private lateinit var ivRule: AppCompatImageView
    private lateinit var ringtoneContainer: RelativeLayout
    private lateinit var ringtoneBtn: SwitchCompat
    private lateinit var shockContainer: RelativeLayout
    private lateinit var shockBtn: SwitchCompat

    private lateinit var callViewModel: CallViewModel
    private lateinit var userViewModel: UserViewModel

    /**
     * Created lazily, on first use in initViews when the stored ringtone and shock values are
     * read.
     */
    private val videoChatRepo by lazy {
        VideoChatRepo()
    }

    companion object {
        fun newInstance(): VideoChatSettingFragment {
            val args = Bundle()
            val fragment = VideoChatSettingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_chat_setting_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both view models are scoped to this fragment through ViewModelProviders.of(this).
        callViewModel = ViewModelProviders.of(this).get(CallViewModel::class.java)
        userViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)

    }

    override fun initViews(rootView: View?) {
        rootView?.let {
            answerContainer = it.findViewById(R.id.answer_container)
            answerBtn = it.findViewById(R.id.video_chat_btn)
            freeContainer = it.findViewById(R.id.free_container)
            freeBtn = it.findViewById(R.id.free_btn)
            priceContainer = it.findViewById(R.id.price_container)
            tvPrice = it.findViewById(R.id.tv_price)
            ringtoneContainer = it.findViewById(R.id.ringtone_container)
            ringtoneBtn = it.findViewById(R.id.ringtone_btn)
            shockContainer = it.findViewById(R.id.shock_container)
            shockBtn = it.findViewById(R.id.shock_btn)
            ivBack = it.findViewById(R.id.iv_back)
            ivRule = it.findViewById(R.id.iv_rule)
        }
        ivBack.setOnClickListener {
            // Inside a DialogFragment, back closes that dialog, otherwise it finishes the hosting
            // activity; dismissAllowingStateLoss still works after the state has been saved.
            var fragment = parentFragment
            if (fragment is DialogFragment) {
                fragment.dismissAllowingStateLoss()
            } else {
                activity?.finish()
            }
        }
        ivRule.setOnClickListener {
            // The rule page URL from UrlManager goes through PageRouter.appendUserParams and opens
            // in a WebViewDialog owned by this fragment.
            val url: String =
                PageRouter.appendUserParams(UrlManager.getInstance().videoChatSettingRuleUrl, "")
            WebViewDialog.newInstance(url)
                .show(childFragmentManager, "rule_dialog")
        }
        priceContainer.setOnClickListener {
            // The dialog opens only when AntiShakeUtil.isFastClick(it, 1000) returns false; after
            // a price update the profile is reloaded so tvPrice shows the new value.
            if(!AntiShakeUtil.isFastClick(it,1000)){
                val dialog = VideoChatSetPriceDialog.newInstance()
                dialog.onUpdateUnitPriceListener = object : VideoChatSetPriceDialog.IOnUpdateUnitPriceListener {
                    override fun onUpdate() {
                        loadCallSettings()
                    }
                }
                dialog.show(childFragmentManager)
            }

        }
        // These two switches take their state from local storage, not from the server profile.
        ringtoneBtn.isChecked = videoChatRepo.getRingtone()
        shockBtn.isChecked = videoChatRepo.getShock()

        // The answer switch being on means "do not disturb" is off
        answerBtn.setOnClickListener {
            // Both switches send the whole profile in one call, with the other switch's current
            // state and the last loaded price. A click that comes before loadCallSettings has
            // filled myPrice is undone and the profile is loaded again.
            if (!profileLoaded) {
                // SwitchCompat has already flipped its checked state before the click listener
                // runs, so inverting it restores the state shown before the tap.
                answerBtn.isChecked = !answerBtn.isChecked
                loadCallSettings()
                return@setOnClickListener
            }
            // Example: answer on, free off, myPrice 30 sends setProfile(false, false, 30), because
            // a checked answer switch means notDisturb is false.
            val saveResp = callViewModel.setProfile(freeBtn.isChecked, !answerBtn.isChecked, myPrice.toLong())
            // Every click adds a new observer to the LiveData that setProfile returns, with this
            // fragment as lifecycle owner.
            saveResp.observe(this, Observer {
                handleSaveResponse(it)
            })
        }
        freeBtn.setOnClickListener {
            if (!profileLoaded) {
                freeBtn.isChecked = !freeBtn.isChecked
                loadCallSettings()
                return@setOnClickListener
            }
            val saveResp = callViewModel.setProfile(freeBtn.isChecked, !answerBtn.isChecked, myPrice.toLong())
            saveResp.observe(this, Observer {
                handleSaveResponse(it)
            })
        }
        // Saved at once with the post-click state; no server call is made.
        ringtoneBtn.setOnClickListener {
            videoChatRepo.saveRingtone(ringtoneBtn.isChecked)
        }
        shockBtn.setOnClickListener {
            videoChatRepo.saveShock(shockBtn.isChecked)
        }
    }

    /**
     * A null or failed response leaves the switch as the user set it, while success reloads and
     * overwrites it with server values.
     */
    private fun handleSaveResponse(it: BaseResponse<Any>?) {
        if (it != null && it.isSuccess) {
            loadCallSettings()
        }
    }

    override fun loadData() {
        // The loading indicator is dismissed only inside the loadCallSettings observer.
        showLoading()
        // With no current user, userData is null and both rows keep their layout visibility.
        val userData = UserManager.getInstance().user?.let {
            userViewModel.loadUserInfo(it.uid)
        }
        userData?.observe(this, Observer {
            if (it != null) {
                if (it.isSuccess) {
                    if (it.data.isHost()) {
                        priceContainer.visibility = View.VISIBLE
                        freeContainer.visibility = View.VISIBLE
                    } else {
                        priceContainer.visibility = View.GONE
                        freeContainer.visibility = View.GONE
                    }
                }
            }
        })
        loadCallSettings()
    }

    /**
     * myPrice keeps the raw price from the profile, which is sent back unchanged on save;
     * profileLoaded stays false until the first successful load.
     */
    private var myPrice: Long = 0
    private var profileLoaded = false

    /**
     * Each call asks getCallProfile again and observes the new result.
     */
    private fun loadCallSettings() {
        callViewModel.getCallProfile().observe(this, Observer {
            if (it != null) {
                if (it.isSuccess) {
                    // The answer switch is the inverse of notDisturb.
                    answerBtn.isChecked = !it.data.notDisturb
                    myPrice = it.data.myPrice
                    profileLoaded = true
                    // The text shows myPrice times priceToScore, for example 10 and 6 give 60,
                    // while myPrice keeps the unconverted 10.
                    tvPrice.setText((it.data.myPrice * it.data.priceToScore).toString())
                    freeBtn.isChecked = it.data.ifExperience
                }
            }
            // Runs on every emission, including null or failed ones, so loading never stays shown
            // after a response.
            dismissLoading()
        })
    }

}
