/*
 * Shows a full-screen bottom dialog that congratulates the current user on a VIP level. It shows
 * their avatar and nickname and has a button that closes it. The level and nickname travel in the
 * fragment arguments and are read back in onCreateDialog, where the level picks the tip text. The
 * avatar URL comes from UserManager's current user. Views are bound in onCreateDialog and released
 * in onDestroyView.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.widget.MainAvatarView;

public class BuyVipSuccessfulDialog extends AppCompatDialogFragment {

    @BindView(R.id.vip_icon_mav)
    MainAvatarView avatarView;
    @BindView(R.id.vip_tip_tv)
    AppCompatTextView tipTv;

    private Unbinder unbinder;
    private Vip.Level level;
    private String nickname;

    /**
     * Called directly, this leaves the arguments unset, and requireArguments in onCreateDialog
     * then throws IllegalStateException.
     */
    public BuyVipSuccessfulDialog() {
    }

    /**
     * Keeps level and nickname in the arguments, which the system hands back when it recreates
     * the fragment through the empty constructor.
     */
    public BuyVipSuccessfulDialog(Vip.Level level, String nickname) {
        Bundle args = new Bundle();
        args.putSerializable("level", level);
        args.putString("nickname", nickname);
        setArguments(args);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        level = (Vip.Level) requireArguments().getSerializable("level");
        nickname = requireArguments().getString("nickname");
        View view = View.inflate(getActivity(), R.layout.dialog_open_vip_successful, null);
        unbinder = ButterKnife.bind(BuyVipSuccessfulDialog.this, view);

        // The no-dim style leaves the window behind undimmed, and the layout set just below makes
        // the dialog fill the whole screen.
        final Dialog dialog = new FixedLeaksDialog(getContext(), R.style.BottomDialogNoDim);
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The avatar belongs to the logged-in user held by UserManager, while the nickname comes
        // from the arguments, so the two can come from different sources.
        String avatarUrl = UserManager.getInstance().getUser().getAvatar();
        avatarView.setAvatar(avatarUrl, nickname);
        // Each known level fills the open_vip_successful pattern with its own label; for example,
        // vip2 inserts the vip2 string. Any other level keeps the tip text from the layout.
        switch (level) {
            case vip1:
                tipTv.setText(String.format(getString(R.string.open_vip_successful), getString(R.string.vip1)));
                break;
            case vip2:
                tipTv.setText(String.format(getString(R.string.open_vip_successful), getString(R.string.vip2)));
                break;
            default:
                break;
        }

        return dialog;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    @OnClick(R.id.vip_ok_tv)
    public void onViewClicked() {
        // Dismisses even after state has been saved, so a tap that arrives after
        // onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
    }
}
