/*
 * A bottom dialog that asks the user to pick normal live or one-on-one live and reports the pick
 * through a listener the caller sets. Picking one-on-one first asks NewFunRepo whether this is the
 * first time. If so, a tip panel is shown, and its confirm button records the flag before the
 * choice is reported. Views are bound in onCreateDialog and unbound in onDestroyView, and show
 * commits the fragment even after state has been saved.
 */
package com.brirovio.dd.ui.home.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.repository.NewFunRepo;

public class ChooseLiveTypeDialog extends AppCompatDialogFragment {
    @BindView(R.id.ll_tip)
    LinearLayout mTipLl;

    private ChooseLiveTypeListener listener;

    private Unbinder unbinder;

    public void setListener(ChooseLiveTypeListener listener) {
        this.listener = listener;
    }

    /**
     * All four bound views land here. Close works even with no listener set, and none of the
     * listener branches dismiss the dialog.
     */
    @OnClick({R.id.tv_live, R.id.tv_1v1, R.id.tv_sure, R.id.iv_close})
    public void onClick(View view) {
        // Clicks other than close are ignored while no listener is set.
        if (view.getId() != R.id.iv_close && this.listener == null) return;
        switch (view.getId()) {
            case R.id.iv_close:
                this.dismissAllowingStateLoss();
                break;
            case R.id.tv_live:
                this.listener.onNormalLiveSelected();
                break;
            case R.id.tv_1v1:
                onOneOnOneClick();
                break;
            // This is the confirm button on the tip panel. It calls showedFirstLive1v1 on a new
            // NewFunRepo before notifying the listener, so the repo records the flag before the
            // one-on-one choice is reported.
            case R.id.tv_sure:
                NewFunRepo repo = new NewFunRepo();
                repo.showedFirstLive1v1();

                this.listener.onOneOnOneSelected();
                break;
        }
    }

    /**
     * When firstLive1v1 returns true, the tip panel is shown instead of calling the listener, and
     * the user must press confirm to proceed. Otherwise the choice is reported at once, if a
     * listener exists.
     */
    private void onOneOnOneClick() {
        NewFunRepo repo = new NewFunRepo();
        if (repo.firstLive1v1()) {
            mTipLl.setVisibility(View.VISIBLE);
        } else if (listener != null) {
            listener.onOneOnOneSelected();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and bound before the Dialog is built, so mTipLl
        // is set before any click can reach onClick.
        View root = View.inflate(getContext(), R.layout.dialog_choose_live_type, null);
        unbinder = ButterKnife.bind(this, root);
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Full width, content height, pinned to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback a host implements. Each method is called at most once per click, and only while
     * a listener is set.
     */
    public interface ChooseLiveTypeListener {
        void onNormalLiveSelected();

        void onOneOnOneSelected();
    }
}
