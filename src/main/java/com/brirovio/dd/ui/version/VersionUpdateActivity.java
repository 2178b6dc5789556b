/*
 * Shows an update prompt built from a VersionInfo and sends the user to a download link or the
 * Play Store page. The static launch method decides whether to open the screen at all. initData
 * reads the VersionInfo from saved state or from the "version" extra. fillUpdateTips and
 * onBackPressed read that info without a null check, so it must be loaded first. A forced update
 * hides the cancel button and ignores the back button, so the update button is the only way
 * forward.
 */
package com.brirovio.dd.ui.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.VersionInfo;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.util.ToastUtil;

public class VersionUpdateActivity extends BaseActivity {

    private VersionInfo versionInfo;

    private TextView updateTextView;

    private AppCompatTextView cancelButton;

    private AppCompatTextView updateButton;

    /**
     * Static, so it is shared across the whole process. In this class, only launch writes it: it
     * copies isShowNewest when the screen opens and resets it to false otherwise.
     */
    public static boolean showNewest;

    private void bindViews() {
        updateTextView = findViewById(R.id.tv_update_text);
        cancelButton = findViewById(R.id.tv_cancel);
        updateButton = findViewById(R.id.tv_update);
        cancelButton.setOnClickListener(this::onCancelClick);
        updateButton.setOnClickListener(this::onUpdateClick);
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onUpdateClick(View view) {
        openStore();
    }

    /**
     * replaceAll takes a regex, but "/n" has no special characters, so it matches literally:
     * "Fixes/nNew" shows as two lines.
     */
    private void fillUpdateTips() {
        String updateTips = versionInfo.getUpdateTips().
                replaceAll("/n", "\n");
        updateTextView.setText(updateTips);
        cancelButton.setVisibility(versionInfo.isForce() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the screen only for a non-null info that is forced or has an update. The need flag
     * only controls whether the "latest version" toast appears when nothing is opened.
     */
    public static void launch(Context context, VersionInfo versionInfo, boolean need) {
        if (versionInfo != null) {
            if (versionInfo.isForce() || versionInfo.isUpdate()) {
                showNewest = versionInfo.isShowNewest();
                Intent intent = new Intent(context, VersionUpdateActivity.class);
                intent.putExtra("version", versionInfo);
                context.startActivity(intent);
                return;
            }
        }
        // Reached when the info is null or when neither flag is set.
        showNewest = false;
        if (need) {
            ToastUtil.showShortToast(R.string.latest_version);
        }
    }

    private void openStore() {
        String packageName = getPackageName();
        if (TextUtils.isEmpty(versionInfo.getDownloadUrl())) {
            // Without a download url, open the store app or its web page if the store app is missing
            try {
                getPackageManager().getPackageInfo("com.android.vending", 0);
                packageName = "market://details?id=" + packageName;
            } catch (Exception e) {
                packageName = "https://play.google.com/store/apps/details?id="
                        + packageName;
            }
        } else {
            packageName = versionInfo.getDownloadUrl();
        }
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(packageName)));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_version_update;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            versionInfo = savedInstanceState.getParcelable("version");
        } else {
            versionInfo = getIntent().getParcelableExtra("version");
        }
    }

    @Override
    protected void initViews() {
        bindViews();
        fillUpdateTips();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        if (!versionInfo.isForce()) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Written under the same key that initData reads back.
        outState.putParcelable("version", versionInfo);
        super.onSaveInstanceState(outState);
    }
}
