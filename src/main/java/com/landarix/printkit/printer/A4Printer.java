/*
 * Drives a Bluetooth SPP printer: it connects, completes a handshake, queues bitmap print jobs for
 * a background worker, parses status replies, and runs firmware updates that the device confirms
 * with a checksum. On connect, init() creates the task queue and WorkThread, and
 * CheckPrintInfoThread starts a handshake timeout. Every received chunk goes through
 * InstructionProcessor, which updates the paper, lid, heat, ribbon and printing flags and the
 * PrinterInfo fields, and then fires the listeners. print() feeds mTasks, and WorkThread waits
 * until isPrepareToPrint() allows it, sends the job settings, then sends the data made by
 * bitmap2Nv(). These fields are read and written by the Bluetooth callback, the worker thread and
 * callers.
 */
package com.landarix.printkit.printer;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.Size;

import com.landarix.printkit.QuinApi;
import com.landarix.printkit.bluetooth.Bluetooth;
import com.landarix.printkit.bluetooth.SppBluetooth;
import com.landarix.printkit.util.BitmapUtil;
import com.landarix.printkit.util.ByteUtil;
import com.landarix.printkit.util.CRC16;
import com.landarix.printkit.util.XNvUtil;
import com.landarix.printkit.util.ZipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class A4Printer extends Printer {

    /**
     * Milliseconds that must pass after the last paper-present report before the worker may start
     * a job; see isPrepareToPrint().
     */
    private static final int SEND_DATA_DELAY = 3000;

    protected static final byte[] GET_BLUETOOTH_TYPE = new byte[]{};
    protected static final byte[] INS_SPACE = new byte[]{};

    /**
     * Set by cancelUpdate(). It is consumed, and reset to false, by whichever comes first: the
     * next update attempt or the next checksum reply.
     */
    private boolean mIsCancel = false;
    /**
     * Expected checksum of the firmware image being sent. It holds CRC32 bytes on the normal path
     * and CRC16-XMODEM bytes on the other path, and crc32() compares the device's reply against
     * it.
     */
    private byte[] mCrc32;

    protected Bluetooth mBluetooth;
    /**
     * True from when the worker starts a job until the device reports that printing has finished
     * (0x0f 0x0c).
     */
    private boolean mPrinting = false;
    private boolean mHasPaper = false;
    private boolean mRibbonFault = false;
    private boolean mLidOpen = false;
    private boolean mOverHeat = false;
    private long mPrintFinishTime = 0;
    /**
     * Time of the last paper-present report. isPrepareToPrint() waits SEND_DATA_DELAY after it.
     */
    private long mHasPaperTime = 0;

    /**
     * Created fresh by init() for each connection. WorkThread sets it to null when it meets the
     * stop task, and print() then drops new jobs.
     */
    private BlockingQueue<Task> mTasks;
    private WorkThread mWorkThread;
    /**
     * The job the worker is sending. It is reset to null once all copies are written, and the
     * print-complete callback fires only while it is null and the queue is empty.
     */
    protected Task mCurrentTask;

    private UpdateListener mUpdateListener;
    /**
     * Held only until the handshake resolves. Whichever reports first, the 0x09 reply or
     * CheckPrintInfoThread, clears it, so the caller gets exactly one connected or failed result.
     */
    private ConnectStateChangeListener connectStateChangeListener;
    /**
     * Both sizes must be set before any job runs, because bitmap2Nv() dereferences them.
     */
    private Size paperSize, paperInvalidSize;

    @Override
    public void connect(final String model, final String mac, final ConnectStateChangeListener listener) {
        // The previous link is detached and closed before a new SppBluetooth replaces it.
        if (mBluetooth != null) {
            Log.i("PrinterState", "断开上一次连接");
            mBluetooth.setConnectStateChangeListener(null);
            mBluetooth.disconnect();
        }

        // 打开新的连接
        mBluetooth = new SppBluetooth();
        // Each received chunk is parsed by a new processor with no carried state, so every chunk
        // must hold whole records.
        mBluetooth.setDataReceivedListener(new Bluetooth.DataReceivedListener() {
            @Override
            public void onDataReceived(byte[] data) {
                InstructionProcessor processor = new InstructionProcessor();
                processor.process(data);
            }
        });
        mBluetooth.connect(mac, new Bluetooth.ConnectionStateChangeListener() {

            @Override
            public void onConnected() {
                // Only the link is up at this point. Connection success is reported later, by the
                // 0x09 handshake reply or by CheckPrintInfoThread.
                connectStateChangeListener = listener;
                init(model, mac);
                new CheckPrintInfoThread().start();
            }

            @Override
            public void onDisconnected() {
                // Clears the connection state and wakes the worker with a stop task before the
                // caller hears of the disconnect.
                deal();
                listener.onDisconnected();
            }

            @Override
            public void onConnectFailed() {
                listener.onConnectFailed();
            }
        });
    }

    /**
     * Must run before any job is queued. The worker blocks on the new queue until print() adds to
     * it.
     */
    private void init(String model, String mac) {
        mTasks = new LinkedBlockingDeque<>();
        mWorkThread = new WorkThread();
        mWorkThread.start();

        initInfo(model);
        mInfo.mac = mac;
        write(new byte[]{});
    }

    private void initInfo(String model) {
        mInfo = new PrinterInfo();
        setModel(model);
    }

    @Override
    public void sendData(byte[] data) {
        super.sendData(data);
        write(data);
    }

    /**
     * After the queue is cleared, a Task with no bitmap is put in it. WorkThread treats a null
     * bitmap (or a null mInfo) as the signal to stop: it nulls the queue and exits. The deque is
     * unbounded, so put() does not block.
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
    public void setPoweroffTime(int time) {
        // Needs a connected printer, because mInfo is null otherwise. Only the low 8 bits of time
        // are sent.
        mInfo.setPoweroffTime(time);
        write(new byte[]{0x1b, 0x4e, 0x07, (byte) time});
    }

    @Override
    public void setPaperType(int type) {
        write(new byte[]{0x1f, 0x11, (byte) type});
    }

    @Override
    public void setConcentration(int concentration) {
        write(new byte[]{0x1f, 0x11, 0x02, (byte) concentration});
    }

    private void setPadding(int concentration) {
        write(new byte[]{0x1f, 0x11, (byte) 0x88, (byte) concentration});
    }

    public void setConcentrationCoefficiennt(int concentration) {
        write(new byte[]{0x1f, 0x11, 0x37, (byte) concentration});
    }

    @Override
    public void getBattery(BatteryCallback callback) {
        super.getBattery(callback);
        write(new byte[]{});
    }

    @Override
    public void space(float mm) {
        int d = getPrintLength_dot(mm);
        space(d);
    }

    /**
     * Writes once per unit of length; a length of zero or less writes nothing.
     */
    private void paperRolling(int length) {
        while (length > 0) {
            write(new byte[]{});
            length--;
        }
    }

    /**
     * Writes are dropped silently while no link exists, for example after deal() has run.
     */
    protected void write(byte[] data) {
        if (mBluetooth != null) {
            mBluetooth.write(data);
        }
    }

    /**
     * Only lengths that are a multiple of 4 are accepted; anything else returns false and writes
     * nothing. The four bytes from int2Bytes are sent in reverse order, so {b0,b1,b2,b3} goes out
     * as {b3,b2,b1,b0}, after the INS_SPACE header.
     */
    private boolean erase(int length) {
        if (length % 4 == 0) {
            byte[] datas = ZipUtil.int2Bytes(length);

            byte temp = datas[0];
            datas[0] = datas[3];
            datas[3] = temp;
            temp = datas[1];
            datas[1] = datas[2];
            datas[2] = temp;

            write(INS_SPACE);
            write(datas);

            return true;
        }
        return false;
    }

    private void initPrinter() {
        write(new byte[]{});
    }

    /**
     * Jobs carrying no bitmap list and no single bitmap are not queued. A job that carries only
     * bytes passes the first check but matches neither branch.
     */
    @Override
    public void print(Task task) {
        if (task.getBitmaps() != null || task.getBitmap() != null || task.getBytes() != null) {
            // Holding the lock keeps the subtasks of one call contiguous in the queue relative to
            // other print() calls. Jobs are dropped once mTasks is null.
            synchronized (this) {
                if (mTasks == null) {
                    return;
                }
                if (task.getBitmaps() != null && task.getBitmaps().size() > 0) {
                    // Copies are expanded here. For example, a count of 2 with bitmaps b0, b1, b2
                    // queues six subtasks in the order b0, b1, b2, b0, b1, b2, each carrying the
                    // parent's level, concentration, type, threshold and page size type.
                    for (int i = 0; i < task.getCount(); i++) {
                        ArrayList<Bitmap> bitmaps = task.getBitmaps();
                        for (int j = 0; j < bitmaps.size(); j++) {
                            Task subTask = new Task()
                                    .setBitmap(bitmaps.get(j))
                                    .setPrintLevel(task.printLevel)
                                    .setConcentration(task.concentration)
                                    .setPrintType(task.printType)
                                    .setThreshold(task.getThreshold())
                                    .setPrintPageSizeType(task.getPrintPageSizeType());
                            mTasks.add(subTask);
                        }
                    }
                } else if (task.getBitmap() != null) {
                    // A single-bitmap job is queued as it is, and WorkThread repeats its data
                    // getCount() times.
                    mTasks.add(task);
                }
            }
        }
    }

    @Override
    public void update(File file, final UpdateListener listener) {
        try {
            ZipUtil.unZipFolder(file, file.getParentFile().getPath());
        } catch (Exception e) {
            listener.onUpdateResult(2);
            return;
        }

        boolean isMatch = false;

        File[] files = file.getParentFile().listFiles();
        for (int i = 0; i < files.length; i++) {
            String[] s = files[i].getName().split("\\.");
            if (s.length > 0 && s[s.length - 1].equals("log")) {
                HashMap<String, String> map = getProperty(files[i]);
                if (map.get("Printer") != null) {
                    String model = mSpec.getModel();
                    if (model.equals("")) {
                        model = "";
                    }
                    if (map.get("Printer").equals(model)) {
                        isMatch = true;
                        break;
                    }
                }
            }
        }

        if (!isMatch) {
            listener.onUpdateResult(1);
            return;
        }

        File binFile = null;
        for (int i = 0; i < files.length; i++) {
            String[] s = files[i].getName().split("\\.");
            // Takes the first .bin file in listFiles() order, which the platform does not sort.
            if (s[s.length - 1].equals("bin")) {
                binFile = files[i];
                break;
            }
        }
        byte[] datas = ZipUtil.getFileBytes(binFile);

        Log.i(getClass().getSimpleName(), "update: bluetooth is:" + mInfo.bluetoothType);

        // bluetoothType becomes 1 only when the device answers 0x17 0x03; that value selects the
        // CRC16 path.
        if (mInfo.bluetoothType == 1) {
            updateForJerry(datas, listener);
        } else {
            updateForNormal(datas, listener);
        }
    }

    /**
     * Skips the archive and model check and sends the given image directly. Needs mInfo to be set.
     */
    public void update(byte[] datas, UpdateListener listener) {
        if (mInfo.bluetoothType == 1) {
            updateForJerry(datas, listener);
        } else {
            updateForNormal(datas, listener);
        }
    }

    /**
     * The image length must be a multiple of 4, otherwise the result is 1 at once. A pending
     * cancel aborts before anything is sent. The result 0 or 1 arrives later, through crc32(),
     * when the device answers with its checksum.
     */
    private void updateForNormal(byte[] datas, UpdateListener listener) {
        mCrc32 = ZipUtil.int2Bytes(ZipUtil.getCRC32(datas));

        if (datas.length % 4 == 0) {
            if (mIsCancel) {
                mIsCancel = false;
                return;
            }

            erase(datas.length);
            try {
                // Blocks the calling thread for 4.8 s between the erase header and the image data.
                Thread.sleep(4800);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mUpdateListener = listener;
            write(datas);
        } else {
            listener.onUpdateResult(1);
        }
    }

    /**
     * Sends the INS_SPACE header, the two checksum bytes swapped, and the image length with its
     * four bytes reversed, then the image, with no wait in between. As on the normal path, the
     * length must be a multiple of 4.
     */
    private void updateForJerry(byte[] datas, UpdateListener listener) {
        mCrc32 = CRC16.int2Bytes(CRC16.CRC16_XMODEM(datas));
        Log.i(getClass().getSimpleName(), "updateForJerry: 校验位:" + Arrays.toString(mCrc32));
        Log.i(getClass().getSimpleName(), "updateForJerry: 校验位 " + "16:" + String.format("", mCrc32[0]) + "," + String.format("", mCrc32[1]));

        if (datas.length % 4 == 0) {
            if (mIsCancel) {
                mIsCancel = false;
                return;
            }

            // Swaps the first two checksum bytes: {x,y} is sent as {y,x}.
            byte[] mCrc32Reverse = new byte[mCrc32.length];
            mCrc32Reverse[0] = mCrc32[1];
            mCrc32Reverse[1] = mCrc32[0];

            byte[] length = ZipUtil.int2Bytes(datas.length);
            byte temp = length[0];
            length[0] = length[3];
            length[3] = temp;
            temp = length[1];
            length[1] = length[2];
            length[2] = temp;

            write(INS_SPACE);
            write(mCrc32Reverse);
            write(length);

            this.mUpdateListener = listener;
            write(datas);
        } else {
            listener.onUpdateResult(1);
        }

    }

    /**
     * Reads key=value lines into a map, with keys and values trimmed. Lines without '=' or with
     * nothing after it are skipped, and only the text up to a second '=' is kept, so "a=b=c" gives
     * a→b. On a read error, whatever was parsed so far is returned.
     */
    private HashMap<String, String> getProperty(File file) {
        HashMap<String, String> data = new HashMap<>();
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            while ((line = buffreader.readLine()) != null) {
                String[] sp = line.split("=");
                if (sp.length > 1) {
                    data.put(sp[0].trim(), sp[1].trim());
                }
            }
            instream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setPaperSize(Size size) {
        paperSize = size;
    }

    public void setPaperInvalidSize(Size size) {
        paperInvalidSize = size;
    }

    @Override
    public void cancelUpdate() {
        mIsCancel = true;
    }

    /**
     * A pending cancel swallows this reply without notifying anyone. Otherwise the result is 0 on
     * a match and 1 on a mismatch, and the listener is cleared so the result is reported only
     * once.
     */
    private void crc32(byte[] crc32) {
        if (mIsCancel) {
            mIsCancel = false;

        } else {
            if (ByteUtil.equal(crc32, mCrc32)) {
                write(new byte[]{});
                if (mUpdateListener != null) {
                    mUpdateListener.onUpdateResult(0);
                    mUpdateListener = null;
                }
            } else {
                write(new byte[]{});
                if (mUpdateListener != null) {
                    mUpdateListener.onUpdateResult(1);
                    mUpdateListener = null;
                }
            }
        }
    }

    private class InstructionProcessor {
        /**
         * The raw chunk goes to the data callback first, then records are parsed one after
         * another. Parsing stops before the last byte, so a lone trailing byte is never read, and
         * an exception (such as reading past the end) abandons the rest of the chunk.
         */
        public void process(byte[] data) {
            if (mDataReceiveCallback != null) {
                mDataReceiveCallback.onDataReceive(data);
            }
            int index = 0;
            while (index < data.length - 1) {
                try {
                    index = process(data, index);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        /**
         * An optional 0x1a prefix is skipped, and the next byte selects the record type. The
         * method returns the index after the bytes it used, and an unknown type jumps to the end,
         * discarding the rest of the chunk.
         */
        private int process(byte[] data, int i) {
            if (data[i] == 0x1a) {
                i++;
            }
            int dataIndex = i;

            switch (data[dataIndex++]) {
                case 0x17:
                    if (data[dataIndex++] == 0x03) {
                        mInfo.bluetoothType = 1;
                    }
                    break;
                case 0x04:
                    // The byte is sign-extended. The three low-power codes map to 10, 5 and 3 and
                    // also fire onLowPower; any other value is passed on as it is, so 0x50 reports
                    // 80. The battery callback fires once.
                    int b = data[dataIndex++];
                    switch (b) {
                        case (byte) 0xA1:
                            b = 10;
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onLowPower(10);
                            }
                            break;
                        case (byte) 0xA2:
                            b = 5;
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onLowPower(5);
                            }
                            break;
                        case (byte) 0xA3:
                            b = 3;
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onLowPower(3);
                            }
                            break;
                    }
                    if (mBatteryCallbark != null) {
                        mBatteryCallbark.onBattery(b);
                        mBatteryCallbark = null;
                    }
                    break;
                case 0x05:
                    switch (data[dataIndex++]) {
                        // Only the closed state writes to the printer; the open state just updates
                        // the flag and the listener.
                        case (byte) 0x98:
                            mLidOpen = false;
                            write(new byte[]{});
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onCoverStateChange(false);
                            }
                            break;
                        case (byte) 0x99:
                            mLidOpen = true;
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onCoverStateChange(true);
                            }
                            break;
                    }
                    break;
                case 0x0f:
                    switch (data[dataIndex++]) {
                        // Print finished. onPrintComplete fires only if the device supports the
                        // callback, the queue is empty and no job is in progress.
                        case 0x0c:
                            try {
                                mPrinting = false;
                                mPrintFinishTime = System.currentTimeMillis();
                                if (mTasks != null && mTasks.isEmpty() && mCurrentTask == null) {
                                    if (mInfo.supportPrintCallback && mStateChangeListener != null) {
                                        mStateChangeListener.onPrintComplete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                case 0x03:
                    switch (data[dataIndex++]) {
                        case (byte) 0xA8:
                            mOverHeat = false;
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onOverheaStatetChange(false);
                            }
                            break;
                        case (byte) 0xA9:
                            mOverHeat = true;
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onOverheaStatetChange(true);
                            }
                            break;
                    }
                    break;
                // 0x88 means no paper. Any other value counts as paper present and restarts the
                // SEND_DATA_DELAY wait.
                case 0x06:
                    switch (data[dataIndex++]) {
                        case (byte) 0x88:
                            mHasPaper = false;
                            mInfo.hasPaper = false;
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onPaperStateChange(false);
                            }
                            break;
                        default:
                            mHasPaper = true;
                            mHasPaperTime = System.currentTimeMillis();
                            mInfo.hasPaper = true;
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onPaperStateChange(true);
                            }
                            break;
                    }
                    break;
                case 0x1f:
                    if (data[dataIndex++] == 0x11) {
                        if (data[dataIndex++] == 0x4f) {
                            if (mDataReceiveCallback != null) {
                                mDataReceiveCallback.onScreenColor(data[dataIndex++] & (0xff));
                            }
                        }
                    }
                    break;
                // Checksum reply. A chunk of exactly 4 bytes carries 2 checksum bytes, and any
                // other length carries 4. The bytes are stored in reverse of the order they were
                // read, so p, q become {q, p}, to match the layout of mCrc32.
                case 0x0a:
                    byte[] temp;

                    if (data.length == 4) {
                        temp = new byte[2];
                    } else {
                        temp = new byte[4];
                    }
                    for (int j = temp.length - 1; j >= 0; j--) {
                        temp[j] = data[dataIndex++];
                    }

                    crc32(temp);
                    break;
                // Handshake reply. It stores the power-off time, sends the follow-up queries,
                // marks the printer connected and reports onConnected once.
                case 0x09:
                    mInfo.setPoweroffTime(data[dataIndex++]);
                    write(GET_BLUETOOTH_TYPE);
                    write(new byte[]{});
                    write(new byte[]{});
                    write(new byte[]{});
                    write(new byte[]{});
                    mIsConnected = true;
                    if (connectStateChangeListener != null) {
                        connectStateChangeListener.onConnected();
                        connectStateChangeListener = null;
                    }
                    break;
                case 0x08:
                    // The 15 bytes after the type byte are the serial number, decoded with the
                    // platform default charset. It is stored, delivered to the one-shot callback
                    // and saved under "LastSn" in the "Printer" preferences.
                    byte[] dst = new byte[15];
                    System.arraycopy(data, dataIndex, dst, 0, dst.length);
                    String sn = null;
                    sn = new String(dst);
                    mInfo.setSn(sn);
                    if (mSnCallback != null) {
                        mSnCallback.onGetSn(sn);
                        mSnCallback = null;
                    }

                    SharedPreferences preferences = QuinApi.getContext().getSharedPreferences("Printer", 0);
                    preferences.edit().putString("LastSn", sn).apply();

                    write(new byte[]{});
                    dataIndex += 15;
                    break;
                case 0x07:
                    // Three bytes joined with dots, as signed values: 1, 2, 10 gives "1.2.10", and
                    // a byte of 0x80 or above shows as negative.
                    sn = String.valueOf(data[dataIndex++]);
                    for (int k = 0; k < 2; k++) {
                        sn += "." + data[dataIndex++];
                    }
                    mInfo.setFirmwareVersion(sn);
                    write(new byte[]{});
                    break;
                case 0x20:
                    byte ribbonState = data[dataIndex++];
                    // Ribbon states 1 and 3 count as a fault; every other value clears it.
                    if (ribbonState == 0x03 || ribbonState == 0x01) {
                        mRibbonFault = true;
                        if (mStateChangeListener != null) {
                            mStateChangeListener.onRibbonStateChange(true);
                        }
                    } else {
                        mRibbonFault = false;
                        if (mStateChangeListener != null) {
                            mStateChangeListener.onRibbonStateChange(false);
                        }
                    }
                    break;
                default:
                    dataIndex = data.length;
            }

            return dataIndex;
        }


    }

    public boolean isHasPaper() {
        return mHasPaper;
    }

    public boolean isRibbonFault() {
        return mRibbonFault;
    }

    public boolean isLidOpen() {
        return mLidOpen;
    }

    public boolean isOverHeat() {
        return mOverHeat;
    }

    /**
     * The single consumer of mTasks for one connection. It takes jobs in order and sends one at a
     * time.
     */
    private class WorkThread extends Thread {

        @Override
        public void run() {
            while (mTasks != null) {
                try {
                    mCurrentTask = mTasks.take();
                    // Polls once a second until isPrepareToPrint() allows printing. If the link
                    // drops, the wait ends at once, so the stop task is not held up.
                    while (!isPrepareToPrint() && mIsConnected) {
                        Thread.sleep(1000);
                    }

                    // The stop task from deal() has no bitmap, so this branch ends the worker and
                    // disables print().
                    if (mCurrentTask.getBitmap() == null || mInfo == null) {
                        mTasks.clear();
                        mTasks = null;
                        mWorkThread = null;
                        break;
                    }

                    mPrinting = true;

                    initPrinter();
                    // Concentration 5 is sent as coefficient 150 with level 4; every other value
                    // uses coefficient 100 with the level unchanged.
                    if (mCurrentTask.concentration == 5) {
                        setConcentrationCoefficiennt(150);
                        setConcentration(4);
                    } else {
                        setConcentrationCoefficiennt(100);
                        setConcentration(mCurrentTask.concentration);
                    }

                    // Page size type 0 gives padding 2, type 1 gives 1, and anything else gives 3.
                    if (mCurrentTask.getPrintPageSizeType() == 0) {
                        setPadding(2);
                    } else if (mCurrentTask.getPrintPageSizeType() == 1) {
                        setPadding(1);
                    } else {
                        setPadding(3);
                    }
                    setPaperType(mCurrentTask.paperType);

                    if (mInfo != null && mInfo.isSupportCompress()) {
                        write(new byte[]{});
                    } else {
                        write(new byte[]{});
                    }

                    // The bitmap is converted once per job and reused for every copy.
                    byte[] nv = bitmap2Nv();

                    byte[] compressPackage = null;


                    for (int i = 0; i < mCurrentTask.getCount(); i++) {
                        // A cancelled job or a lost link returns from run(), which ends this
                        // worker thread; no other job in the queue is sent until init() starts a
                        // new worker.
                        if (mCurrentTask.isCancel || mInfo == null) {
                            return;
                        }

                        if (mInfo.isSupportCompress()) {
                            // 压缩包头

                            if (compressPackage == null) {
                                // The first 8 bytes stay uncompressed as the header, and the rest
                                // is split into getPackageSize() chunks that are each compressed
                                // and appended. For example, 2508 bytes with a package size of
                                // 1000 gives chunks [8,1008), [1008,2008) and [2008,2508), the
                                // last cut short. The result is built once and reused for every
                                // copy.
                                int index = 8;
                                int length = nv.length;
                                compressPackage = Arrays.copyOfRange(nv, 0, index);
                                while (index < length) {
                                    int tempIndex = index + mInfo.getPackageSize();

                                    // 数据长度超出实际长度，截断
                                    if (tempIndex > length) {
                                        tempIndex = length;
                                    }

                                    byte[] temp = XNvUtil.minilzoCompressData(Arrays.copyOfRange(nv, index, tempIndex));

                                    byte[] compressData = new byte[temp.length + compressPackage.length];
                                    System.arraycopy(compressPackage, 0, compressData, 0, compressPackage.length);
                                    System.arraycopy(temp, 0, compressData, compressPackage.length, temp.length);

                                    compressPackage = compressData;

                                    index += mInfo.getPackageSize();
                                }
                            }
                            write(compressPackage);

                        } else {
                            write(nv);
                        }
                    }
                    mCurrentTask = null;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handshake timeout. After 4 s, if the caller has not yet been told, the connection succeeds
     * only when firmware version, serial number and a non-zero power-off time are all known;
     * otherwise the link is closed and onConnectFailed is reported. If the 0x09 reply already
     * reported, the listener is null and nothing happens.
     */
    class CheckPrintInfoThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (connectStateChangeListener != null && mInfo != null && mInfo.getFirmwareVersion() != null && mInfo.getSn() != null && mInfo.getPoweroffTime() != 0) {
                mIsConnected = true;
                connectStateChangeListener.onConnected();
                connectStateChangeListener = null;
            } else if (connectStateChangeListener != null) {

                if (mBluetooth != null) {
                    mBluetooth.disconnect();
                }
                mIsConnected = false;
                connectStateChangeListener.onConnectFailed();
                connectStateChangeListener = null;
            }
        }
    }


    /**
     * Paper reported present at time t lets a job start only after t + 3000 ms, and only when no
     * job is printing.
     */
    private boolean isPrepareToPrint() {
        return !mPrinting && mHasPaper &&
                (System.currentTimeMillis() - mHasPaperTime) > SEND_DATA_DELAY;

    }

    /**
     * Flips the job bitmap, pads it with a white border from paperInvalidSize, then encodes it at
     * the paper width. A print level of 0x10 uses the 16-level encoder; every other level uses the
     * thresholded encoder, which also takes the compression support and package size.
     */
    protected byte[] bitmap2Nv() {
        int nvWidth = paperSize.getWidth();
        Bitmap nvBitmap = BitmapUtil.generateFlipBitmap(mCurrentTask.getBitmap(), true, false);
        int nvHeight = paperSize.getHeight();
        nvBitmap = XNvUtil.addWhiteBorder(nvBitmap,
                paperInvalidSize.getWidth(),
                paperInvalidSize.getHeight(),
                0, 0);

        if (mCurrentTask.printLevel != 0x10) {
            return XNvUtil.bitmap2Nv(nvBitmap, nvWidth, mCurrentTask.printType,
                    mCurrentTask.getThreshold(), getPrinterSpec().getWidth_dot(), mInfo.isSupportCompress(), mInfo.getPackageSize());
        } else {
            return XNvUtil.get16LevelBytes(nvBitmap, nvWidth);
        }
    }
}
