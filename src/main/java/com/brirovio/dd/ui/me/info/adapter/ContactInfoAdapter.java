/*
 * Binds each LiveUser to a contact row: a live-state animation when the user has a live session,
 * the name colored by noble level or user level, a circular avatar, labels, and a follow icon.
 * Taps on the avatar and the follow icon are reported as child clicks for the hosting fragment to
 * handle. The showFollowButton flag decides whether rows for users who are not followed show the
 * follow icon; followed users never show it.
 */
package com.brirovio.dd.ui.me.info.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.LabelView;

public class ContactInfoAdapter extends BaseQuickAdapter<LiveUser, BaseViewHolder> {
    /**
     * Defaults to false, so the follow icon stays hidden unless setShowFollowButton(true) is
     * called. Rows that are already bound keep their icon state until they are bound again.
     */
    private boolean showFollowButton = false;

    public ContactInfoAdapter() {
        super(R.layout.list_item_contact);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LiveUser liveUser) {
        View rootView = holder.getView(R.id.root_view);
        AppCompatImageView ivAvatar = holder.getView(R.id.item_search_iv_avatar);
        AppCompatImageView ivAttention = holder.getView(R.id.item_search_iv_follow);
        SVGAImageView sivLiveState = holder.getView(R.id.item_search_siv_live_state);
        LabelView lbvLabel = holder.getView(R.id.item_search_lbv_label);

        // Registering these ids sends taps on the avatar and follow icon to the item-child click
        // listener rather than the item click listener.
        holder.addOnClickListener(
                R.id.item_search_iv_avatar,
                R.id.item_search_iv_follow);

        Live live = liveUser.getLive();
        // Rows are recycled, so a row last bound to a live user must be hidden and its animation
        // stopped here, or it would keep playing for a user who is not live.
        if (live == null) {
            sivLiveState.setVisibility(View.GONE);
            sivLiveState.stopAnimation();
        } else {
            // Visibility is not set back to VISIBLE here: the loader shows a recycled row hidden
            // by the branch above once the animation is parsed.
            ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", sivLiveState, null);
        }

        UserBase user = liveUser.getUser();
        holder.setText(R.id.item_search_tv_username, user.getName());

        // 按贵族等级设置昵称颜色
        if (user.getNobleLevel() == null || "".equals(user.getNobleLevel())
                || !isKnownNobleLevel(user.getNobleLevel())) {
            // Null, empty or unknown noble levels end up here. The row is not selected and the
            // name color depends only on level: level 200 gives nick_name, while level 199 gives
            // t_262529.
            rootView.setSelected(false);
            holder.setTextColor(R.id.item_search_tv_username,
                    mContext.getResources().getColor(user.getLevel() >= 200 ? R.color.nick_name : R.color.t_262529));
        } else {
            // Only noble levels that are Noble.Level constant names reach valueOf; others are
            // treated as having no noble level.
            switch (Noble.Level.valueOf(user.getNobleLevel())) {
                // noble7 and noble8 put the root view in selected state and use a fixed name
                // color. Every other known level falls to default and gets the same colors as a
                // user without a noble level.
                case noble7:
                case noble8:
                    rootView.setSelected(true);
                    holder.setTextColor(R.id.item_search_tv_username, Color.parseColor("#FF4E83"));
                    break;
                default:
                    rootView.setSelected(false);
                    holder.setTextColor(R.id.item_search_tv_username,
                            mContext.getResources().getColor(user.getLevel() >= 200 ? R.color.nick_name : R.color.t_262529));
                    break;
            }
        }
        ImageLoader.loadCircle(mContext,
                user.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                ivAvatar);

        lbvLabel.setData(user.getLabelList());

        Relation relation = liveUser.getRelation();
        // A null relation counts as not followed. Example: with showFollowButton true, an
        // unfollowed user gets VISIBLE and a followed one gets GONE; with it false, the icon is
        // GONE either way.
        boolean isFollow = relation != null && relation.follow();
        ivAttention.setSelected(isFollow);
        ivAttention.setVisibility(showFollowButton && !isFollow ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否显示关注按钮
     */
    public void setShowFollowButton(boolean showFollowButton) {
        this.showFollowButton = showFollowButton;
    }

    /**
     * Compares the name with each Noble.Level constant name, case-sensitively, in the same way
     * valueOf resolves names.
     */
    private static boolean isKnownNobleLevel(String name) {
        for (Noble.Level level : Noble.Level.values()) {
            if (level.name().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
