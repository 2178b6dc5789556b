package com.brirovio.dd.ui.rank.popw;

import android.view.View;
import android.widget.PopupWindow;

import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;

/**
 * Popup whose two country entries forward their click to clickListener.
 */
public class SelectRankCountryPopw extends PopupWindow {
    private Unbinder unbinder;

    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding after super.dismiss clears the entry listeners; a second dismiss does nothing,
        // because the unbinder is cleared after the first unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.select_rank_country_tv_india, R.id.select_rank_country_tv_indonesia})
    void onClick(View view) {
        switch(view.getId()) {
            case R.id.select_rank_country_tv_india:
            case R.id.select_rank_country_tv_indonesia:
            // With no listener set, a tap on either country is ignored.
            if (clickListener != null) {
                clickListener.onClick(view);
            }
            break;
        }
    }
}
