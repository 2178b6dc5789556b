/*
 * An EditText for mentions. appendSpanText appends text and marks it with an invisible span that
 * carries a user id and a comparison string. A text watcher removes a whole mention when its last
 * character is deleted, and userIdString collects the ids of mentions whose covered text still
 * matches. The spans in the editable are the only state these three paths share.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.MetricAffectingSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class AtEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        // The watcher is skipped in layout preview.
        if (!isInEditMode) {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The branch runs only when exactly one character is removed and nothing is
                    // inserted, so multi-character deletions and replacements leave mentions
                    // alone.
                    if (before == 1 && count == 0) {//删除
                        val spannable = text
                        spannable?.let {
                            val spans =
                                spannable.getSpans(0, spannable.length, MyTextSpan::class.java)
                            for (span in spans) {
                                //判断被删除的span ，是不是text span的结束点
                                if (spannable.getSpanEnd(span) == start) {
                                    // 当字符已删除 判断是否有删除span内的字符 如果没有直接删除span
                                    if (!s.toString().contains(span.showText)) {
                                        spannable.delete(
                                            spannable.getSpanStart(span),
                                            spannable.getSpanEnd(span)
                                        )
                                        // At most one mention is removed per keystroke.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    private class UnSpanText(val start: Int, val end: Int, val returnText: String)

    /**
     * Both overrides are empty, so this span only marks a range without changing how it looks.
     * showText holds the returnText passed to appendSpanText, not necessarily the displayed text.
     */
    private class MyTextSpan(val showText: String, val userId: Long) : MetricAffectingSpan() {
        override fun updateDrawState(tp: TextPaint) {

        }

        override fun updateMeasureState(p: TextPaint) {

        }
    }


    private fun applySpan(
        ssb: Spannable,
        text: UnSpanText,
        userId: Long
        ) {
        // Exclusive on both ends, so text typed at either edge of a mention is not absorbed into
        // the span.
        ssb.setSpan(
            MyTextSpan(text.returnText, userId),
            text.start, text.end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    override fun setTypeface(tf: Typeface?, style: Int) {
        // Typeface changes are applied only in edit mode and are ignored at runtime.
        if (isInEditMode) super.setTypeface(tf, style)
    }

    override fun getText(): Editable? {
        return super.getText()
    }

    /**
     * 获取所有用户的id
     */
    val userIdString: String
        get() {
            val spans = text!!.getSpans(0, text!!.length, MyTextSpan::class.java)
            val sb = java.lang.StringBuilder()
            for (span in spans) {
                val lengthShow: String = text!!.subSequence(getText()!!.getSpanStart(span), getText()!!.getSpanEnd(span)).toString()
                // A mention counts only while its covered text still equals showText, so a mention
                // edited in the middle is skipped.
                if (lengthShow.equals(span.showText)) {
                    sb.append(span.userId).append(",")
                }
            }
            // Drops the trailing comma, so ids 5 and 9 give "5,9"; with no mentions the result is
            // empty.
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.deleteCharAt(sb.length - 1)
            }
            return sb.toString()
        }

    fun appendText(showText: String, userId: Long) {
        appendSpanText(showText, showText, userId)
    }

    /**
     * 添加 文本
     *
     * @param showText   实际显示的字段
     * @param returnText 返回的字段
     */
    fun appendSpanText(showText: String, returnText: String, userId: Long) {
        val lastText = text
        // Throws if the editable is null.
        lastText!!.append(showText)
        // Copying into a SpannableString keeps the existing spans, so earlier mentions survive the
        // setText below.
        val mSpan = SpannableString(text)
        // The new mention covers the last showText.length characters: appending "@Ann" to "hi "
        // gives a length of 7 and a span of 3..7.
        val spanStart = mSpan.length - showText.length
        val spanEnd = mSpan.length
        applySpan(
            mSpan, UnSpanText(
                spanStart,
                spanEnd,
                returnText
            ), userId
        )
        setText(mSpan)
        setSelection(mSpan.length)
    }
}
