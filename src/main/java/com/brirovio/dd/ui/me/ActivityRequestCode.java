/*
 * Holds one public, static, non-final int starting at 1000, which any code can change.
 */
package com.brirovio.dd.ui.me;

public class ActivityRequestCode {
    public static int REQUEST_CODE = 1000;
}
