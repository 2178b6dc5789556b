/*
 * Dialog fragment wrapping a single DatePicker. When the dialog is built, the picker is bound with
 * ButterKnife and set from the stored year, month and day and the stored change listener; the
 * binding is released in onDestroyView. show commits the fragment with state loss allowed and logs
 * an IllegalStateException instead of throwing it.
 */
package com.brirovio.dd.ui.login.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.util.LogUtil;

public class DatePickerDialog extends AppCompatDialogFragment  {

    @BindView(R.id.date_picker_dp_date)
    DatePicker mDateDp;
    private Unbinder unbinder;
    private int year, month, day;
    private DatePicker.OnDateChangedListener dateChangedListener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_date_picker, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        dialog.setContentView(view);
        // A zero year falls back to 1990 and a zero day to 1, while month is passed as is and
        // DatePicker counts months from 0, so unset fields open the picker on 1 January 1990.
        mDateDp.init(year == 0 ? 1990 : year,
                month, day == 0 ? 1 : day, dateChangedListener);
        return dialog;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void show(FragmentManager fragmentManager, String TAG) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, TAG);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("DatePickerDialog", e.getLocalizedMessage());
        }
    }
}
