package com.brirovio.dd.ktex

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.widget.TextView
import com.brirovio.dd.util.DensityUtil
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

// ---- Text spans

/** The text with the first occurrence of [highlight] in [color]. */
private fun colorSpan(text: CharSequence, highlight: String?, color: Int): SpannableStringBuilder {
    val builder = SpannableStringBuilder(text)
    if (!highlight.isNullOrEmpty()) {
        val start = text.indexOf(highlight)
        if (start >= 0) {
            builder.setSpan(ForegroundColorSpan(color), start, start + highlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return builder
}

/** Puts the drawable in place of the first [tag] in the builder; a size in dp, 0 for its own size. */
private fun imageSpan(context: Context, builder: SpannableStringBuilder, tag: String, drawableRes: Int, imgSize: Int): SpannableStringBuilder {
    val start = builder.indexOf(tag)
    if (tag.isNotEmpty() && start >= 0) {
        val span = if (imgSize > 0) {
            val d = context.resources.getDrawable(drawableRes, context.theme)
            d.setBounds(0, 0, DensityUtil.dpToPx(imgSize), DensityUtil.dpToPx(imgSize))
            ImageSpan(d)
        } else {
            ImageSpan(context, drawableRes)
        }
        builder.setSpan(span, start, start + tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return builder
}

fun TextView.setHighlightText(text: CharSequence, highlight: String?, color: Int) {
    this.text = colorSpan(text, highlight, color)
}

@JvmName("setHighlightTextOn")
fun setHighlightText(tv: TextView, text: CharSequence, highlight: String?, color: Int) = tv.setHighlightText(text, highlight, color)

/** The text with the drawable in place of [tag]. */
fun TextView.setImageSpanText(context: Context, text: CharSequence, tag: String, drawableRes: Int, imgSize: Int) {
    this.text = imageSpan(context, SpannableStringBuilder(text), tag, drawableRes, imgSize)
}

/** Appends the text, with the drawable in place of [tag], to what the view shows. */
fun TextView.appendImageSpan(context: Context, text: CharSequence, tag: String, drawableRes: Int, imgSize: Int = 0) {
    val builder = SpannableStringBuilder(this.text ?: "")
    val start = builder.length
    builder.append(text)
    val at = builder.indexOf(tag, start)
    if (tag.isNotEmpty() && at >= 0) {
        val tail = imageSpan(context, SpannableStringBuilder(builder.subSequence(at, builder.length)), tag, drawableRes, imgSize)
        builder.replace(at, builder.length, tail)
    }
    this.text = builder
}

/**
 * The highlight in [color] and, when [highlightSize] is above 0, at that size in sp; the drawable
 * (sized [imgSize] dp, 0 for its own size) in place of [tag]; [imgOffset] is unused room for an
 * offset of the image and stays 0.
 */
fun TextView.setHighlightImageSpanText(
    context: Context, text: CharSequence, highlight: String?, color: Int, highlightSize: Int,
    tag: String, drawableRes: Int, imgOffset: Int, imgSize: Int
) {
    val builder = colorSpan(text, highlight, color)
    if (!highlight.isNullOrEmpty() && highlightSize > 0) {
        val start = builder.indexOf(highlight)
        if (start >= 0) {
            builder.setSpan(AbsoluteSizeSpan(highlightSize, true), start, start + highlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    this.text = imageSpan(context, builder, tag, drawableRes, imgSize)
}

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

// ---- Numbers and strings

/** With thousands separators: 1234567 shows as 1,234,567. */
fun Long.formatNumber(): String = DecimalFormat(",###", DecimalFormatSymbols(Locale.ENGLISH)).format(this)

fun Int.formatNumber(): String = toLong().formatNumber()

@JvmName("formatNumberOf")
fun formatNumber(value: Long): String = value.formatNumber()

/** Trimmed, or null when nothing is left. */
fun String?.normalizeText(): String? = this?.trim()?.ifEmpty { null }

/** The visible text of a message that may hold markup. */
fun String?.contentText(): String? =
    if (this == null) null else Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString().trim()

fun nonNullText(text: String?): String = text ?: ""

/** A name as one line: line breaks become spaces, the ends are trimmed. */
fun formatName(name: String?): String? = name?.replace(Regex("[\\r\\n]+"), " ")?.trim()

/** A name that arrives with HTML entities (&amp; ...), as plain text. */
fun decodeName(name: String?): String? =
    if (name == null) null else formatName(Html.fromHtml(name, Html.FROM_HTML_MODE_LEGACY).toString())
