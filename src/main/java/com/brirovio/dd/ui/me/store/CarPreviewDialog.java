/*
 * Full-screen preview of a store item. If a headwear URL is given, it shows the current user's
 * avatar with that headwear. Otherwise it plays the item's animation in a looping BigGiftView,
 * with a progress bar that play hides. The dialog itself is handed to the player as the source of
 * the SVGA and MP4 URLs, and acts as its play listener; an error shows a network toast and closes
 * the dialog. On teardown it posts BigGiftAnimEvent(false), releases the player and unbinds the
 * views.
 */
package com.brirovio.dd.ui.me.store;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.event.BigGiftAnimEvent;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.ResourcePlayerController;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

public class CarPreviewDialog extends AppCompatDialogFragment implements ResourcePlayerController, BigGiftView.PlayListener {

    @BindView(R.id.avatarLayout)
    MainAvatarView avatarView;

    @BindView(R.id.animView)
    BigGiftView animView;

    @BindView(R.id.closeIv)
    AppCompatImageView closeIv;

    @BindView(R.id.loadingPb)
    ProgressBar loadingPb;

    private String svgaUrl;
    private String mp4Url;

    private String headwearUrl;

    private Unbinder unbinder;

    /**
     * Any of the URLs may be null; a non-empty headwearUrl chooses the avatar mode over the
     * animation mode.
     */
    public static CarPreviewDialog newInstance(String svgaUrl, String mp4Url, String headwearUrl) {
        Bundle args = new Bundle();
        args.putString("svgaUrl", svgaUrl);
        args.putString("mp4Url", mp4Url);
        args.putString("headwearUrl", headwearUrl);

        CarPreviewDialog dialog = new CarPreviewDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns the URL read from the arguments in onCreate, or null when it was not given.
     */
    @Nullable
    @Override
    public String getMp4Url() {
        return mp4Url;
    }

    @Nullable
    @Override
    public String getSvgaUrl() {
        return svgaUrl;
    }

    /**
     * The progress bar stays visible until play hides it or onError closes the dialog.
     */
    private void startAnimation() {

        loadingPb.setVisibility(View.VISIBLE);

        // Passing this dialog gives the player its URL source through getSvgaUrl and getMp4Url.
        animView.addGift(this);
    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onError() {
        // A playback failure is reported as a network error and the preview closes.
        ToastUtil.showShortToast(R.string.network_error);
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            svgaUrl = args.getString("svgaUrl");
            mp4Url = args.getString("mp4Url");
            headwearUrl = args.getString("headwearUrl");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@androidx.annotation.Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View contentView = View.inflate(getActivity(), R.layout.dialog_car_preview, null);
        unbinder = ButterKnife.bind(this, contentView);
        Dialog dialog = new Dialog(getContext(), R.style.Dialog);
        dialog.setContentView(contentView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Headwear mode only sets the avatar; the animation view is left unconfigured and nothing
        // is queued on it.
        if (!TextUtils.isEmpty(headwearUrl)) {
            avatarView.setAvatar(UserManager.getInstance().getUser().getAvatar(), headwearUrl);
        } else {
            // Owner, listener, looping and video type are set before startAnimation adds this
            // dialog to the view.
            animView.setLiveCycleOwner(this);
            animView.setPlayListener(this);
            animView.setLoop(true);
            animView.setVideoType(12);
            startAnimation();
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted on every teardown with false, whichever mode was shown.
        EventBus.getDefault().post(new BigGiftAnimEvent(false));
        // Released before unbinding, while the animView field still refers to the view.
        animView.release();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismissAllowingStateLoss();
    }

    @Override
    public void play() {
        // Null check because play may run after unbind has cleared the bound fields.
        if (loadingPb != null) {
            loadingPb.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits the add with commitAllowingStateLoss, so showing after the host saved its state
        // does not throw; an IllegalStateException is logged and the preview is not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("CarPreviewDialog", e.getLocalizedMessage());
        }
    }
}
