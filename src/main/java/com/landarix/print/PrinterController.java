/*
 * Tracks the selected printer model and alias as static state and keeps the "SelectedModel"
 * preference, the printer library's selection and PrintParam's S821X flag in step. init loads the
 * saved model and must run before setModel, because setModel compares against the current model.
 * connect takes the model reported by the connected printer and fills in MAC, firmware and alias
 * on an IO thread, so the alias can arrive after connect returns.
 */
package com.landarix.print;

import android.content.SharedPreferences;

import com.landarix.basiclib.db.AppDatabase;
import com.landarix.basiclib.db.table.PrinterDo;
import com.landarix.basicres.LibraryKit;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.PrinterInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class PrinterController {
    private static String model;
    private static String alias;

    public static void init() {
        // 读取上次选择的机型，缺省为 M08 pro
        model = LibraryKit.getContext().getSharedPreferences("Printer", 0)
                .getString("SelectedModel", "M08 pro");
        QuinApi.selected(model);
        PrintParam.setIsConnectingS821X(PrintModelCollections.WIFI_A4_NO_SUPPORT_B5_PRINTERS.contains(model));
    }

    public static void setModel(String model) {
        // Throws if init has not yet set model; an identical model skips all side effects.
        if (PrinterController.model.equals(model)) {
            return;
        }

        QuinApi.selected(model);
        LibraryKit.getContext().getSharedPreferences("Printer", 0)
                .edit().putString("SelectedModel", model).apply();

        PrinterController.model = model;
        PrintParam.setIsConnectingS821X(PrintModelCollections.WIFI_A4_NO_SUPPORT_B5_PRINTERS.contains(model));
    }

    public static String getModel() {
        return model;
    }

    public static String getAlias() {
        // Falls back to the model name until an alias is known.
        return alias == null ? model : alias;
    }

    public static void connect() {
        model = QuinApi.getPrinter().getPrinterSpec().getModel();

        // This background task saves MAC and firmware for later sessions and loads the alias
        // stored for that MAC; it does nothing when the printer reports no info.
        Observable.create(emitter -> {
            PrinterInfo printerInfo = QuinApi.getPrinter().getPrinterInfo();
            if (printerInfo != null) {
                SharedPreferences sharedPreferences = LibraryKit.getContext().getSharedPreferences("Printer", 0);
                sharedPreferences.edit().putString("LastMAC", printerInfo.getMac()).apply();
                sharedPreferences.edit().putString("LastFirmwareVersion", printerInfo.getFirmwareVersion()).apply();
                alias = AppDatabase.getInstance(LibraryKit.getContext()).printerDao().getAlias(printerInfo.getMac());
            }
        }).subscribeOn(Schedulers.io()).subscribe();

        LibraryKit.getContext().getSharedPreferences("Printer", 0)
                .edit().putString("SelectedModel", model).apply();
        PrintParam.setIsConnectingS821X(PrintModelCollections.WIFI_A4_NO_SUPPORT_B5_PRINTERS.contains(model));
    }

    public static String getLastMac() {
        return LibraryKit.getContext().getSharedPreferences("Printer", 0)
                .getString("LastMAC", "");
    }

    public static void setAlias(String alias) {
        PrinterController.alias = alias;

        // The alias is stored under the current printer's MAC, which is read on the IO thread when
        // the task runs rather than when setAlias is called.
        Observable.create(emitter -> {
            PrinterDo pd = new PrinterDo(QuinApi.getPrinter().getPrinterInfo().getMac(), alias);
            AppDatabase.getInstance(LibraryKit.getContext()).printerDao().insert(pd);
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
