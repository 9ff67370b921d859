/*
 * Unbinds a printer. unbindDevice removes the locally saved device record when offline, then
 * always asks the server to delete the binding. unbindLocal asks a Wi-Fi printer to unbind itself,
 * disconnects the printer, and resets the remembered last MAC in the "Printer" preferences.
 */
package com.landarix.print.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.SaveMyConnectedDeviceManager;
import com.landarix.basicres.LibraryKit;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.WifiPrinter;

public class UnbindDeviceViewModel extends ViewModel {
    public static final String TAG = "UnbindDeviceViewModel";
    private final CommonApi mCommonApi = new CommonApi();

    public void unbindDevice(boolean isOnline, String aesKey, String did, String deviceName, boolean isOnlineUser, ApiCallback<Integer> responseListener) {
        // The local record is removed only in offline mode; the server delete below runs in both
        // modes, with the callback passed straight through.
        if (!isOnline) {
            SaveMyConnectedDeviceManager.INSTANCE.removeDevice(aesKey);
        }
        mCommonApi.deleteEquipmentBinding(aesKey, did, deviceName, isOnlineUser, responseListener);
    }

    public void unbindLocal(boolean isWifi) {
        // Failures from the printer's own unbind are logged and swallowed so that the disconnect
        // and preference reset below still run.
        try {
            Printer p = QuinApi.getPrinter();
            if (p instanceof WifiPrinter && isWifi) {
                ((WifiPrinter) p).unbindThisDevice();
            }
        } catch (Exception e) {
            Log.e(TAG, "unbindLocal: " + e.getLocalizedMessage(), e);
        }
        QuinApi.disconnect();
        LibraryKit.getContext().getSharedPreferences("Printer", 0).edit().putString("LastMAC", "").apply();
    }

}
