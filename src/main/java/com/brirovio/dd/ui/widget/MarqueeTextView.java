/*
 * Draws its own single line of text and scrolls it left when the text is wider than the view. Each
 * onDraw measures the overflow, draws the text shifted by mStartX, and advances mStartX by mSpeed
 * until the end of the text is visible. It then calls the listener once and, if looping, shows the
 * start again and restarts after mStayTime. onTextChanged resets the scroll, so each new text
 * plays from the beginning.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.dd.util.LogUtil;

public class MarqueeTextView extends AppCompatTextView {
  //文字开始显示的位置
  private int mStartX = 0;
  //文字最大显示位置
  private int mMaxStartX = 0;
  //每次移动距离
  private int mSpeed = 2;
  //坐标停留时间
  private int mStayTime = 500;
  //是否循环滚动
  private boolean loop;

  private OnMarqueeScrollListener marqueeScrollListener;
  private boolean scrolling;

  public MarqueeTextView(@NonNull Context context) {
    this(context, null);
  }

  public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    getPaint().setColor(Color.WHITE);
  }

  private float getTextBaseline() {
    Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
    // Centres the text vertically: half the font height, minus the descent below the baseline,
    // plus half the view height.
    return (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + (getMeasuredHeight() >> 1);
  }

  @Override protected void onDraw(Canvas canvas) {
    CharSequence text = getText();
    if (TextUtils.isEmpty(text)) {
      return;
    }
    // Overflow in px. For example, 500 px of text in a 300 px view gives 200; text that fits gives
    // 0.
    mMaxStartX = Math.max(0, (int) getPaint().measureText(text, 0, text.length()) - getMeasuredWidth());
    LogUtil.logDebug("MarqueeTextView", "mStartX -> " + mStartX + "  mMaxStartX -> " + mMaxStartX);
    // 0 means the text fits and is drawn without shifting. -1 marks the loop pause, during which
    // the start of the text is shown.
    if (mMaxStartX == 0 || mStartX == -1) {
      canvas.drawText(text, 0, text.length(), 0, getTextBaseline(), getPaint());
      return;
    }
    if (mStartX < mMaxStartX) {
      canvas.drawText(text, 0, text.length(), -mStartX, getTextBaseline(), getPaint());
      // With speed 2 and a 200 px overflow, the end of the text is reached after 100 frames.
      mStartX += mSpeed;
      postInvalidate();
    } else {
      canvas.drawText(text, 0, text.length(), -mMaxStartX, getTextBaseline(), getPaint());
      // scrolling makes the end handling run once per pass, even though later redraws keep landing
      // in this branch.
      if (scrolling) {
        scrolling = false;
        if (marqueeScrollListener != null) {
          marqueeScrollListener.onScrollEnd(loop);
        }
        // With the default 500 ms, the end is held for 250 ms and the start is shown for 250 ms.
        // Then mStartX returns to 0 and scrolling begins again.
        if (loop) {
          mStartX = -1;
          scrolling = true;
          postDelayed(this::postInvalidate, mStayTime / 2);
          postDelayed(() ->{
            mStartX = 0;
            postInvalidate();
          }, mStayTime);
        }
        LogUtil.logDebug("MarqueeTextView", "MarqueeTextView scroll end");
      }
    }
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    mStartX = 0;
    // Marks a new pass, so the end listener fires again for this text.
    scrolling = true;
  }

  public void setLoop(boolean loop) {
    this.loop = loop;
  }

  public void setMarqueeScrollListener(OnMarqueeScrollListener marqueeScrollListener) {
    this.marqueeScrollListener = marqueeScrollListener;
  }

  public void setSpeed(int speed) {
    // A step of 0 or less would never reach the end of the text, so it is rejected.
    if (speed <= 0) {
      throw new RuntimeException("speed must > 0");
    }
    this.mSpeed = speed;
  }

  public void setStayTime(int time) {
    if (time <= 0) {
      throw new RuntimeException("time must > 0");
    }
    mStayTime = time;
  }

  public interface OnMarqueeScrollListener {
    void onScrollEnd(boolean loop);
  }
}
