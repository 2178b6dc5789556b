package com.brirovio.dd.ui.me;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.AppHost;

/**
 * The generated layouts give some lists no room of their own; a list is laid out at a phone
 * screen's size before one of its rows is tapped, as it would show on the device.
 */
public final class Lists {

    private Lists() {
    }

    public static View row(RecyclerView list, int position) {
        AppHost.settle(0);
        if (list.getChildCount() <= position) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.getChildAt(position);
    }
}
