/*
 * Calls the top-level helpers through ExKt. Numbers are checked for thousands grouping, also under
 * a changed default locale. A TextView is checked for where the highlight span lands, and names
 * for being one line and entity-decoded.
 */
package com.brirovio.dd.ktex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * The number and text formats the screens show through ktex (the noble and gift panels' exp
 * numbers, highlighted counts, user names).
 */
@RunWith(RobolectricTestRunner.class)
public class ExTest {

    /**
     * Locale.setDefault changes the whole JVM, so the starting locale is kept here and put back
     * after each test.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void expNumbersShowWithThousandsSeparators() {
        assertEquals("1,234,567", ExKt.formatNumberOf(1234567L));
        assertEquals("999", ExKt.formatNumberOf(999L));
    }

    @Test
    public void expNumbersKeepWesternDigitsInAnArabicLocale() {
        Locale.setDefault(new Locale("ar"));
        // Under an Arabic default locale the grouped number is still expected with ASCII digits
        // and a comma separator.
        assertEquals("12,000", ExKt.formatNumberOf(12000L));
    }

    @Test
    public void highlightColoursOnlyTheHighlightedPart() {
        TextView tv = new TextView(ApplicationProvider.getApplicationContext());
        ExKt.setHighlightText(tv, "Active members: 25/40", "25", Color.RED);

        Spanned text = (Spanned) tv.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        // "25" first appears at index 16, after the 16 characters of "Active members: ". The span
        // therefore runs from 16 to the exclusive end 18.
        assertEquals(16, text.getSpanStart(spans[0]));
        assertEquals(18, text.getSpanEnd(spans[0]));
    }

    @Test
    public void highlightMissingFromTheTextLeavesItPlain() {
        TextView tv = new TextView(ApplicationProvider.getApplicationContext());
        ExKt.setHighlightText(tv, "no match here", "25", Color.RED);

        Spanned text = (Spanned) tv.getText();
        // With no match, the text is expected to carry no foreground colour span at all.
        assertEquals(0, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void namesShowOnOneLineAndDecoded() {
        // Leading and trailing whitespace is dropped and the inner newline becomes one space. A
        // null name stays null, while nonNullText turns null into an empty string.
        assertEquals("Ann Lee", ExKt.formatName("  Ann\nLee \r\n"));
        assertEquals("Tom & Jerry", ExKt.decodeName("Tom &amp; Jerry"));
        assertNull(ExKt.formatName(null));
        assertEquals("", ExKt.nonNullText(null));
    }
}
