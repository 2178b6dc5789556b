/*
 * A three-column, four-row digit pad that types into one EditText. When inflated from XML, it
 * inflates its key layout into itself and routes clicks on the ten digit keys and the delete key
 * to onClick. setEditText must be called first, because clicks before that are dropped. Digits are
 * appended to the text, and delete is sent as a backspace key press.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import com.brirovio.dd.R

class NumKeyBoardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : GridLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var editText: EditText

    init {
        columnCount = 3
        rowCount = 4
    }

    private fun bindClickListener(p: View, id: Int) {
        p.findViewById<View>(id).setOnClickListener(this)
    }

    fun setEditText(edt: EditText) {
        // Keeps the system soft keyboard from opening when the field gains focus, so this pad is
        // the only input for the field.
        edt.showSoftInputOnFocus = false
        edt.requestFocus()
        edt.isFocusable = true
        edt.isFocusableInTouchMode = true
        editText = edt
    }

    override fun onClick(p: View?) {
        // Guards against clicks that arrive before setEditText has bound a field.
        if (!this::editText.isInitialized) return

        when (p?.id) {
            R.id.tv_1 ->editText.append("1")
            R.id.tv_2 -> editText.append("2")
            R.id.tv_3 -> editText.append("3")
            R.id.tv_4 -> editText.append("4")
            R.id.tv_5 -> editText.append("5")
            R.id.tv_6 -> editText.append("6")
            R.id.tv_7 -> editText.append("7")
            R.id.tv_8 -> editText.append("8")
            R.id.tv_9 -> editText.append("9")
            R.id.tv_0 -> editText.append("0")
            // Sends a key-down event with the delete keycode, which the EditText handles as a
            // backspace at the cursor. The digit keys, by contrast, use append, which adds at the
            // end of the text.
            R.id.iv_del -> editText.dispatchKeyEvent(KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,
                    0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE))
        }
    }

    /**
     * This runs after XML inflation, so the keys exist only for a pad declared in a layout file.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val root = View.inflate(context, R.layout.view_num_keyboard, this)
        bindClickListener(root, R.id.tv_1)
        bindClickListener(root, R.id.tv_2)
        bindClickListener(root, R.id.tv_3)
        bindClickListener(root, R.id.tv_4)
        bindClickListener(root, R.id.tv_5)
        bindClickListener(root, R.id.tv_6)
        bindClickListener(root, R.id.tv_7)
        bindClickListener(root, R.id.tv_8)
        bindClickListener(root, R.id.tv_9)
        bindClickListener(root, R.id.tv_0)
        bindClickListener(root, R.id.iv_del)
    }

}
