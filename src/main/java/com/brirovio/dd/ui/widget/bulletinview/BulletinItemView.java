/*
 * One row of the rotating bulletin bar. The constructor inflates item_bulletin into this frame and
 * keeps its tag text, avatar image and tips text, and bindBulletin fills them from a Bulletin.
 * BulletinView creates two of these and rebinds whichever one is hidden before each switch.
 */
package com.brirovio.dd.ui.widget.bulletinview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Bulletin;
import com.brirovio.dd.loader.ImageLoader;

public class BulletinItemView extends FrameLayout {

    private AppCompatTextView typeText;
    private AppCompatImageView avatarView;
    private AppCompatTextView tipsView;

    public BulletinItemView(@NonNull Context context) {
        this(context, null);
    }

    public BulletinItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletinItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.item_bulletin, this);
        typeText = view.findViewById(R.id.item_bulletin_tv_type);
        avatarView = view.findViewById(R.id.item_bulletin_iv_avatar);
        tipsView = view.findViewById(R.id.item_bulletin_tv_tips);
    }

    /**
     * Runs Bulletin.parse before any getter, so tag, tips and avatar are read only after it has
     * run. The avatar loads as a circle, and the same placeholder drawable is passed for both
     * image arguments.
     */
    public void bindBulletin(Bulletin bulletin) {
        Bulletin.parse(bulletin);
        typeText.setText(bulletin.getTag());
        tipsView.setText(bulletin.getTips());
        ImageLoader.loadCircle(getContext(),
                bulletin.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                avatarView);
    }

}
