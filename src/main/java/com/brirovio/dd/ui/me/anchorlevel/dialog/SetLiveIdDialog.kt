/*
 * Runs a bottom sheet where the user picks a custom live-room ID, previews it in place of the
 * current room key, and toggles whether that ID is in use. Typing updates the preview, the
 * character counter and the enabled state of the submit button. Pressing submit checks the format,
 * asks for confirmation, then sends the ID through AnchorViewModel and closes on success. loadData
 * fetches the current key and the switch state, and the keyboard watcher lets a tap on the root
 * view hide the soft keyboard only while it is showing.
 */
package com.brirovio.dd.ui.me.anchorlevel.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.util.KeyboardWatcher
import com.brirovio.dd.util.SoftInputUtil
import com.brirovio.dd.util.SpannableStringBuilderUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.AnchorViewModel
import java.util.regex.Pattern

class SetLiveIdDialog : BaseDialog() {


    companion object {

    }

    override fun getStyle(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_set_live_id_layout
    }

    private val rootView: LinearLayoutCompat by bindView(R.id.root_view)

    private val tvId: GradientTextView by bindView(R.id.tv_id)
    private val edtId: AppCompatEditText by bindView(R.id.edt_id)
    private val tvIdCount: AppCompatTextView by bindView(R.id.tv_id_count)
    private val flBtn: FrameLayout by bindView(R.id.fl_btn)
    private val tvBtn: AppCompatTextView by bindView(R.id.tv_btn)
    private val idContainer: RelativeLayout by bindView(R.id.use_id_container)
    private val switchBtn: Switch by bindView(R.id.switch_btn)

    /**
     * Assigned in initData and later read by loadData, submitLiveId and the switch listener, so it
     * must be set before any of them run.
     */
    private lateinit var viewModel: AnchorViewModel

    /**
     * Holds the text that tvId falls back to whenever the input is blank; loadData replaces it
     * with the server key when one exists.
     */
    private var roomKey: String = "????????"

    override fun initData(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this)[AnchorViewModel::class.java]

        // The root click listener is attached only while the keyboard is up, so a tap on the root
        // view hides it and does nothing otherwise.
        keyboardWatcher.watch(activity, object : KeyboardWatcher.OnKeyboardToggleListener {
            override fun onKeyboardHidden() {
                rootView.setOnClickListener(null)
            }

            override fun onKeyboardShown(height: Int) {
                rootView.setOnClickListener(rootClickListener)
            }
        })
    }

    /**
     * 字母 ， 大写 小写 4 - 8位
     */
    private fun isLettersOnly(str: String): Boolean {
        // matches() needs the whole string to fit, so "abcd" passes and "abc1" or "abc" fail.
        val regex = "[A-Za-z]{4,8}$"
        val p = Pattern.compile(regex)
        val m = p.matcher(str)
        return m.matches()
    }

    /**
     *数字 字母 组合， 大写 小写 数字 4 - 8位
     */
    private fun isLettersAndDigits(str: String): Boolean {
        // The two lookaheads reject strings made only of digits or only of letters, so "ab12"
        // passes while "1234" and "abcd" fail.
        val regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{4,8}$"
        val p = Pattern.compile(regex)
        val m = p.matcher(str)
        return m.matches()
    }

    private fun submitLiveId() {
        val id = edtId.text.toString().trim()
        // Sends the trimmed text; on success the whole dialog closes, and on failure the server
        // message is shown and the dialog stays open.
        viewModel.setLiveRoomId(id).observe(this, Observer {
            it?.apply {
                if (it.isSuccess) {
                    ToastUtil.showShortToast(getString(R.string.setting_success))
                    dismissAllowingStateLoss()
                } else {
                    ToastUtil.showShortToast(it.getLocalizedMessage())
                }
            }
        })
    }

    private fun updateCountText(text: String) {
        // Builds text such as "5 /8" and passes the count as the part to colour.
        tvIdCount.text = SpannableStringBuilderUtil.buildColorSpannable("${text} /8"
            , text, Color.parseColor("#FAFF29"))
    }

    private fun showChangeConfirm(){
        ConfirmDialog2.newInstance(true).apply {
            setMessage(buildChangeTips())
            setCancelText(this@SetLiveIdDialog.getString(R.string.no))
            setOkText(this@SetLiveIdDialog.getString(R.string.yes))

            setCancelListener {
                dismissAllowingStateLoss()
            }

            // Submits first and then closes only the confirm dialog; closing this dialog is left
            // to submitLiveId's success branch.
            setOkListener {
                submitLiveId()
                this@apply.dismissAllowingStateLoss()
            }

        }.show(childFragmentManager, "set_title_dialog")
    }

    private fun buildChangeTips(): SpannableStringBuilder {
        val id = edtId.text.toString()
        val raw = getString(R.string.change_live_room_id_tips)
        // The raw string is used as a format pattern with the untrimmed input, which is also
        // passed as the part to colour.
        return SpannableStringBuilderUtil.buildColorSpannable(String.format(raw,id), id, Color.parseColor("#FFA800"))
    }

    private val keyboardWatcher by lazy {
        KeyboardWatcher()
    }

    override fun initView(view: View) {

        // Starts disabled until the text watcher sees at least 4 characters.
        flBtn.isEnabled = false
        tvId.useAkrobatBlack()

        edtId.addTextChangedListener(createTextWatcher())
        flBtn.setOnClickListener {
            val id = edtId.text.toString().trim()

            // A letters-only or mixed letters-and-digits ID is accepted, so a digits-only ID such
            // as "12345" gets the format toast.
            if (!isLettersAndDigits(id) && !isLettersOnly(id)) {
                ToastUtil.showShortToast(getString(R.string.live_room_id_format_error))
                return@setOnClickListener
            }
            showChangeConfirm()
        }


        switchBtn.setOnClickListener {
            // Sends the switch's new checked state; a failed request forces the switch off instead
            // of restoring its old value, and the message is shown either way.
            viewModel.setLiveRoomIdValid(switchBtn.isChecked).observe(this, Observer {
                it?.apply {
                    if (!isSuccess) {
                        switchBtn.isChecked = false
                    }
                    ToastUtil.showShortToast(getLocalizedMessage())
                }
            })
        }

    }

    override fun loadData() {
        viewModel.getLiveRoomId().observe(this, Observer { response ->
            response?.apply {
                if (isSuccess) {
                    val data = this.data
                    // 房间kEY
                    roomKey = if (data.roomKey.isNullOrBlank()) "????????" else data.roomKey.toString()
                    tvId.text = roomKey

                    idContainer.isVisible = !data.roomKey.isNullOrBlank()
                }
            }
        })

        viewModel.getLiveRoomIdValid().observe(this, Observer { response ->
            response?.apply {
                if (isSuccess) {
                    switchBtn.isChecked = data.valid
                } else {
                    switchBtn.isChecked = false
                }
            }
        })

        // Sets the counter to "0 /8" before any typing.
        updateCountText("0")
    }

    private fun createTextWatcher(): TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            updateCountText(s.length.toString())
            // Only length is checked here, so a 9-character entry still enables the button; the
            // format check in the click handler rejects it.
            flBtn.isEnabled = s.isNotEmpty() && s.length >= 4
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Shows the typed text in the preview; clearing the field brings back roomKey.
            tvId.text = if(s.isNullOrBlank()) roomKey else s
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops watching the keyboard so the listener set up in initData does not outlive the
        // dialog.
        keyboardWatcher.stop()
    }

    private val rootClickListener by lazy {
        object : View.OnClickListener {
            override fun onClick(v: View) {
                SoftInputUtil.hideSoftInput(context, rootView)
            }
        }
    }

}
