/*
 * Bottom dialog where the user picks one live tag and can toggle one event tag option, with each
 * choice sent at once to a SelectTagViewModel. The ViewModel is scoped to the activity, so the
 * host activity and any fragment sharing it see the choices. newInstance stores both lists in the
 * arguments; onCreate builds the adapters and listeners from them; onCreateDialog binds the views,
 * attaches the adapters and fills them. The OK button only dismisses, since selections are already
 * pushed on every click.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.LiveTag;
import com.brirovio.dd.data.model.LiveTagOptions;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.adapter.LiveEventTagAdapter;
import com.brirovio.dd.ui.live.adapter.SelectTagAdapter;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.vm.SelectTagViewModel;

import java.util.ArrayList;
import java.util.List;

public class SelectTagDialog extends BaseLiveDialog {
	@BindView(R.id.rl_event_none)
	RelativeLayout mRlEventNone;
	@BindView(R.id.event_tag_rv)
	RecyclerView mRvEventTag;
	@BindView(R.id.select_tag_rv_tag)
	RecyclerView mTagRv;
	/**
	 * Taken from the arguments; either list is null if the key was absent.
	 */
	private List<LiveTag> tags;
	private List<LiveTagOptions> tagOptions;
	private Unbinder unbinder;
	private SelectTagAdapter selectTagAdapter;
	private LiveEventTagAdapter eventTagAdapter;
	private SelectTagViewModel viewModel;

	private void initData() {
		tags = getArguments().getParcelableArrayList("tag");
		tagOptions = getArguments().getParcelableArrayList("tag_options");

		eventTagAdapter = new LiveEventTagAdapter();
		eventTagAdapter.setOnItemClickListener((adapter, view, position) -> onEventTagClick(adapter, view, position));

		selectTagAdapter = new SelectTagAdapter();
		selectTagAdapter.setOnItemClickListener((adapter, view, position) -> onSelectTagClick(adapter, view, position));

		// Activity scope is what makes the selections visible outside this dialog after it is
		// dismissed.
		viewModel = ViewModelProviders.of(getActivity()).get(SelectTagViewModel.class);
	}

	private void initRecyclerViews() {
		mRvEventTag.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		mRvEventTag.setAdapter(eventTagAdapter);

		mTagRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		mTagRv.setAdapter(selectTagAdapter);
	}

	/**
	 * The clicked option is read before the toggle, then hasSelected decides whether it is sent or
	 * cleared. Tapping the selected option again deselects it, so null is sent to the ViewModel.
	 */
	private void onEventTagClick(BaseQuickAdapter adapter, View view, int position) {
		LiveTagOptions options = eventTagAdapter.getData().get(position);
		eventTagAdapter.toggleSelection(position);

		if (eventTagAdapter.hasSelected()) {
			viewModel.setTagOptions(options);
		} else {
			viewModel.setTagOptions(null);
		}
	}

	/**
	 * Single choice: every tag is unchecked and only the clicked one is checked. For example, if
	 * tag 0 was checked and position 2 is tapped, tag 0 becomes false and tag 2 true.
	 * notifyDataSetChanged then redraws every row.
	 */
	private void onSelectTagClick(BaseQuickAdapter adapter, View view, int position) {
		List<LiveTag> data = selectTagAdapter.getData();
		for (LiveTag tag : data
				) {
			tag.setChecked(false);
		}
		LiveTag tag = data.get(position);
		tag.setChecked(true);
		selectTagAdapter.notifyDataSetChanged();

		viewModel.setSelectedTag(tag);
	}

	private void refreshViews() {
		// A null or empty option list shows the placeholder and hides the list, and the event
		// adapter gets no data in that case.
		if (tagOptions == null || tagOptions.isEmpty()) {
			mRlEventNone.setVisibility(View.VISIBLE);
			mRvEventTag.setVisibility(View.GONE);
		} else {
			mRlEventNone.setVisibility(View.GONE);
			mRvEventTag.setVisibility(View.VISIBLE);
			eventTagAdapter.setNewData(tagOptions);
		}

		// Tags are passed as given, including null.
		selectTagAdapter.setNewData(tags);
	}

	public static SelectTagDialog newInstance(ArrayList<LiveTag> tags, ArrayList<LiveTagOptions> tagOptions) {
		Bundle args = new Bundle();
		args.putParcelableArrayList("tag", tags);
		args.putParcelableArrayList("tag_options", tagOptions);

		SelectTagDialog fragment = new SelectTagDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
	}

	@Override
	public @NonNull
	Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// Views are bound before initRecyclerViews and refreshViews, both of which use the bound
		// RecyclerViews.
		View view = View.inflate(getActivity(), R.layout.dialog_select_tag, null);
		unbinder = ButterKnife.bind(this, view);
		FixedLeaksDialog dialog = createBottomDialog(view, ViewGroup.LayoutParams.WRAP_CONTENT);

		initRecyclerViews();
		refreshViews();

		return dialog;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The null check covers a fragment whose dialog was never created, so bind never ran.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@OnClick(R.id.select_tag_tv_ok)
	void onOKClick(View view) {
		// Allowing state loss lets the OK button dismiss even after the host state has been saved.
		dismissAllowingStateLoss();
	}

	@Override
	public void show(final FragmentManager manager, final String tag) {
		try {
			// Commit allowing state loss so showing after onSaveInstanceState does not crash
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(this, tag);
			transaction.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			LogUtil.logError("tag", e.getLocalizedMessage());
		}
	}
}
