/*
 * Drives a printer over an SppBluetooth link, using a task queue and a background worker thread
 * for each connection. connect opens the link; on success, init builds a fresh queue, worker,
 * PrinterInfo and spec, and print only adds tasks to the queue. The worker takes tasks in order,
 * resets the printer, sets the darkness, writes each copy as NV raster data and feeds blank rows
 * before, between and after copies. On disconnect, deal nulls mInfo and queues an empty Task, so
 * the worker takes its shutdown branch and exits. mTasks, mInfo and mCurrentTask are shared
 * between the caller, the Bluetooth callbacks and the worker thread.
 */
package com.landarix.printkit.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.landarix.printkit.QuinApi;
import com.landarix.printkit.bluetooth.Bluetooth;
import com.landarix.printkit.bluetooth.SppBluetooth;
import com.landarix.printkit.util.XNvUtil;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class JxPrinter extends Printer {


    private String TAG = JxPrinter.class.getName();
    /**
     * The worker sets this to the task it is printing and clears it after each one; space(int)
     * reads its paper type, so feeding assumes a task is in progress.
     */
    private Task mCurrentTask;
    private BlockingQueue<Task> mTasks;
    protected Bluetooth mBluetooth;
    private WorkThread mWorkThread;


    /**
     * Any earlier link has its state listener cleared before it is disconnected, and a new
     * SppBluetooth then replaces it; the given listener receives the outcome of the new attempt.
     */
    @Override
    public void connect(String model, String mac, ConnectStateChangeListener listener) {
        if (mBluetooth != null) {
            Log.i("PrinterState", "断开上一次连接");
            mBluetooth.setConnectStateChangeListener(null);
            mBluetooth.disconnect();
        }
        mBluetooth = new SppBluetooth();
        // Incoming data is only logged; no printer status is parsed from it here.
        mBluetooth.setDataReceivedListener(new Bluetooth.DataReceivedListener() {
            @Override
            public void onDataReceived(byte[] data) {
                Log.d(TAG, "下位机返回的数据--> " + data);
            }
        });
        mBluetooth.connect(mac, new Bluetooth.ConnectionStateChangeListener() {
            @Override
            public void onConnected() {
                // The connected flag is set and the queue, worker and spec are built before the
                // caller is told, so printing can start from inside onConnected.
                mIsConnected = true;
                init(model, mac);
                listener.onConnected();
            }

            @Override
            public void onDisconnected() {
                // The caller hears about the drop first; deal then stops the worker and drops the
                // connection state.
                listener.onDisconnected();
                deal();
            }

            @Override
            public void onConnectFailed() {
                listener.onConnectFailed();
            }
        });
    }

    /**
     * mInfo must exist before the mac is stored, so initInfo runs first; the saved last serial
     * number is reset to null for the new connection.
     */
    private void init(String model, String mac) {
        mTasks = new LinkedBlockingDeque<>();
        mWorkThread = new WorkThread();
        mWorkThread.start();
        initInfo(model);
        mInfo.mac = mac;
        QuinApi.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(LAST_SN, null).apply();
    }

    /**
     * PrinterInfo is created before setModel because setModel only applies packet size and
     * capability flags when mInfo is non-null.
     */
    private void initInfo(String model) {
        mInfo = new PrinterInfo();
        setModel(model);
    }

    /**
     * mInfo is nulled before the empty Task is queued, so the worker, woken from take, goes to its
     * else branch, empties and nulls the queue, and leaves its loop.
     */
    private void deal() {
        mInfo = null;
        mBluetooth = null;
        mIsConnected = false;
        try {
            if (mTasks != null) {
                mTasks.clear();
                mTasks.put(new Task());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disconnect() {
        mInfo = null;
        mIsConnected = false;
        if (mBluetooth != null) {
            mBluetooth.disconnect();
        }
    }

    @Override
    public void setPaperType(int paperType) {

    }

    @Override
    public void setPoweroffTime(int poweroffTime) {

    }

    @Override
    public void setConcentration(int concentration) {
        // The concentration is packed into one byte, so values outside 0 to 255 wrap.
        byte[] command = {0x1d, (byte) 0x83, (byte) concentration};
        write(command);
    }

    @Override
    public void getBattery(BatteryCallback callback) {
        super.getBattery(callback);

    }

    /**
     * Converts millimetres to dots, capped at the print width, and then feeds that many blank
     * rows.
     */
    @Override
    public void space(float height_mm) {
        space(getPrintLength_dot(height_mm));
    }

    /**
     * Feeds only for paper type 11 and a positive height; for any other type, or for a zero or
     * negative height, nothing is sent.
     */
    private void space(int height_dot) {
        if(mCurrentTask.paperType != 11){
            return;
        }
        if (height_dot <= 0) {
            return;
        }
        // 用空白光栅行走纸
        byte[] command = new byte[height_dot + 8];
        // GS v 0 is the ESC/POS raster bit-image command; the next byte selects mode 0.
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;

        command[3] = 0x00;

        // xL xH = 1, so each raster row is one byte (8 dots) wide.
        command[4] = 0x01;
        command[5] = 0x00;

        // Height in rows, low byte first: 300 dots gives 44 and 1. Java zero-fills the remaining
        // height_dot bytes, so every row is blank.
        command[6] = (byte) (height_dot % 256);
        command[7] = (byte) (height_dot >> 8);

        write(command);
    }

    /**
     * Data is dropped silently when no Bluetooth object exists, for example after deal.
     */
    private void write(byte[] data) {
        if (mBluetooth != null) {
            mBluetooth.write(data);
        }
    }

    private void initPrinter() {
        // ESC @ resets the printer settings; it is sent at the start of each task, before the
        // darkness command.
        byte[] ins = {0x1b, 0x40};
        write(ins);
    }

    /**
     * Tasks are queued only while this connection's queue exists; after a disconnect mTasks is
     * null and the task is dropped. The worker prints queued tasks in arrival order.
     */
    @Override
    public void print(Task task) {
        if (task.getBitmap() == null && task.getBytes() == null && mTasks == null) {
            return;
        }
        synchronized (this) {
            if (mTasks != null) {
                mTasks.add(task);
            }
        }
    }


    private class WorkThread extends Thread {
        @Override
        public void run() {
            // The loop ends once the shutdown branch sets mTasks to null.
            while (mTasks != null) {
                Log.i("WorkThread", "遍历中");
                try {
                    // take blocks until print or deal queues a task.
                    mCurrentTask = mTasks.take();
                    // A task without a bitmap, or any task taken after mInfo is cleared, is
                    // treated as the stop signal rather than skipped.
                    if (mCurrentTask.getBitmap() != null && mInfo != null) {
                        initPrinter();
                        setConcentration(mCurrentTask.concentration);
                        int length_dot = mCurrentTask.getWidth() == 0 ? 0 : getPrintLength_dot(mCurrentTask.getWidth());
                        int headOffset_dot = getPrintLength_dot(mCurrentTask.getHeadOffset());
                        int rearOffset_dot = getPrintLength_dot(mCurrentTask.rearOffset);
                        for (int i = 0; i < mCurrentTask.getCount(); i++) {
                            // Cancelling returns from run, which ends this worker thread, not only
                            // the current task.
                            if (mCurrentTask.isCancel) {
                                return;
                            }
                            // The head offset is fed once, before the first copy. After each copy
                            // the rear offset is fed if it was the last copy, otherwise a fixed
                            // 30-dot gap: a count of 3 gives head, copy, 30, copy, 30, copy, rear.
                            if(i==0) {
                                space(headOffset_dot);
                            }
                            Bitmap bitmap = XNvUtil.addWhiteBorder(mCurrentTask.getBitmap(), 0, 0,108, 0);
                            byte[] bytes = XNvUtil.bitmap2Nv(bitmap,
                                    length_dot,
                                    mCurrentTask.printType,
                                    mCurrentTask.getThreshold(),
                                    getPrinterSpec().getWidth_dot(),
                                    mInfo.isSupportCompress(),
                                    mInfo.getPackageSize());
                            write(bytes);
                            if(i == mCurrentTask.getCount()-1){
                                space(rearOffset_dot);
                            }else {
                                space(30);
                            }
                        }
                        space(mCurrentTask.taskOffset);
                        // && binds tighter than ||, so completion is simulated when mInfo reports
                        // no print callback support or when the paper type is 56.
                        if (mInfo != null && mInfo.supportPrintCallback == false || mCurrentTask.paperType == 56) {
                            // Despite its name, this value is a delay in milliseconds: a 520-row
                            // bitmap gives 520 / 0.052 = 10000 ms.
                            double height_mm = mCurrentTask.getBitmap().getHeight() / 0.052;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep((long) height_mm);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The listener is read once into a local, so a concurrent
                                    // clear cannot null it between the check and the call.
                                    StateChangeListener listener = mStateChangeListener;
                                    if (listener != null) {
                                        listener.onPrintComplete();
                                    }
                                }
                            }).start();
                        }
                        mCurrentTask = null;
                    } else {
                        // Nulling mTasks ends the loop and makes print drop further tasks until
                        // the next connect builds a new queue.
                        mTasks.clear();
                        mTasks = null;
                        mWorkThread = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i("WorkThread", "打印机连接断开,工作线程关闭");
        }
    }

    @Override
    public void cancelUpdate() {

    }

    /**
     * Firmware update is not supported by this printer: the listener is told of a model error at
     * once.
     */
    @Override
    public void update(File nv, UpdateListener listener) {
        listener.onUpdateResult(UPDATE_REUSLT_MODEL_ERROR);
    }

    /**
     * Always answers null and skips the base class lookup.
     */
    @Override
    public void getLastSn(SnCallback callback) {
        callback.onGetSn(null);
    }
}
