/*
 * Renders audience members in the item_audience layout with an avatar, a name, labels, an optional
 * title and a follow button. Each bind checks the row's user against the signed-in user from
 * UserManager and against the row's relation to decide whether the follow button appears. Avatar
 * and follow taps go to the base adapter's item-child click listener, identified by view id.
 * Mystery users get a placeholder avatar, a bold gradient name, a hidden follow button and a
 * collapsed label area.
 */
package com.brirovio.dd.ui.live.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserRelation;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.widget.CustomerTitleView;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.ui.widget.MainAvatarView;

import java.util.LinkedList;

public class AudienceAdapter extends BaseQuickAdapter<UserRelation, BaseViewHolder> {
    private final LinkedList<Object> payloadQueue;

    public AudienceAdapter() {
        super(R.layout.item_audience);
        payloadQueue = new LinkedList<>();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserRelation item) {
        View labelContainer = helper.getView(R.id.label_container);
        LabelView lbvLabel = helper.getView(R.id.item_audience_lbv_label);
        MainAvatarView ivAvatar = helper.getView(R.id.item_audience_iv_avatar);
        AppCompatImageView ivFollow = helper.getView(R.id.item_audience_tv_follow);
        GradientTextView itemAudienceTvUsername = helper.getView(R.id.item_audience_tv_username);
        CustomerTitleView titleView = helper.getView(R.id.custom_title_view);
        // The host receives clicks on these ids through its item-child click listener and must
        // distinguish avatar from follow by view id.
        helper.addOnClickListener(R.id.item_audience_iv_avatar, R.id.item_audience_tv_follow);

        UserBase user = item.getUser();
        payloadQueue.clear();
        if (user.isMystery()) {
            ivAvatar.setAvatar(R.drawable.ic_mystery_avatar, "");
            // Bold and gradient are set here and undone in the other branch, since recycled rows
            // may have shown a different kind of user.
            itemAudienceTvUsername.setBold(true);
            itemAudienceTvUsername.enableGradient();
            itemAudienceTvUsername.setText(R.string.mystery_man);
            // INVISIBLE keeps the row's space, so names line up whether or not the follow button
            // shows.
            ivFollow.setVisibility(View.INVISIBLE);
            labelContainer.setVisibility(View.GONE);
        } else {
            ivAvatar.setAvatar(user.getAvatar(), user.getHeadwear());
            if (!TextUtils.isEmpty(user.getTitle())) {
                titleView.setText(user.getTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            itemAudienceTvUsername.setBold(false);
            itemAudienceTvUsername.disableGradient();
            itemAudienceTvUsername.setText(user.getAnonymousName());
            User currentUser = UserManager.getInstance().getUser();
            // The viewer cannot follow themselves, so the button is hidden on their own row.
            if (user.getUid() == currentUser.getUid()) {
                ivFollow.setVisibility(View.INVISIBLE);
            } else {
                Relation relation = item.getRelation();
                // A null relation counts as not followed, so the button shows. It is hidden only
                // when a relation exists and follow() returns true.
                ivFollow.setVisibility(relation!=null && relation.follow() ? View.INVISIBLE : View.VISIBLE);
            }
            labelContainer.setVisibility(View.VISIBLE);
            lbvLabel.setData(user.getLabelList());
        }
    }

}
