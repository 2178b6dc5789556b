/*
 * Builds a row of overlapping avatars from a list of URLs, optionally followed by a count badge.
 * All of them are children of this FrameLayout, placed by margins. Attributes read once in the
 * constructor fix the size, step, border, limit and badge style. setAvatars discards and rebuilds
 * every child on each call. In right-to-left locales the offsets use right margins, so the row is
 * mirrored.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.brirovio.dd.R;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.util.DensityUtil;

import java.util.List;

/**
 * 多头像的view,兼容阿语
 */
public class MultiAvatarView extends FrameLayout {

  private final Context context;
  //头像之间间距
  private final int overlap;
  //最多显示多少个头像，0表示全部
  private final int maxCount;
  //头像占位图
  private final Drawable placeholder;
  //头像大小
  private final int avatarSize;
  //头像描边宽度
  private final int avatarBorder;
  //头像描边圈
  private final Drawable ringBackground;
  //是否显示总数
  private final boolean showCount;
  //总数背景
  private final Drawable countBackground;
  //总数间距
  private final int countPadding;
  //总数text颜色
  private final int countTextColor;
  //总数text大小
  private final int countTextSize;
  //容器背景
  private final Drawable containerBackground;

  public MultiAvatarView(@NonNull Context context) {
    this(context, null, 0);
  }

  public MultiAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MultiAvatarView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.MultiAvatarView, defStyleAttr, 0);
    // This is the step between the start edges of neighbouring avatars, not a gap. A step smaller
    // than avatarSize makes them overlap, and 0 stacks them all in one spot.
    overlap = (int) a.getDimension(R.styleable.MultiAvatarView_mav_fold_left_margin, 0);
    placeholder = a.getDrawable(R.styleable.MultiAvatarView_mav_avatar_placeholder);
    avatarSize = (int) a.getDimension(R.styleable.MultiAvatarView_mav_avatar_width, 0);
    avatarBorder = (int) a.getDimension(R.styleable.MultiAvatarView_mav_border_width, 0);
    maxCount = a.getInt(R.styleable.MultiAvatarView_mav_max_count, 0);
    ringBackground = a.getDrawable(R.styleable.MultiAvatarView_mav_border_background);
    showCount = a.getBoolean(R.styleable.MultiAvatarView_mav_show_num, false);
    countBackground = a.getDrawable(R.styleable.MultiAvatarView_mav_num_background);
    countPadding = (int) a.getDimension(R.styleable.MultiAvatarView_mav_num_h_padding, 0);
    countTextColor =
        a.getColor(R.styleable.MultiAvatarView_mav_num_text_color, context.getResources().getColor(R.color.black));
    countTextSize = a.getDimensionPixelSize(R.styleable.MultiAvatarView_mav_num_text_size, DensityUtil.spToPx(14));
    containerBackground = a.getDrawable(R.styleable.MultiAvatarView_mav_background);
    a.recycle();
  }

  /**
   * Based on the locale, not on the view's own layout direction.
   */
  protected boolean isRtl() {
    return TextUtilsCompat.getLayoutDirectionFromLocale(getContext().getResources().getConfiguration().locale)
        == ViewCompat.LAYOUT_DIRECTION_RTL;
  }

  public void setAvatars(List<String> urlList) {
    // A null list is ignored. An empty list is also ignored unless showCount is set; then the
    // views are cleared and only a badge reading "0" is built.
    if (urlList == null || !showCount && urlList.isEmpty()) {
      return;
    }

    this.removeAllViews();

    if (containerBackground != null) {
      this.setBackground(containerBackground);
      // Whenever a container background is configured, 4 dp of padding is applied on every side.
      int padding = DensityUtil.dpToPx(4);
      this.setPadding(padding, padding, padding, padding);
    }

    int maxOrAllCount;
    // For example, maxCount 3 with 5 URLs shows 3 avatars. If maxCount is 0 or less, or the list
    // fits within it, every URL is shown.
    if (maxCount <= 0 || urlList.size() <= maxCount) {
      maxOrAllCount = urlList.size();
    } else {
      maxOrAllCount = maxCount;
    }

    for (int i = 0; i < maxOrAllCount; i++) {
      ViewGroup itemContainer = new SquareFrameLayout(context);
      FrameLayout.LayoutParams itemContainerLp = new FrameLayout.LayoutParams(avatarSize, avatarSize);
      if (isRtl()) {
        // Avatar i starts overlap * i from the start edge; with a 20 px step that is 0, 20, 40.
        // Children added later draw above earlier ones, so each avatar covers part of the one
        // before it.
        itemContainerLp.rightMargin = overlap * i;
      } else {
        itemContainerLp.leftMargin = overlap * i;
      }
      this.addView(itemContainer, itemContainerLp);

      View ring = new View(context);
      ring.setBackground(ringBackground);
      itemContainer.addView(ring, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));

      AppCompatImageView avatarView = new AppCompatImageView(context);
      LayoutParams avatarLp =
          new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // The ring fills the item and the image is inset by avatarBorder, so the ring shows as a
      // border of that width.
      avatarLp.setMargins(avatarBorder, avatarBorder, avatarBorder, avatarBorder);
      // The placeholder stays visible until ImageLoader replaces it.
      avatarView.setImageDrawable(placeholder);
      itemContainer.addView(avatarView, avatarLp);

      ImageLoader.loadSized(context, urlList.get(i), R.drawable.ic_placeholder_avatar,R.drawable.ic_placeholder_avatar, avatarView);
    }

    if (showCount) {
      FrameLayout itemCountContainer = new FrameLayout(context);
      itemCountContainer.setBackground(countBackground);
      // The badge is at least one avatar wide and grows with its text.
      itemCountContainer.setMinimumWidth(avatarSize);
      FrameLayout.LayoutParams countContainerLp = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, avatarSize);
      if (isRtl()) {
        // The badge takes the next slot after the last avatar; 3 avatars with a 20 px step put it
        // at 60 px.
        countContainerLp.rightMargin = overlap * maxOrAllCount;
      } else {
        countContainerLp.leftMargin = overlap * maxOrAllCount;
      }
      this.addView(itemCountContainer, countContainerLp);

      AppCompatTextView countView = new AppCompatTextView(context);
      LayoutParams countViewLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      countViewLp.setMargins(countPadding, 0, countPadding, 0);
      countViewLp.gravity = Gravity.CENTER;
      // The badge shows the full list size, not the number of avatars shown; for example, 5 URLs
      // with maxCount 3 show 3 avatars and "5".
      countView.setText(String.valueOf(urlList.size()));
      countView.setTextColor(countTextColor);
      countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
      itemCountContainer.addView(countView, countViewLp);
    }
  }
}
