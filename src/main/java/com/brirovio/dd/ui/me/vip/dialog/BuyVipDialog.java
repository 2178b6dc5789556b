/*
 * Shows a bottom sheet that lists VIP plans and reports the user's choice. The caller sets the
 * plan list, the renew flag and the listener before the dialog is shown, because onCreateDialog
 * reads them once to build the adapter and the texts. Tapping the action button passes the
 * selected position and plan from BuyVipAdapter to the listener. Views are bound with ButterKnife
 * in onCreateDialog and released in onDestroyView.
 */
package com.brirovio.dd.ui.me.vip.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.OpenVip;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.me.vip.adapter.BuyVipAdapter;

import java.util.List;

public class BuyVipDialog extends AppCompatDialogFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_vip_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_open_vip)
    AppCompatTextView tvAction;

    private Unbinder unbinder;

    private List<OpenVip> vipList;
    private BuyVipAdapter adapter;
    private boolean renew;
    private OnOpenVipClickListener clickListener;

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_buy_vip, null);
        // Binding must happen before rvList, tvTitle or tvAction are used below, since those
        // fields stay null until then.
        unbinder = ButterKnife.bind(BuyVipDialog.this, view);

        final Dialog dialog = new FixedLeaksDialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        // Anchors the window to the screen bottom at full width, with its height fitted to the
        // content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BuyVipAdapter(vipList);
        adapter.bindToRecyclerView(rvList);

        // Renew mode only changes the title and button text; the list and the callback behave the
        // same either way.
        if (renew) {
            tvTitle.setText(R.string.renew_vip);
            tvAction.setText(R.string.renew_vip);
        } else {
            tvTitle.setText(R.string.open_vip);
            tvAction.setText(R.string.open_vip);
        }

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if the view is destroyed before onCreateDialog has bound
        // anything.
        if (unbinder != null) unbinder.unbind();
    }

    @OnClick(R.id.tv_open_vip)
    public void onViewClicked() {
        // When no plan is selected the listener receives -1 and null, so it must handle that case.
        if (clickListener != null)
            clickListener.onVipSelected(adapter.getSelectedPosition(), adapter.getSelectedItem());
    }

    public void setVipList(List<OpenVip> vipList) {
        this.vipList = vipList;
    }

    public void setRenew(boolean renew) {
        this.renew = renew;
    }

    public void setOnOpenVipClickListener(OnOpenVipClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnOpenVipClickListener {
        void onVipSelected(int position, OpenVip vip);
    }
}
