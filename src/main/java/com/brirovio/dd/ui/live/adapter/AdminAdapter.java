/*
 * Renders a list of users in the item_admin layout, with an optional remove action chosen once at
 * construction. Each bind fills the avatar, the name, the labels and the optional title. A mystery
 * user gets a fixed placeholder avatar and a bold gradient name, and the label area is collapsed.
 * Taps on the avatar and the remove text are reported through the base adapter's child-click
 * mechanism, so the host tells them apart by view id.
 */
package com.brirovio.dd.ui.live.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserRelation;
import com.brirovio.dd.ui.widget.CustomerTitleView;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.ui.widget.MainAvatarView;

import java.util.LinkedList;

public class AdminAdapter extends BaseQuickAdapter<UserRelation, BaseViewHolder> {
    private final LinkedList<Object> payloadQueue;
    /**
     * Fixed at construction; when false the remove text is hidden on every row.
     */
    private boolean isAdmin;

    public AdminAdapter(boolean isAdmin) {
        super(R.layout.item_admin);
        this.isAdmin = isAdmin;
        payloadQueue = new LinkedList<>();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserRelation item) {
        View labelContainer = helper.getView(R.id.label_container);
        MainAvatarView avatarView = helper.getView(R.id.item_admin_iv_avatar);
        LabelView lbvLabel = helper.getView(R.id.item_admin_lbv_label);
        AppCompatTextView removeTv = helper.getView(R.id.item_admin_tv_remove);
        CustomerTitleView titleView = helper.getView(R.id.custom_title_view);
        GradientTextView item_admin_tv_username = helper.getView(R.id.item_admin_tv_username);
        // INVISIBLE rather than GONE keeps the row layout the same width whether or not removal is
        // offered.
        removeTv.setVisibility(isAdmin ? View.VISIBLE : View.INVISIBLE);
        // Registers these two ids so clicks on them reach the adapter's item-child click listener
        // rather than the whole-row click.
        helper.addOnClickListener(R.id.item_admin_iv_avatar, R.id.item_admin_tv_remove);

        UserBase user = item.getUser();
        // Mystery users show no real avatar, name or labels. The bold and gradient settings are
        // reset in the other branch because row views are recycled between users.
        if (user.isMystery()) {
            avatarView.setAvatar(R.drawable.ic_mystery_avatar, "");
            item_admin_tv_username.setBold(true);
            item_admin_tv_username.enableGradient();
            item_admin_tv_username.setText(R.string.mystery_man);
            labelContainer.setVisibility(View.GONE);
        } else {
            labelContainer.setVisibility(View.VISIBLE);
            avatarView.setAvatar(user.getAvatar(), user.getHeadwear());

            item_admin_tv_username.setBold(false);
            item_admin_tv_username.disableGradient();
            item_admin_tv_username.setText(user.getAnonymousName());
            lbvLabel.setData(user.getLabelList());
            // An empty or null title hides the title view, so a recycled row does not keep the
            // previous user's title.
            if (!TextUtils.isEmpty(user.getTitle())) {
                titleView.setText(user.getTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

}
