/*
 * A Dialog whose four listener setters pass every listener through DialogInterfaceProxy before
 * storing it, so the dialog reaches its listeners only through weak references and callbacks stop
 * once a listener is otherwise unreachable.
 */
package com.brirovio.dd.ui.dialogfix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FixedLeaksDialog extends Dialog {
    public FixedLeaksDialog(@NonNull Context context) {
        super(context);
    }

    public FixedLeaksDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        // A null argument still installs a non-null proxy that does nothing, rather than clearing
        // the listener slot.
        super.setOnCancelListener(DialogInterfaceProxy.wrapOnCancelListener(listener));
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(DialogInterfaceProxy.wrapOnDismissListener(listener));
    }

    @Override
    public void setOnKeyListener(@Nullable DialogInterface.OnKeyListener listener) {
        super.setOnKeyListener(DialogInterfaceProxy.wrapOnKeyListener(listener));
    }

    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        super.setOnShowListener(DialogInterfaceProxy.wrapOnShowListener(listener));
    }
}
