/*
 * Reads the last Wi-Fi scan results on an io thread, turns them into a list of named networks
 * without duplicates sorted by signal strength, posts it as LiveData and then requests a new scan.
 * The results read are those already held by WifiManager, so networks found by the scan started
 * here appear only on a later call.
 */
package com.landarix.print.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.landarix.print.api.product.dto.WifiInfoBean;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NearWifiViewModel extends AndroidViewModel {
    private static final String TAG = "NearWifiViewModel";
    /**
     * Taken from the application context, so it does not hold on to an activity.
     */
    private final WifiManager mWifiManager;

    private final MutableLiveData<List<WifiInfoBean>> mWifiInfoData = new MutableLiveData<>();

    public NearWifiViewModel(@NonNull Application application) {
        super(application);
        mWifiManager = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public LiveData<List<WifiInfoBean>> getWifiInfoData() {
        return mWifiInfoData;
    }

    public void queryNearWifiList() {
        Completable.create(emitter -> {
            @SuppressLint("MissingPermission")
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            // With no results, nothing is posted, and because this return comes before startScan,
            // no new scan is requested either.
            if (scanResults == null || scanResults.isEmpty()) {
                return;
            }

            List<WifiInfoBean> wifiInfoBeans = new ArrayList<>();
            // Reverses the list in place. Since contains keeps the first equal bean, any duplicate
            // that WifiInfoBean equality detects keeps the entry that came last in the original
            // order.
            Collections.reverse(scanResults);
            for (ScanResult result : scanResults) {
                String ssid = result.SSID;
                // Networks with an empty SSID are skipped.
                if (TextUtils.isEmpty(ssid)) {
                    continue;
                }
                // The raw level is kept alongside a bucket from calculateSignalLevel with 3
                // levels, which is 0, 1 or 2.
                WifiInfoBean bean = new WifiInfoBean(
                        ssid,
                        result.level,
                        WifiManager.calculateSignalLevel(result.level, 3));
                if (!wifiInfoBeans.contains(bean)) {
                    wifiInfoBeans.add(bean);
                    Log.i(TAG, "queryNearWifiList: " + bean.toString());
                }
            }
            // 按信号强度从强到弱排序
            Collections.sort(wifiInfoBeans, new Comparator<WifiInfoBean>() {
                @Override
                public int compare(WifiInfoBean o1, WifiInfoBean o2) {
                    // Sorts in descending order of signalStrength. For values -40 and -70,
                    // compare(-40, -70) returns -30, so -40 comes first.
                    return o2.signalStrength - o1.signalStrength;
                }
            });

            // postValue is required because this runs on an io thread.
            mWifiInfoData.postValue(wifiInfoBeans);

            mWifiManager.startScan();
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: " + e.getLocalizedMessage(), e);
            }
        });
    }
}
