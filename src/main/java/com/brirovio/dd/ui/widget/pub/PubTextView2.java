/*
 * Shows HTML chat text whose inline images become StickerSpans, and can paint a nine-patch bitmap
 * behind only the width the text occupies. onDraw sizes the background from getTextWidth, which
 * adds the glyph width without image placeholders, each image's width and the padding, caches it,
 * and depends on setText clearing that cache. The background is painted only while the view is
 * attached and a live bitmap with its patch is set; a tap reports the stored sender id to the
 * PubTextView listener.
 */
package com.brirovio.dd.ui.widget.pub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.brirovio.dd.util.HtmlImageGetter;

/**
 * 带九图文本背景的TextView
 */
public class PubTextView2 extends AppCompatTextView {
    /**
     * 画文本背景区域
     */
    private final Rect textBounds = new Rect();

    /**
     * Cached width in pixels of text, images and horizontal padding; 0 means not computed, and
     * setText resets it to 0.
     */
    private int textWidth;
    /**
     * 文本背景
     */
    private Bitmap textBackground;
    /**
     * View是否attach
     */
    private boolean attached;
    /**
     * Built from textBackground's own nine-patch chunk in setTextBackgroundBitmap.
     */
    private NinePatch backgroundPatch;
    /**
     * 消息发送者id
     */
    private long userId;
    private PubTextView.OnUsernameClickListener usernameClickListener;

    public PubTextView2(@NonNull Context context) {
        this(context, null);
    }

    public PubTextView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PubTextView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this::onTextClicked);
    }

    private String getFormatText() {
        StringBuilder stringBuilder = new StringBuilder();
        // Keeps every character except U+FFFC, the object replacement character that stands in for
        // each image, so only real glyphs are measured.
        for (int i = 0; i < getText().length(); i++) {
            char c = getText().charAt(i);
            // 跳过ImageSpan占位的对象替换字符
            if (c != '\ufffc') {
                stringBuilder.append(c);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 计算文本宽度 (字符 + ImageSpan)
     *
     * @return 文本宽度
     */
    private int getTextWidth() {
        // A computed width of exactly 0 cannot be told from the unset value, so empty text is
        // measured again on every draw.
        if (textWidth != 0) {
            return textWidth;
        }
        CharSequence text = getText();
        // For spanned text, glyph width 100 with padding 8 and 8 plus one image whose bounds end
        // at 40 gives 156; each image adds its bounds.right.
        if (text instanceof SpannedString) {
            //计算文本长度非ImageSpan
            textWidth = (int) (getPaint().measureText(getFormatText()) + getPaddingLeft() + getPaddingRight());
            //计算ImageSpan长度
            SpannedString spanned = (SpannedString) text;
            ImageSpan[] spans = spanned.getSpans(0, text.length(), ImageSpan.class);
            for (ImageSpan span : spans) {
                Drawable drawable = span.getDrawable();
                textWidth += drawable.getBounds().right;
            }
        } else {
            // Any other text is measured as a whole string, plus both paddings.
            textWidth = (int) (getPaint().measureText(getText().toString()) + getPaddingLeft() + getPaddingRight());
        }
        return textWidth;
    }

    private void onTextClicked(View v) {
        if (usernameClickListener != null) {
            usernameClickListener.onUsernameClick(userId, false);
        }
    }

    public void setHtmlText(long userId, String html, int width, int maxWidth) {
        this.userId = userId;
        HtmlImageGetter imageGetter = new HtmlImageGetter(getContext(), this, width, maxWidth);
        Spanned spanned = HtmlCompat.fromHtml(html, 0, imageGetter, null);
        if (spanned instanceof SpannableStringBuilder) {
            ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            for (ImageSpan span : imageSpans) {
                int spanStart = spanned.getSpanStart(span);
                int spanEnd = spanned.getSpanEnd(span);
                //替换为StickerSpan
                Drawable drawableTxt = span.getDrawable();
                // Each image becomes a baseline-aligned StickerSpan over the same range; it is set
                // before the old span is removed, so the range read above stays valid.
                HtmlImageGetter.StickerSpan stickerSpan = new HtmlImageGetter.StickerSpan(drawableTxt, ImageSpan.ALIGN_BASELINE);
                SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spanned;
                spannableStringBuilder.setSpan(stickerSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                //删除原来的img
                spannableStringBuilder.removeSpan(span);
            }
        }
        setText(spanned);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDraw checks this flag before painting the background.
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background needs a non-null bitmap that is not recycled, a built patch and an
        // attached view; otherwise only the text is drawn.
        if (textBackground != null && !textBackground.isRecycled()) {
            if (backgroundPatch != null && attached) {
                // The right edge is the text width capped at the measured width: text 300 px wide
                // in a 250 px view gives 250.
                textBounds.right = getTextWidth();
                if (textBounds.right >= getMeasuredWidth()) {
                    textBounds.right = getMeasuredWidth();
                }
                textBounds.left = 0;
                textBounds.top = 0;
                textBounds.bottom = getMeasuredHeight();
                // The clip is not restored, so the text drawn by super.onDraw is also limited to
                // this rectangle.
                canvas.clipRect(textBounds, Region.Op.INTERSECT);
                backgroundPatch.draw(canvas, textBounds);
            }
        }
        // Text is drawn after the background so it appears on top of it.
        super.onDraw(canvas);
    }

    public void setOnUsernameClickListener(PubTextView.OnUsernameClickListener listener) {
        usernameClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Any text change clears the cached width; TextView's setText(CharSequence) also passes
        // through this overload.
        textWidth = 0;
        super.setText(text, type);
    }

    /**
     * 设置文本背景,背景图使用九图
     *
     * @param backgroundBitmap 背景图
     */
    public void setTextBackgroundBitmap(Bitmap backgroundBitmap) {
        textBackground = backgroundBitmap;
        // A null bitmap leaves the old patch in place, but onDraw then skips the background
        // because textBackground is null.
        if (textBackground != null) {
            backgroundPatch = new NinePatch(textBackground, textBackground.getNinePatchChunk(), null);
        }
        // Requests a redraw so the new background is painted.
        invalidate();
    }
}
