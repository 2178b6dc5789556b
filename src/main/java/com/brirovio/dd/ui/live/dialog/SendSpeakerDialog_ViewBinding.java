/*
 * Finds SendSpeakerDialog's views in the source layout, stores them in its fields and wires their
 * listeners; unbind undoes all of it. The two scope options and the send row share one debouncing
 * click listener that calls onClick, and the content field's watcher calls onContentChange after
 * each edit. The View fields keep the views that got listeners, so unbind can take those listeners
 * off once the target's fields are cleared.
 */
package com.brirovio.dd.ui.live.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

/**
 * Binds SendSpeakerDialog's views; the two scope options and the send button go to onClick, and
 * each change of the content goes to onContentChange.
 */
public class SendSpeakerDialog_ViewBinding implements Unbinder {
  private SendSpeakerDialog target;

  private View thisRoomView;
  private View allRoomsView;
  private View contentView;
  private TextWatcher contentWatcher;
  private View sendView;

  @UiThread
  public SendSpeakerDialog_ViewBinding(final SendSpeakerDialog target, View source) {
    this.target = target;

    View view;
    // One listener serves all three clickable views, so onClick tells them apart by the view it
    // receives.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // A missing view throws at once, and the description string names the field and method in the
    // error.
    view = Utils.findRequiredView(source, R.id.speaker_this_room_tv, "field 'mThisRoomTv' and method 'onClick'");
    target.mThisRoomTv = Utils.castView(view, R.id.speaker_this_room_tv, "field 'mThisRoomTv'", AppCompatTextView.class);
    thisRoomView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.speaker_all_rooms_tv, "field 'mAllRoomsTv' and method 'onClick'");
    target.mAllRoomsTv = Utils.castView(view, R.id.speaker_all_rooms_tv, "field 'mAllRoomsTv'", AppCompatTextView.class);
    allRoomsView = view;
    view.setOnClickListener(click);
    // The price and count labels only get a field, with no listener.
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.speaker_price_tv, "field 'mPriceTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.speaker_content_edt, "field 'mContentEdt' and method 'onContentChange'");
    target.mContentEdt = Utils.castView(view, R.id.speaker_content_edt, "field 'mContentEdt'", AppCompatEditText.class);
    contentView = view;
    contentWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only the end of an edit is forwarded; the other two callbacks do nothing.
        target.onContentChange(s);
      }
    };
    ((TextView) view).addTextChangedListener(contentWatcher);
    target.mContentCountTv = Utils.findRequiredViewAsType(source, R.id.speaker_content_count_tv, "field 'mContentCountTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.speaker_send_ll, "field 'mSendLl' and method 'onClick'");
    target.mSendLl = Utils.castView(view, R.id.speaker_send_ll, "field 'mSendLl'", LinearLayoutCompat.class);
    sendView = view;
    view.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendSpeakerDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThisRoomTv = null;
    target.mAllRoomsTv = null;
    target.mPriceTv = null;
    target.mContentEdt = null;
    target.mContentCountTv = null;
    target.mSendLl = null;

    // Taking the listeners off keeps the views from calling into a dialog whose fields are already
    // null.
    thisRoomView.setOnClickListener(null);
    thisRoomView = null;
    allRoomsView.setOnClickListener(null);
    allRoomsView = null;
    ((TextView) contentView).removeTextChangedListener(contentWatcher);
    contentWatcher = null;
    contentView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
