/*
 * Connects a DialogRankTopHeaderView2 to the views inside a given source view and later
 * disconnects it. The constructor looks up each required id in source, casts it to the field's
 * expected type and stores it on the target. The six avatar and username views and the three rank
 * containers also get a debouncing click listener that forwards to the target's onclick. Those
 * nine clickable views are kept in this binding's own fields, so unbind can strip their listeners
 * after the target's fields are cleared. The constructor runs once before unbind, and unbind works
 * only once: a second call finds target null and throws.
 */
package com.brirovio.dd.ui.rank.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;

public class DialogRankTopHeaderView2_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses its null state to detect a repeated
     * call.
     */
    private DialogRankTopHeaderView2 target;

    /**
     * Kept only so unbind can remove the click listener from this exact view; the other eight View
     * fields below serve the same purpose.
     */
    private View firstAvatarView;

    private View secondAvatarView;

    private View thirdAvatarView;

    private View firstUsernameView;

    private View secondUsernameView;

    private View thirdUsernameView;

    private View rankContainer1View;

    private View rankContainer2View;

    private View rankContainer3View;

    /**
     * Runs on the UI thread. A required id missing from source, or a view of a different class
     * than requested, makes the lookup throw with the quoted field and method description in its
     * message. Binding then stops at the first mismatch, and target fields assigned before it stay
     * set.
     */
    @UiThread
    public DialogRankTopHeaderView2_ViewBinding(DialogRankTopHeaderView2 target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rank_top_iv_first_avatar, "field 'mFirstAvatarIv' and method 'onclick'");
        target.mFirstAvatarIv = Utils.castView(view, R.id.rank_top_iv_first_avatar, "field 'mFirstAvatarIv'", AppCompatImageView.class);
        firstAvatarView = view;
        // The handler passes the tapped view on, so the target's onclick has to tell the nine
        // clickable views apart by id. DebouncingOnClickListener drops a further click that
        // arrives before the pending one has been dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This is the constructor's target parameter, not the field, so it keeps receiving
                // clicks after this.target is nulled, until unbind removes the listener.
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
        // Usernames are cast to GradientTextView here, so the views behind these ids must be that
        // class or a subclass.
        target.mFirstUsernameTv = Utils.castView(view, R.id.rank_top_tv_first_username, "field 'mFirstUsernameTv'", GradientTextView.class);
        firstUsernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_top_tv_second_username, "field 'mSecondUsernameTv' and method 'onclick'");
        target.mSecondUsernameTv = Utils.castView(view, R.id.rank_top_tv_second_username, "field 'mSecondUsernameTv'", GradientTextView.class);
        secondUsernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_top_tv_third_username, "field 'mThirdUsernameTv' and method 'onclick'");
        target.mThirdUsernameTv = Utils.castView(view, R.id.rank_top_tv_third_username, "field 'mThirdUsernameTv'", GradientTextView.class);
        thirdUsernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Live-state, label and bean views get no listener, so only the target field is set and no
        // copy is kept for unbind.
        target.mFirstLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_first_live_state, "field 'mFirstLiveStateSiv'", SVGAImageView.class);
        target.mSecondLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_second_live_state, "field 'mSecondLiveStateSiv'", SVGAImageView.class);
        target.mThirdLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_third_live_state, "field 'mThirdLiveStateSiv'", SVGAImageView.class);
        target.mSecondLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_second_lbv, "field 'mSecondLbv'", LabelView.class);
        target.mFirstLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_first_lbv, "field 'mFirstLbv'", LabelView.class);
        target.mThirdLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_third_lbv, "field 'mThirdLbv'", LabelView.class);
        target.mFirstBeanTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_first_bean, "field 'mFirstBeanTv'", AppCompatTextView.class);
        target.mSecondBeanTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_second_bean, "field 'mSecondBeanTv'", AppCompatTextView.class);
        target.mThirdBeanTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_third_bean, "field 'mThirdBeanTv'", AppCompatTextView.class);
        // The three rank containers follow the same pattern as the avatars and usernames, bringing
        // the views that forward clicks to nine.
        view = Utils.findRequiredView(source, R.id.rank_container1, "field 'mRankContainer1' and method 'onclick'");
        target.mRankContainer1 = Utils.castView(view, R.id.rank_container1, "field 'mRankContainer1'", LinearLayoutCompat.class);
        rankContainer1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_container2, "field 'mRankContainer2' and method 'onclick'");
        target.mRankContainer2 = Utils.castView(view, R.id.rank_container2, "field 'mRankContainer2'", LinearLayoutCompat.class);
        rankContainer2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_container3, "field 'mRankContainer3' and method 'onclick'");
        target.mRankContainer3 = Utils.castView(view, R.id.rank_container3, "field 'mRankContainer3'", LinearLayoutCompat.class);
        rankContainer3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    /**
     * Copies the field into a local and nulls it before anything else, so a second call throws at
     * once instead of clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        DialogRankTopHeaderView2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all eighteen view fields that the constructor set on the target, so the target no
        // longer holds references into the view tree.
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
        target.mRankContainer1 = null;
        target.mRankContainer2 = null;
        target.mRankContainer3 = null;

        // Listeners are removed through this binding's stored views, because the target's fields
        // were nulled just above. Without this step the views would keep forwarding clicks to the
        // old target.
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
        rankContainer1View.setOnClickListener(null);
        rankContainer1View = null;
        rankContainer2View.setOnClickListener(null);
        rankContainer2View = null;
        rankContainer3View.setOnClickListener(null);
        rankContainer3View = null;
    }
}
