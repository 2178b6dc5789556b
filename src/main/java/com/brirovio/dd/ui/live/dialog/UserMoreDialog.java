/*
 * Shows a dialog with four menu entries whose clicks are all forwarded to one listener, plus a
 * bound unread-count text view. onCreateDialog inflates and binds the layout and builds the dialog
 * through createBottomDialog with wrap-content height; onDestroyView unbinds.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.util.LogUtil;

public class UserMoreDialog extends BaseLiveDialog {

    private Unbinder unbinder;
    private View.OnClickListener clickListener;

    @BindView(R.id.user_tv_more_unread_count)
    TextView taskUnreadCountTv;

    /**
     * initial view
     */
    private void initViews() {
    }

    @OnClick({R.id.user_more_tv_task_center, R.id.user_more_tv_items, R.id.user_more_tv_my_store, R.id.user_more_tv_share})
    void onClick(View v) {
        // With no listener set, taps on the four entries are ignored; the listener tells them
        // apart by view id.
        if (null != clickListener) {
            clickListener.onClick(v);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_user_more, null);
        unbinder = ButterKnife.bind(this, view);
        FixedLeaksDialog dialog = createBottomDialog(view, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateDialog never ran.
        if (null != unbinder) unbinder.unbind();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            LogUtil.logError("UserMoreDialog", ex.getLocalizedMessage());
        }
    }
}
