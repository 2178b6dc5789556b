/*
 * Gives a web page close and recharge actions on whatever screen hosts it, which may be an
 * activity or a dialog fragment, plus two close signals sent over EventBus. Close and recharge
 * check the runtime type of target and do nothing for any other type.
 */
package com.brirovio.dd.ui.js;

import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.event.CrazyZooCloseEvent;
import com.brirovio.dd.event.LevelBoxCloseEvent;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;

import org.greenrobot.eventbus.EventBus;

public class JsBridge {

    /**
     * Stored untyped so one bridge can serve either host kind.
     */
    private Object target;

    public JsBridge(Object target) {
        this.target = target;
    }

    @JavascriptInterface
    public void backPage() {
        // Has no behaviour of its own; it behaves exactly like quit.
        quit();
    }

    @JavascriptInterface
    public void quit() {
        if (target instanceof FragmentActivity) {
            ((FragmentActivity) target).finish();
        } else if (target instanceof AppCompatDialogFragment) {
            ((AppCompatDialogFragment) target).dismissAllowingStateLoss();
        }
    }

    @JavascriptInterface
    public void recharge() {
        // A dialog fragment builds the intent from its own context, so it must still be attached
        // when this runs.
        if (target instanceof FragmentActivity) {
            ((FragmentActivity) target).startActivity(WalletActivity.createIntent(((FragmentActivity) target), false));
        } else if (target instanceof AppCompatDialogFragment) {
            ((AppCompatDialogFragment) target).startActivity(WalletActivity.createIntent(((AppCompatDialogFragment) target).getContext(), false));
        }
    }

    @JavascriptInterface
    public void quitBox() {
        EventBus.getDefault().post(new LevelBoxCloseEvent());
    }

    @JavascriptInterface
    public void quitZoo() {
        EventBus.getDefault().post(new CrazyZooCloseEvent(1));
    }
}
