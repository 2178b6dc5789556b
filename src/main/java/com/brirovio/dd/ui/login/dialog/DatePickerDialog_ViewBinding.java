/*
 * Looks up the required DatePicker in the dialog's layout and assigns it to mDateDp; the lookup
 * throws if the view is absent or of another type. unbind nulls that field and rejects a second
 * call with IllegalStateException.
 */
package com.brirovio.dd.ui.login.dialog;

import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class DatePickerDialog_ViewBinding implements Unbinder {
  private DatePickerDialog target;

  @UiThread
  public DatePickerDialog_ViewBinding(DatePickerDialog target, View source) {
    this.target = target;

    target.mDateDp = Utils.findRequiredViewAsType(source, R.id.date_picker_dp_date, "field 'mDateDp'", DatePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateDp = null;
  }
}
