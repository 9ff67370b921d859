/*
 * Keeps the user's connected printer list as a JSON array in the "Common" SharedPreferences under
 * one key, plus a separate in-memory ConnectedDeviceVo list that is only filled by
 * reloadMyConnectedDevices. Stored access goes through initSp, which opens the preferences lazily
 * from AppContext, and getLocalData, which parses the JSON and returns null when the stored string
 * is empty. Writers store "" for an empty list, so empty and absent look the same to readers. The
 * compare and merge methods weigh the stored list against one supplied by the caller, choosing or
 * combining them and stamping latestTime with the current formatted time.
 */
package com.landarix.basiclib.util;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landarix.basiclib.api.dto.BindingDeviceBean;
import com.landarix.basiclib.vo.ConnectedDeviceVo;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.PrinterInfo;
import com.landarix.printkit.printer.WifiPrinter;
import com.landarix.yxslib.AppContext;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public enum SaveMyConnectedDeviceManager {
    INSTANCE;
    private final Gson mGson = new Gson();
    private SharedPreferences mSharedPreferences;
    /**
     * The pattern is zero-padded and runs from year down to second, so comparing two of its
     * strings as text orders them by time, which compareTimeAndGetNewestData relies on.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Held only in memory; none of the preference methods here read or write it.
     */
    private final List<ConnectedDeviceVo> mMyConnectedDevices = new ArrayList<>();
    private static final String TAG = "SaveMyConnectedDevice";
    private static final String COMMON_MY_CONNECTED_DEVICE = "COMMON_MY_CONNECTED_DEVICE";

    /**
     * Clears and refills the same list object, so references handed out by getMyConnectedDevices
     * see the new contents.
     */
    public void reloadMyConnectedDevices(List<ConnectedDeviceVo> devices) {
        mMyConnectedDevices.clear();
        mMyConnectedDevices.addAll(devices);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter this shared state.
     */
    public List<ConnectedDeviceVo> getMyConnectedDevices() {
        return mMyConnectedDevices;
    }

    /**
     * Opens the preferences only once; each preference read or write here calls it first, directly
     * or through getLocalData.
     */
    private void initSp() {
        if (mSharedPreferences == null) {
            mSharedPreferences = AppContext.get().getSharedPreferences("Common", MODE_PRIVATE);
        }
    }

    /**
     * Works on the IO scheduler and returns at once; completion and errors are only logged.
     * Whether a printer is already stored is decided by BindingDeviceBean's equals, and ip stays
     * "" for a printer that is not a WifiPrinter.
     */
    public void addMyConnectedDevice(Printer printer) {
        Completable.create(emitter -> {
            List<BindingDeviceBean> myConnectedDeviceList = getLocalData();
            PrinterInfo printerInfo = printer.getPrinterInfo();
            String modelName = printer.getPrinterSpec().getModel();
            String macAddress = printerInfo.getMac();
            String serialNumber = printerInfo.getSn();

            String ip = "";
            if (printer instanceof WifiPrinter) {
                WifiPrinter wifiPrinter = (WifiPrinter) printer;
                ip = wifiPrinter.getPrinterIP();
            }

            String latestTime = mDateFormat.format(System.currentTimeMillis());
            // A null firmware version is stored as "" so the bean never carries null there.
            String firmwareVersion = printerInfo.getFirmwareVersion() == null ? "" : printerInfo.getFirmwareVersion();
            BindingDeviceBean newDeviceBean = new BindingDeviceBean(serialNumber, macAddress, modelName, latestTime, ip, firmwareVersion);
            if (myConnectedDeviceList != null) {
                // When the device is new, every existing entry also gets the current time, so the
                // whole stored list shares one timestamp, the one later read from its first entry.
                if (!myConnectedDeviceList.contains(newDeviceBean)) {
                    for (BindingDeviceBean deviceBean : myConnectedDeviceList) {
                        deviceBean.latestTime = latestTime;
                    }
                    myConnectedDeviceList.add(newDeviceBean);
                    String json = mGson.toJson(myConnectedDeviceList);
                    mSharedPreferences.edit().putString(COMMON_MY_CONNECTED_DEVICE, json).apply();
                    Log.w(TAG, "addMyConnectedDevice: " + json);
                } else {
                    Log.w(TAG, "addMyConnectedDevice: 已存在设备");
                }
            } else {
                // Nothing stored yet, so the saved list holds only the new device.
                String json = mGson.toJson(Collections.singletonList(newDeviceBean));
                mSharedPreferences.edit().putString(COMMON_MY_CONNECTED_DEVICE, json).apply();
                Log.w(TAG, "addMyConnectedDevice: " + json);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "保存我的的设备 完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "保存我的的设备" + e.getLocalizedMessage(), e);
                    }
                });
    }

    /**
     * Null or empty input stores "", which getLocalData reads back as null.
     */
    public void saveDevices(List<BindingDeviceBean> deviceBeans) {
        initSp();
        if (deviceBeans == null || deviceBeans.isEmpty()) {
            mSharedPreferences.edit().putString(COMMON_MY_CONNECTED_DEVICE, "").apply();
        } else {
            String json = mGson.toJson(deviceBeans);
            mSharedPreferences.edit().putString(COMMON_MY_CONNECTED_DEVICE, json).apply();
        }
    }

    public void removeDevice(String macAddress) {
        try {
            List<BindingDeviceBean> myConnectedDeviceList = getLocalData();
            Iterator<BindingDeviceBean> iterator = myConnectedDeviceList.iterator();
            String latestTime = mDateFormat.format(System.currentTimeMillis());
            // Each entry visited before the match is restamped; entries after it keep their old
            // time. Only the first entry whose deviceMac contains macAddress as a substring is
            // removed.
            while (iterator.hasNext()) {
                BindingDeviceBean next = iterator.next();
                next.latestTime = latestTime;
                if (next.deviceMac.contains(macAddress)) {
                    myConnectedDeviceList.remove(next);
                    // Stops right after removing through the list rather than the iterator, since
                    // a further next() would throw ConcurrentModificationException.
                    break;
                }
            }
            initSp();
            // An empty result is stored as "" to match how other writers mark no devices.
            if (!myConnectedDeviceList.isEmpty()) {
                String json = mGson.toJson(myConnectedDeviceList);
                mSharedPreferences.edit().putString(COMMON_MY_CONNECTED_DEVICE, json).apply();
            } else {
                mSharedPreferences.edit().putString(COMMON_MY_CONNECTED_DEVICE, "").apply();
            }
        } catch (Exception e) {
            // With nothing stored, getLocalData returns null, the iterator call throws, and it
            // ends here with nothing written.
            Log.e(TAG, "removeDevice: " + e.getLocalizedMessage(), e);
        }
    }

    public void removeAll() {
        initSp();
        mSharedPreferences.edit().putString(COMMON_MY_CONNECTED_DEVICE, "").apply();
    }

    /**
     * Gives null when nothing is stored and an empty list only when reading or parsing throws.
     */
    public List<BindingDeviceBean> getMyConnectedDeviceList() {
        try {
            return getLocalData();
        } catch (Exception e) {
            Log.e(TAG, "getMyConnectedDeviceList: " + e.getLocalizedMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Returns whichever side is non-empty when the other is null or empty, and null when both are
     * null.
     */
    public List<BindingDeviceBean> compareTimeAndGetNewestData(List<BindingDeviceBean> onlineData) {
        List<BindingDeviceBean> myConnectedDeviceList = getMyConnectedDeviceList();
        if (myConnectedDeviceList == null && onlineData == null) {
            return null;
        }
        if (myConnectedDeviceList == null || myConnectedDeviceList.isEmpty()) {
            return onlineData;
        }
        if (onlineData == null || onlineData.isEmpty()) {
            return myConnectedDeviceList;
        }
        BindingDeviceBean myBindingDeviceBean = myConnectedDeviceList.get(0);
        BindingDeviceBean othersDeviceBean = onlineData.get(0);
        if (myBindingDeviceBean == null && othersDeviceBean == null) {
            return myConnectedDeviceList;
        }
        if (myBindingDeviceBean != null && othersDeviceBean == null) {
            return myConnectedDeviceList;
        }
        if (myBindingDeviceBean == null && othersDeviceBean != null) {
            return onlineData;
        }
        String myTime = myBindingDeviceBean.latestTime;
        String onlineTime = othersDeviceBean.latestTime;
        // Times are compared as formatted text; the stored list wins only when its first entry is
        // strictly later, so equal times or an empty stored time choose onlineData.
        if (!TextUtils.isEmpty(myTime)) {
            if (myTime.compareTo(onlineTime) > 0) {
                return myConnectedDeviceList;
            }
        }
        return onlineData;
    }

    private List<BindingDeviceBean> getLocalData() {
        initSp();
        final String string = mSharedPreferences.getString(COMMON_MY_CONNECTED_DEVICE, "");
        if (string.isEmpty()) {
            return null;
        }
        // The anonymous TypeToken keeps the full List<BindingDeviceBean> type that erasure would
        // lose, so Gson builds beans rather than maps.
        Type type = new TypeToken<List<BindingDeviceBean>>() {
        }.getType();
        return mGson.fromJson(string, type);
    }

    /**
     * Unlike removeAll, this also blanks the "lastSN" key in the same edit.
     */
    public void clearAll() {
        initSp();
        mSharedPreferences.edit().putString(COMMON_MY_CONNECTED_DEVICE, "").putString("lastSN", "").apply();
    }

    /**
     * Appends stored devices missing from onlineData to onlineData itself, so that list must be
     * modifiable, then stamps every entry with the current time. Nothing is saved here.
     */
    public List<BindingDeviceBean> mergerGuestData(List<BindingDeviceBean> onlineData) {
        List<BindingDeviceBean> myConnectedDeviceList = getMyConnectedDeviceList();
        if (myConnectedDeviceList == null && onlineData == null) {
            return null;
        }
        if (myConnectedDeviceList == null || myConnectedDeviceList.isEmpty()) {
            return onlineData;
        }
        if (onlineData == null || onlineData.isEmpty()) {
            return myConnectedDeviceList;
        }
        for (BindingDeviceBean deviceBean : myConnectedDeviceList) {
            if (!onlineData.contains(deviceBean)) {
                onlineData.add(deviceBean);
            }
        }

        String latestTime = mDateFormat.format(System.currentTimeMillis());
        for (BindingDeviceBean bindingDeviceBean : onlineData) {
            bindingDeviceBean.latestTime = latestTime;
        }
        return onlineData;
    }

    /**
     * Returns the stored devices absent from onlineData, stamped with now; each call parses fresh
     * copies, so storage is unchanged unless the caller saves them. When one side is empty the
     * other whole list comes back unstamped.
     */
    public List<BindingDeviceBean> compareFindIncrementalData(List<BindingDeviceBean> onlineData) {
        List<BindingDeviceBean> myConnectedDeviceList = getMyConnectedDeviceList();
        List<BindingDeviceBean> incrementalList = new ArrayList<>();
        if (myConnectedDeviceList == null && onlineData == null) {
            return null;
        }
        if (myConnectedDeviceList == null || myConnectedDeviceList.isEmpty()) {
            return onlineData;
        }
        if (onlineData == null || onlineData.isEmpty()) {
            return myConnectedDeviceList;
        }
        for (BindingDeviceBean deviceBean : myConnectedDeviceList) {
            if (!onlineData.contains(deviceBean)) {
                incrementalList.add(deviceBean);
            }
        }
        String latestTime = mDateFormat.format(System.currentTimeMillis());
        for (BindingDeviceBean bindingDeviceBean : incrementalList) {
            bindingDeviceBean.latestTime = latestTime;
        }
        return incrementalList;
    }
}
