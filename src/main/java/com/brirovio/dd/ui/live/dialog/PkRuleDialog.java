/*
 * Presents the PK rule layout as a full-width dialog docked at the bottom of the screen, 60% of
 * the screen tall, and dismissed by its close button. onCreate sets the style and caches the
 * Context. onActivityCreated runs later and needs that Context to size the window. onCreateView
 * binds the close click, and onDestroyView releases the binding.
 */
package com.brirovio.dd.ui.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ScreenUtil;

public class PkRuleDialog extends BaseLiveDialog {

    private Context context;
    private Unbinder unbinder;

    private void initContext() {
        context = getContext();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // The int cast truncates the height: a 2000 px screen gives 1200 px, and a 1999 px screen
        // gives 1199.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenHeight(context) * 0.6));
        window.setGravity(Gravity.BOTTOM);
    }

    @OnClick(R.id.pk_rule_iv_close)
    public void onCloseClick(View v){
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        initContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.dialog_pk_rule, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onCreateView never ran, so the check skips unbinding a view that
        // was never bound.
        if(unbinder!=null)unbinder.unbind();
    }


    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // The commit skips the saved-state check, so showing the dialog after the host has saved
        // its state does not throw. An IllegalStateException from the transaction is only logged,
        // and the dialog is then not shown.
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("PkRuleDialog", e.getLocalizedMessage());
        }
    }

}
