/*
 * Shows a bottom action sheet for one user id with follow, blacklist and a third action. From a
 * chat, the third action opens that user's profile; otherwise it opens a report dialog. onCreate
 * must run first to read the id and the flag and to obtain the view models. onCreateDialog then
 * binds the views, sets the third action's icon and text, and starts loading the user's relation.
 * bindRelation writes the relation into the follow and blacklist labels. The toggle handlers later
 * read those labels back to decide which request to send, then toast the server message and
 * dismiss.
 */
package com.brirovio.dd.ui.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.dd.ui.live.dialog.ReportDialog;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.UserViewModel;

public class ChatMoreDialog extends BaseLiveDialog {

    private Context context;

    /**
     * userId comes from the "tid" argument and fromChat from "chat"; both are written by
     * newInstance.
     */
    private long userId;
    private boolean fromChat;

    private Unbinder unbinder;

    private RelationViewModel relationViewModel;
    private UserViewModel userViewModel;

    /**
     * Called with the requested block state only after a successful blacklist request; a null
     * listener is skipped.
     */
    private IOnChatMoreListener listener;

    @BindView(R.id.chat_more_tv_follow)
    AppCompatTextView mFollowTv;
    @BindView(R.id.chat_more_tv_black)
    AppCompatTextView mBlackTv;
    @BindView(R.id.chat_more_tv_other)
    AppCompatTextView mOtherTv;
    @BindView(R.id.chat_more_iv_other)
    AppCompatImageView mOtherIv;


    @OnClick({R.id.chat_more_tv_follow, R.id.chat_more_tv_black, R.id.chat_more_llc_other})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_more_tv_follow:
                toggleFollow();
                break;
            case R.id.chat_more_tv_black:
                updateBlacklist();
                break;
            case R.id.chat_more_llc_other:
                // In the chat flow the sheet closes before the profile activity starts; otherwise
                // the report dialog is shown as a child of this dialog, which stays open.
                if (fromChat) {
                    dismissAllowingStateLoss();
                    openUserInfo();
                } else {
                    showReportDialog();
                }
                break;
        }
    }

    private void updateBlacklist() {
        // the label still reads "blacklist" while the user is not blocked yet
        boolean black = mBlackTv.getText().equals(getString(R.string.blacklist));
        // black true asks the server to block and false to unblock; the LiveData is observed with
        // this dialog as lifecycle owner.
        relationViewModel.blackUser(black, userId)
                .observe(this, baseResponse -> handleBlackResult(black, baseResponse));
    }

    private void toggleFollow() {
        // The label text stands in for the current state, read before any relation loads. With
        // labels "Follow" and "Blacklist", follow=true and black=false, so a follow request is
        // sent for a user who is not blocked.
        boolean follow = mFollowTv.getText().equals(getString(R.string.follow));
        // Inverted relative to updateBlacklist: true here means the user is currently blocked, as
        // shown by the "unblack" label.
        boolean black = !mBlackTv.getText().equals(getString(R.string.blacklist));
        relationViewModel.blockUser(follow, black, userId, getLifecycle(),
                new RelationViewModel.AdapterRelationListener() {
                    @Override
                    public void onFollowResult(BaseResponse response, boolean follow) {
                        // Only success closes the sheet; the server message is toasted either way,
                        // so a failed request leaves the sheet open for another try.
                        if (response.isSuccess()) {
                            dismissAllowingStateLoss();
                        }
                        ToastUtil.showShortToast(response.getLocalizedMessage());
                    }
                });
    }

    private void openUserInfo() {
        Intent intent = UserInfoActivity.createIntent(context, userId);
        startActivity(intent);
    }

    /**
     * Runs on every response; only on success are the local black id set and its cache updated
     * and the listener notified.
     */
    private void handleBlackResult(boolean black, BaseResponse response) {
        // The in-memory black ids are updated before cacheBlackIds is called, and neither happens
        // on failure.
        if (response.isSuccess()) {
            UserManager.getInstance().updateBlackIds(black, userId);
            relationViewModel.cacheBlackIds();
        }

        // Unlike toggleFollow, the sheet closes whether or not the request succeeded.
        dismissAllowingStateLoss();

        ToastUtil.showShortToast(response.getLocalizedMessage());
        if (listener != null && response.isSuccess()) {
            listener.onBlackChanged(black);
        }
    }

    /**
     * Applies text and selected state together so each toggle's next direction matches what the
     * server reported. A null relation counts as neither followed nor blocked. On failure the
     * labels keep their inflated text.
     */
    private void bindRelation(BaseResponse response) {
        if (response.isSuccess()) {
            // Assumes a successful response carries a UserInfo as its data.
            UserInfo userInfo = (UserInfo) response.getData();
            Relation relation = userInfo.getRelation();
            if (relation != null && relation.follow()) {
                mFollowTv.setText(getString(R.string.followed));
                mFollowTv.setSelected(true);
            } else {
                mFollowTv.setText(getString(R.string.follow));
                mFollowTv.setSelected(false);
            }
            if (relation != null && relation.black()) {
                mBlackTv.setText(getString(R.string.unblack));
                mBlackTv.setSelected(true);
            } else {
                mBlackTv.setText(getString(R.string.blacklist));
                mBlackTv.setSelected(false);
            }
        }
    }

    private void observeRelation() {
        // The result is delivered through the LiveData bound to this dialog's lifecycle, so
        // bindRelation is not called after the dialog is destroyed.
        userViewModel.loadUserInfo(userId)
                .observe(this, this::bindRelation);
    }

    private void showReportDialog() {
        ReportDialog dialog = ReportDialog.newInstance(userId);
        dialog.show(getChildFragmentManager(), "reportDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured for openUserInfo, which builds the profile intent from it.
        context = getContext();
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getLong("tid");
            fromChat = args.getBoolean("chat");
        }
        // Both view models are scoped to this dialog, so requests made through them belong to its
        // lifetime.
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_chat_more, null);
        // Views are bound here because this dialog builds its own Dialog from an inflated view.
        // They must be bound before the fromChat branch and observeRelation write to them.
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // fromChat is already set, because onCreate runs before onCreateDialog.
        if (fromChat) {
            mOtherIv.setImageResource(R.drawable.ic_chat_view_profile);
            mOtherTv.setText(R.string.view_profile);
        } else {
            mOtherIv.setImageResource(R.drawable.ic_chat_report);
            mOtherTv.setText(R.string.report);
        }
        // Started only after binding, since bindRelation writes directly into the bound text
        // views.
        observeRelation();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("ChatMoreDialog", e.getLocalizedMessage());
        }
    }

    /**
     * The argument keys must match the ones onCreate reads; a dialog made without this factory
     * keeps userId at 0.
     */
    public static ChatMoreDialog newInstance(long userId,boolean fromChat) {
        Bundle args = new Bundle();
        args.putLong("tid", userId);
        args.putBoolean("chat",fromChat);

        ChatMoreDialog fragment = new ChatMoreDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public interface IOnChatMoreListener {
        void onBlackChanged(boolean black);
    }
}
