/*
 * Builds styled text by finding a substring in a string and attaching a colour span, an image span
 * or both over it. Only the first occurrence is styled, and a substring that is not found leaves
 * the text plain. The short forms pass SPAN_INCLUSIVE_INCLUSIVE, and for images a size of 0, to
 * the full forms.
 */
package com.brirovio.dd.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

/**
 * 富文本设置工具类
 */
public class SpannableStringBuilderUtil {

    // 根据传入的字符串显示tipImg
    public static SpannableStringBuilder buildImageSpannable(Context context, String str, String tip, int imgId) {
        return buildImageSpannableSized(context, str, tip, imgId, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    // 根据传入的字符串显示tipImg大小自定义
    public static SpannableStringBuilder buildImageSpannableSized(Context context, String str, String tip, int imgId, int imgSize, int spanFlag) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // Example: in "Price 100 VIP" the tip "VIP" starts at index 10, so the image covers
        // characters 10 to 12 and is drawn in their place.
        int start = str.indexOf(tip);
        if (start != -1) {
            ImageSpan span = null;
            // A positive size sets a square bound converted from dp. A size of 0 or less keeps the
            // drawable's own size through the resource constructor.
            if (imgSize > 0) {
                Drawable d = context.getResources().getDrawable(imgId);
                d.setBounds(0, 0, DensityUtil.dpToPx(imgSize), DensityUtil.dpToPx(imgSize));
                span = new ImageSpan(d);
            } else {
                span = new ImageSpan(context, imgId);
            }
            builder.setSpan(span, start, start + tip.length(), spanFlag);
        }

        return builder;
    }

    // 根据传入的字符串显示字体颜色和图片
    public static SpannableStringBuilder buildColorAndImageSpannable(Context context,
            String str, String colorStr, int color, int colorSpanFlag,
            String imgStr, int imgId, int imgSize, int imgSpanFlag) {
        // The colour and image searches are independent, so either one may be missing, and their
        // ranges can overlap.
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // 处理颜色
        int colorStart = str.indexOf(colorStr);
        if (colorStart != -1) {
            builder.setSpan(new ForegroundColorSpan(color), colorStart, colorStart + colorStr.length(), colorSpanFlag);
        }
        // 处理图片
        int imgStart = str.indexOf(imgStr);
        if (imgStart != -1) {
            ImageSpan span;
            if (imgSize > 0) {
                Drawable d = context.getResources().getDrawable(imgId);
                d.setBounds(0, 0, DensityUtil.dpToPx(imgSize), DensityUtil.dpToPx(imgSize));
                span = new ImageSpan(d);
            } else {
                span = new ImageSpan(context, imgId);
            }
            builder.setSpan(span, imgStart, imgStart + imgStr.length(), imgSpanFlag);
        }
        return builder;
    }

    // 根据传入的字符串显示字体颜色
    public static SpannableStringBuilder buildColorSpannable(String str, String tip, int color) {
        return buildColorSpannableWithFlags(str, tip, color, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    // 根据传入的字符串显示字体颜色带样式
    public static SpannableStringBuilder buildColorSpannableWithFlags(String str, String tip, int color, int spanFlag) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        int start = str.indexOf(tip);
        if (start != -1) {
            // With INCLUSIVE_INCLUSIVE, text later inserted at either edge of the range also takes
            // the colour.
            builder.setSpan(new ForegroundColorSpan(color), start, start + tip.length(), spanFlag);
        }
        return builder;
    }
}
