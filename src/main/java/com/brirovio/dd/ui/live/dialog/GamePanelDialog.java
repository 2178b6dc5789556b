/*
 * Shows a bottom panel of game banners in a four-column grid. newInstance puts the banner list
 * into the arguments, and onCreate reads it and creates the adapter with the item-click listener.
 * onCreateDialog inflates the layout, binds the RecyclerView, attaches the adapter and hands it
 * the banners. show commits in a way that tolerates state loss and logs an IllegalStateException
 * instead of throwing.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.adapter.GameAdapter;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GamePanelDialog extends BaseLiveDialog {
  @BindView(R.id.game_panel_rv_game)
  RecyclerView mGameRv;

  private Unbinder unbinder;
  private Context context;
  private GameAdapter gameAdapter;
  private List<Banner> banners;

  /**
   * Copied into the adapter once, in initData during onCreate, so it must be set before the dialog
   * is shown; a later call does not reach the adapter.
   */
  private BaseQuickAdapter.OnItemClickListener itemClickListener;

  private void initData() {
    this.context = getContext();
    Bundle args = getArguments();
    // getArguments() is used without a null check, so the dialog has to come from newInstance.
    banners = args.getParcelableArrayList("game");
    gameAdapter = new GameAdapter();
    gameAdapter.setOnItemClickListener(itemClickListener);
  }

  private void initRecyclerView() {
    mGameRv.setLayoutManager(new GridLayoutManager(context, 4));
    mGameRv.setAdapter(gameAdapter);
  }

  private void bindData() {
    // setNewData runs on every onCreateDialog, so a recreated dialog shows the banners from the
    // arguments again.
    gameAdapter.setNewData(banners);
  }

  public static GamePanelDialog newInstance(ArrayList<Banner> banners) {
    Bundle args = new Bundle();
    args.putParcelableArrayList("game", banners);
    GamePanelDialog fragment = new GamePanelDialog();
    fragment.setArguments(args);
    return fragment;
  }

  public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View view = View.inflate(context, R.layout.dialog_game_panel, null);
    unbinder = ButterKnife.bind(this, view);
    FixedLeaksDialog dialog = createBottomDialog(view, DensityUtil.dpToPx(320));
    initRecyclerView();
    bindData();
    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbinder stays null if onCreateDialog never ran.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    try {
      FragmentTransaction fragmentTransaction = manager.beginTransaction();
      fragmentTransaction.add(this, tag);
      fragmentTransaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      LogUtil.logError("GamePanelDialog", e.getLocalizedMessage());
    }
  }
}
