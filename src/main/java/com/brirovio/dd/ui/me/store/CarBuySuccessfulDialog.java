/*
 * Shows a centered dialog with a fixed size that confirms a car purchase and displays the car's
 * name and icon. The car comes in as a parcelable argument that newInstance sets. It is read in
 * onCreate and drawn once the views are bound in onCreateDialog, so the instance must be created
 * through newInstance with a non-null car. A tap on the action view dismisses the dialog. show
 * adds it with a commit that tolerates state loss.
 */
package com.brirovio.dd.ui.me.store;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Car;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

public class CarBuySuccessfulDialog extends AppCompatDialogFragment {

    private Context context;

    private Car car;

    private Unbinder unbinder;

    @BindView(R.id.car_img_iv)
    AppCompatImageView mIconIv;

    @BindView(R.id.car_name_tv)
    AppCompatTextView mNameTv;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the dialog window becomes its container; binding must
        // happen before bindData, which writes into the bound fields.
        @SuppressLint("InflateParams") View contentView = View.inflate(getActivity(), R.layout.dialog_buy_car_successful, null);
        unbinder = ButterKnife.bind(this, contentView);
        Dialog dialog = new FixedLeaksDialog(context, R.style.BottomDialog);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // 320 dp square, converted to pixels for the current screen density.
        window.setLayout(DensityUtil.dpToPx(320), DensityUtil.dpToPx(320));
        window.setGravity(Gravity.CENTER);

        // Runs after binding and after onCreate has read the car; if the "car" argument is
        // missing, car stays null and this call fails.
        bindData();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against teardown before onCreateDialog assigned the binder; unbinding releases
        // the bound view fields and the click listener.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.action_tv)
    @SuppressLint("NonConstantResourceId")
    void onActionClick(View v) {
        switch (v.getId()) {
            case R.id.action_tv:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("CarBuySuccessfulDialog", e.getLocalizedMessage());
        }
    }

    private void initData() {
        // The context is captured once here and used later to build the dialog and to load the
        // icon.
        context = getContext();

        Bundle args = getArguments();
        if (args != null) {
            car = args.getParcelable("car");
        }
    }

    private void bindData() {
        mNameTv.setText(car.getName());

        ImageLoader.loadInto(context, car.getIcon(), mIconIv);
    }

    public static CarBuySuccessfulDialog newInstance(Car car) {
        Bundle args = new Bundle();
        args.putParcelable("car", car);

        CarBuySuccessfulDialog dialog = new CarBuySuccessfulDialog();
        dialog.setArguments(args);
        return dialog;
    }
}
