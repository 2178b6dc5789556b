/*
 * Fills a PubChatViewHolder's four view fields by looking up each required view ID in the source
 * view, and unbind sets them back to null. findRequiredViewAsType fails when a view is missing or
 * has the wrong type, and its message names the field. unbind may run only once, because it clears
 * target and a second call then throws IllegalStateException.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.pub.PubTextView;

public class PubChatViewHolder_ViewBinding implements Unbinder {
    private PubChatViewHolder target;

    @UiThread
    public PubChatViewHolder_ViewBinding(PubChatViewHolder target, View source) {
        this.target = target;

        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayoutCompat.class);
        target.llTranslate = Utils.findRequiredViewAsType(source, R.id.ll_translate, "field 'llTranslate'", LinearLayoutCompat.class);
        target.textTv = Utils.findRequiredViewAsType(source, R.id.item_pub_text_tv_text, "field 'textTv'", PubTextView.class);
        target.translateTv = Utils.findRequiredViewAsType(source, R.id.item_pub_text_translate, "field 'translateTv'", PubTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is read and cleared before the fields are nulled, so a repeat call meets the
        // guard instead of touching the holder again.
        PubChatViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRoot = null;
        target.llTranslate = null;
        target.textTv = null;
        target.translateTv = null;
    }
}
