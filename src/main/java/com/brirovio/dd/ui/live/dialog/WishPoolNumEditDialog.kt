/*
 * A bottom-sheet dialog for entering a number of at most four characters, which hands the result
 * to a callback. `onCreate` reads the starting value from the arguments. `onActivityCreated` then
 * runs `setupViews`, which attaches the text watcher, links the custom number keyboard to the
 * field and wires the confirm button. The watcher strips a lone "0" and enables confirm only for
 * lengths 1 to 4. Confirm passes the raw text to the listener set through `setListener` and then
 * dismisses. `show` commits with state loss allowed and logs any `IllegalStateException` instead
 * of throwing.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.widget.NumKeyBoardView
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LogUtil

@Suppress("DEPRECATION")
class WishPoolNumEditDialog : BaseLiveDialog() {

    companion object {
        /**
         * A null `num` is stored as-is; `onCreate` turns a missing or null value into an empty
         * string.
         */
        fun newInstance(num: String?): WishPoolNumEditDialog {
            val dialog = WishPoolNumEditDialog()
            val bundle = Bundle()
            bundle.putString("num", num)
            dialog.arguments = bundle
            return dialog
        }
    }

    private val edtNum by bindView<EditText>(R.id.edt_num)
    private val tvConfirm by bindView<TextView>(R.id.tv_confirm)
    private val keyboardView by bindView<NumKeyBoardView>(R.id.numKeyBoardView)
    private var listener: ((String) -> Unit)? = null

    /**
     * Assigned in `onCreate`, which runs before `setupViews` reads it in `onActivityCreated`; it
     * is empty when there is no starting value.
     */
    private lateinit var num: String

    private val textWatcher by lazy {
        object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // A lone leading "0" is removed
                editable?.toString()?.run {
                    // Fires only when the whole text is "0", so typing "0" into an empty field
                    // deletes it, while "10" stays; the delete triggers this callback again with
                    // empty text.
                    if (length == 1 && android.text.TextUtils.equals(this, "0")) {
                        editable.delete(0, 1)
                    }
                }

                // "7" and "1234" enable confirm, but "12345" or an empty field disable it.
                tvConfirm.isEnabled = editable?.let {
                    it.toString().length in 1..4
                } ?: false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
    }

    private fun setupViews() {
        edtNum.apply {
            // The watcher is added before `setText`, so a prefilled value goes through the same
            // zero and length checks and sets the confirm state.
            addTextChangedListener(textWatcher)
            typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface
            if (!TextUtils.isEmpty(num)) {
                setText(num)
                setSelection(text.length)
            }
        }

        // Key presses on the custom keyboard are written into `edtNum`.
        keyboardView.setEditText(edtNum)

        tvConfirm.setOnClickListener {
            listener?.invoke(edtNum.text.toString())
            dismissAllowingStateLoss()
        }
    }


    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `getString` default covers a missing or null entry, and the elvis covers absent
        // arguments.
        num = arguments?.getString("num", "")?:""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.dialog_wish_pool_num_edit, null)
        // The bottom dialog is 324dp tall.
        return createBottomDialog(view, DensityUtil.dpToPx(324))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the watcher that `setupViews` attached.
        edtNum.removeTextChangedListener(textWatcher)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // Allowing state loss lets the dialog be added after the host has saved its state; if
            // the transaction still throws, the error is logged and nothing is shown.
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtil.logError("WishPoolNumEditDialog", e.localizedMessage)
        }
    }
}
