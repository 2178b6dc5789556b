package com.brirovio.dd.ui.dialogfix;

import android.view.Gravity;
import android.view.ViewGroup;

import com.brirovio.dd.R;

/**
 * A dialog that rises from the bottom of the screen across its full width.
 */
public abstract class BaseSheetDialog extends BaseDialog {

    @Override
    protected int getThemeId() {
        return R.style.BottomDialog;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWidthParam() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
