/*
 * Provides a draggable floating panel for quickly sending a gift. It inflates a layout holding a
 * tips area, a gift image, a ComboView2, a quit image and four number texts. Tapping a number
 * selects it and parses its text into sendCount. Tapping the gift or the combo view taps the combo
 * and reports sendCount to the listener passed to show(). Touches that move past the system touch
 * slop are intercepted from the children, and onTouchEvent then moves the panel, clamped to bounds
 * that onMeasure computes from the parent's size.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.comboview.ComboView2;
import com.brirovio.dd.util.ContinuousTouchListener;
import com.brirovio.dd.util.LogUtil;

import java.util.Locale;

/**
 * One instance registers itself as the click and combo listener on its own children, so every
 * callback arrives here.
 */
public class QuicklySendView extends FrameLayout implements View.OnClickListener,
        ComboView2.OnComboListener, ComboView2.OnComboCountListener {

    /**
     * 连击监听器
     */
    public static abstract class OnSendClickListener {

        /**
         * 送出礼物
         *
         * @param count
         */
        public void onSend(long count) {
        }

        /**
         * Called from onComboHit.
         */
        public void onComboStart() {
        }

        /**
         * Called from onComboEnd.
         */
        public void onComboStop() {
        }

        /**
         * 隐藏提示时调用
         */
        public void onHide() {
        }
    }

    private static final String TAG = "QuicklySendView";

    private LinearLayoutCompat tipsLayout;
    private AppCompatImageView giftImage;
    private ComboView2 comboView;
    private AppCompatImageView quitImage;
    private TextView num1Text;
    private TextView num2Text;
    private TextView num3Text;
    private TextView num4Text;

    /**
     * Set by show() and cleared by dismiss(). startCombo and dismiss do nothing while it is false,
     * so onHide fires at most once per show().
     */
    private boolean showing;

    private int touchSlop;
    /**
     * Raw screen coordinates of the last handled touch point. moveView updates them on every step,
     * so each move applies only the increment since the previous event.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Largest X and Y that keep the panel inside the parent, recomputed on each measure.
     */
    private int maxX;
    private int maxY;
    /**
     * Overwritten in the constructor when the first number is selected.
     */
    private long sendCount = 1;

    private QuicklySendView.OnSendClickListener listener;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            tipsLayout.setVisibility(View.GONE);
        }
    };

    public QuicklySendView(Context context) {
        this(context, null);
    }

    public QuicklySendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuicklySendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // touchSlop is ready before any views are inflated or touched.
        initTouchSlop(context);
        initViews(context);
    }

    /**
     * 监听送出礼物点击
     */
    private void notifySendClick() {
        if (listener != null) {
            listener.onSend(sendCount);
        }
    }

    /**
     * 初始化最小滑动距离
     *
     * @param context
     */
    private void initTouchSlop(Context context) {
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();

        LogUtil.logDebug(TAG, String.format(Locale.getDefault(), "TouchSlop: %d", touchSlop));
    }

    /**
     * 初始化并添加视图
     *
     * @param context
     */
    private void initViews(Context context) {
        // Inflating with this as root attaches the layout to the panel, so view is the panel
        // itself.
        View view = View.inflate(context, R.layout.quickly_send_view, this);
        tipsLayout = view.findViewById(R.id.ll_tips);

        giftImage = view.findViewById(R.id.quickly_send_iv_gift);
        comboView = view.findViewById(R.id.quickly_send_cv_combo);
        quitImage = view.findViewById(R.id.quickly_send_iv_quit);
        num1Text = view.findViewById(R.id.quickly_send_tv_num1);
        num2Text = view.findViewById(R.id.quickly_send_tv_num2);
        num3Text = view.findViewById(R.id.quickly_send_tv_num3);
        num4Text = view.findViewById(R.id.quickly_send_tv_num4);

        comboView.setOnTouchListener(new ContinuousTouchListener(200L));

        // select the first number by default
        selectNum(num1Text.getId());

        // register
        quitImage.setOnClickListener(this);
        giftImage.setOnClickListener(this);

        comboView.setOnComboListener(this);
        comboView.setOnComboCountListener(this);
        comboView.setOnClickListener(this);

        num1Text.setOnClickListener(this);
        num2Text.setOnClickListener(this);
        num3Text.setOnClickListener(this);
        num4Text.setOnClickListener(this);
    }

    /**
     * 保存第一次与滑动时的坐标
     *
     * @param x
     * @param y
     */
    private void saveTouchDown(int x, int y) {
        lastTouchX = x;
        lastTouchY = y;
    }

    /**
     * 移动视图
     *
     * @param x
     * @param y
     */
    private void moveView(int x, int y) {
        // Example: last point (100,200) and current (103,196) give dx=3 and dy=-4, so the panel
        // shifts right 3 and up 4 before clamping.
        int dx = x - lastTouchX;
        int dy = y - lastTouchY;

        // The distance is zero only when both dx and dy are zero, so identical events are skipped.
        int delta = (int) Math.sqrt(dx * dx + dy * dy);
        if (delta == 0) {
            return;
        }

        float newX = getX() + dx;
        float newY = getY() + dy;

        // Clamping keeps the panel within 0..maxX and 0..maxY of the parent.
        if (newX < 0) {
            newX = 0;
        } else if (newX > maxX) {
            newX = maxX;
        }

        if (newY < 0) {
            newY = 0;
        } else if (newY > maxY) {
            newY = maxY;
        }

        setX(newX);
        setY(newY);

        // Storing the current point makes the next move incremental rather than relative to the
        // down point.
        saveTouchDown(x, y);
    }

    /**
     * 选中某个数值
     *
     * @param selectedId
     */
    private void selectNum(int selectedId) {
        // Exactly one text is selected if the id matches one of them. For any other id none is
        // selected, and sendCount then falls through to num4's text.
        num1Text.setSelected(num1Text.getId() == selectedId);
        num2Text.setSelected(num2Text.getId() == selectedId);
        num3Text.setSelected(num3Text.getId() == selectedId);
        num4Text.setSelected(num4Text.getId() == selectedId);

        // The selected text must be a plain integer, for example "10" gives 10. Otherwise
        // Long.parseLong throws NumberFormatException.
        sendCount = Long.parseLong(num1Text.isSelected() ? num1Text.getText().toString() :
                num2Text.isSelected() ? num2Text.getText().toString() :
                        num3Text.isSelected() ? num3Text.getText().toString() :
                                num4Text.getText().toString());
    }

    public void show(QuicklySendView.OnSendClickListener listener) {
        this.listener = listener;
        showing = true;
        setVisibility(View.VISIBLE);
    }

    /**
     * Does not change the panel's own visibility. The quit click sets INVISIBLE afterwards.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (listener != null) {
            listener.onHide();
        }
        tipsLayout.setVisibility(View.GONE);
        handler.removeCallbacks(hideRunnable);

        comboView.cancelAnimations();
    }

    public void startCombo() {
        if (!showing) {
            return;
        }
        comboView.onTap();
    }

    /**
     * 事件监听
     */

    @Override
    public void onComboEnd() {
        if (listener != null) {
            listener.onComboStop();
        }
    }

    @Override
    public void onComboHit() {
        if (listener != null) {
            listener.onComboStart();
        }
    }

    // 点击事件
    @Override
    public void onClick(View view) {
        // Any view not matched by id is handled as one of the number texts.
        switch (view.getId()) {
            case R.id.quickly_send_iv_quit:
                dismiss();
                setVisibility(View.INVISIBLE);
                break;
            case R.id.quickly_send_iv_gift:
            case R.id.quickly_send_cv_combo:
                // The combo is tapped first. notifySendClick runs even when the panel is not
                // showing and startCombo returns early.
                startCombo();
                notifySendClick();
                break;
            default:
                selectNum(view.getId());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stops the parent from stealing the gesture, so drags reach this panel.
        getParent().requestDisallowInterceptTouchEvent(true);

        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                saveTouchDown(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Measured from the down point, because interception does not update lastTouch.
                // For example, with a slop of 8, a 9-pixel move is taken over, and the first
                // moveView then applies the full 9 pixels.
                int diffX = Math.abs(x - lastTouchX);
                int diffY = Math.abs(y - lastTouchY);
                // only when moving
                if (diffX > touchSlop || diffY > touchSlop) {
                    return true; // just intercept the event
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured explicitly with the panel's own specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        View parent = (View) getParent();
        // Uses the parent's current laid-out size. For example, a parent 1080 wide and a panel 300
        // wide give maxX = 780.
        maxX = parent.getWidth() - getMeasuredWidth();
        maxY = parent.getHeight() - getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates stay stable while the panel itself moves, unlike view-relative
        // ones.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        int actionId = event.getAction() & MotionEvent.ACTION_MASK;
        switch (actionId) {
            case MotionEvent.ACTION_DOWN:
                saveTouchDown(x, y);

                break;
            case MotionEvent.ACTION_MOVE:
                moveView(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Every ACTION_UP, including one that ends a drag, triggers a click.
                performClick();
                break;
        }

        // Consuming every event, starting with the down, ensures the following move and up events
        // are delivered here.
        return true;
    }

    /**
     * Only delegates to FrameLayout. onTouchEvent calls it so click handling and accessibility go
     * through the standard path.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
