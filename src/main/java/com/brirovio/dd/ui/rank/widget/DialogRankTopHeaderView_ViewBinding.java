/*
 * Connects a DialogRankTopHeaderView to views found in a source view and disconnects it again. The
 * constructor resolves fifteen required ids and casts each into a target field. The three avatar
 * views and three username views also get a debouncing click listener that forwards to the
 * target's onclick. Those six views are kept in this binding as well, so unbind can clear the
 * target's fields and then detach the listeners. Unbind works once; a second call throws because
 * target is already null.
 */
package com.brirovio.dd.ui.rank.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.LabelView;

public class DialogRankTopHeaderView_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind, which relies on that null to reject a repeated
     * call.
     */
    private DialogRankTopHeaderView target;

    /**
     * Held only so unbind can remove this view's click listener; the other five View fields serve
     * the same purpose.
     */
    private View firstAvatarView;

    private View secondAvatarView;

    private View thirdAvatarView;

    private View firstUsernameView;

    private View secondUsernameView;

    private View thirdUsernameView;

    /**
     * Must run on the UI thread. A missing id, or a view of a different class than requested,
     * makes the lookup throw, naming the field (and the method, for clickable views) from the
     * description string.
     */
    @UiThread
    public DialogRankTopHeaderView_ViewBinding(DialogRankTopHeaderView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rank_top_iv_first_avatar, "field 'mFirstAvatarIv' and method 'onclick'");
        target.mFirstAvatarIv = Utils.castView(view, R.id.rank_top_iv_first_avatar, "field 'mFirstAvatarIv'", AppCompatImageView.class);
        firstAvatarView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // delivered. The handler passes the clicked view on, so the target's onclick has to
        // distinguish the six views by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Refers to the constructor's target parameter, which stays reachable from this
                // listener until unbind removes the listener.
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_top_iv_second_avatar, "field 'mSecondAvatarIv' and method 'onclick'");
        target.mSecondAvatarIv = Utils.castView(view, R.id.rank_top_iv_second_avatar, "field 'mSecondAvatarIv'", AppCompatImageView.class);
        secondAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_top_iv_third_avatar, "field 'mThirdAvatarIv' and method 'onclick'");
        target.mThirdAvatarIv = Utils.castView(view, R.id.rank_top_iv_third_avatar, "field 'mThirdAvatarIv'", AppCompatImageView.class);
        thirdAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_top_tv_first_username, "field 'mFirstUsernameTv' and method 'onclick'");
        // Usernames here are cast to AppCompatTextView, so the views behind these ids must be that
        // class or a subclass.
        target.mFirstUsernameTv = Utils.castView(view, R.id.rank_top_tv_first_username, "field 'mFirstUsernameTv'", AppCompatTextView.class);
        firstUsernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_top_tv_second_username, "field 'mSecondUsernameTv' and method 'onclick'");
        target.mSecondUsernameTv = Utils.castView(view, R.id.rank_top_tv_second_username, "field 'mSecondUsernameTv'", AppCompatTextView.class);
        secondUsernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_top_tv_third_username, "field 'mThirdUsernameTv' and method 'onclick'");
        target.mThirdUsernameTv = Utils.castView(view, R.id.rank_top_tv_third_username, "field 'mThirdUsernameTv'", AppCompatTextView.class);
        thirdUsernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // These nine views only receive field assignments; with no listener to remove later, no
        // copy of them is kept.
        target.mFirstLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_first_live_state, "field 'mFirstLiveStateSiv'", SVGAImageView.class);
        target.mSecondLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_second_live_state, "field 'mSecondLiveStateSiv'", SVGAImageView.class);
        target.mThirdLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_third_live_state, "field 'mThirdLiveStateSiv'", SVGAImageView.class);
        target.mSecondLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_second_lbv, "field 'mSecondLbv'", LabelView.class);
        target.mFirstLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_first_lbv, "field 'mFirstLbv'", LabelView.class);
        target.mThirdLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_third_lbv, "field 'mThirdLbv'", LabelView.class);
        target.mFirstBeanTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_first_bean, "field 'mFirstBeanTv'", AppCompatTextView.class);
        target.mSecondBeanTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_second_bean, "field 'mSecondBeanTv'", AppCompatTextView.class);
        target.mThirdBeanTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_third_bean, "field 'mThirdBeanTv'", AppCompatTextView.class);
    }

    /**
     * Nulls this.target first, so any later call fails fast with IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        DialogRankTopHeaderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops all fifteen view references from the target.
        target.mFirstAvatarIv = null;
        target.mSecondAvatarIv = null;
        target.mThirdAvatarIv = null;
        target.mFirstUsernameTv = null;
        target.mSecondUsernameTv = null;
        target.mThirdUsernameTv = null;
        target.mFirstLiveStateSiv = null;
        target.mSecondLiveStateSiv = null;
        target.mThirdLiveStateSiv = null;
        target.mSecondLbv = null;
        target.mFirstLbv = null;
        target.mThirdLbv = null;
        target.mFirstBeanTv = null;
        target.mSecondBeanTv = null;
        target.mThirdBeanTv = null;

        // Listener removal goes through this binding's own copies because the target fields were
        // already nulled. Without it the views would keep forwarding clicks to the old target.
        firstAvatarView.setOnClickListener(null);
        firstAvatarView = null;
        secondAvatarView.setOnClickListener(null);
        secondAvatarView = null;
        thirdAvatarView.setOnClickListener(null);
        thirdAvatarView = null;
        firstUsernameView.setOnClickListener(null);
        firstUsernameView = null;
        secondUsernameView.setOnClickListener(null);
        secondUsernameView = null;
        thirdUsernameView.setOnClickListener(null);
        thirdUsernameView = null;
    }
}
