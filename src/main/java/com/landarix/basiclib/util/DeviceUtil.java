package com.landarix.basiclib.util;

import android.os.Build;

import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.WifiPrinter;

public class DeviceUtil {

    /**
     * Sent as the "ua" request header, e.g. "Google Pixel 7; Android 14".
     */
    public static final String UA = Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE;

    /**
     * printkit's Printer.setModel holds the model-to-spec table, so an unconnected printer object
     * is given the model and its spec is read. Unknown models, and null, get the 203 dpi default.
     */
    public static int getPrinterDpi(String model) {
        Printer printer = new WifiPrinter(null);
        printer.setModel(model == null ? "" : model);
        return printer.getPrinterSpec().getDpi();
    }
}
