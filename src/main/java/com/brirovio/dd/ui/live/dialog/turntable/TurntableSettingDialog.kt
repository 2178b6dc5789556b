/*
 * Builds a bottom-sheet dialog for editing a turntable: a title, a diamond price of at least 1000
 * and up to 16 option rows, held in a container of TurntableEditTextView children. The `options`
 * list is kept parallel to those children: each row's listener writes its text into `options` at
 * its index. Adding, deleting and reindexing rows update both the list and the views. On save, the
 * input is checked and sent through TurntableViewModel. A successful result is posted on EventBus
 * and the dialog closes. fillData needs initView to have bound the views first, because it writes
 * into them.
 */
package com.brirovio.dd.ui.live.dialog.turntable

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Turntable
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.widget.TurntableEditTextView
import com.brirovio.dd.util.KeyboardWatcher
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.SoftInputUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.TurntableViewModel
import org.greenrobot.eventbus.EventBus

class TurntableSettingDialog : BaseDialog() {

    /**
     * Upper limit on option rows. The blank check, add and delete all compare against it.
     */
    private val maxCount: Int = 16
    /**
     * Parallel to the container's children, one entry per row. A blank entry stands for an empty
     * or inactive row.
     */
    private var options: ArrayList<String> = ArrayList()
    private lateinit var mTurntableViewModel: TurntableViewModel
    private lateinit var mEdtTitle: AppCompatEditText
    private lateinit var mTvTitleCount: AppCompatTextView
    private lateinit var mLlContentContainer: LinearLayoutCompat
    private lateinit var tvMinDiamond: AppCompatTextView
    private lateinit var mEdtDiamond: AppCompatEditText
    private lateinit var mTvBtn: AppCompatTextView
    private lateinit var mScrollView: NestedScrollView
    private var turntable: Turntable? = null
    private lateinit var mRootView: View

    companion object {

        /**
         * The turntable may be null. In that case fillData does nothing and the container gets no
         * preset rows.
         */
        fun newInstance(turntable: Turntable?): TurntableSettingDialog {
            return TurntableSettingDialog().also {
                it.arguments = Bundle().apply {
                    putParcelable("data", turntable)
                }
            }
        }
    }

    override fun getThemeResId(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }


    override fun getLayoutId(): Int {
        return R.layout.turntable_setting_dialog_layout
    }

    /**
     * The keyboard listener swaps the root click handler: while the keyboard is shown, tapping the
     * root hides it, and once it is hidden the tap does nothing.
     */
    override fun initData(savedInstanceState: Bundle?) {
        arguments?.run {
            turntable = getParcelable<Turntable>("data")
        }
        mTurntableViewModel = ViewModelProviders.of(this).get(TurntableViewModel::class.java)

        //监听键盘高度
        mKeyboardWatcher.watch(activity, object : KeyboardWatcher.OnKeyboardToggleListener {
            override fun onKeyboardShown(keyboardSize: Int) {
                mRootView.setOnClickListener {
                    SoftInputUtil.hideSoftInput(context, mRootView)
                }
            }

            override fun onKeyboardHidden() {
                mRootView.setOnClickListener {

                }
            }
        })

    }

    override fun initView(v: View) {

        mRootView = v.findViewById<View>(R.id.root_view)
        mEdtTitle = v.findViewById<AppCompatEditText>(R.id.edt_title)
        mEdtTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                text?.run {
                    updateTitleCount(this.length)
                }
            }

            override fun afterTextChanged(edt: Editable?) {
            }
        })
        mTvTitleCount = v.findViewById<AppCompatTextView>(R.id.tv_title_count)
        mScrollView = v.findViewById<NestedScrollView>(R.id.scroll_view)
        mLlContentContainer = v.findViewById<LinearLayoutCompat>(R.id.ll_content_container)
        mEdtDiamond = v.findViewById<AppCompatEditText>(R.id.edt_diamond)
        tvMinDiamond = v.findViewById<AppCompatTextView>(R.id.tv_min_diamond)
        mTvBtn = v.findViewById<AppCompatTextView>(R.id.tv_btn)
        // The checks run in order: a blank title or extra blank rows fails first, then the diamond
        // amount, and only then is the save request sent.
        mTvBtn.setOnClickListener {
            val title = mEdtTitle.text.toString().trim()
            if (title.isBlank() || hasBlankEntries()) {
                ToastUtil.showShortToast(resources.getString(R.string.save_failed_have_blank_content))
                return@setOnClickListener
            }

            val diamonds = mEdtDiamond.text.toString().trim()
            // The amount must be present and at least 1000. For example, 999 shows the diamond
            // toast, while 1000 goes on to submit.
            if (diamonds.isNotBlank() && diamonds.toLong() >= 1000) {
                prepareSubmit()
                val submitted = ArrayList(options)
                // Only the first blank entry is removed. For example, ["a","b",""] becomes
                // ["a","b"]. hasBlankEntries has already allowed at most one blank.
                submitted.remove("")
                mTurntableViewModel.setTurntable(Turntable(
                        title,
                        diamonds.toLong(),
                        submitted
                )).observe(this, Observer {
                    it?.run {
                        if (this.isSuccess) {
                            EventBus.getDefault().post(this.data)
                            this@TurntableSettingDialog.dismissAllowingStateLoss()
                        }
                    }
                    // Runs for every emitted result, success or not, so the loading indicator is
                    // always cleared.
                    this@TurntableSettingDialog.prepareDone()
                })
            } else {
                ToastUtil.showShortToast(resources.getString(R.string.diamonds_must_be_larger_1000))
            }
        }

        updateTitleCount(0)
    }

    override fun fillData() {
        turntable?.run {
            mEdtTitle.setText(title)
            val values = ArrayList<String>()
            options?.run {
                values.addAll(this)
            }
            loadOptions(values)
            // A saved price of zero or less is replaced on the turntable object itself by 5000
            // before it is shown.
            if (price <= 0) {
                price = 5000
            }
            mEdtDiamond.setText(price.toString())
        }
    }

    /**
     * With saved options, it adds one active row per option, plus one inactive blank row if there
     * is room. For example, 3 options give 4 rows, while 16 give 16 rows, because i=16 fails both
     * branches. With no saved options, it adds four blank rows, of which only the fourth is
     * inactive.
     */
    private fun loadOptions(savedOptions: ArrayList<String>?) {
        if (savedOptions != null && savedOptions.isNotEmpty()) {
            options = savedOptions
            val size = savedOptions.size
            //已有选项之后补一个未激活的空选项（最多16个）
            for (i in 0..size) {
                if (i < savedOptions.size) {
                    addEditView(savedOptions[i], i, true)
                } else if (i <= 15) {
                    options.add("")
                    addEditView("", i, false)
                }
            }
        } else {
            for (i in 0 until 4) {
                options.add("")
                addEditView("", i, i != 3)
            }
        }
    }

    //检查空选项：选项已满且最后一项已激活时不允许有空项，否则只允许末尾一个空项
    private fun hasBlankEntries(): Boolean {
        val blanks = options.filter {
            return@filter it.isEmpty()
        }
        // Example: with 16 rows and the last one active, a single blank fails. With 5 rows ending
        // in an inactive blank, that one blank is allowed, but a second blank fails.
        return if (options.size == maxCount && isLastOptionActive()) blanks.size > 0 else blanks.size > 1
    }

    /**
     * Shows the host's loading indicator while the turntable is being saved.
     */
    private fun prepareSubmit() {
        showLoading()
    }

    private fun prepareDone() {
        dismissLoading()
    }

    /**
     * Reads the active flag of the container's last child, which must be a TurntableEditTextView.
     */
    private fun isLastOptionActive(): Boolean {
        val lastView = mLlContentContainer.getChildAt(mLlContentContainer.childCount - 1)
        return (lastView as TurntableEditTextView).mActive
    }

    /**
     * The row is inserted at `index` in the container. Its listener is bound to that same index,
     * so callers pass the position that matches `options`.
     */
    private fun addEditView(text: String, index: Int, active: Boolean) {
        mLlContentContainer.addView(TurntableEditTextView(requireContext()).apply {
            setIndex(index)
            setActive(active)
            setText(text)
            mListener = getListener(index)
        }, index)
    }

    /**
     * Listeners capture the index they were created with. After a removal, each row gets a fresh
     * index and listener, so onTextChanged keeps writing to the matching `options` slot.
     */
    private fun reindexEditViews() {
        val size = mLlContentContainer.childCount
        for (index in 0 until size) {
            val itemView = mLlContentContainer.getChildAt(index) as TurntableEditTextView
            itemView.setIndex(index)
            itemView.mListener = getListener(index)
        }
    }

    private fun getListener(index: Int): TurntableEditTextView.IOnEditTextListener {
        return object : TurntableEditTextView.IOnEditTextListener {

            override fun onDelete(position: Int) {
                // A position of -1 is ignored.
                if (position == -1) return
                // When all 16 rows are filled and the last is active, an inactive row and a blank
                // entry are appended first. After the removal the count is back to 16, so the add
                // row stays available.
                if (mLlContentContainer.childCount == maxCount && isLastOptionActive()) {
                    addEditView(mLlContentContainer.childCount.toString(), mLlContentContainer.childCount, false)
                    options.add("")
                }
                // The view and the options entry are removed at the same position, which keeps
                // `options` parallel to the container children. onTextChanged relies on that.
                mLlContentContainer.removeViewAt(position)
                options.removeAt(position)
                reindexEditViews()
            }

            override fun onTextChanged(text: CharSequence) {
                options[index] = text.toString()
            }

            override fun onAdd() {
                // Once the container holds maxCount rows, nothing more is added.
                if (mLlContentContainer.childCount >= maxCount) return
                options.add("")
                addEditView("", mLlContentContainer.childCount, false)
                // The scroll is delayed by 200 ms so the new row has been laid out before the
                // scroll runs.
                mScrollView.postDelayed({
                    scrollToBottom(this@TurntableSettingDialog)
                }, 200)
            }

            private fun scrollToBottom(dialog: TurntableSettingDialog) {
                dialog.run {
                    mScrollView.smoothScrollBy(0, measureContentHeight())
                }
            }
        }
    }

    /**
     * Adds up the measured heights of the scroll view's direct children. Scrolling by this total
     * is enough to reach the bottom from any current position.
     */
    private fun measureContentHeight(): Int {
        var contentHeight = 0
        for (i in 0 until mScrollView.childCount) {
            contentHeight += mScrollView.getChildAt(i).measuredHeight
        }
        return contentHeight
    }


    /**
     * For example, length 7 gives "7 /15" with only the "7" colored. A length of 15 or more
     * switches to the other color.
     */
    private fun updateTitleCount(length: Int) {
        val descWordCount = SpannableStringBuilder(length.toString() + " /" + 15)
        val descWordCntColorSpan = ForegroundColorSpan(
                if (length >= 15) {
                    Color.parseColor("#FF4E83")
                } else {
                    Color.parseColor("#FF7F06")
                }
        )
        // The span covers just the digits of `length`, so the " /15" part keeps the view's default
        // color.
        descWordCount.setSpan(descWordCntColorSpan, 0, length.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mTvTitleCount.text = descWordCount
    }


    /**
     * Created lazily, on its first use in initData, and stopped in onDestroyView.
     */
    private val mKeyboardWatcher: KeyboardWatcher by lazy {
        KeyboardWatcher()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mKeyboardWatcher.stop()
    }

    /**
     * Adds the dialog with commitAllowingStateLoss, so showing it after state has been saved does
     * not throw. An IllegalStateException from the transaction is logged instead of propagating.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtil.logError("AnchorMoreDialog", e.localizedMessage)
        }
    }
}
