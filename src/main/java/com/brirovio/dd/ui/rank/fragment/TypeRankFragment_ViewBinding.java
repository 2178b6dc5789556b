/*
 * Binds the fifteen view fields that TypeRankFragment reads to views found under the given root,
 * and clears them again in unbind. These are the three podium backgrounds, avatars, live
 * animations and names, plus the countdown text, the refresh layout and the rank list. Each lookup
 * fails at once if its id is missing or the view has another type, so the layout must contain
 * every listed id. unbind may run only once; a second call throws.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.GradientTextView;

public class TypeRankFragment_ViewBinding implements Unbinder {
  private TypeRankFragment target;

  @UiThread
  public TypeRankFragment_ViewBinding(TypeRankFragment target, View source) {
    this.target = target;

    // Lookups run in the order written, and the first missing view stops binding, which leaves all
    // later fields unset.
    target.mRank1Bg = Utils.findRequiredViewAsType(source, R.id.rank1_bg, "field 'mRank1Bg'", AppCompatImageView.class);
    target.mRank2Bg = Utils.findRequiredViewAsType(source, R.id.rank2_bg, "field 'mRank2Bg'", AppCompatImageView.class);
    target.mRank3Bg = Utils.findRequiredViewAsType(source, R.id.rank3_bg, "field 'mRank3Bg'", AppCompatImageView.class);
    target.mIvAvatar1 = Utils.findRequiredViewAsType(source, R.id.iv_avatar1, "field 'mIvAvatar1'", AppCompatImageView.class);
    target.mIvAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar2, "field 'mIvAvatar2'", AppCompatImageView.class);
    target.mIvAvatar3 = Utils.findRequiredViewAsType(source, R.id.iv_avatar3, "field 'mIvAvatar3'", AppCompatImageView.class);
    target.mSivLive1 = Utils.findRequiredViewAsType(source, R.id.siv_live1, "field 'mSivLive1'", SVGAImageView.class);
    target.mSivLive2 = Utils.findRequiredViewAsType(source, R.id.siv_live2, "field 'mSivLive2'", SVGAImageView.class);
    target.mSivLive3 = Utils.findRequiredViewAsType(source, R.id.siv_live3, "field 'mSivLive3'", SVGAImageView.class);
    target.mTvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'mTvName1'", GradientTextView.class);
    target.mTvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'mTvName2'", GradientTextView.class);
    target.mTvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'mTvName3'", GradientTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", AppCompatTextView.class);
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.rank_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mRankRv = Utils.findRequiredViewAsType(source, R.id.rank_rv_rank, "field 'mRankRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail the check above instead of nulling the
    // fields twice.
    this.target = null;

    // Dropping the view references lets the fragment outlive its view without holding on to it.
    target.mRank1Bg = null;
    target.mRank2Bg = null;
    target.mRank3Bg = null;
    target.mIvAvatar1 = null;
    target.mIvAvatar2 = null;
    target.mIvAvatar3 = null;
    target.mSivLive1 = null;
    target.mSivLive2 = null;
    target.mSivLive3 = null;
    target.mTvName1 = null;
    target.mTvName2 = null;
    target.mTvName3 = null;
    target.mTvTime = null;
    target.mRefreshSl = null;
    target.mRankRv = null;
  }
}
