/*
 * Shows a bottom sheet listing face effects in a five-column grid and passes the user's pick to a
 * shared EffectViewModel. onCreate registers for EventBus and takes the view model from the
 * activity. onCreateDialog builds the grid from EffectEnum's built-in effects, then observes the
 * view model's bundle list, which adds one entry per server bundle. DownloadEvents are passed to
 * the adapter, and onDestroyView releases the binding and the EventBus registration.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.en.download.event.DownloadEvent;
import com.en.download.util.DownloadFileUtil;
import com.faceunity.nama.data.Effect;
import com.brirovio.dd.R;
import com.brirovio.dd.config.PathConfig;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.EffectBundle;
import com.brirovio.dd.filter.EffectEnum;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.adapter.EffectAdapter;
import com.brirovio.dd.ui.widget.GridItemDecoration;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ScreenUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.EffectViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EffectSettingDialog extends BaseLiveDialog {
  @BindView(R.id.effect_rv)
  RecyclerView mEffectRv;

  private Unbinder unbinder;
  private EffectAdapter effectAdapter;
  private EffectViewModel viewModel;

  /**
   * Supplied by the host; cancelListener is called from onCancel, and descriptionChangeListener is
   * also passed to the adapter once the adapter exists.
   */
  private DialogInterface.OnCancelListener cancelListener;
  private EffectAdapter.OnDescriptionChangeListener descriptionChangeListener;
  private EffectAdapter.OnEffectSelectedListener effectSelectedListener;
  private int theme;

  /**
   * The no-argument constructor is needed for the framework to recreate the fragment; theme stays
   * 0 in that case.
   */
  public EffectSettingDialog() {
  }

  public EffectSettingDialog(int theme) {
    this.theme = theme;
  }

  private void observeResponse() {
    // The fragment is the lifecycle owner, so LiveData stops delivering to this observer once the
    // fragment is destroyed.
    viewModel.fetchEffectBundles().observe(this, this::onEffectListLoaded);
  }

  private void initEffectList() {
    // Five columns, with a 15 dp gap given to GridItemDecoration for the same column count, so the
    // two counts must change together.
    mEffectRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
    mEffectRv.addItemDecoration(new GridItemDecoration(DensityUtil.dpToPx(15), 5));
    effectAdapter = new EffectAdapter(EffectEnum.getEffects());
    effectAdapter.setDescriptionChangeListener(descriptionChangeListener);
    effectAdapter.setEffectSelectedListener(effectSelectedListener);
    effectAdapter.bindToRecyclerView(mEffectRv);
    effectAdapter.setEffectSelectedListener(this::onEffectClick);
  }

  /**
   * A failed response or an empty or null list leaves the grid with only the built-in effects.
   */
  private void onEffectListLoaded(BaseResponse response) {
    if (response.isSuccess()) {
      List<EffectBundle> data = (List<EffectBundle>) response.getData();
      if (data != null && !data.isEmpty()) {
        List<Effect> effects = new ArrayList<>(data.size());
        for (EffectBundle effectBundle : data) {
          // The expected local file is named from the bundle URL and sits under PathConfig's
          // effect path. If it exists, the effect points at the file path with 3; otherwise it
          // points at the URL with 2.
          File bundleFile = new File(PathConfig.getEffectPath(),
              DownloadFileUtil.instance.getFileName(effectBundle.getUrl(), false));
          if (bundleFile.exists()) {
            effects.add(new Effect(effectBundle.getName(), bundleFile.getAbsolutePath(),
                effectBundle.getMaxFace(), effectBundle.getType(), 3,
                effectBundle.getIcon(), effectBundle.getDesc()));
          } else {
            effects.add(new Effect(effectBundle.getName(), effectBundle.getUrl(),
                effectBundle.getMaxFace(), effectBundle.getType(), 2,
                effectBundle.getIcon(), effectBundle.getDesc()));
          }
        }
        effectAdapter.addEffects(effects);
      }
    }
  }

  private void onEffectClick(Effect effect, int position) {
    // While the view model reports a gift effect as enabled, a click only shows a toast and posts
    // nothing.
    if (viewModel.isGiftEffectEnabled()) {
      ToastUtil.showShortToast(getResources().getString(R.string.in_effect_cant_change));
      return;
    }
    viewModel.postEffect(effect);
  }

  public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  public void setDescriptionChangeListener(EffectAdapter.OnDescriptionChangeListener descriptionChangeListener) {
    this.descriptionChangeListener = descriptionChangeListener;
    // Before onCreateDialog the adapter is null, so the listener is only stored here and applied
    // later in initEffectList.
    if (effectAdapter != null)
      effectAdapter.setDescriptionChangeListener(this.descriptionChangeListener);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void notifyItem(DownloadEvent event) {
    // Only events with state 3 or 2 reach the adapter; all other states are ignored.
    if (event.getState() == 3 || event.getState() == 2) {
      effectAdapter.onDownloadEvent(event);
    }
  }

  @Override
  public void onCancel(@NonNull DialogInterface dialog) {
    super.onCancel(dialog);
    if (cancelListener != null)
      cancelListener.onCancel(dialog);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    // Scoped to the activity, so this is the same EffectViewModel instance that the activity and
    // its other fragments get.
    viewModel = ViewModelProviders.of(getActivity()).get(EffectViewModel.class);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View view = View.inflate(getContext(), R.layout.dialog_effect_setting, null);
    unbinder = ButterKnife.bind(this, view);

    // The height is a third of the screen, e.g. 640 px on a screen 1920 px tall, placed at the
    // bottom.
    FixedLeaksDialog dialog = createDialog(view,
        theme,
        ScreenUtil.getScreenHeight(getContext()) / 3, Gravity.BOTTOM);

    // The adapter must exist before observing, because onEffectListLoaded writes into it.
    initEffectList();
    observeResponse();

    return dialog;
  }

  @Override
  public void onDestroyView() {
    unbinder.unbind();
    // Pairs with the register call in onCreate, so no DownloadEvent reaches notifyItem after the
    // view is torn down.
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    try {
      FragmentTransaction fragmentTransaction = manager.beginTransaction();
      fragmentTransaction.add(this, tag);
      // commitAllowingStateLoss schedules the add instead of running it at once, and avoids the
      // exception that commit throws after the host's state is saved; any remaining
      // IllegalStateException is logged.
      fragmentTransaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      LogUtil.logError(getClass().getName(), e.getLocalizedMessage());
    }
  }
}
