/*
 * Inflates the guest_1v1 layout into this frame, looks up its child views once in the constructor,
 * and exposes setters for the connection-state label's text and visibility.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;

public class Guest1v1View extends FrameLayout {

    private FrameLayout guestContainer;
    private AppCompatImageView coverImage;
    private AppCompatImageView avatarImage;
    private SVGAImageView soundWaveView;
    private AppCompatTextView usernameView;
    private View shapeView;
    private AppCompatTextView connectionStateView;

    public Guest1v1View(@NonNull Context context) {
        this(context, null);
    }

    public Guest1v1View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Guest1v1View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's contents to this view, so the lookups
        // below search that inflated tree, and an id absent from it yields null.
        View root = inflate(context, R.layout.guest_1v1, this);
        usernameView = root.findViewById(R.id.guest_tv_username);
        connectionStateView = root.findViewById(R.id.guest_tv_connection_state);
        guestContainer = root.findViewById(R.id.guest_fl_guest);
        coverImage = root.findViewById(R.id.guest_iv_guest_cover);
        avatarImage = root.findViewById(R.id.guest_iv_guest_avatar);
        soundWaveView = root.findViewById(R.id.guest_siv_soundwave);
        shapeView = root.findViewById(R.id.guest_v_shape);
    }

    public void setConnectionStateTips(int resourceId) {
        // Takes a string resource id; an id that does not resolve makes setText throw
        // Resources.NotFoundException.
        connectionStateView.setText(resourceId);
    }
    public void setConnectionStateVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the label's space, so the surrounding views do not
        // move.
        connectionStateView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
