/*
 * Drives a Bluetooth printer through the VsonPtBlue singleton and runs print jobs one at a time:
 * print() puts tasks on a blocking queue, and a single worker thread started in the constructor
 * takes them in order. For each task the worker waits while isPrinting is set, dithers the task
 * bitmap, builds line data and asks the SDK for a state check before sending. isPrinting is
 * cleared by the finish, not-OK, error-state and exception paths and by disconnect. Connection
 * callbacks keep mIsConnected and mInfo current and forward battery, paper and overheat events to
 * listeners inherited from Printer.
 */
package com.landarix.printkit.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.landarix.printkit.QuinApi;
import com.landarix.printkit.util.XNvUtil;
import com.pritarel.ptlib.impl.PtConnectCallBack;
import com.pritarel.ptlib.impl.PtDataTransitCallBack;
import com.pritarel.ptlib.impl.PtStateCheckCallBack;
import com.pritarel.ptlib.printer.VsonPtBlue;
import com.pritarel.ptlib.printer.VsonPtConfig;
import com.pritarel.ptlib.printer.VsonPtUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class VsonPrinter extends Printer {
    /**
     * Unbounded queue; take() in the worker blocks until print() or deal() adds a task.
     */
    private BlockingQueue<Task> mTasks; //打印任务的阻塞队列
    private WorkThread mWorkThread;
    private Context mContext;
    /**
     * Armed by onLowPowerStateChange and cleared after one notification, so the listener hears
     * about low power once per low-power report.
     */
    private boolean isLowPower = false;
    /**
     * Shared between the worker and SDK callbacks: the worker sets it before sending, and
     * callbacks clear it to release the next task.
     */
    private boolean isPrinting = false;
    private Task mCurrentTask;

    public VsonPrinter(Context context) {
        Log.d("ddd", "new VsonPrinter");
        this.mContext = context;
        this.mTasks = new LinkedBlockingDeque<>();
        this.mWorkThread = new WorkThread();
        // mTasks is assigned only in this constructor, so the worker loop keeps running for the
        // life of this object.
        this.mWorkThread.start();
    }

    @Override
    public void connect(final String model, final String mac, final ConnectStateChangeListener listener) {
        // Discovery is stopped before connecting because scanning competes with a connection
        // attempt; if this fails the exception is only logged and the connect still proceeds.
        try {
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VsonPtBlue.getInstance().doConnect(mContext, mac, new PtConnectCallBack() {
            @Override
            public void onConnecting() {
                Log.d("ddd", "M02F正在连接");
            }

            @Override
            public void onStartBoundDevice() {
                Log.d("ddd", "M02F开始绑定");
            }

            @Override
            public void onBoundFail() {
                // A bonding failure reports failure to the listener but leaves mIsConnected as it
                // was.
                Log.d("ddd", "M02F绑定失败");
                listener.onConnectFailed();
            }

            @Override
            public void onConnectFail() {
                Log.d("ddd", "M02F连接失败");
                mIsConnected = false;
                listener.onConnectFailed();
            }

            @Override
            public void onDisconnected() {
                Log.d("ddd", "M02F蓝牙连接断开");
                mIsConnected = false;
                // State is reset and the queue drained before the listener is told, so the
                // listener sees a printer with no mInfo and no pending jobs.
                deal();
                listener.onDisconnected();
            }

            @Override
            public void onConnectSuccess(String s) {
                Log.d("ddd", "M02F连接成功");
                // mInfo is built before mIsConnected turns true and the listener runs, so the
                // listener can already read printer info.
                init(model, mac);
                mIsConnected = true;
                listener.onConnected();
            }

            @Override
            public void onPtElectricityChange(boolean state, int battery) {
                Log.d("ddd", "电量 ： " + battery);
                // The battery callback is one-shot: it is dropped after the first reading, so
                // later unsolicited readings do not reach it.
                if(mBatteryCallbark != null){
                    mBatteryCallbark.onBattery(battery);
                    mBatteryCallbark = null;
                }
                // Fires only when armed and at or below 20; e.g. a reading of 25 keeps the flag
                // armed, and a later reading of 18 notifies and disarms.
                if(isLowPower && battery <= 20){
                    Log.d("ddd", "低电量通知 ： " + battery);
                    isLowPower = false;
                    if (mStateChangeListener != null){
                        mStateChangeListener.onLowPower(battery);
                    }
                }
            }

            @Override
            public void onPaperStateChange(boolean isNoPaper) {
                Log.d("ddd", "缺纸.." + isNoPaper);
                if (mStateChangeListener != null){
                    // The SDK reports "no paper"; the listener gets the inverse, true when paper
                    // is present.
                    mStateChangeListener.onPaperStateChange(!isNoPaper);
                }
            }

            @Override
            public void onHighTempStateChange(boolean isOverheating) {
                Log.d("ddd", "机器过热.." + isOverheating);
                if (mStateChangeListener != null){
                    mStateChangeListener.onOverheaStatetChange(isOverheating);
                }
            }

            @Override
            public void onLowPowerStateChange(boolean isLowPower) {
                Log.d("ddd", "低电量.." + isLowPower);
                if (isLowPower){
                    VsonPrinter.this.isLowPower = true;
                    // Requests a reading; the low-power decision is made when it arrives in
                    // onPtElectricityChange.
                    VsonPtBlue.getInstance().getElectricity();
                }
            }

            /**
             * @param state 错误状态码
             * 1：打印中，不能启动新任务
             * 2：非准确电量
             * 345：安卓不支持查询
             */
            @Override
            public void onPrintingStateCheckError(int state, int disconnectCount) {
                switch (state) {
                    case 1:
                        // Clearing the flag lets the worker's wait loop go on to the next task.
                        isPrinting = false;
                        Log.d("ddd", "打印中，不能启动新任务");
                        break;
                    case 2:
                        Log.d("ddd", "打印中，非准确电量：");
                        break;
                    case 345:
                        Log.d("ddd", "打印中，安卓不支持查询");
                        break;

                }
            }

            @Override
            public void onBoundStateChange(int postion) {

            }
        });
    }

    private void init(String model, String mac) {
        initInfo(model, mac);
        // Wipes any stored LastSn on each connection; getLastSn here always answers null
        // regardless.
        QuinApi.getContext().getSharedPreferences("Printer", 0).edit().putString("LastSn", null).apply();
    }

    private void initInfo(String model, String mac) {
        mInfo = new PrinterInfo();
        mInfo.mac = mac;
        mInfo.setPoweroffTime(12);
        setModel(model);
    }

    @Override
    public void disconnect() {
        // mIsConnected is cleared here directly rather than left to the onDisconnected callback.
        mInfo = null;
        VsonPtBlue.getInstance().doFinishExit();
        mIsConnected = false;
    }

    @Override
    public void getBattery(BatteryCallback batteryCallback) {
        super.getBattery(batteryCallback);
        // The reading arrives asynchronously in onPtElectricityChange, which passes it to
        // mBatteryCallbark.
        VsonPtBlue.getInstance().getElectricity();
    }

    @Override
    public void getLastSn(SnCallback snCallback) {
        snCallback.onGetSn(null);
    }

    /**
     * Does nothing; density is taken per job from Task.concentration instead.
     */
    @Override
    public void setConcentration(int i) {

    }

    private class WorkThread extends Thread {
        @Override
        public void run() {
            while (mTasks != null) {
                try {
                    mCurrentTask = mTasks.take();
                    int waitCount = 0;
                    // Polls every 200 ms; after more than 300 polls (about 60 s) it drops every
                    // queued task and stops waiting, but the task already taken still prints.
                    while (isPrinting) {
                        Thread.sleep(200);
                        waitCount++;
                        if(waitCount > 60 * 5){
                            mTasks.clear();
                            break;
                        }
                    }
                    // Set before the asynchronous SDK calls so the next task taken waits until a
                    // callback clears it.
                    isPrinting = true;
                    final Task printTask = mCurrentTask;
                    Bitmap bitmap = XNvUtil.floydSteinbergFromIOS(printTask.getBitmap());
                    // Copy count and the constant 10.0F give the gap that is used both when
                    // building the data and when printing, so the two stay consistent.
                    final int skipLengthBetweenPics = VsonPtConfig.calculationSkipLengthBetweenPics(printTask.getCount(), 10.0F);
                    final byte[][] finalPrinterDataNew = VsonPtUtil.getPPicDataLarge(bitmap, skipLengthBetweenPics);
                    Log.d("ddd", "开始打印任务");
                    VsonPtBlue.getInstance().doPrinterCheck(new PtStateCheckCallBack() {
                        @Override
                        public void onStateOk() {
                            // Sends all copies at once: count copies, mapped density, the gap
                            // above, and an end feed derived from 15.0F.
                            VsonPtBlue.getInstance().printFinalPicture(printTask.getCount(),
                                    conversionConcentration(printTask.concentration),
                                    skipLengthBetweenPics,
                                    VsonPtConfig.calculationSkipNumAtPrintEnd(15.0F),
                                    finalPrinterDataNew,
                                    new PtDataTransitCallBack() {
                                        @Override
                                        public void onPrepare() {
                                            Log.d("ddd", "开始打印……");
                                        }

                                        @Override
                                        public void onTransiting() {
                                            Log.d("ddd", "传输中……");
                                        }

                                        @Override
                                        public void onFinish() {
                                            isPrinting = false;
                                            Log.d("ddd", "打印结束……");
                                            if(mStateChangeListener != null){
                                                mStateChangeListener.onPrintComplete();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onStateNg() {
                            Log.d("ddd", "打印机onStateNg");
                            isPrinting = false;
                            // A failed state check also ends the SDK session, not just the current
                            // job.
                            VsonPtBlue.getInstance().doFinishExit();
                        }
                    });
                } catch (Exception e) {
                    // Any failure while preparing a task releases the flag so the next task is not
                    // blocked, and the loop continues.
                    isPrinting = false;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param printTask 要加入打印队列的任务
     */
    @Override
    public void print(Task printTask) {
        // Because mTasks is set in the constructor, this test holds for any task, so a task is
        // queued even when it has neither bitmap nor bytes.
        if (printTask.getBitmap() != null || printTask.getBytes() != null || mTasks != null) {
            synchronized (this) {
                if (mTasks != null) {
                    mTasks.add(printTask);
                }
            }
        }
    }

    /**
     * Runs on disconnect: releases the printing flag, drops printer info, ends the SDK session,
     * empties the queue and then enqueues one empty Task that the worker takes next.
     */
    private void deal(){
        try{
            isPrinting = false;
            mInfo = null;
            VsonPtBlue.getInstance().doFinishExit();
            if (mTasks != null) {
                mTasks.clear();
                mTasks.put(new Task());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void space(float v) {
        return ;
    }

    @Override
    public void setPoweroffTime(int i) {
        return ;
    }

    @Override
    public void setPaperType(int i) {
        return ;
    }

    /**
     * Maps Task density levels to SDK values: 1 gives 30, 3 gives 40, 4 gives 45, and any other
     * value, such as 2 or 5, gives 50.
     */
    private int conversionConcentration(int concentration) {
        switch (concentration){
            case 1:
                return 30;
            case 3:
                return 40;
            case 4:
                return 45;
            default:
                return 50;
        }
    }
}
