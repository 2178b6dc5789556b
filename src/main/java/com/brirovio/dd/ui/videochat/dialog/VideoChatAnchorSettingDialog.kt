/*
 * A bottom dialog lets a video-chat anchor view and change call settings: answering while live,
 * free experience calls, the unit price, and the ringtone and shock switches. initComponents
 * creates the view models and the price adapter, initView binds views and listeners, and loadData
 * shows or hides the host-only rows and loads the call profile. Those lateinit members are used in
 * the later two steps, so initComponents has to run first. A loaded profile fills the screen and
 * caches notDisturb, myPrice and profileLoaded. Each server save resends the cached values, and a
 * successful switch save loads the profile again.
 */
package com.brirovio.dd.ui.videochat.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.VideoChatRepo
import com.brirovio.dd.event.LiveSettingDialgEvent
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.videochat.adapter.VideoChatPriceAdapter2
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.CallViewModel
import com.brirovio.dd.vm.UserViewModel
import org.greenrobot.eventbus.EventBus

class VideoChatAnchorSettingDialog : BaseDialog() {

    /**
     * Copied from the profile and sent back unchanged with every save, so saving a price or a
     * switch never changes it.
     */
    private var notDisturb: Boolean=false
    /**
     * The last price the server accepted. It stays 0 until a profile loads and changes only when a
     * price save succeeds.
     */
    private var myPrice: Long=0
    /**
     * Becomes true on the first successful profile load and never returns to false. Until then,
     * switch taps are undone instead of being saved with unloaded defaults.
     */
    private var profileLoaded = false
    private lateinit var callViewModel: CallViewModel
    /**
     * Holds the ringtone and shock switch states. It is read once in initView and written on each
     * tap, without going through callViewModel.
     */
    private val videoChatRepo by lazy { VideoChatRepo() }


    /**
     * A null result or a failed result changes nothing, so profileLoaded stays false and the
     * switches keep their guard.
     */
    private fun observeCallProfile() {
        callViewModel.getCallProfile().observe(this) { result ->
            result ?: return@observe
            if (result.isSuccess) {
                val profile = result.data

                // ============ 接听开关：反向展示免打扰状态 ===========
                answerBtn.isChecked = !profile.notDisturbInLiving

                notDisturb = profile.notDisturb
                myPrice = profile.myPrice
                profileLoaded = true

                // ============ 当前单价 & 等级 & 收入 ===========
                tvPrice.text = String.format(getString(R.string.video_chat_income), profile.myPrice)

                freeBtn.isChecked = profile.ifExperience

                tvLevel.text = "1v1 Level: LV.${profile.level}"

                tvTotalIncome.text = NumberFormater.formatWithCommas(profile.currentIncome.toString())

                // ============ 价格点列表（仅在列表为空时填充）===========
                if (adapter.data.isNullOrEmpty()) {
                    adapter.setNewData(profile.newPrices)
                    adapter.selectPrice(myPrice)
                }
            }
        }
    }

    /**
     * A selected price of 0 is taken to mean nothing is selected, and nothing is sent. On any
     * answer a toast shows its message. myPrice moves to the new value only on success, so later
     * switch saves keep sending the last accepted price.
     */
    private fun saveSelectPrice(){
        val data = adapter.getSelectedPrice()
        if (data == 0L) {
            return
        }
        callViewModel.setUnitPrice(data, notDisturb)
            .observe(this@VideoChatAnchorSettingDialog) { result ->
                result ?: return@observe
                if (result.isSuccess) {
                    myPrice = data
                }
                ToastUtil.showShortToast(result.localizedMessage)
            }
    }
    override fun getDialogStyle(): Int = R.style.BottomDialog

    override fun getGravity(): Int = Gravity.BOTTOM

    /**
     * The width is set as 560 dp converted to pixels for the device, not as a match to the screen
     * width.
     */
    override fun getWidth(): Int = DensityUtil.dpToPx(560)

    override fun getLayoutId(): Int = R.layout.dialog_video_chat_setting

    override fun initComponents(savedInstanceState: Bundle?) {
        callViewModel =
            ViewModelProviders.of(this)[CallViewModel::class.java]
        userViewModel =
            ViewModelProviders.of(this)[UserViewModel::class.java]
        adapter = VideoChatPriceAdapter2()
        // A tap on a row selects it, shows its price in the header and saves it straight away;
        // there is no separate confirm step.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            val item = adapter.data[position]
            // The header shows the tapped price at once, before the server confirms it; myPrice is
            // updated once the save succeeds.
            tvPrice.text = String.format(getString(R.string.video_chat_income), item.price)
            saveSelectPrice()
        }
        // Only the disabled_view child of a row reacts: it opens the price rule page in a web
        // dialog rather than selecting the price.
        adapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.disabled_view-> {
                    WebViewDialog.newInstance(
                        PageRouter.appendUserParams(
                            UrlManager.getInstance().getVideoChatPriceRuleUrl(), ""
                        )
                    ).show(childFragmentManager, "rule_dialog")
                }
            }
        }

    }

    private lateinit var userViewModel: UserViewModel
    private lateinit var answerBtn: SwitchCompat
    private lateinit var answerContainer: RelativeLayout
    private lateinit var rv: RecyclerView
    private lateinit var tvPrice: AppCompatTextView
    private lateinit var tvLevel: AppCompatTextView
    private lateinit var tvTotalIncome: AppCompatTextView
    private lateinit var freeContainer: RelativeLayout
    private lateinit var freeBtn: SwitchCompat
    private lateinit var priceContainer: ConstraintLayout
    private lateinit var ringtoneContainer: RelativeLayout
    private lateinit var ringtoneBtn: SwitchCompat
    private lateinit var shockContainer: RelativeLayout
    private lateinit var shockBtn: SwitchCompat
    private lateinit var ivBack: AppCompatImageView
    private lateinit var ivRule: AppCompatImageView
    private lateinit var adapter: VideoChatPriceAdapter2
    override fun initView(view: View) {

        answerContainer = view.findViewById(R.id.answer_container)
        answerBtn = view.findViewById(R.id.video_chat_btn)
        freeContainer = view.findViewById(R.id.free_container)
        freeBtn = view.findViewById(R.id.free_btn)
        priceContainer = view.findViewById(R.id.price_container)
        tvPrice = view.findViewById(R.id.tv_price)
        ringtoneContainer = view.findViewById(R.id.ringtone_container)
        ringtoneBtn = view.findViewById(R.id.ringtone_btn)
        shockContainer = view.findViewById(R.id.shock_container)
        shockBtn = view.findViewById(R.id.shock_btn)
        ivBack = view.findViewById(R.id.iv_back)
        ivRule = view.findViewById(R.id.iv_rule)
        rv = view.findViewById(R.id.rv)
        tvTotalIncome = view.findViewById(R.id.tv_total_income)
        tvLevel = view.findViewById(R.id.tv_level)

        // The event is posted before the dialog dismisses itself, so listeners hear of the return
        // while this dialog is still shown. Dismissing with state loss avoids a crash if state has
        // already been saved.
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                EventBus.getDefault().post(LiveSettingDialgEvent())
                dismissAllowingStateLoss()
            }
        })

        ivRule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                WebViewDialog.newInstance(
                    PageRouter.appendUserParams(
                        UrlManager.getInstance().getVideoChatSettingRuleUrl(), ""
                    )
                ).show(childFragmentManager, "rule_dialog")
            }
        })

        // A second tap within 1000 ms is ignored, so a double tap cannot open two price dialogs. A
        // price set in that dialog is shown by loading the profile again; the list itself stays
        // unchanged, see observeCallProfile.
        priceContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AntiShakeUtil.isFastClick(view, 1000L)) {
                    return
                }
                var dialog: VideoChatSetPriceDialog =
                    VideoChatSetPriceDialog.newInstance()
                dialog.onUpdateUnitPriceListener = object :
                    VideoChatSetPriceDialog.IOnUpdateUnitPriceListener {
                    override fun onUpdate() {
                        observeCallProfile()
                    }
                }
                dialog.show(childFragmentManager)
            }
        })



        // These two switches start from stored values, not from the server profile.
        ringtoneBtn.isChecked = videoChatRepo.getRingtone()
        shockBtn.isChecked = videoChatRepo.getShock()
        answerBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The switch has already toggled when the click fires, so its new state is sent
                // inverted as the not-disturb-while-live flag, matching the inverted display when
                // the profile loads. Free-call state, notDisturb and myPrice are resent unchanged
                // so the save does not reset them; before the profile has loaded the tap is undone
                // and the profile is loaded again.
                if (!profileLoaded) {
                    answerBtn.isChecked = !answerBtn.isChecked
                    observeCallProfile()
                    return
                }
                callViewModel.setAnchorProfile(freeBtn.isChecked, notDisturb, myPrice, !answerBtn.isChecked).observe(this@VideoChatAnchorSettingDialog){
                    handleSaveResult(it)
                }
            }
        })
        // This works like the answer switch: the new free state is sent, and the answer switch
        // state is inverted back into the not-disturb-while-live flag, so that setting stays
        // unchanged.
        freeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!profileLoaded) {
                    freeBtn.isChecked = !freeBtn.isChecked
                    observeCallProfile()
                    return
                }
                callViewModel.setAnchorProfile(freeBtn.isChecked, notDisturb, myPrice, !answerBtn.isChecked).observe(this@VideoChatAnchorSettingDialog){
                    handleSaveResult(it)
                }
            }
        })
        // The ringtone and shock switches are stored at once on each tap and never sent through
        // callViewModel.
        ringtoneBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                videoChatRepo.saveRingtone(ringtoneBtn.isChecked)
            }
        })
        shockBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                videoChatRepo.saveShock(shockBtn.isChecked)
            }
        })
        // ===== 价格点列表 =====
        rv.layoutManager = GridLayoutManager(context, 2)
        adapter.bindToRecyclerView(rv)
    }

    /**
     * Only a success loads the profile again. After a failure the switch keeps its tapped state,
     * which can differ from the server until the next load.
     */
    private fun handleSaveResult(it: BaseResponse<Any>?) {
        if (it?.isSuccess == true) {
            observeCallProfile()
        }
    }


    /**
     * The host-only rows depend on isHost from the current user's info. If no user is signed in,
     * or the request fails, the rows keep their layout visibility. The call profile is requested
     * in every case.
     */
    override fun loadData() {
        UserManager.getInstance().user?.let { user ->
            userViewModel.loadUserInfo(user.uid).observe(this@VideoChatAnchorSettingDialog) {
                it ?: return@observe
                if (it.isSuccess) {
                    val isHost = it.data.isHost
                    if (isHost) {
                        priceContainer.visibility = View.VISIBLE
                        freeContainer.visibility = View.VISIBLE
                    } else {
                        priceContainer.visibility = View.GONE
                        freeContainer.visibility = View.GONE
                    }
                }
            }
        }

        // ============ 监听 vm 结果 ===========
        observeCallProfile()
    }

    companion object {
        /**
         * The arguments bundle is empty; the dialog loads everything itself in loadData.
         */
        fun newInstance(): VideoChatAnchorSettingDialog {
            val args = Bundle()
            val fragment = VideoChatAnchorSettingDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
