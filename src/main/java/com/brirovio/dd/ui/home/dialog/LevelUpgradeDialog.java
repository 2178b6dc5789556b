/*
 * A full-screen dialog that plays a level-up SVGA animation with the reached level drawn into it,
 * then dismisses itself when the animation ends. The level is read from the "level" argument in
 * onCreate. onCreateDialog then binds the view, starts the animation and installs the callback
 * that closes the dialog. show commits even after state has been saved and logs any
 * IllegalStateException instead of throwing.
 */
package com.brirovio.dd.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

public class LevelUpgradeDialog extends AppCompatDialogFragment {
    private Context context;
    private Unbinder unbinder;

    /**
     * Taken from the "level" argument. Bundle.getInt gives 0 when the key is absent.
     */
    private int level;

    @BindView(R.id.level_upgrade_siv_level_upgrade)
    SVGAImageView mLevelUpgradeSiv;

    /**
     * Text is drawn into the asset's "levelnum" slot in white, at 16dp, in the Gilroy heavy italic
     * typeface. The string comes from R.string.level_format filled with level; for example, level
     * 12 replaces its format argument with 12.
     */
    private void playUpgradeAnimation() {
        SVGADynamicEntity entity = new SVGADynamicEntity();
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextSize(DensityUtil.dpToPx(16));
        textPaint.setTypeface(GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface);
        entity.setDynamicText(String.format( getContext().getString(R.string.level_format), level), textPaint, "levelnum");
        ImageLoader.loadSvgaFromAssets("svga/level_upgrade.svga", mLevelUpgradeSiv, entity);
    }

    /**
     * Only onFinished does anything. Reaching the end of the animation is what closes the dialog.
     */
    private void setAnimationCallback() {
        mLevelUpgradeSiv.setCallback(new SVGACallback() {
            @Override
            public void onStep(int currentFrame, double percentage) {

            }

            @Override
            public void onFinished() {
                dismissAllowingStateLoss();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments must be non-null here, so the caller has to set arguments before showing
        // the dialog.
        level = bundle.getInt("level");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        context = getContext();
        final View root = View.inflate(context, R.layout.dialog_level_upgrade, null);

        unbinder = ButterKnife.bind(this, root);
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(root);
        final Window window = dialog.getWindow();
        // MATCH_PARENT on both axes makes the window cover the whole screen, so the animation
        // plays full screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        playUpgradeAnimation();

        setAnimationCallback();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The dialog is added with commitAllowingStateLoss so it can appear after state is saved. A
     * failure is logged under the "LevelUpgradeDialog" tag rather than thrown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        final FragmentTransaction transaction;
        try {
            transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("LevelUpgradeDialog", e.getLocalizedMessage());
        }
    }
}
