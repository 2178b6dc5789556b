/*
 * Bottom dialog that shows the audience count and total income of one secret live session.
 * newInstance stores the liveId in the arguments, and onCreate reads it back and gets a
 * LiveViewModel, so instances must come from newInstance or getArguments is null. onCreateDialog
 * inflates and binds the views before it starts observing, so showData always finds bound text
 * views. onDestroyView releases the bindings, and show commits without the state check.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.SecretLiveData;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.LiveViewModel;

import org.greenrobot.eventbus.EventBus;

public class SecretLiveDataDialog extends BaseLiveDialog {
	@BindView(R.id.secret_data_tv_viewer)
	AppCompatTextView mViewerTv;
	@BindView(R.id.secret_data_tv_income)
	AppCompatTextView mIncomeTv;

	/**
	 * Read from the arguments in onCreate; it is the only input to the fetch.
	 */
	private long liveId;

	private Unbinder unbinder;

	private LiveViewModel viewModel;

	public static SecretLiveDataDialog newInstance(long liveId) {
		Bundle args = new Bundle();
		args.putLong("liveId", liveId);

		SecretLiveDataDialog fragment = new SecretLiveDataDialog();
		fragment.setArguments(args);
		return fragment;
	}

	private void observeLiveData() {
		// The dialog fragment itself is the lifecycle owner, so responses are delivered only while
		// it is at least started.
		viewModel.fetchSecretLiveData(liveId).observe(this, response -> showData(response));
	}

	/**
	 * On success the payload is cast to SecretLiveData and both numbers pass through
	 * NumberFormater.formatCompactNumber; on failure only a toast with the response message is
	 * shown, and the text views keep their old text.
	 */
	private void showData(BaseResponse response) {
		if (response.isSuccess()) {
			SecretLiveData data = (SecretLiveData) response.getData();
			mViewerTv.setText(NumberFormater.formatCompactNumber(data.getLiveAudiences()));
			mIncomeTv.setText(NumberFormater.formatCompactNumber(data.getLiveTotalAmount()));
		} else {
			ToastUtil.showShortToast(response.getLocalizedMessage());
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		liveId = getArguments().getLong("liveId");
		viewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
	}

	@Override
	public @NonNull
	Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		View view = View.inflate(getContext(), R.layout.dialog_secret_live_data, null);
		unbinder = ButterKnife.bind(this, view);
		FixedLeaksDialog dialog = createDialogCancelable(view, true, R.style.BottomDialog, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		// Observing starts after ButterKnife.bind, because an earlier response would reach null
		// text views.
		observeLiveData();
		return dialog;
	}

	@Override
	public void onDestroyView() {
		// Views are unbound before the superclass tears down the view.
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void show(final FragmentManager manager, final String tag) {
		try {
			// Commit allowing state loss so showing after onSaveInstanceState does not crash
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(this, tag);
			transaction.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			LogUtil.logError(getClass().getName(), e.getLocalizedMessage());
		}
	}
}
