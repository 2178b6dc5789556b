/*
 * Binds search result rows with a live-state animation, short id, name, round avatar, labels and a
 * follow button. The follow button is hidden on the signed-in user's own row. Otherwise its
 * enabled state and text come from the item's relation.
 */
package com.brirovio.dd.ui.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.LabelView;

import java.util.LinkedList;

public class SearchAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

    private final LinkedList<Object> items;

    public SearchAdapter() {
        super(R.layout.item_search);
        items = new LinkedList<>();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
        AppCompatImageView avatar = helper.getView(R.id.item_search_iv_avatar);
        LabelView labelView = helper.getView(R.id.item_search_lbv_label);
        AppCompatTextView follow = helper.getView(R.id.item_search_tv_follow);
        SVGAImageView iSvga = helper.getView(R.id.item_search_siv_live_state);

        // Avatar and follow taps go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.item_search_fl_avatar, R.id.item_search_tv_follow);

        // Offline rows hide and stop the animation, so a recycled live row does not keep playing.
        if (item.getLive() == null) {
            iSvga.setVisibility(View.GONE);
            iSvga.stopAnimation();
        } else {
            // Rows with a live session play the live-avatar animation; the loader shows the view
            // again once the animation is parsed.
            ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga",iSvga,null);
        }

        UserBase userBase = item.getUserBase();
        // getUserBase() must be non-null here; the uid resource is a format string that takes the
        // short id as its one argument.
        helper.setText(R.id.item_search_tv_uid, String.format(mContext.getString(R.string.uid), userBase.getShortId()));
        helper.setText(R.id.item_search_tv_username, userBase.getName());
        ImageLoader.loadCircle(mContext, userBase.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatar);

        labelView.setData(userBase.getLabelList());

        User user = UserManager.getInstance().getUser();
        // The follow button is hidden when no user is signed in is false and the uids match; with
        // no signed-in user it is always shown.
        if (user != null && userBase.getUid() == user.getUid()) {
            follow.setVisibility(View.INVISIBLE);
        } else {
            follow.setVisibility(View.VISIBLE);
            Relation relation = item.getRelation();
            // A missing relation counts as not following. A followed row shows the followed text
            // and is disabled so it cannot be tapped again.
            boolean statusMe = relation != null && relation.follow();
            follow.setEnabled(!statusMe);
            follow.setText(statusMe ? R.string.followed : R.string.follow);
        }
    }
}
