/*
 * Bottom-anchored dialog fragment offering male or female. A caller may preset the current gender
 * with setGender so the matching option appears selected, and registers a listener that receives
 * the choice. ButterKnife binds the two option views when the dialog is built and releases them in
 * onDestroyView. Tapping either option reports that gender and then dismisses the dialog.
 */
package com.brirovio.dd.ui.login.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.util.LogUtil;

public class ChooseGenderDialog extends DialogFragment {
    @BindView(R.id.tv_male)
    AppCompatTextView mMaleTv;
    @BindView(R.id.tv_female)
    AppCompatTextView mFemaleTv;
    private Unbinder unbinder;

    private Gender gender;
    private OnGenderChooseListener genderChooseListener;

    public interface OnGenderChooseListener {
        void onGenderChosen(Gender gender);
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setGenderChooseListener(OnGenderChooseListener genderChooseListener) {
        this.genderChooseListener = genderChooseListener;
    }


    /**
     * With no listener a tap does nothing and the dialog stays open; otherwise the listener runs
     * before dismissal. Dismissing with state loss allowed keeps it from throwing once the host
     * has already saved its state.
     */
    @OnClick({R.id.tv_male, R.id.tv_female})
    void onClick(View view) {
        if (genderChooseListener == null)
            return;
        switch (view.getId()) {
            case R.id.tv_male:
                genderChooseListener.onGenderChosen(Gender.male);
                break;
            case R.id.tv_female:
                genderChooseListener.onGenderChosen(Gender.female);
                break;
        }
        this.dismissAllowingStateLoss();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_gender_choose, null);
        unbinder = ButterKnife.bind(this, view);
        final Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // The gender must be set before the dialog is created to take effect; with no preset,
        // neither option is marked.
        if (gender != null) {
            mMaleTv.setSelected(gender == Gender.male);
            mFemaleTv.setSelected(gender == Gender.female);
        }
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
     * Commits with state loss allowed so showing after onSaveInstanceState does not crash. Any
     * IllegalStateException still raised is logged, and the dialog is then not shown.
     */
    @Override
    public void show(FragmentManager fragmentManager, String TAG) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, TAG);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("ChooseGender", e.getLocalizedMessage());
        }
    }
}
