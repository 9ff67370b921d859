package com.landarix.print;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.BaseApplication;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import standin.printer.PrinterStandIn;

/** What the print tests read off the screens, and the printer connection the screens start from. */
public final class Screens {
    private Screens() {
    }

    /** The intent a caller hands to startActivity for the screen it opens. */
    static Intent startedBy(Consumer<Activity> caller) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(home);
        return shadowOf(home).getNextStartedActivity();
    }

    /** The text of the app's last toast (its own layout, the text in tv_text). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(com.landarix.basiclib.R.id.tv_text)).getText().toString();
    }

    /** The dialog of this type on screen, the latest shown, or null. */
    public static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** The title of the confirm dialog on screen, or null. */
    static String confirmTitle() {
        ConfirmDialog dialog = shown(ConfirmDialog.class);
        return dialog == null ? null : ((TextView) dialog.findViewById(com.landarix.basicres.R.id.tv_title)).getText().toString();
    }

    static void confirm() {
        shown(ConfirmDialog.class).findViewById(com.landarix.basicres.R.id.btn_positive).performClick();
    }

    /** The rows of a list as laid out on a phone screen, in adapter order. */
    static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    /** Room refuses the main thread, as the app's callers know. */
    static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** The printer connected as the printer list connects it: QuinApi, its events, then PrinterController. */
    static PrinterStandIn connected(PrinterStandIn printer) {
        boolean[] up = new boolean[1];
        QuinApi.connect(printer.model, printer.mac, new Printer.ConnectStateChangeListener() {
            @Override public void onConnected() { up[0] = true; }
            @Override public void onDisconnected() { }
            @Override public void onConnectFailed() { }
        });
        assertTrue(PrinterStandIn.waitFor(() -> up[0], 5000));
        sendEventsToScreens();
        PrinterController.connect();
        return printer;
    }

    /** As the printer list does once connected: the printer's events go to the screen on top. */
    static void sendEventsToScreens() {
        BaseApplication.PrinterStateListener screens = ((BaseApplication) RuntimeEnvironment.getApplication()).getPrinterStateListener();
        QuinApi.getPrinter().setStateChangeListener(new Printer.StateChangeListener() {
            @Override public void onCoverStateChange(boolean open) { screens.onCoverStateChange(open); }
            @Override public void onOverheaStatetChange(boolean hot) { screens.onOverheaStatetChange(hot); }
            @Override public void onPaperStateChange(boolean paper) { screens.onPaperStateChange(paper); }
            @Override public void onCutterStateChange(boolean normal) { screens.onCutterStateChange(normal); }
            @Override public void onPrintComplete() { screens.onPrintComplete(); }
            @Override public void onLowPower(int power) { screens.onLowPower(power); }
        });
    }
}
