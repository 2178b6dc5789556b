/*
 * Prompts the user to follow a live anchor passed in as a Parcelable argument. The prompt shows
 * the anchor's name, a gender-specific tip, a circular avatar and labels. onCreate reads the
 * anchor and obtains the relation view model. onCreateDialog binds the views, fills them from the
 * anchor and sizes the bottom window. A tap on follow sends a follow request; on success it posts
 * a FollowAnchorEvent, turns the button into a disabled "followed" state and closes shortly after.
 * A tap on the avatar opens a ProfileDialog in the parent manager and closes this prompt.
 */
package com.brirovio.dd.ui.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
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
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.dd.ui.live.dialog.ProfileDialog;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.RelationViewModel;

import org.greenrobot.eventbus.EventBus;

public class FollowRemindDialog extends BaseLiveDialog {
    private Context context;
    /**
     * Stays null when no arguments were set; bindAnchorInfo and followAnchor then return without
     * doing anything.
     */
    private Anchor anchor;

    private Unbinder unbinder;

    private RelationViewModel relationViewModel;

    @BindView(R.id.follow_remind_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.follow_remind_tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.follow_remind_tv_tips)
    AppCompatTextView mTipsTv;
    @BindView(R.id.follow_remind_lbv)
    LabelView mLabelView;
    @BindView(R.id.follow_remind_tv_follow)
    AppCompatTextView mFollowTv;

    private void bindAnchorInfo() {
        if (anchor == null) {
            return;
        }
        UserBase userBase = anchor.getUserBase();
        mUsernameTv.setText(userBase.getName());

        // Any gender string other than Gender.male's, including female, selects the female tip.
        boolean male = userBase.getGender().equals(Gender.male.toString());
        mTipsTv.setText(male ? R.string.follow_male_anchor_tips : R.string.follow_female_anchor_tips);

        // The same placeholder is passed as both loading and error image.
        ImageLoader.loadCircle(context, userBase.getAvatar(),
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
        mLabelView.setData(userBase.getLabelList());
    }

    private void followAnchor() {
        if (anchor == null) {
            return;
        }
        long targetUid = anchor.getUserBase().getUid();
        // The follow flag is always true here, so the button only ever follows; the anchor's
        // current block state is sent along with it.
        boolean black = anchor.getRelation().black();
        relationViewModel.blockUser(true, black, targetUid, getLifecycle(),
                new RelationViewModel.AdapterRelationListener() {
                    @Override
                    public void onFollowResult(BaseResponse response, boolean follow) {
                        if (response.isSuccess()) {
                            EventBus.getDefault().post(new FollowAnchorEvent(true));
                            // Disabling the button prevents a second follow request during the
                            // delay before dismissal.
                            mFollowTv.setEnabled(false);
                            mFollowTv.setText(getString(R.string.followed));
                            mFollowTv.setBackgroundResource(R.drawable.shape_round_dcdcdc);
                            EventBus.getDefault().post(new FollowAnchorEvent(true));
                            // A Handler created with no arguments posts to the current thread's
                            // looper. The "followed" state therefore stays visible for 200 ms
                            // before the dialog closes.
                            Handler handler = new Handler();
                            handler.postDelayed(FollowRemindDialog.this::dismissAllowingStateLoss, 200);
                        } else {
                            // On failure only the server message is shown; the dialog stays open
                            // and the button stays enabled.
                            ToastUtil.showShortToast(response.getLocalizedMessage());
                        }
                    }
                });
    }

    private void openProfile() {
        ProfileDialog dialog = ProfileDialog.newInstanceWithAnchor(anchor.getLive().getLiveId(), anchor.getUserBase().getUid(), true);
        // The profile dialog is shown in the parent manager, so it remains after this dialog
        // dismisses on the next line.
        dialog.show(getParentFragmentManager(), "profileDialog");
        dismissAllowingStateLoss();
    }

    @OnClick({R.id.follow_remind_iv_avatar, R.id.follow_remind_tv_follow})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_remind_iv_avatar:
                openProfile();
                break;
            case R.id.follow_remind_tv_follow:
                followAnchor();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building the Dialog and for ImageLoader; it must be set before onCreateDialog,
        // which the fragment lifecycle guarantees.
        context = getContext();
        Bundle args = getArguments();
        if (args != null) {
            anchor = args.getParcelable("anchor");
        }
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_follow_remind, null);
        // Bound before bindAnchorInfo, which writes into these fields.
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.BottomTransparentDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        bindAnchorInfo();
        applyWindowFlags(dialog);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is only set once onCreateDialog has run, hence the null check.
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
            LogUtil.logError("FollowRemindDialog", e.getLocalizedMessage());
        }
    }

    /**
     * The "anchor" key must match the one onCreate reads.
     */
    public static FollowRemindDialog newInstance(Anchor anchor) {
        Bundle args = new Bundle();
        args.putParcelable("anchor", anchor);

        FollowRemindDialog fragment = new FollowRemindDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
