/*
 * Exercises shared UI pieces under Robolectric against a fully set-up BaseActivity: the printer
 * alerts, a standalone ConfirmDialog, the placeholders DefaultViewManager inflates from a
 * ViewStub, and the LoopView wheel picker. Dialogs are fetched through ShadowDialog and driven by
 * clicking their buttons. The wheel test sends synthetic touch events and advances the main
 * looper's clock so that the wheel's settling runs and reports.
 */
package com.landarix.basicres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.basicres.widget.loopview.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared UI pieces every screen rests on: alerts, placeholders and the wheel picker. */
@RunWith(RobolectricTestRunner.class)
public class BasicresTest {
    /**
     * setup runs create, start, resume and visible, so dialogs the activity opens can show. JUnit
     * builds a new test instance, and so a new activity, for each test method.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    private static String text(ConfirmDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Printer alerts share one confirm dialog; its single button closes it. */
    @Test
    public void printerAlertsReuseOneConfirmDialog() {
        activity.onLowBattery(10);
        // The reference is kept for the rest of the test, so the paper alert showing this same
        // object proves both alerts reuse one dialog.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog, R.id.tv_title).contains("10"));
        // A single-button alert: the negative button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_negative).getVisibility());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());

        activity.showPaperExceptionDialog(false);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.Key_NoPaperWarning), text(dialog, R.id.tv_msg));
        // Passing true dismisses the shown dialog without any click.
        activity.showPaperExceptionDialog(true);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogReportsTheButtonThenCloses() {
        List<String> clicks = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity).setMessage("Unbind?").setPositive(R.string.Key_Confirm)
                .setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                    @Override public void onPositiveBtnClick(ConfirmDialog d) { clicks.add("positive"); }
                    @Override public void onNegativeBtnClick(ConfirmDialog d) { clicks.add("negative"); }
                });
        dialog.show();
        // Clicking negative first makes the recorded order show that each button reaches its own
        // callback, and that the dialog can show again after closing.
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(Arrays.asList("negative", "positive"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void defaultViewShowsEmptyAndRetryStates() {
        FrameLayout parent = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity);
        parent.addView(stub);
        DefaultViewManager manager = new DefaultViewManager(stub, null);
        manager.showLoadEmpty("Nothing printed yet");
        // Inflating a ViewStub replaces the stub in its parent, so the placeholder takes the
        // stub's place at child 0.
        View placeholder = parent.getChildAt(0);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        // The empty state has no action button. showNetworkLoss reuses the same placeholder and
        // gives the button a retry handler.
        assertEquals(View.GONE, placeholder.findViewById(R.id.btn_default_action).getVisibility());

        List<View> retries = new ArrayList<>();
        manager.showNetworkLoss(retries::add);
        placeholder.findViewById(R.id.btn_default_action).performClick();
        // One click gives exactly one retry callback.
        assertEquals(1, retries.size());
        manager.hideDefaultView();
        assertEquals(View.GONE, placeholder.getVisibility());
    }

    /** A drag of two rows up selects two items further on and reports it once the wheel settles. */
    @Test
    public void loopViewSelectsWhereADragStops() {
        LoopView wheel = new LoopView(activity);
        // A fixed 300 px width with wrap-content height lets the wheel choose its own height, from
        // which the row height is taken.
        activity.setContentView(wheel, new FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT));
        List<Integer> selected = new ArrayList<>();
        wheel.setItems(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8"));
        wheel.setCurrentPosition(3);
        wheel.setListener(selected::add);
        // Idling runs layout, so getHeight is non-zero when it is read below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, wheel.getSelectedItem());

        // A two-row drag is 2 * rowHeight; for example, a 500 px tall wheel gives 100 px rows and
        // a 200 px drag.
        float rowHeight = wheel.getHeight() / 5f; // the wheel shows five rows
        long t = SystemClock.uptimeMillis();
        float x = 150, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each a fifth of a row and 100 ms apart, make a slow drag, so the wheel
        // settles near where the finger stops.
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - rowHeight * 2 * i / 10, 0));
        }
        // Releasing at 1500 ms, long after the last move, gives the release little speed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y - rowHeight * 2, 0));
        // Three seconds of looper time let the settle run to the end and the listener fire.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(5, wheel.getSelectedItem());
        // The listener fires once, with index 5 = 3 + 2 rows. Setting the position before the
        // listener was set reported nothing.
        assertEquals(Arrays.asList(5), selected);
    }
}
