/*
 * Binds the views of the one-to-one live dialog's layout onto Live1v1Dialog's fields and sends
 * clicks on three views to its click method. The constructor looks up each view by id in the
 * source tree, casting where the field has a type, and keeps the three clickable views. unbind
 * later uses them to detach the listeners, then clears every field. Binding must come before
 * unbind, and unbind works only once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.InviteProgressView;

public class Live1v1Dialog_ViewBinding implements Unbinder {
    /**
     * The dialog being filled in; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private Live1v1Dialog target;

    /**
     * Clickable views kept only so unbind can remove their listeners; the dialog itself never
     * reads them.
     */
    private View closeView;
    private View againView;
    private View changeView;

    @UiThread
    public Live1v1Dialog_ViewBinding(final Live1v1Dialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent from source or the view is not of the given
        // class; the quoted text names the field in that error message.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.user_list_rv, "field 'mRv'", RecyclerView.class);
        target.mSrl = Utils.findRequiredViewAsType(source, R.id.user_list_srl, "field 'mSrl'", SwipeRefreshLayout.class);
        target.mUserListLl = Utils.findRequiredViewAsType(source, R.id.user_list_ll, "field 'mUserListLl'", LinearLayout.class);
        target.mInviteLl = Utils.findRequiredViewAsType(source, R.id.invite_ll, "field 'mInviteLl'", LinearLayout.class);
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", AppCompatTextView.class);
        target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", AppCompatTextView.class);
        target.mBottomOperationLl = Utils.findRequiredViewAsType(source, R.id.bottom_operation_ll, "field 'mBottomOperationLl'", LinearLayout.class);
        target.mLoadingLl = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'mLoadingLl'", LinearLayout.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_v, "field 'mProgressView'", InviteProgressView.class);

        view = Utils.findRequiredView(source, R.id.close_iv, "method 'click'");
        closeView = view;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // debounced, so a quick double tap reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_tv, "method 'click'");
        changeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.again_tv, "method 'click'");
        againView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Live1v1Dialog target = this.target;
        // A second unbind finds target null and fails at once instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mSrl = null;
        target.mUserListLl = null;
        target.mInviteLl = null;
        target.mAvatarIv = null;
        target.mNameTv = null;
        target.mTipTv = null;
        target.mBottomOperationLl = null;
        target.mLoadingLl = null;
        target.mProgressView = null;

        // Removing each listener breaks the link from the view back to the dialog through the
        // anonymous listener, so the views no longer keep the dialog reachable.
        closeView.setOnClickListener(null);
        closeView = null;
        changeView.setOnClickListener(null);
        changeView = null;
        againView.setOnClickListener(null);
        againView = null;
    }
}
