/*
 * Assigns GamePanelDialog's game RecyclerView from the inflated root and nulls it in unbind; a
 * second unbind throws IllegalStateException.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class GamePanelDialog_ViewBinding implements Unbinder {
  private GamePanelDialog target;

  @UiThread
  public GamePanelDialog_ViewBinding(GamePanelDialog target, View view) {
    this.target = target;

    // Throws if game_panel_rv_game is absent or is not a RecyclerView, naming mGameRv in the
    // message.
    target.mGameRv = Utils.findRequiredViewAsType(view, R.id.game_panel_rv_game, "field 'mGameRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePanelDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameRv = null;
  }
}
