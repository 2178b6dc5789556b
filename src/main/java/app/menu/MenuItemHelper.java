/*
 * Forwards content-description and tooltip text to a SupportMenuItem, returning whatever MenuItem
 * that item's own setter returns.
 */
package app.menu;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemHelper {
    public static MenuItem setContentDescription(SupportMenuItem item, CharSequence text) {
        return item.setContentDescription(text);
    }

    public static MenuItem setTooltipText(SupportMenuItem item, CharSequence text) {
        return item.setTooltipText(text);
    }
}
