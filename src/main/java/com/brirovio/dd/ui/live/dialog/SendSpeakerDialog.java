/*
 * Centered dialog, 320dp by 320dp, for writing a speaker message and choosing between two
 * LiveItems targets, this room or all rooms, with the matching price shown. Prices come from the
 * arguments; clicks change selectedItem and updateSelection redraws the prices and styling; text
 * changes enable the send view and update a character counter. On send, the choice and the text go
 * to an OnSendSpeakerListener set through setListener; if none is set, sending does nothing. show
 * resets the choice to this room each time.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.LiveItems;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

public class SendSpeakerDialog extends BaseLiveDialog {
	@BindView(R.id.speaker_this_room_tv)
	AppCompatTextView mThisRoomTv;
	@BindView(R.id.speaker_all_rooms_tv)
	AppCompatTextView mAllRoomsTv;
	@BindView(R.id.speaker_price_tv)
	AppCompatTextView mPriceTv;
	@BindView(R.id.speaker_content_edt)
	AppCompatEditText mContentEdt;
	@BindView(R.id.speaker_content_count_tv)
	AppCompatTextView mContentCountTv;
	@BindView(R.id.speaker_send_ll)
	LinearLayoutCompat mSendLl;

	private Unbinder unbinder;

	/**
	 * Both prices stay 0 when the dialog has no arguments.
	 */
	private int thisRoomPrice;
	private int allRoomPrice;

	/**
	 * TRUMP_LIVE stands for this room and TRUMP_WORLD for all rooms, as chosen in onClick.
	 */
	private LiveItems selectedItem = LiveItems.TRUMP_LIVE;

	private OnSendSpeakerListener listener;

	public static SendSpeakerDialog newInstance(int thisRoomPrice, int allRoomPrice) {
		Bundle args = new Bundle();
		args.putInt("thisRoomPrice", thisRoomPrice);
		args.putInt("allRoomPrice", allRoomPrice);

		SendSpeakerDialog fragment = new SendSpeakerDialog();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Passes the current text as is; the send view is disabled while the text is empty, which is
	 * what prevents empty sends.
	 */
	private void sendContent() {
		if (listener != null) {
			listener.onSend(selectedItem, mContentEdt.getText().toString());
		}
	}

	/**
	 * Any value other than TRUMP_LIVE takes the all-rooms branch. The two branches mirror each
	 * other: the selected view gets the action background and white text, while the other gets the
	 * dark text color and a background of 0, which removes its background.
	 */
	private void updateSelection() {
		if (selectedItem == LiveItems.TRUMP_LIVE) {
			mPriceTv.setText(String.valueOf(thisRoomPrice));
			mThisRoomTv.setBackgroundResource(R.drawable.shape_action);
			mThisRoomTv.setTextColor(Color.WHITE);
			mAllRoomsTv.setTextColor(getResources().getColor(R.color.t_262529));
			mAllRoomsTv.setBackgroundResource(0);
		} else {
			mPriceTv.setText(String.valueOf(allRoomPrice));
			mAllRoomsTv.setBackgroundResource(R.drawable.shape_action);
			mAllRoomsTv.setTextColor(Color.WHITE);
			mThisRoomTv.setTextColor(getResources().getColor(R.color.t_262529));
			mThisRoomTv.setBackgroundResource(0);
		}
	}

	public void setListener(OnSendSpeakerListener listener) {
		this.listener = listener;
	}

	@OnClick({R.id.speaker_this_room_tv, R.id.speaker_all_rooms_tv, R.id.speaker_send_ll})
	void onClick(View view) {
		switch (view.getId()) {
			case R.id.speaker_send_ll:
				sendContent();
				break;

			case R.id.speaker_all_rooms_tv:
				selectedItem = LiveItems.TRUMP_WORLD;
				updateSelection();
				break;

			case R.id.speaker_this_room_tv:
				selectedItem = LiveItems.TRUMP_LIVE;
				updateSelection();
				break;
		}
	}

	@OnTextChanged(value = R.id.speaker_content_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void onContentChange(Editable editable) {
		// TextUtils.isEmpty is true for null or zero length. Typing "hello" gives "5/50". This
		// method only shows the limit of 50 and does not cut the text.
		if (TextUtils.isEmpty(editable)) {
			mSendLl.setEnabled(false);
			mContentCountTv.setText("0/50");
		} else {
			mSendLl.setEnabled(true);
			mContentCountTv.setText(editable.length() + "/50");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// Returning early leaves both prices at 0.
		if (args == null) {
			return;
		}

		thisRoomPrice = args.getInt("thisRoomPrice");
		allRoomPrice = args.getInt("allRoomPrice");
	}

	@Override
	public @NonNull
	Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.dialog_live_speaker, null);
		unbinder = ButterKnife.bind(this, view);
		// Width and height are both 320dp converted to pixels, centered on the screen.
		FixedLeaksDialog dialog = createFixedDialog(view, true, R.style.Dialog, DensityUtil.dpToPx(320), DensityUtil.dpToPx(320), Gravity.CENTER);

		// The text watcher fires only on changes, so the send view starts disabled to match the
		// empty text.
		mSendLl.setEnabled(false);
		// Applies the initial selection, which show resets to this room.
		updateSelection();

		return dialog;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The null check covers a fragment whose dialog was never created.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Override
	public void show(final FragmentManager manager, final String tag) {
		try {
			// Resetting before the commit makes a reused instance always open with this room
			// selected.
			selectedItem = LiveItems.TRUMP_LIVE;
			// Commit allowing state loss so showing after onSaveInstanceState does not crash
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(this, tag);
			transaction.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			LogUtil.logError("SendSpeakerDialog", e.getLocalizedMessage());
		}
	}

	/**
	 * Receives the chosen target and the raw text when the send view is clicked.
	 */
	public interface OnSendSpeakerListener {
		void onSend(LiveItems selected, String content);
	}
}
