/*
 * Builds each app dialog as a DialogFragment. onCreateDialog makes the window with the theme and
 * cancel settings. onCreateView inflates the layout. onViewCreated then runs four hook chains in a
 * fixed order: arguments, views, listeners, data. onStart sizes, places and animates the window.
 * onDestroyView runs the release chain, and onDismiss calls onDismissed. Loading indicators are
 * passed on to the host screen.
 */
package com.brirovio.dd.ui.dialogfix;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.base.BaseActivity;

/**
 * Base of the app's dialogs: a DialogFragment that inflates the subclass layout, then runs the
 * argument, view, listener and data steps, and sizes and places its window when it starts.
 * Subclasses name each step and size in several ways (each overrides one name of a kind): the
 * names of a kind form one chain, the first falling back to the next, so overriding any one of
 * them takes effect.
 */
public abstract class BaseDialog extends AppCompatDialogFragment {

    // ---- Layout ----

    protected int getLayoutId() {
        // Layout chain: getLayoutId, then getLayoutRes, then getLayoutResId. A subclass overrides
        // one of the three.
        return getLayoutRes();
    }

    protected int getLayoutRes() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        // A subclass must override one of the layout names: id 0 is no resource, so inflating it
        // throws.
        return 0;
    }

    // ---- Window style, gravity, size ----

    @Override
    public int getTheme() {
        // Both onCreateDialog and the DialogFragment base read this. The chain runs through eight
        // names and ends at getThemeId.
        return getStyleRes();
    }

    protected int getStyleRes() {
        return getThemeResId();
    }

    protected int getThemeResId() {
        return getThemeRes();
    }

    protected int getThemeRes() {
        return getThemeStyle();
    }

    protected int getThemeStyle() {
        return getStyle();
    }

    protected int getStyle() {
        return getDialogStyle();
    }

    protected int getDialogStyle() {
        return getDialogTheme();
    }

    protected int getDialogTheme() {
        return getThemeId();
    }

    protected int getThemeId() {
        // The app's shared dialog style, used when no subclass overrides a theme name.
        return R.style.Dialog;
    }

    protected int getGravity() {
        return getDialogGravity();
    }

    protected int getDialogGravity() {
        // Centred unless a subclass overrides one of the two gravity names.
        return Gravity.CENTER;
    }

    protected int getWidth() {
        return getDialogWidth();
    }

    protected int getDialogWidth() {
        return getLayoutWidth();
    }

    protected int getLayoutWidth() {
        return getWidthDp();
    }

    /**
     * A width in pixels (the subclasses convert their dp values).
     */
    protected int getWidthDp() {
        return getWidthParam();
    }

    protected int getWidthParam() {
        // With no override, the width is defaultWidth(), the screen width less a 64dp margin.
        return defaultWidth();
    }

    protected int getHeight() {
        return getDialogHeight();
    }

    protected int getDialogHeight() {
        return getLayoutHeight();
    }

    protected int getLayoutHeight() {
        // Here the height chain passes through getWidthRatio on its way to getDefaultHeight.
        return getWidthRatio();
    }

    /**
     * A height in pixels (its one user returns a share of the screen height).
     */
    protected int getWidthRatio() {
        // With no override, the height is WRAP_CONTENT, so the dialog is as tall as its layout.
        return getDefaultHeight();
    }

    /**
     * Window animations; 0 keeps those of the theme.
     */
    protected int getAnimationStyle() {
        return 0;
    }

    protected boolean isCancelableOnTouch() {
        return isDismissOnOutsideTouch();
    }

    protected boolean isDismissOnOutsideTouch() {
        return isCanceledOnTouchOutside();
    }

    protected boolean isCanceledOnTouchOutside() {
        return isOutsideCancelable();
    }

    protected boolean isOutsideCancelable() {
        // This only decides outside touches when isDialogCancelable is also true.
        return true;
    }

    /**
     * False keeps the dialog open on back and on outside touches.
     */
    protected boolean isDialogCancelable() {
        return true;
    }

    // ---- Step 1, the arguments: one chain, each name falls back to the next ----

    protected void readArguments(@Nullable Bundle savedInstanceState) {
        // onViewCreated passes getArguments() here, not the saved state, so the bundle is null
        // when the dialog was made without arguments. The chain runs from readArguments down to
        // initViewModel.
        parseArguments(savedInstanceState);
    }

    protected void parseArguments(@Nullable Bundle savedInstanceState) {
        initArguments(savedInstanceState);
    }

    protected void initArguments(@Nullable Bundle savedInstanceState) {
        initArgs(savedInstanceState);
    }

    protected void initArgs(@Nullable Bundle savedInstanceState) {
        onInitArguments(savedInstanceState);
    }

    protected void onInitArguments(@Nullable Bundle savedInstanceState) {
        initVariables(savedInstanceState);
    }

    protected void initVariables(@Nullable Bundle savedInstanceState) {
        onCreateInit(savedInstanceState);
    }

    protected void onCreateInit(@Nullable Bundle savedInstanceState) {
        onCreateData(savedInstanceState);
    }

    protected void onCreateData(@Nullable Bundle savedInstanceState) {
        onInit(savedInstanceState);
    }

    protected void onInit(@Nullable Bundle savedInstanceState) {
        onInitData(savedInstanceState);
    }

    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    /**
     * This initData(Bundle) belongs to the argument step. The no-argument initData starts the data
     * step, so overriding the wrong overload moves code to a different step.
     */
    protected void initData(@Nullable Bundle savedInstanceState) {
        initComponents(savedInstanceState);
    }

    protected void initComponents(@Nullable Bundle savedInstanceState) {
        onDialogCreated(savedInstanceState);
    }

    protected void onDialogCreated(@Nullable Bundle savedInstanceState) {
        initViewModel(savedInstanceState);
    }

    protected void initViewModel(@Nullable Bundle savedInstanceState) {
    }

    // ---- Step 2, the views ----

    protected void initView(@NonNull View view) {
        // The view step runs after the arguments are read, so views can use parsed fields. It ends
        // at setupChildFragment.
        initViews(view);
    }

    protected void initViews(@NonNull View view) {
        bindViews(view);
    }

    protected void bindViews(@NonNull View view) {
        onInitView(view);
    }

    protected void onInitView(@NonNull View view) {
        onViewInit(view);
    }

    protected void onViewInit(@NonNull View view) {
        setupChildFragment(view);
    }

    protected void setupChildFragment(@NonNull View view) {
    }

    // ---- Step 3, the listeners ----

    protected void initListeners(@Nullable Bundle savedInstanceState) {
        // requireView works here because onViewCreated calls this after the view exists. This
        // overload only hands off to the View overload.
        initListeners(requireView());
    }

    protected void initListeners(@NonNull View view) {
        bindClickListeners(view);
    }

    protected void bindClickListeners(@NonNull View view) {
        setupListeners();
    }

    protected void setupListeners() {
        bindListeners();
    }

    protected void bindListeners() {
        setListeners();
    }

    protected void setListeners() {
    }

    // ---- Step 4, the data ----

    protected void initData() {
        // The data step runs last. It can use the views and the listeners set up by the earlier
        // steps, and its chain ends at onInitDone.
        loadData();
    }

    protected void loadData() {
        bindData();
    }

    protected void bindData() {
        // This bindViews() with no argument is part of the data step. bindViews(View) belongs to
        // the view step.
        bindViews();
    }

    protected void bindViews() {
        loadContent();
    }

    protected void loadContent() {
        showData();
    }

    protected void showData() {
        setViewData();
    }

    protected void setViewData() {
        updateViews();
    }

    protected void updateViews() {
        observeData();
    }

    protected void observeData() {
        setupOperates();
    }

    protected void setupOperates() {
        onViewReady();
    }

    protected void onViewReady() {
        onPrepare();
    }

    protected void onPrepare() {
        afterInit();
    }

    protected void afterInit() {
        onAfterInit();
    }

    protected void onAfterInit() {
        bindRelation();
    }

    protected void bindRelation() {
        fillData();
    }

    protected void fillData() {
        restoreSelection();
    }

    protected void restoreSelection() {
        loadTickets();
    }

    protected void loadTickets() {
        onInitDone();
    }

    protected void onInitDone() {
    }

    // ---- Release, when the view goes ----

    protected void onDestroyData() {
        // onDestroyView calls this before super.onDestroyView, so the views can still be reached
        // while releasing.
        releaseViews();
    }

    protected void releaseViews() {
        releaseResources();
    }

    protected void releaseResources() {
    }

    /**
     * Runs after the base class has handled the dismissal.
     */
    protected void onDismissed() {
    }

    // ---- Loading and showing ----

    /**
     * Shows the host screen's loading dialog (when the host is a BaseActivity).
     */
    public void showLoading() {
        // Does nothing when the host is not a BaseActivity or the dialog is detached.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Shows this dialog under its class name, even after the host saved its state.
     */
    public void showDialog(@NonNull FragmentManager manager) {
        // A second call while the dialog is already added does nothing, so the same instance is
        // never added twice.
        if (isAdded()) {
            return;
        }
        // The tag is the dialog's simple class name. Committing with state loss allows showing
        // after the host has saved its state.
        manager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void show(@NonNull FragmentManager manager) {
        // Takes only the manager, unlike the base show(manager, tag); the tag comes from
        // showDialog.
        showDialog(manager);
    }

    // ---- Lifecycle ----

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The theme comes from the getTheme chain.
        FixedLeaksDialog dialog = new FixedLeaksDialog(requireContext(), getTheme());
        boolean cancelable = isDialogCancelable();
        setCancelable(cancelable);
        // setCancelable covers Back, and outside touches need both flags. If isDialogCancelable is
        // false, neither closes the dialog. If it is true but the outside-touch chain is false,
        // Back closes the dialog but a touch outside does not.
        dialog.setCanceledOnTouchOutside(cancelable && isCancelableOnTouch());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: arguments come before views, views before listeners, and listeners
        // before data, because each step may rely on what the earlier ones set up.
        readArguments(getArguments());
        initView(view);
        initListeners(savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // Without a dialog or a window there is nothing to size, so the sizing is skipped.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Applied on every start, so the size set here is the one the window shows.
        params.width = getWidth();
        params.height = getHeight();
        params.gravity = getGravity();
        int animation = getAnimationStyle();
        // Only a non-zero style replaces the window's animations.
        if (animation != 0) {
            params.windowAnimations = animation;
        }
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        onDestroyData();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismissed();
    }

    // ---- Shared sizes ----

    private static DisplayMetrics metrics() {
        // System display metrics need no Context, which is what lets these size helpers be static.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /**
     * The screen width less 32dp on each side.
     */
    public static int defaultWidth() {
        // For example, a screen 1080 px wide at density 3 gives 1080 - round(64 × 3) = 888 px.
        return getScreenWidth() - Math.round(64 * metrics().density);
    }

    public static int getDefaultHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public static int defaultAnimationStyle() {
        return R.style.PopupAnim;
    }

    /**
     * The shared sizes under the name Kotlin callers use.
     */
    public static final class DialogDefaults {
        private DialogDefaults() {
        }

        /**
         * Returns the same value as BaseDialog.defaultWidth().
         */
        public static int defaultWidth() {
            return BaseDialog.defaultWidth();
        }
    }
}
