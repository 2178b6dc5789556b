/*
 * Bottom sheet of anchor controls offering mirror, flip, beauty and effect entries, each of which
 * forwards its click to a listener the caller supplies through a setter. Callers set the listeners
 * and mirror visibility before showing. onCreateDialog then inflates the layout, binds it with
 * ButterKnife and hides the mirror entry unless it was requested. onDestroyView releases the
 * bindings, and show adds the fragment with a commit that tolerates saved state.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.util.LogUtil;

public class AnchorMoreDialog extends BaseLiveDialog {
    @BindView(R.id.anchor_more_tv_mirror)
    AppCompatTextView mMirrorTv;
    @BindView(R.id.anchor_more_tv_flip)
    AppCompatTextView mFlipTv;

    private View.OnClickListener beautyListener;
    private View.OnClickListener effectListener;
    private View.OnClickListener flipListener;

    private View.OnClickListener mirrorListener;

    /**
     * Read only in onCreateDialog, so changing it after the dialog has been created does not
     * update the mirror entry already on screen.
     */
    private boolean mirrorVisible;

    private Unbinder unbinder;

    public static AnchorMoreDialog newInstance() {
        return new AnchorMoreDialog();
    }

    public void setBeautyListener(View.OnClickListener beautyListener) {
        this.beautyListener = beautyListener;
    }

    public void setEffectListener(View.OnClickListener effectListener) {
        this.effectListener = effectListener;
    }

    public void setFlipListener(View.OnClickListener flipListener) {
        this.flipListener = flipListener;
    }

    public void setMirrorListener(View.OnClickListener mirrorListener) {
        this.mirrorListener = mirrorListener;
    }

    public void setMirrorVisible(boolean mirrorVisible) {
        this.mirrorVisible = mirrorVisible;
    }

    @OnClick({R.id.anchor_more_tv_mirror, R.id.anchor_more_tv_flip,
            R.id.anchor_more_fl_beauty, R.id.anchor_more_fl_effect})
    void onClick(View view) {
        // Dispatches by view id to the matching listener; a listener left null turns that entry
        // into a no-op, and any other id is ignored.
        switch (view.getId()) {
            case R.id.anchor_more_tv_mirror:
                if (mirrorListener != null) {
                    mirrorListener.onClick(view);
                }
                break;
            case R.id.anchor_more_tv_flip:
                if (flipListener != null) {
                    flipListener.onClick(view);
                }
                break;
            case R.id.anchor_more_fl_beauty:
                if (beautyListener != null) {
                    beautyListener.onClick(view);
                }
                break;
            case R.id.anchor_more_fl_effect:
                if (effectListener != null) {
                    effectListener.onClick(view);
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_anchor_more, null);
        // Binding must come before the visibility call below, because mMirrorTv stays null until
        // ButterKnife assigns it.
        unbinder = ButterKnife.bind(this, contentView);
        FixedLeaksDialog dialog = createBottomDialog(contentView, WindowManager.LayoutParams.WRAP_CONTENT);
        // GONE rather than INVISIBLE, so a hidden mirror entry takes no space in the sheet.
        mMirrorTv.setVisibility(mirrorVisible ? View.VISIBLE : View.GONE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if onCreateDialog never ran, hence the check before unbinding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Replaces DialogFragment.show with commitAllowingStateLoss so that showing after the
        // activity has saved its state does not throw; any IllegalStateException the transaction
        // still raises is logged and the dialog is not added.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("AnchorMoreDialog", e.getLocalizedMessage());
        }
    }
}
