/*
 * A dialog for renaming a fans group: it reads the current name and status from its arguments,
 * shares a FansGroupViewModel with its parent fragment and previews typed text in the title view.
 * loadData asks the view model whether a rename is allowed, then sets the confirm button's state,
 * tip and label from the answer. The canChange flag it stores also gates the button in the text
 * watcher. On confirm, a group with status "CREATED" is renamed through a view model request
 * first; any other status only passes the name to setName before dismissing.
 */
package com.brirovio.dd.ui.fansgroup.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.fansgroup.FansGroupTitleView
import com.brirovio.dd.util.KeyboardWatcher
import com.brirovio.dd.util.SoftInputUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.FansGroupViewModel

class FansGroupEditNameDialog: BaseFansGroupDialog() {

    companion object {
        /**
         * Values go into fragment arguments so they survive re-creation; initData reads them back
         * with the same defaults.
         */
        fun newInstance(status: String, name: String): FansGroupEditNameDialog {
            val args = Bundle()
            args.putString("name", name)
            args.putString("status", status)
            val dialog = FansGroupEditNameDialog()
            dialog.arguments = args
            return dialog
        }
    }

    private val rootView: View by bindView(R.id.root_view)

    private val ivBack: AppCompatImageView by bindView(R.id.iv_back)
    private val titleView: FansGroupTitleView by bindView(R.id.title_view)
    private val edit: AppCompatEditText by bindView(R.id.edit)
    private val tvTips: AppCompatTextView by bindView(R.id.tv_tips)
    private val tvCount: AppCompatTextView by bindView(R.id.tv_count)
    private val tvBtn: AppCompatTextView by bindView(R.id.tv_btn)

    // Tapping the root view hides the soft keyboard while it is shown
    private val hideKeyboardListener = View.OnClickListener {
        hideSoftInput(it)
    }
    /**
     * Created in initData and stopped in onDestroy.
     */
    private var watcher: KeyboardWatcher? = null
    private lateinit var viewModel: FansGroupViewModel

    private var initialName = "??????"
    private var status = ""
    /**
     * Starts true, so typed text alone enables the button until checkUpdateName answers; after a
     * false answer no edit can re-enable it.
     */
    private var canChange = true

    override fun getLayoutId(): Int {
        return R.layout.dialog_fans_group_edit_name_layout
    }

    override fun initData(bundle: Bundle?) {
        watcher = KeyboardWatcher()
        // Root taps hide the keyboard only while it is shown; the listener is removed again when
        // it hides.
        watcher?.watch(activity, object : KeyboardWatcher.OnKeyboardToggleListener {
            override fun onKeyboardHidden() {
                rootView.setOnClickListener(null)
            }
            override fun onKeyboardShown(keyboardHeight: Int) {
                rootView.setOnClickListener(hideKeyboardListener)
            }
        })
        arguments?.let {
            initialName = it.getString("name", "??????")
            status = it.getString("status", "")
        }
        // Scoped to the parent fragment, so setName and updateName act on the instance the parent
        // shares, not on one owned by the dialog.
        viewModel = ViewModelProviders.of(requireParentFragment()).get(FansGroupViewModel::class.java)
    }

    override fun initView(view: View) {
        super.initView(view)
        initClick()
        edit.hint = String.format(getString(R.string.limit_num_chars), 8)
        edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Counts untrimmed characters, so typing "ab " shows 3 and previews "ab ".
                    tvCount.text = "${it.length}"
                    titleView.setTitleInfo(it.toString(), 1)
                    // A whitespace-only name still enables the button here; the click handler's
                    // trim then makes it do nothing.
                    tvBtn.isEnabled = canChange && it.isNotEmpty()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
    }

    override fun loadData() {
        // setText fires the watcher, so count, preview and button reflect the initial name before
        // the check returns.
        edit.setText(initialName)
        viewModel.checkUpdateName().observe(this, {
            // A failed or null result leaves the button, tip and label as the watcher and layout
            // set them.
            if (it?.isSuccess() == true) {
                tvBtn.isEnabled = it.data!!.canChange
                canChange = it.data!!.canChange
                tvTips.text = String.format(getString(R.string.change_only_whit_days), it.data!!.day)
                // When renaming is blocked, the button shows the remaining cooling days instead of
                // the confirm text.
                if (!it.data!!.canChange) {
                    tvBtn.text = String.format(getString(R.string.after_days_change_name), it.data!!.coolingDays)
                } else {
                    tvBtn.text = getString(R.string.confirm)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the keyboard watcher started in initData.
        watcher?.stop()
    }

    private fun initClick() {
        ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
        tvBtn.setOnClickListener {
            edit.text.toString().trim().let { name ->
                if (name.isNotEmpty()) {
                    // The loading state stays shown until the rename result arrives; only success
                    // stores the name and closes the dialog.
                    if (status == "CREATED") {
                        showLoading()
                        viewModel.updateName(name).observe(this, {
                            dismissLoading()
                            if (it?.isSuccess() == true) {
                                viewModel.setName(name)
                                dismissAllowingStateLoss()
                            } else if (it != null) {
                                ToastUtil.showShortToast(it.getLocalizedMessage())
                            }
                        })
                    } else {
                        viewModel.setName(name)
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    private fun hideSoftInput(view: View) {
        // The keyboard is always hidden through rootView, whichever view was tapped.
        SoftInputUtil.hideSoftInput(requireContext(), rootView)
    }
}
