/*
 * Wraps the CursorWindow constructor that takes a name and a byte size.
 */
package app.cursor;

import android.database.CursorWindow;

public final class CursorWindowFactory {
    public static CursorWindow createCursorWindow(String name, long windowSizeBytes) {
        return new CursorWindow(name, windowSizeBytes);
    }
}
