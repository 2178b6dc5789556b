/*
 * Robolectric tests of three custom widgets, each built directly on a plain Activity: PwdEditText,
 * SideBar and GridItemDecoration. The decoration is applied over a CustomListSheetDialog.Adapter
 * in a three-column grid. Views are measured and laid out by hand at fixed sizes, so positions and
 * offsets come out as exact pixel numbers. Touch input goes through dispatchTouchEvent with
 * MotionEvents at chosen coordinates, and the dot check draws into bitmaps.
 */
package com.brirovio.dd.ui.widget;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.ui.widget.dialog.CustomListSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the screens rest on: the code boxes follow the typed code digit by digit, the index
 * bar picks the letter under the finger, the grid spacing splits evenly.
 */
@RunWith(RobolectricTestRunner.class)
public class InputWidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void codeBoxesTakeTheCodeDigitByDigit() {
        PwdEditText boxes = new PwdEditText(activity);
        EditText input = new EditText(activity);
        // The boxes pass focus to this EditText; the tap at the end checks that link.
        boxes.setEditText(input);
        activity.setContentView(boxes);
        assertEquals(6, boxes.getMaxLength());
        assertEquals(0, boxes.getCursorIndex());

        // Two digits put the cursor at index 2, the box just after them.
        boxes.setText("12");
        assertEquals(2, boxes.getCursorIndex());
        // Seven digits are cut to the six the boxes hold.
        boxes.setText("1234567");
        assertEquals("123456", boxes.getText());
        // all six boxes filled: the cursor stays on the last one
        assertEquals(5, boxes.getCursorIndex());

        AppHost.tap(boxes);
        assertTrue(input.hasFocus());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void codeBoxesShowDotsNotDigits() {
        // NATIVE graphics mode makes draw paint real pixels, so comparing the two bitmaps tests
        // what is actually shown.
        PwdEditText boxes = new PwdEditText(activity);
        boxes.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        boxes.layout(0, 0, 300, 50);
        boxes.setText("111111");
        Bitmap ones = Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888);
        boxes.draw(new Canvas(ones));
        boxes.setText("888888");
        Bitmap eights = Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888);
        boxes.draw(new Canvas(eights));
        // without pet_show_content every digit is the same dot
        assertTrue(ones.sameAs(eights));
    }

    @Test
    public void sideBarPicksTheLetterUnderTheFinger() {
        SideBar bar = new SideBar(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar, new FrameLayout.LayoutParams(40, 270));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 40, 270);
        List<String> picked = new ArrayList<>();
        bar.setOnLetterChangedListener((section, letter) -> picked.add(section + letter));

        long now = SystemClock.uptimeMillis();
        // 27 letters on 270 px: 10 px each, so y 25 is C and y 265 is #
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 25, 0));
        // y 27 still falls within C's band of 20 to 30, so it adds no second entry; the listener
        // is expected to fire only when the letter changes.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 20, 27, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 20, 265, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 265, 0));
        // Each entry is the section index followed by the letter: C at index 2, # at index 26. The
        // up event adds nothing.
        assertEquals(Arrays.asList("2C", "26#"), picked);
    }

    @Test
    public void gridSpacingIsEvenAcrossTheColumns() {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        CustomListSheetDialog.Adapter adapter = new CustomListSheetDialog.Adapter();
        adapter.bindToRecyclerView(rv);
        // Four items fill row 0 with a, b and c, and leave d alone on row 1.
        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b", "c", "d")));
        // Two gaps of 30 px across three columns make 60 px, so each column gives up 20. Column 0
        // takes 0 left and 20 right, column 1 takes 10 and 10, column 2 takes 20 and 0, and
        // neighbours still sit 30 apart (20 + 10).
        GridItemDecoration decoration = new GridItemDecoration(30, 3);
        rv.addItemDecoration(decoration);
        rv.measure(View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 330, 600);

        Rect first = new Rect();
        Rect middle = new Rect();
        Rect secondRow = new Rect();
        decoration.getItemOffsets(first, rv.getChildAt(0), rv, new RecyclerView.State());
        decoration.getItemOffsets(middle, rv.getChildAt(1), rv, new RecyclerView.State());
        // Child 3, d, starts the second row in column 0, so it keeps column 0's sides and gains
        // the 30 px top.
        decoration.getItemOffsets(secondRow, rv.getChildAt(3), rv, new RecyclerView.State());
        // every column gives up the same 20 px; the first row has no top space, the next has 30
        assertEquals(new Rect(0, 0, 20, 0), first);
        assertEquals(new Rect(10, 0, 10, 0), middle);
        assertEquals(new Rect(0, 30, 20, 0), secondRow);
    }
}
