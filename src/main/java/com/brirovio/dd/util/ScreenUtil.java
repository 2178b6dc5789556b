/*
 * Reads screen and window sizes in pixels from resources, display metrics and the activity's
 * content view.
 */
package com.brirovio.dd.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class ScreenUtil {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform status_bar_height dimension by name and returns 0 when it is not
        // found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getWindowMaxHeight(Activity activity) {
        // Returns 0 for a null or destroyed activity. Otherwise it starts from the content view's
        // current height, which is 0 before the first layout pass.
        if(activity != null && !activity.isDestroyed()){
            View decorView = activity.getWindow().getDecorView();
            int displayHeight = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight();
            int vis = decorView.getSystemUiVisibility();
            // true when the content is not laid out under the status bar
            boolean isNotFullScreen = (vis & (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) == 0;
            LogUtil.logDebug("aaaaaaa","getWindowMaxHeight  decorViewHeight"+" = "+decorView.getHeight()+" displayHeight = "+displayHeight
                    +" vis = "+vis+"  statusbarHeight = "+ XStatusBarHelper.getStatusBarHeight()+"   "+isNotFullScreen);
            // When either layout flag is set, the status bar height is taken off; for example, a
            // 2000 px content view with an 80 px status bar gives 1920.
            if(!isNotFullScreen){
                displayHeight -= XStatusBarHelper.getStatusBarHeight();
            }
            return displayHeight;
        }
        return 0;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
