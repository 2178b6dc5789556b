/*
 * Shows a bottom-sheet dialog where the host switches a live room to public, password or ticket
 * entry. The room type comes in through the argument bundle built by newInstance. readArguments
 * restores it, initView shapes the sheet for that type, and loadTickets fills the ticket list from
 * the hosting LivePushActivity for the ticket type. The confirm button opens a second dialog whose
 * OK runs submit, which stores the password when needed and hands the type, price and password to
 * the registered listener. A custom number keypad slides in and out with the password field's
 * focus and hides the confirm button while it is shown.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.LiveRoomType
import com.brirovio.dd.data.model.TimeCharge
import com.brirovio.dd.data.repository.LiveRoomPwdRepo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.adapter.TicketAdapter
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.LinearItemDecoration
import com.brirovio.dd.ui.widget.NumKeyBoardView
import com.brirovio.dd.ui.widget.PwdEditText
import com.brirovio.dd.util.DensityUtil

class ChangeLiveRoomTypeDialog : BaseDialog() {

    private val rootView: ViewGroup by bindView(R.id.root_view)
    private val tvTitle: AppCompatTextView by bindView(R.id.tv_title)
    private val tvContent1: AppCompatTextView by bindView(R.id.tv_content1)
    private val tvContent2: AppCompatTextView by bindView(R.id.tv_content2)
    private val tvBtn: AppCompatTextView by bindView(R.id.tv_btn)
    private val llPwdContainer: LinearLayoutCompat by bindView(R.id.ll_pwd_container)
    private val pet: PwdEditText by bindView(R.id.pwd_pet)
    private val pwdEdt: AppCompatEditText by bindView(R.id.pwd_edt_pwd)
    private val numKeyboard: NumKeyBoardView by bindView(R.id.num_keyboard_view)
    private val llTicketContainer: LinearLayoutCompat by bindView(R.id.ll_ticket_container)
    private val rvTicket: RecyclerView by bindView(R.id.rv_ticket)
    /**
     * Set only by readArguments, which must run before initView, loadTickets, submit or buildTitle
     * read it; otherwise the lateinit access throws.
     */
    private lateinit var type: LiveRoomType
    private var listener: IOnChangeLiveRoomTypeListener? = null
    /**
     * Mirrors the password field's text and is sent on every submit, so it stays empty for
     * non-password rooms unless that field's text changes.
     */
    private var pwd = ""
    /**
     * Filled by loadTickets and handed to the adapter; the adapter's checked entry decides the
     * price submit sends.
     */
    private var charges: ArrayList<TimeCharge> = ArrayList()

    companion object {
        // Stores the type under the key "type", the same key readArguments reads, so the type
        // travels in the fragment's arguments rather than a constructor field.
        fun newInstance(type: LiveRoomType): ChangeLiveRoomTypeDialog {
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            val dialog = ChangeLiveRoomTypeDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private val pwdRepo: LiveRoomPwdRepo by lazy {
        LiveRoomPwdRepo()
    }

    override fun getThemeResId(): Int = R.style.BottomDialog

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getLayoutResId(): Int = R.layout.dialog_change_live_room_type_layout

    /**
     * The bundle parameter is not used; the type is read from the fragment's own arguments, and
     * the cast throws if no "type" entry exists. The click hook lets a tapped row become the
     * checked ticket that submit later reads.
     */
    override fun readArguments(bundle: Bundle?) {
        arguments?.apply {
            type = getSerializable("type") as LiveRoomType
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectPosition(position)
        }
    }

    override fun initView(view: View) {
        // Each known type sets its own texts, and only the password and ticket types reveal their
        // extra containers.
        when (type) {
            LiveRoomType.PUBLIC -> {
                tvTitle.text = getString(R.string.public_room_setting)
                tvContent1.text = getString(R.string.public_room_content1)
                tvContent2.text = getString(R.string.public_room_content2)
            }
            LiveRoomType.PASSPHRASE -> {
                tvTitle.text = getString(R.string.pwd_room_setting)
                tvContent1.text = getString(R.string.pwd_room_content1)
                tvContent2.text = getString(R.string.pwd_room_content2)
                llPwdContainer.visibility = View.VISIBLE
                // A saved password that is null or blank is ignored, so the field and pwd stay
                // empty.
                val prePwd = pwdRepo.getPwd()
                if(!prePwd.isNullOrBlank()){
                    pwdEdt.setText(prePwd)
                    pet.text = prePwd
                    pwd = prePwd
                }
            }
            LiveRoomType.PRICE -> {
                tvTitle.text = getString(R.string.ticket_room_setting)
                tvContent1.text = getString(R.string.ticket_room_content1)
                tvContent2.text = getString(R.string.ticket_room_content2)
                llTicketContainer.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        // The list is set up for every type, with 16dp vertical spacing, even when its container
        // stays hidden.
        rvTicket.layoutManager = LinearLayoutManager(context)
        rvTicket.addItemDecoration(LinearItemDecoration(context, RecyclerView.VERTICAL, DensityUtil.dpToPx(16), 0))
        adapter.bindToRecyclerView(rvTicket)
        pwdEdt.setOnFocusChangeListener { _, hasFocus ->
            animateKeyboard(hasFocus)
        }
        // Keeps pwd, the confirm button and the dot display in step with each edit of the hidden
        // field.
        pwdEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                pwd = s.toString()
                // Enabled only at exactly six characters: typing the fifth digit leaves it
                // disabled, and the sixth enables it and slides the keypad away.
                tvBtn.isEnabled = s != null && s.length == 6
                if (s != null && s.length == 6) {
                    animateKeyboard(false)
                }
                pet.text = s.toString()
                pet.editText = pwdEdt
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Only the password sheet shows its field, so only it takes focus and brings the keypad up.
        if (type == LiveRoomType.PASSPHRASE) numKeyboard.setEditText(pwdEdt)
        // Empty listeners make these views clickable, so taps on them are consumed instead of
        // reaching views behind them.
        rootView.setOnClickListener {}
        pwdEdt.setOnClickListener {}
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Cancel dismisses only the confirmation dialog; the OK listener does nothing but call
        // submit.
        dialog?.findViewById<View>(R.id.tv_btn)?.setOnClickListener {
            val confirmDialog = ConfirmDialog2.newInstance(false)
            confirmDialog.setMessageText(buildTitle(), 0)
            confirmDialog.setLineSpacingMultiplier(1f)
            confirmDialog.setOkText(requireContext().resources.getString(R.string.sure))
            confirmDialog.setOkBackgroundRes(R.drawable.shape_29e694_r20_bg)
            confirmDialog.setCancelText(requireContext().resources.getString(R.string.cancel_uc))
            confirmDialog.setCancelListener {
                confirmDialog.dismissAllowingStateLoss()
            }
            confirmDialog.setOkListener {
                submit()
            }
            confirmDialog.show(childFragmentManager, "confirm_dialog")
        }
    }

    /**
     * Assumes the host activity is LivePushActivity; otherwise the cast throws. Only the ticket
     * type loads anything.
     */
    override fun loadTickets() {
        when (type) {
            LiveRoomType.PRICE -> {
                val tickets = (activity as LivePushActivity).getLivePrepare().getTickets()
                tickets.forEachIndexed { index, price ->
                    val timeCharge = TimeCharge(price)
                    // Only the first ticket starts checked: tickets 10, 20 and 30 give three
                    // charges with just 10 checked.
                    timeCharge.setChecked(index == 0)
                    charges.add(timeCharge)
                }
                adapter.setNewData(charges)
            }
            else -> {
            }
        }
    }

    /**
     * Only the password type saves pwd to the repository. The price falls back to 0 when no charge
     * is checked, for example for a public room where no tickets were loaded.
     */
    private fun submit() {
        when (type) {
            LiveRoomType.PASSPHRASE -> {
                pwdRepo.savePwd(pwd)
            }
            else -> {
            }
        }
        var price = 0;
        val charge = adapter.getCheckedCharge()
        charge?.let {
            price = it.getPrice()
        }
        listener?.onTypeChanged(
            type,
            price,
            pwd
        )
    }

    /**
     * Builds an HTML-tagged message: a dark line filling the format string with the target type's
     * word, a line break, then a red notice from recalc_income. Any type not listed reuses the
     * public wording.
     */
    private fun buildTitle(): String {
        val format = requireContext().resources.getString(R.string.sure_change_room)
        val builder = StringBuilder()
        when (type) {
            LiveRoomType.PUBLIC -> {
                builder.append("<font color='#262529'>")
                    .append(String.format(format, requireContext().resources.getString(R.string.pub)))
                    .append("</font>")
                    .append("<br/>")
            }
            LiveRoomType.PASSPHRASE -> {
                builder.append("<font color='#262529'>")
                    .append(String.format(format, requireContext().resources.getString(R.string.password_lc)))
                    .append("</font>")
                    .append("<br/>")
            }
            LiveRoomType.PRICE -> {
                builder.append("<font color='#262529'>")
                    .append(String.format(format, requireContext().resources.getString(R.string.ticket_lc)))
                    .append("</font>")
                    .append("<br/>")
            }
            else -> {
                builder.append("<font color='#262529'>")
                    .append(String.format(format, requireContext().resources.getString(R.string.pub)))
                    .append("</font>")
                    .append("<br/>")
            }
        }
        builder.append("<font color='#FF1E29'>")
            .append(requireContext().resources.getString(R.string.recalc_income))
            .append("</font>")
        return builder.toString()
    }

    fun setListener(listener: IOnChangeLiveRoomTypeListener?) {
        this.listener = listener
    }

    /**
     * Lazy, so it is created on first use in readArguments even though it is declared later in the
     * class.
     */
    private val adapter by lazy {
        TicketAdapter()
    }

    /**
     * Showing acts at the animation's start so the keypad is visible while it slides in; hiding
     * acts at the end so it stays visible while it slides out. The confirm button always takes the
     * opposite visibility.
     */
    private fun getAnimationListener(show: Boolean): Animation.AnimationListener {
        return object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (show) {
                    numKeyboard.visibility = View.VISIBLE
                    tvBtn.visibility = View.GONE
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (!show) {
                    numKeyboard.visibility = View.GONE
                    tvBtn.visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        }
    }

    /**
     * Offsets are relative to the keypad's own height: showing moves it from one full height below
     * its place up to its place, hiding does the reverse, both over 200 ms.
     */
    private fun animateKeyboard(show: Boolean) {
        var animation: TranslateAnimation? = null
        if (show) {
            animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        } else {
            animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        }
        animation.duration = 200
        animation.setAnimationListener(getAnimationListener(show))
        numKeyboard.startAnimation(animation)
    }

    /**
     * ticketPrice is 0 when no ticket is checked, and pwd may be empty for types other than
     * password.
     */
    interface IOnChangeLiveRoomTypeListener {
        fun onTypeChanged(type: LiveRoomType, ticketPrice: Int, pwd: String)
    }
}
