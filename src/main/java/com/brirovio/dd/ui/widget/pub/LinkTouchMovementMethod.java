/*
 * Lets a TextView's ClickableSpans react to taps without taking its other touches. onTouchEvent
 * handles only down and up. It asks findSpan for the span at the touch point, returns true only
 * when there is one, and fires that span's click on up.
 */
package com.brirovio.dd.ui.widget.pub;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Hands a touch to the ClickableSpan under it (clicked on release) and leaves every other touch
 * unhandled, so the text view's own click and long click keep working.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            // Moves and cancels go back to the TextView unhandled.
            return false;
        }
        ClickableSpan span = findSpan(widget, buffer, event);
        if (span == null) {
            // A touch off any link clears the selection and is left for the view to handle.
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            span.onClick(widget);
        }
        return true;
    }

    private static ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Turns the touch point into layout coordinates: padding is taken off and scroll is added.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch before the start or past the end of a short line hits no span, rather than the
        // nearest character's span.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        // With overlapping spans, the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
