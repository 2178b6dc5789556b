/*
 * Static helpers that change an activity's window flags and decor system UI visibility bits. They
 * also read the status bar height from the system dimen resource, which fitStatusBarHeight and the
 * margin helpers use. The visibility helpers read the current bits and add or clear only their
 * own, so status bar and navigation bar calls combine instead of overwriting each other.
 */
package com.brirovio.dd.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brirovio.dd.data.model.manager.ActivityManager;

/**
 * Status bar and navigation bar of a window: colour, light icons, visibility, and the status bar
 * height as padding or margin of a view.
 */
public class BarUtils {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looked up by name in the framework resources; if the platform has no such dimen, the id
        // is 0 and the height returned is 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Whether the status bar of the top activity shows (its window is not full screen).
     */
    public static boolean isStatusBarVisible() {
        Activity activity = ActivityManager.getInstance().getTop();
        // With no top activity, the bar is taken as visible.
        if (activity == null) return true;
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) return;
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with translucent status off and system bar
        // backgrounds drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Only a transparent colour also lays content out under the status bar; other colours
        // leave earlier layout bits untouched.
        if (color == android.graphics.Color.TRANSPARENT) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Light mode: dark status bar icons on a light background.
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        if (activity == null) return;
        setLightStatusBar(activity.getWindow(), isLightMode);
    }

    /**
     * Same as setStatusBarLightMode; both end in the Window overload.
     */
    public static void setLightStatusBar(Activity activity, boolean isLightMode) {
        setStatusBarLightMode(activity, isLightMode);
    }

    public static void setLightStatusBar(Window window, boolean isLightMode) {
        if (window == null) return;
        View decor = window.getDecorView();
        int vis = decor.getSystemUiVisibility();
        if (isLightMode) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clears only the light-status bit and keeps every other system UI flag.
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(vis);
    }

    public static void setNavBarVisibility(Activity activity, boolean isVisible) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        // Hiding sets both bits and showing clears both, so sticky immersive mode ends when the
        // bar is shown again.
        int hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int vis = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(isVisible ? vis & ~hide : vis | hide);
    }

    /**
     * Gives a status bar placeholder view the status bar's height.
     */
    public static void fitStatusBarHeight(View view) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without layout params gets new full-width ones of the status bar height.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        } else {
            lp.height = getStatusBarHeight();
        }
        view.setLayoutParams(lp);
    }

    /**
     * Moves a view below the status bar by its top margin.
     */
    public static void applyStatusBarMargin(View view) {
        setTopMargin(view, getStatusBarHeight());
    }

    public static void clearStatusBarMargin(View view) {
        setTopMargin(view, 0);
    }

    private static void setTopMargin(View view, int top) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views whose params carry no margins are left unchanged, so for them the call does
        // nothing.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = top;
            view.setLayoutParams(lp);
        }
    }
}
