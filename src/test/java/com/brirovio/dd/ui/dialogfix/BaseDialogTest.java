/*
 * Checks dialog fragments in a fresh FragmentActivity made before each test. show adds a dialog
 * under a tag, runs pending transactions and idles the main looper so the window exists before any
 * assertion. Tests read the window's layout attributes, tap views through AppHost and record
 * listener calls in a list to check their order. Dismissal is then checked by the showing flag or
 * by the tag vanishing from the manager. One test compares BaseDialog's default width with the
 * screen width less a margin.
 */
package com.brirovio.dd.ui.dialogfix;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.BlackListDialog;
import com.brirovio.dd.ui.widget.ChoosePhotoDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs on BaseDialog (ChoosePhotoDialog) and ConfirmDialog: they show in a screen, lay out their
 * window as their hooks say, run their callers' listeners and dismiss.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    /**
     * Recreated by setUp for each test, so no dialog carries over between tests.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * DialogFragment.show only commits a transaction. Without executePendingTransactions and the
     * idle, getDialog and requireView could still be empty when the test reads them.
     */
    private void show(androidx.fragment.app.DialogFragment dialog, String tag) {
        dialog.show(activity.getSupportFragmentManager(), tag);
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void choosePhotoShowsAtTheBottomAcrossTheScreenAndRunsItsListeners() {
        List<String> clicks = new ArrayList<>();
        ChoosePhotoDialog dialog = ChoosePhotoDialog.newInstance();
        dialog.setTakePhotoListener(v -> clicks.add("camera"));
        dialog.setFromAlbumListener(v -> clicks.add("album"));
        show(dialog, "choosePhotoDialog");

        Dialog window = dialog.getDialog();
        assertNotNull(window);
        assertTrue(window.isShowing());
        WindowManager.LayoutParams params = window.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);

        View root = dialog.requireView();
        AppHost.tap(root.findViewById(R.id.tv_take_photo));
        AppHost.tap(root.findViewById(R.id.tv_from_album));
        // Two entries in tap order show that each listener ran once, camera before album.
        assertEquals(2, clicks.size());
        assertEquals("camera", clicks.get(0));
        assertEquals("album", clicks.get(1));
    }

    @Test
    public void choosePhotoCancelDismisses() {
        ChoosePhotoDialog dialog = ChoosePhotoDialog.newInstance();
        show(dialog, "choosePhotoDialog");
        AppHost.tap(dialog.requireView().findViewById(R.id.tv_cancel));
        // Dismissal removes the fragment through a transaction, so the looper idle and pending
        // transactions must run before the tag lookup can expect null.
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("choosePhotoDialog"));
    }

    @Test
    public void theSharedDefaultWidthKeepsAMarginOnEachSide() {
        // The shared default width keeps 32dp free on each side of the screen.
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        // For example, at density 2 the width is the screen width less 128 px. At density 1.5, 64
        // dp rounds to 96 px, so the expected value stays a whole pixel count.
        assertEquals(BaseDialog.getScreenWidth() - Math.round(64 * density), BaseDialog.defaultWidth());
        // The nested DialogDefaults must give the same value as BaseDialog's own method.
        assertEquals(BaseDialog.defaultWidth(), BaseDialog.DialogDefaults.defaultWidth());
    }

    @Test
    public void confirmRunsOkAndCancelAndShowsTheMessage() {
        List<String> clicks = new ArrayList<>();
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage("Leave the room?");
        dialog.setOkListener(v -> clicks.add("ok"));
        // Only the cancel listener dismisses, and the final isShowing check depends on it; the ok
        // listener only records its call.
        dialog.setCancelListener(v -> {
            clicks.add("cancel");
            dialog.dismissAllowingStateLoss();
        });
        show(dialog, "confirmDialog");

        Dialog window = dialog.getDialog();
        TextView message = window.findViewById(R.id.confirm_tv_message);
        assertEquals("Leave the room?", message.getText().toString());
        TextView ok = window.findViewById(R.id.confirm_tv_ok);
        // With no ok text set, the button shows the app's sure string.
        assertEquals(activity.getString(R.string.sure), ok.getText().toString());
        AppHost.tap(ok);
        AppHost.tap(window.findViewById(R.id.confirm_tv_cancel));
        ShadowLooper.idleMainLooper();
        assertEquals(2, clicks.size());
        assertEquals("ok", clicks.get(0));
        assertEquals("cancel", clicks.get(1));
        assertFalse(window.isShowing());
    }

    @Test
    public void confirmWithoutCancelHidesIt() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(false);
        dialog.setShowCancel(false);
        dialog.setOkText("Got it");
        show(dialog, "confirmDialog");
        Dialog window = dialog.getDialog();
        // GONE rather than INVISIBLE, so the hidden cancel button takes no room in the layout.
        assertEquals(View.GONE, window.findViewById(R.id.confirm_tv_cancel).getVisibility());
        assertEquals("Got it", ((TextView) window.findViewById(R.id.confirm_tv_ok)).getText().toString());
    }

    @Test
    public void stepsNamedLaterInTheirChainsStillRun() {
        // BlackListDialog reads its arguments in parseArguments, binds clicks in
        // bindClickListeners and fills its text in setViewData
        List<String> clicks = new ArrayList<>();
        // The name given to the factory must appear inside the content sentence, which proves both
        // argument parsing and text filling ran.
        BlackListDialog dialog = BlackListDialog.Companion.newInstance("Ann");
        dialog.setListener(v -> clicks.add("yes"));
        show(dialog, "blackList");

        View root = dialog.requireView();
        assertEquals("Add Ann to your blacklist? You will no longer receive messages from them.",
                ((TextView) root.findViewById(R.id.tv_content)).getText().toString());
        AppHost.tap(root.findViewById(R.id.tv_yes));
        assertEquals(1, clicks.size());
        // Passes when the dialog is gone or no longer showing, so one yes tap must both run the
        // listener and close the dialog.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }
}
