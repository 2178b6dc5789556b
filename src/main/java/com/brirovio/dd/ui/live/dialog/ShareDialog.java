/*
 * Shows a bottom row of share platforms, one equal-width button per known name. With a listener, a
 * tap is passed to it as the platform name. With a ShareInfo, share sends the content through
 * ShareHelper or copies it; with neither, a tap only closes the dialog. Names are trimmed before
 * use, and any name without an icon is left out of the row.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.dd.util.ClipboardUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ShareHelper;
import com.brirovio.dd.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 分享
 * A row of share platforms. Built with a listener, a tap is handed to it (the live room shares
 * its own card); built with a ShareInfo, the dialog shares that content itself on the platforms
 * named (a web page asks for these).
 */
public class ShareDialog extends BaseLiveDialog {

    /**
     * The row shown unless the ShareInfo constructor is given a list of names.
     */
    private static final List<String> ALL_PLATFORMS = Arrays.asList(
            "FACEBOOK", "WHATSAPP", "LINE", "TWITTER", "INSTAGRAM", "COPY_LINK", "QR_CODE");

    private OnShareListener shareListener;
    private ShareInfo shareInfo;
    private List<String> platforms = ALL_PLATFORMS;

    public ShareDialog() {
    }

    public ShareDialog(OnShareListener listener) {
        this.shareListener = listener;
    }

    public ShareDialog(ShareInfo shareInfo, List<String> platforms) {
        this.shareInfo = shareInfo;
        // The list is kept as given, and each name is trimmed when the row is built.
        this.platforms = platforms;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.dialog_share, null);
        LinearLayout container = root.findViewById(R.id.share_ll);
        // For example, [" LINE", "FOO", "COPY_LINK"] gives two buttons of half the width each,
        // since "FOO" has no icon.
        for (String platform : platforms) {
            int icon = iconOf(platform.trim());
            if (icon == 0) {
                continue;
            }
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesRelativeWithIntrinsicBounds(0, icon, 0, 0);
            item.setText(labelOf(platform.trim()));
            // The tap handler trims again, so the name passed on matches the switch cases.
            item.setOnClickListener(view -> onPlatformClick(platform.trim()));
            // Width 0 with weight 1 splits the row equally among the buttons added.
            container.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.findViewById(R.id.share_cancel_tv).setOnClickListener(view -> dismissAllowingStateLoss());
        return createBottomDialog(root, DensityUtil.dpToPx(160));
    }

    private void onPlatformClick(String platform) {
        // The dialog closes before the share starts, whichever way the share goes.
        dismissAllowingStateLoss();
        if (shareListener != null) {
            shareListener.onShare(platform);
        } else if (shareInfo != null) {
            // getActivity is null once the fragment is detached, and share then does nothing.
            share(getActivity(), shareInfo, platform);
        }
    }

    private static void share(Activity activity, ShareInfo info, String platform) {
        if (activity == null) {
            return;
        }
        switch (platform) {
            case "FACEBOOK":
                ShareHelper.shareToFacebook(activity, info);
                break;
            case "WHATSAPP":
                ShareHelper.shareToWhatsApp(activity, info);
                break;
            case "LINE":
                ShareHelper.shareToLine(activity, info);
                break;
            case "TWITTER":
                ShareHelper.shareToTwitter(activity, info);
                break;
            case "INSTAGRAM":
                ShareHelper.shareToInstagram(activity, info);
                break;
            case "COPY_LINK":
                // The copied text is the info's content, under the clip label "link".
                ClipboardUtil.copyText(activity, "link", info.content);
                ToastUtil.showShortToast(R.string.copy_to_clipboard);
                break;
            default:
                break;
        }
    }

    private static int iconOf(String platform) {
        switch (platform) {
            case "FACEBOOK":
                return R.drawable.ic_share_facebook;
            case "WHATSAPP":
                return R.drawable.ic_share_whatsapp;
            case "LINE":
                return R.drawable.ic_share_line;
            case "TWITTER":
                return R.drawable.ic_share_twitter;
            case "INSTAGRAM":
                return R.drawable.ic_share_instagram;
            case "COPY_LINK":
                return R.drawable.ic_share_copylink;
            case "QR_CODE":
                return R.drawable.ic_share_qrcode;
            default:
                // 0 marks a name with no button; onCreateDialog skips it.
                return 0;
        }
    }

    private static int labelOf(String platform) {
        switch (platform) {
            case "FACEBOOK":
                return R.string.share_facebook;
            case "WHATSAPP":
                return R.string.whatsapp;
            case "LINE":
                return R.string.share_line;
            case "TWITTER":
                return R.string.twitter;
            case "INSTAGRAM":
                return R.string.share_instagram;
            case "COPY_LINK":
                return R.string.copylink;
            default:
                // Only QR_CODE reaches this default, since names without an icon never get a
                // label.
                return R.string.share_qr_code;
        }
    }

    public interface OnShareListener {
        void onShare(String platform);
    }
}
