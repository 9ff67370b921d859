/*
 * Covers finding, connecting and managing Bluetooth printers under Robolectric. setUp grants the
 * location and Bluetooth permissions and turns the GPS provider on before each test. Printers made
 * with PrinterStandIn.bluetooth are what discovery finds. Screens are opened with the intents
 * their real callers build through startedBy, and asynchronous results are awaited with
 * PrinterStandIn.waitFor. The firmware tests compare the bytes the printer received against the
 * app's asset or against a firmware offer seeded into the server's Store.
 */
package com.landarix.print;

import static com.landarix.print.Screens.confirm;
import static com.landarix.print.Screens.confirmTitle;
import static com.landarix.print.Screens.connected;
import static com.landarix.print.Screens.offMain;
import static com.landarix.print.Screens.rows;
import static com.landarix.print.Screens.startedBy;
import static com.landarix.print.Screens.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landarix.basiclib.db.AppDatabase;
import com.landarix.print.list.PrinterListActivity;
import com.landarix.print.setting.PoweroffActivity;
import com.landarix.print.setting.PrinterManagerActivity;
import com.landarix.printkit.QuinApi;
import com.landarix.quickstencil.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.InputStream;
import java.util.List;
import java.util.Random;

import standin.printer.PrinterStandIn;
import standin.server.Store;

/** Finding and connecting a Bluetooth printer, its settings screen and its firmware updates. */
@RunWith(RobolectricTestRunner.class)
public class PrinterConnectTest {
    /**
     * The Robolectric application of the running test, whose permissions, assets and database the
     * tests use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Makes the GPS provider read as enabled, so location appears turned on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        PrinterStandIn.closeAll();
        QuinApi.disconnect();
    }

    /** Home's "add device": discovery lists the printer, a tap connects it and the list returns OK. */
    @Test
    public void printerListDiscoversAndConnects() {
        PrinterStandIn.bluetooth("11:22:33:44:55:67", "M02"); // found too, but not a model the list takes
        PrinterStandIn.bluetooth("11:22:33:44:55:66", "M08 pro");
        // startedBy runs startFromHome on a bare Activity and returns the Intent it started, so
        // the screen gets the caller's real extras.
        PrinterListActivity activity = Robolectric.buildActivity(PrinterListActivity.class,
                startedBy(PrinterListActivity::startFromHome)).setup().get();
        // Discovery must report true before the rows are read.
        assertTrue(PrinterStandIn.discovery());
        List<View> found = rows(activity.findViewById(R.id.rv_printer));
        // Only the M08 pro printer is listed; the M02 one, though discovered, is left out.
        assertEquals(1, found.size());
        assertEquals("11:22:33:44:55:66", ((TextView) found.get(0).findViewById(R.id.tv_mac)).getText().toString());
        found.get(0).performClick();
        assertTrue(PrinterStandIn.waitFor(activity::isFinishing, 5000));
        // The list returns RESULT_OK to its caller after connecting.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(QuinApi.getPrinter().isConnected());
        assertEquals(activity.getString(R.string.Key_ConnectedSuccessful), toastText());
        // The last MAC is saved after the activity finishes, hence the wait.
        assertTrue(PrinterStandIn.waitFor(() -> "11:22:33:44:55:66".equals(PrinterController.getLastMac()), 2000));
    }

    /** First start: the guide searches, shows the one printer found and connects it on "connect". */
    @Test
    public void firstConnectGuideConnectsTheFoundPrinter() {
        PrinterStandIn.bluetooth("11:22:33:44:55:68", "OZERX");
        FirstConnectPrinterGuideActivity activity = Robolectric.buildActivity(FirstConnectPrinterGuideActivity.class,
                startedBy(home -> FirstConnectPrinterGuideActivity.startForResult(home, 101))).setup().get();
        TextView connect = activity.findViewById(R.id.tv_connect);
        // The first click starts the search; the click after discovery connects the printer found.
        connect.performClick();
        assertTrue(PrinterStandIn.discovery());
        // The guide's title shows the found printer's model name.
        assertEquals("OZERX", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        connect.performClick();
        assertTrue(PrinterStandIn.waitFor(activity::isFinishing, 5000));
        assertTrue(QuinApi.getPrinter().isConnected());
        assertEquals("OZERX", QuinApi.getPrinter().getPrinterSpec().getModel());
        assertEquals(activity.getString(R.string.Key_ConnectedSuccessful), toastText());
        assertTrue(PrinterStandIn.waitFor(() -> "11:22:33:44:55:68".equals(PrinterController.getLastMac()), 2000));
    }

    /** The gear's settings screen: the new name is stored, the power-off time and the firmware in the app's assets reach the printer. */
    @Test
    public void printerManagerRenamesSetsPowerOffAndUpdatesFirmware() throws Exception {
        PrinterStandIn printer = connected(PrinterStandIn.bluetooth("11:22:33:44:55:69", "M08 pro"));
        PrinterManagerActivity manager = Robolectric.buildActivity(PrinterManagerActivity.class).setup().get();
        assertEquals(printer.mac, ((TextView) manager.findViewById(R.id.tv_mac)).getText().toString());
        // Before any change, the screen shows the text PrinterUtil.getPoweroffTime makes for 12.
        assertEquals(PrinterUtil.getPoweroffTime(12), ((TextView) manager.findViewById(R.id.tv_power_off)).getText().toString());

        manager.findViewById(R.id.rl_name).performClick();
        // The rename dialog is the latest dialog shown.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.landarix.basicres.R.id.et_content)).setText("Desk");
        input.findViewById(com.landarix.basicres.R.id.btn_confirm).performClick();
        assertEquals("Desk", ((TextView) manager.findViewById(R.id.tv_name)).getText().toString());
        // The alias is stored in the database asynchronously, so it is polled through alias.
        assertTrue(PrinterStandIn.waitFor(() -> "Desk".equals(alias(printer.mac)), 2000));

        manager.findViewById(R.id.rl_power_off).performClick();
        PoweroffActivity poweroff = Robolectric.buildActivity(PoweroffActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        // The fourth row, index 3, is the one the test expects to carry the value 36.
        View threeHours = rows(poweroff.findViewById(R.id.rv_power_off)).get(3);
        assertEquals(PrinterUtil.getPoweroffTime(36), ((TextView) threeHours.findViewById(R.id.tv_power_off)).getText().toString());
        threeHours.performClick();
        // Picking the row sends 36 to the printer.
        assertTrue(PrinterStandIn.waitFor(() -> printer.powerOffTime() == 36, 2000));
        assertEquals(poweroff.getString(R.string.Key_SetupSucceeded), toastText());

        manager.findViewById(R.id.btn_Update).performClick();
        // The update sends the firmware asset and reports through a toast, given up to 15 seconds.
        assertTrue(PrinterStandIn.waitFor(() -> "OTA SUCCESS".equals(toastText()), 15000));
        try (InputStream asset = app.getAssets().open("M08_pro_v107.bin")) {
            // The printer must hold exactly the bytes of the asset.
            assertArrayEquals(asset.readAllBytes(), printer.firmwareImage());
        }
    }

    /**
     * Reads the stored alias off the main thread and wraps any checked exception from offMain, so
     * callers need no throws clause.
     */
    private String alias(String mac) {
        try {
            return offMain(() -> AppDatabase.getInstance(app).printerDao().getAlias(mac));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server offers newer firmware: the screen asks, downloads it, checks its MD5 and sends it to the printer. */
    @Test
    public void firmwareUpdateDownloadsAndSendsTheServersFirmware() throws Exception {
        // Seed 7 makes these 1024 bytes the same on every run.
        byte[] bin = new byte[1024];
        new Random(7).nextBytes(bin);
        Store store = StandIns.api().store();
        // a model no other test connects: the server keeps the offer for the rest of the run
        store.addFirmware("P831", "1.0.8", Store.firmwareZip("P831", bin));
        // Ties the printer's serial to the P831 model on the server.
        store.addPrinter("Q83100000000077", "P831");
        PrinterStandIn printer = connected(PrinterStandIn.bluetooth("11:22:33:44:55:6A", "P831")
                .serial("Q83100000000077").firmware(1, 0, 5));
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // the phone's free storage, which the download checks
        // Started through FirmwareUpdateActivity.start with the intent it builds.
        FirmwareUpdateActivity activity = Robolectric.buildActivity(FirmwareUpdateActivity.class,
                startedBy(FirmwareUpdateActivity::start)).setup().get();
        String offer = activity.getString(R.string.tip_firmware_update);
        assertTrue(PrinterStandIn.waitFor(() -> offer.equals(confirmTitle()), 5000));
        // Accepting the offer starts the download and the send.
        confirm();
        String done = activity.getString(R.string.title_update_complete);
        // The completion dialog can take up to 15 seconds.
        assertTrue(PrinterStandIn.waitFor(() -> done.equals(confirmTitle()), 15000));
        // The printer holds exactly the seeded bin, unpacked from the server's firmware zip.
        assertArrayEquals(bin, printer.firmwareImage());
        confirm();
        // Confirming the completion dialog finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
