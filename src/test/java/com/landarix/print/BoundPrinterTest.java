package com.landarix.print;

import static com.landarix.print.Screens.rows;
import static com.landarix.print.Screens.shown;
import static com.landarix.print.Screens.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.landarix.basiclib.api.dto.BindingDeviceBean;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;
import com.landarix.print.dialog.OperationDeviceUserDialog;
import com.landarix.print.setting.A4PrinterManagerActivity;
import com.landarix.print.setting.OfflinePrinterManagerActivity;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.bluetooth.BluetoothBytesFormatter;
import com.landarix.printkit.printer.Printer;
import com.landarix.quickstencil.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.printer.PrinterStandIn;
import standin.server.Store;

/** The screens of a printer bound to the account on the server: members, transfer, removal and unbinding. */
@RunWith(RobolectricTestRunner.class)
public class BoundPrinterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;
    /**
     * These are set anew in setUp for every test.
     */
    private Store.User owner, friend;

    @Before
    public void setUp() throws Exception {
        store = StandIns.api().store();
        // The nanoTime suffix keeps each test's accounts apart from any accounts made before in
        // the store.
        String account = "owner-" + System.nanoTime();
        // The first element of what signIn returns is used as the session token.
        String token = store.signIn(account)[0];
        owner = store.user(account);
        store.signIn(account + "-friend");
        friend = store.user(account + "-friend");
        // commit() writes before any screen is built, so the first request already carries the
        // owner's token.
        app.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("Token", token).commit();
    }

    @After
    public void tearDown() {
        PrinterStandIn.closeAll();
        QuinApi.disconnect();
    }

    /** The device as the server's binding list gives it to the app. */
    private BindingDeviceBean bound(String mac, String sn, String model) {
        // The final flag is true only for the owner, and the tests treat the owner as the
        // administrator.
        store.bind(owner, mac, sn, "1.0.5", model, true);
        store.bind(friend, mac, sn, "1.0.5", model, false);
        // Each test binds a single device for a fresh owner, so that binding is the list's only
        // entry.
        Store.BindingDevice b = store.bindingList(owner).get(0);
        BindingDeviceBean bean = new BindingDeviceBean(b.deviceSn, b.deviceMac, b.bluetoothName, b.latestTime, b.ip, b.firmwareVersion);
        // The constructor takes no administrator flag, so it is copied over afterwards.
        bean.administrator = b.administrator;
        return bean;
    }

    private static List<View> members(Activity activity) {
        return rows(activity.findViewById(R.id.rv_user));
    }

    private static String nickname(View row) {
        return ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString();
    }

    /** Offline device: the admin hands the printer to the other member, then leaves it. */
    @Test
    public void offlineManagerTransfersAdminAndUnbinds() {
        BindingDeviceBean bean = bound("11:22:33:44:66:01", "Q82100000000001", "S821");
        OfflinePrinterManagerActivity activity = Robolectric.buildActivity(OfflinePrinterManagerActivity.class,
                startedBy(home -> OfflinePrinterManagerActivity.start(home, bean))).setup().get();
        assertEquals("Q82100000000001", ((TextView) activity.findViewById(R.id.tv_sn)).getText().toString());
        // Members load asynchronously, and the two rows are the owner followed by the friend.
        assertTrue(PrinterStandIn.waitFor(() -> members(activity).size() == 2, 5000));
        View other = members(activity).get(1);
        assertEquals(friend.account, nickname(other));
        other.performClick();
        shown(OperationDeviceUserDialog.class).findViewById(R.id.tv_transfer).performClick();
        shown(ConfirmOrCancelDialog.class).btnPositive.performClick();
        // The transfer is checked on the server first, where the friend's binding now has
        // administrator 1.
        assertTrue(PrinterStandIn.waitFor(() -> store.bindingList(friend).get(0).administrator == 1, 5000));
        // The list reorders so that the new administrator appears first.
        assertTrue(PrinterStandIn.waitFor(() -> nickname(members(activity).get(0)).equals(friend.account), 5000));
        assertEquals(View.VISIBLE, members(activity).get(0).findViewById(R.id.tv_administrator_tag).getVisibility());

        activity.findViewById(R.id.btn_unbind).performClick();
        shown(ConfirmOrCancelDialog.class).btnPositive.performClick();
        assertTrue(PrinterStandIn.waitFor(activity::isFinishing, 5000));
        // Unbinding removes only the owner's binding, and the friend keeps theirs.
        assertEquals(0, store.bindingList(owner).size());
        assertEquals(1, store.bindingList(friend).size());
    }

    /** Wi-Fi printer on line: the admin removes a member, then unbinds, which also resets the printer's binding. */
    @Test
    public void a4ManagerRemovesMemberAndUnbindsThePrinter() throws Exception {
        PrinterStandIn printer = PrinterStandIn.wifi("11:22:33:44:66:02", "S821");
        BindingDeviceBean bean = bound(printer.mac, printer.serial(), "S821");
        // A one-element array lets the listener's callback set a flag that the lambda below can
        // read.
        boolean[] up = new boolean[1];
        // a bound Wi-Fi printer on the network: TCP to its IP, as the app reaches it for printing
        QuinApi.connect("S821", printer.mac, new Printer.ConnectStateChangeListener() {
            @Override public void onConnected() { up[0] = true; }
            @Override public void onDisconnected() { }
            @Override public void onConnectFailed() { }
        }, false, false, false, PrinterStandIn.WIFI_IP, "", "", true);
        // The link must be up before the screen opens, because the unbind step later sends a
        // command to this printer.
        assertTrue(PrinterStandIn.waitFor(() -> up[0], 5000));
        Screens.sendEventsToScreens();
        PrinterController.connect();

        A4PrinterManagerActivity activity = Robolectric.buildActivity(A4PrinterManagerActivity.class,
                startedBy(home -> A4PrinterManagerActivity.start(home, bean))).setup().get();
        assertEquals(printer.mac, ((TextView) activity.findViewById(R.id.tv_mac)).getText().toString());
        assertTrue(PrinterStandIn.waitFor(() -> members(activity).size() == 2, 5000));
        members(activity).get(1).performClick();
        shown(OperationDeviceUserDialog.class).findViewById(R.id.tv_remove_user).performClick();
        shown(ConfirmOrCancelDialog.class).btnPositive.performClick();
        assertTrue(PrinterStandIn.waitFor(() -> members(activity).size() == 1, 5000));
        // Removing a member deletes that member's binding on the server.
        assertEquals(0, store.bindingList(friend).size());

        activity.findViewById(R.id.btn_unbind).performClick();
        shown(ConfirmOrCancelDialog.class).btnPositive.performClick();
        assertTrue(PrinterStandIn.waitFor(activity::isFinishing, 5000));
        assertEquals(0, store.bindingList(owner).size());
        byte[] unbind = BluetoothBytesFormatter.createUnbindCommand();
        // The unbind command is the last thing sent, so it must be at the end of what the printer
        // received.
        assertTrue(PrinterStandIn.waitFor(() -> endsWith(printer.received(), unbind), 2000));
        // After unbinding, the stored last MAC is cleared to the empty string.
        assertEquals("", PrinterController.getLastMac());
    }

    private static boolean endsWith(byte[] data, byte[] tail) {
        // The length check comes first, so copyOfRange never gets a negative start index.
        return data.length >= tail.length && Arrays.equals(Arrays.copyOfRange(data, data.length - tail.length, data.length), tail);
    }
}
