/*
 * Shows chat text given as HTML: setHtmlText parses it with an image getter, swaps each inline
 * ImageSpan for a CenteredImageSpan over the same range, and for the local translate icon adds a
 * ClickableSpan that notifies the listener and replaces that icon with an animated GIF from the
 * assets. A tap on the view reports the stored sender id to the same OnUsernameClickListener, and
 * on one main channel value a long press copies the text. userId is written by setHtmlText and
 * read by the click handler, so it matches the last text set.
 */
package com.brirovio.dd.ui.widget.pub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.util.ClipboardUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.HtmlImageGetter;
import com.brirovio.dd.util.ToastUtil;

import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

public class PubTextView extends AppCompatTextView {
    private OnUsernameClickListener usernameClickListener;
    /**
     * Sender id from the most recent setHtmlText call; 0 until one is made.
     */
    private long userId;

    public interface OnUsernameClickListener {
        /**
         * onUsernameClick gets the sender id; onLiveChatClick is called here only from the
         * translate icon, with position 0 and a null chat.
         */
        void onUsernameClick(long uid, boolean isRobot);
        void onLiveChatClick(int position, LiveChat liveChat);
    }

    public PubTextView(Context context) {
        this(context, null);
    }

    public PubTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PubTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Long-press copying is set up only when the main channel equals this value; otherwise no
        // long-click listener is installed.
        if (BaseParam.sMainChannel.equals("dsroot")) {
            setOnLongClickListener(v -> copyTextOnLongClick(context, v));
        }
        setOnClickListener(v -> onTextClicked(v));
    }

    private boolean copyTextOnLongClick(Context context, View v) {
        // Copies the whole text as a plain string, with an object replacement character where each
        // image sits, and returns true to consume the long press.
        ClipboardUtil.copyToClipboard(context, "share_content", getText().toString());
        ToastUtil.showLongToast(R.string.copy_to_clipboard);
        return true;
    }

    private void onTextClicked(View v) {
        if (usernameClickListener != null) {
            // isRobot is always passed as false from this view.
            usernameClickListener.onUsernameClick(userId, false);
        }
    }

    public void setHtml(long userId, String html, int width) {
        try {
            // Uses 14 as the text size; any exception from parsing or span handling is printed
            // instead of being thrown to the caller.
            setHtmlText(userId, html, width, 14);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHtmlText(long userId, String html, int width, int textSize) {
        this.userId = userId;
        // The image getter receives textSize converted from dp to pixels together with the given
        // width.
        HtmlImageGetter imageGetter = new HtmlImageGetter(getContext(), this, DensityUtil.dpToPx(textSize), width);
        Spanned spanned = HtmlCompat.fromHtml(html, 0, imageGetter, null);
        // Spans are replaced only when fromHtml returns a mutable SpannableStringBuilder; any
        // other result is shown with its original spans.
        if (spanned instanceof SpannableStringBuilder) {
            ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            for (ImageSpan span : imageSpans) {
                // The range is read before removeSpan, because a span that has been removed no
                // longer has a start or end.
                int spanStart = spanned.getSpanStart(span);
                int spanEnd = spanned.getSpanEnd(span);
                String source = span.getSource();
                //替换为居中的ImageSpan
                Drawable drawableTxt = span.getDrawable();
                SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spanned;
                spannableStringBuilder.removeSpan(span);
                CenteredImageSpan newImageSpan = new CenteredImageSpan(drawableTxt);
                spannableStringBuilder.setSpan(newImageSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Sources of the form local=<id> carry a drawable resource id after the '='; for
                // example local=123 gives resId 123, and a non-numeric id throws
                // NumberFormatException to the caller.
                if (!TextUtils.isEmpty(source) && source.startsWith("local=")) {
                    String[] temp = source.split("=");
                    int resId = Integer.parseInt(temp[1]);
                    // 点击翻译图标后换成翻译中的动图
                    if (resId == R.drawable.icon_pub_translate_bg) {
                        // The click span covers the same range as the icon, so a tap on the icon
                        // runs it; the GIF swap happens only when a listener is registered.
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View v) {
                                if (usernameClickListener != null){
                                    usernameClickListener.onLiveChatClick(0, null);
                                    // newImageSpan is the span still attached to spanned, which
                                    // lets replaceSpanWithGif find its range.
                                    replaceSpanWithGif(spanned, newImageSpan);
                                }
                            }
                        };
                        spannableStringBuilder.setSpan(clickableSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        setText(spanned);
        // ClickableSpan.onClick is only reached through a movement method, so one is set after
        // each text change here.
        setMovementMethod(new LinkTouchMovementMethod());
    }

    private void replaceSpanWithGif(Spanned spanned, ImageSpan imageSpan) {
        try {
            // Looks up the current range of the centred icon span before it is removed.
            int spanStart = spanned.getSpanStart(imageSpan);
            int spanEnd = spanned.getSpanEnd(imageSpan);
            // Opening the asset can throw IOException; that and any later exception are swallowed
            // below, so the icon can stay as it was.
            InputStream inputStream = getContext().getAssets().open("gif/pub_translating.gif");
            GifDrawable gifDrawable = new GifDrawable(inputStream);
            gifDrawable.setBounds(0, 0, gifDrawable.getIntrinsicWidth(), gifDrawable.getIntrinsicHeight());
            // The GIF needs a callback to animate: each new frame invalidates this view, and frame
            // tasks are posted with delay when minus current uptime, e.g. when 1050 at uptime 1000
            // posts after 50 ms.
            gifDrawable.setCallback(new Drawable.Callback() {
                @Override
                public void invalidateDrawable(@NonNull Drawable who) {
                    PubTextView.this.invalidate();
                }

                @Override
                public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
                    PubTextView.this.postDelayed(what, when - SystemClock.uptimeMillis());
                }

                @Override
                public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
                    PubTextView.this.removeCallbacks(what);
                }
            });
            ((SpannableStringBuilder) spanned).removeSpan(imageSpan);
            CenteredImageSpan newImageSpan = new CenteredImageSpan(gifDrawable);
            ((SpannableStringBuilder) spanned).setSpan(newImageSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Setting the text again makes the view lay out and draw the new span.
            setText(spanned);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception thrown while TextView draws is swallowed, so that frame may lack its text
        // but drawing does not crash the app.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {

        }
    }

    public void setOnUsernameClickListener(OnUsernameClickListener listener) {
        usernameClickListener = listener;
    }
}
