/*
 * Backs a printer Wi-Fi setup screen. It reads the phone's current SSID and Wi-Fi state from the
 * system WifiManager, and passes BLE and Wi-Fi commands on to the active printer when that printer
 * is a WifiPrinter. sendCommandSetUpWifi sends the credentials, then polls queryIP every two
 * seconds on an io thread. mRetryCount is both the loop counter and the stop signal, so
 * stopSendCommandSetUpWifi ends the polling from outside. Once polling ends, a timestamp is posted
 * to the password-error LiveData five seconds later.
 */
package com.landarix.print.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.landarix.printkit.DealProcessorCallbackHandler;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.bluetooth.Bluetooth;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.WifiPrinter;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SettingWifiViewModel extends AndroidViewModel {

    private static final String TAG = "SettingWifiViewModel";

    /**
     * Published as the name when getConnectionInfo returns null.
     */
    public static final String UNKNOWN_NAME = "<unknown ssid>";

    private final WifiManager mWifiManager;
    private final WifiPrinter mWifiPrinter;

    private MutableLiveData<String> mWifiNameLiveData = new MutableLiveData<>("");
    /**
     * Written by the io polling loop and by stopSendCommandSetUpWifi from the caller's thread;
     * canQueryIP compares it against RETRY_TIMES.
     */
    private int mRetryCount = 0;
    private static final int RETRY_TIMES = 10;
    /**
     * Each finished setup attempt posts a fresh System.currentTimeMillis() value, so every attempt
     * produces a new value for observers.
     */
    private final MutableLiveData<Long> mPasswordErrorData = new MutableLiveData<>();

    public SettingWifiViewModel(@NonNull Application application) {
        super(application);
        mWifiManager = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Printer p = QuinApi.getPrinter();
        // Null when there is no printer or it is not a WifiPrinter; of the printer calls below,
        // only disconnect checks for null.
        mWifiPrinter = p instanceof WifiPrinter ? (WifiPrinter) p : null;
    }

    public LiveData<String> getWifiNameLiveData() {
        return mWifiNameLiveData;
    }

    @SuppressLint("MissingPermission")
    public void getWifiName() {
        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        for (ScanResult result : scanResults) {
            Log.w(TAG, "getWifiName: " + result.SSID + "  " + result.level + "  " + WifiManager.calculateSignalLevel(result.level, 3));
        }
        // The SSID comes wrapped in double quotes when it decodes as text, so every quote
        // character is removed; "\"Office\"" becomes Office. setValue requires the main thread.
        mWifiNameLiveData.setValue(connectionInfo == null ? UNKNOWN_NAME : connectionInfo.getSSID().replaceAll("\"", ""));
    }

    public boolean getWifiEnable() {
        int wifiState = mWifiManager.getWifiState();
        Log.w(TAG, "getWifiState: " + wifiState);
        // Only WIFI_STATE_ENABLED yields true; enabling, disabling, disabled and unknown all give
        // false.
        return wifiState == WifiManager.WIFI_STATE_ENABLED;
    }

    public void connectBle(String deviceAddress, Bluetooth.ConnectionStateChangeListener connectionStateChangeListener) {
        mWifiPrinter.onlyConnectBle(connectionStateChangeListener);
    }

    public boolean isBleConnect() {
        return mWifiPrinter.isBleConnect();
    }

    public void setBleConnect(boolean isConnect) {
        mWifiPrinter.setBleConnect(isConnect);
    }

    public void disconnect() {
        if (mWifiPrinter != null) {
            mWifiPrinter.disconnect();
        }
    }

    public void disconnectBle() {
        mWifiPrinter.disconnectBle();
    }

    public void stopSendCommandSetUpWifi() {
        // Putting the counter at the limit makes canQueryIP false. The loop then skips its pending
        // queryIP and exits at the next check.
        mRetryCount = RETRY_TIMES;
    }

    public boolean canQueryIP() {
        return mRetryCount < RETRY_TIMES;
    }

    public LiveData<Long> getPasswordErrorData() {
        return mPasswordErrorData;
    }

    public void sendCommandSetUpWifi(@NonNull String wifiName, @NonNull String password) {
        // With RETRY_TIMES 10 the counter runs from 1 to 10. queryIP is sent for counts 1 to 9
        // only, so there are 9 queries over about 20 seconds, followed by a 5 second wait before
        // the post.
        mRetryCount = 0;
        Completable.create(emitter -> {
            mWifiPrinter.setupWifi(wifiName, password);
            while (canQueryIP()) {
                mRetryCount++;
                TimeUnit.SECONDS.sleep(2);
                // Rechecked after the sleep so a stop request made during the two seconds
                // suppresses this query.
                if (canQueryIP()) {
                    DealProcessorCallbackHandler.INSTANCE.cleanCallback("CALLBACK_KEY_QUERY_IP");
                    mWifiPrinter.queryIP();
                }
            }
            TimeUnit.SECONDS.sleep(5);
            // postValue is used because this runs on an io thread. It is reached both when the
            // retries run out and after a stop.
            mPasswordErrorData.postValue(System.currentTimeMillis());
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An exception from setupWifi or queryIP, or an interrupted sleep, ends the
                // attempt here without posting a password-error value.
                Log.e(TAG, "onError: " + e.getLocalizedMessage(), e);
            }
        });
    }

    public void intoWifiSetting(Runnable callback) {
        mWifiPrinter.intoWifiSetting(callback);
    }
}
