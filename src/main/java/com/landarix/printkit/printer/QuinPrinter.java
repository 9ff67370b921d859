/*
 * Drives a Bluetooth serial printer: it connects, runs a handshake, queues print tasks for a
 * background worker, parses the status bytes the printer sends back, and sends firmware upgrades.
 * connect opens an SppBluetooth link. Once connected, init starts the task queue and WorkThread,
 * and CheckPrintInfoThread gives the handshake four seconds. InstructionProcessor parses each
 * received chunk, fills mInfo, fires mStateChangeListener callbacks, and completes the connection
 * on the auto-poweroff reply. When the link drops, deal clears the queue and enqueues a task with
 * no bitmap, which stops the worker. For an upgrade, update unzips the package, checks the model
 * and writes the image; the printer's 0x0A reply is then checked against mCrc32.
 */
package com.landarix.printkit.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class QuinPrinter extends Printer{
    /**
     * Command bytes for the handshake and the upgrade; GET_BLUETOOTH_TYPE is written while
     * handling the auto-poweroff reply, and INS_SPACE goes ahead of each upgrade image.
     */
    protected static final byte[] GET_BLUETOOTH_TYPE = new byte[]{};
    protected static final byte[] INS_SPACE = new byte[]{};

    /**
     * Replaced on every connect and nulled by deal; write drops data while it is null.
     */
    protected Bluetooth mBluetooth;
    /**
     * Task being printed by WorkThread; space and bitmap2Nv read it, the cutter reply sets its
     * isCancel, and it is null between tasks.
     */
    protected Task mCurrentTask;

    /**
     * Created in init for each connection; WorkThread loops while it is non-null, and print only
     * queues while it exists.
     */
    private BlockingQueue<Task> tasks;//打印任务队列
    private WorkThread workThread;

    /**
     * Set just before upgrade data is written; crc32 reports to it once and then clears it.
     */
    private Printer.UpdateListener mUpdateListener;

    /**
     * Set by cancelUpdate and reset by whichever comes first: the next upgrade start or the next
     * checksum reply.
     */
    private boolean mIsCancel = false;

    /**
     * Expected checksum of the upgrade image: four CRC32 bytes on the normal path, two CRC16
     * XMODEM bytes on the other; compared with the printer's 0x0A reply.
     */
    private byte[] mCrc32;
    /**
     * Held from link connection until the handshake settles; the 0x09 reply and
     * CheckPrintInfoThread each fire it only while it is non-null and then clear it, so only the
     * first of them to run reports.
     */
    private ConnectStateChangeListener connectStateChangeListener;

    @Override
    public void connect(final String model, final String mac, ConnectStateChangeListener stateChangeListener) {
        // Any previous link has its state listener cleared and is then disconnected before a fresh
        // SppBluetooth takes its place.
        if(mBluetooth != null){
            Log.i("PrinterState","断开上一次连接");
            mBluetooth.setConnectStateChangeListener(null);
            mBluetooth.disconnect();
        }
        mBluetooth = new SppBluetooth();
        mBluetooth.setDataReceivedListener(new Bluetooth.DataReceivedListener() {
            @Override
            public void onDataReceived(byte[] buffer) {
                // A new processor is made per chunk and it keeps no state between calls, so each
                // chunk is parsed on its own.
                new InstructionProcessor().process(buffer);//处理数据
            }//此处接受打印机返回的数据

        });
        final ConnectStateChangeListener listener = stateChangeListener;
        mBluetooth.connect(mac, new Bluetooth.ConnectionStateChangeListener() {
            @Override
            public void onConnected() {
                // The caller's listener is stored rather than called here; onConnected reaches the
                // caller only after the handshake reply 0x09 or the four-second check.
                QuinPrinter.this.connectStateChangeListener = listener;
                init(model,mac);
                new CheckPrintInfoThread().start();
                //一定时间内打印信息没有获取到，需断开连接
            }

            @Override
            public void onDisconnected() {
                // deal nulls the info and link, then wakes the worker blocked in take with a
                // bitmap-less task so it exits.
                deal();//断开连接时置空，发个空任务。
                listener.onDisconnected();
            }

            @Override
            public void onConnectFailed() {
                listener.onConnectFailed();
            }
        });
    }


    /**
     * The queue must exist before the worker starts, because WorkThread leaves its loop at once
     * when tasks is null; mInfo is rebuilt before the mac is stored on it.
     */
    private void init(String model,String mac) {
        tasks = new LinkedBlockingDeque<>();
        workThread = new WorkThread();
        workThread.start();
        initInfo(model);
        mInfo.mac = mac;
        write(new byte[]{});

    }

    /**
     * A fresh PrinterInfo per connection, so SN, firmware and flags from an earlier printer do not
     * carry over.
     */
    private void initInfo(String model) {
        mInfo = new PrinterInfo();
        setModel(model);
    }


    /**
     * Runs from the link's disconnect callback; the queue is cleared first so the stop task is the
     * only one left for the worker.
     */
    private void deal() {
        mInfo = null;
        mBluetooth = null;
        mIsConnected = false;
        try {
            if(tasks != null){
                tasks.clear();
                tasks.put(new Task());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike deal, this leaves mBluetooth and the queue in place; they are cleaned up when the
     * link reports onDisconnected.
     */
    @Override
    public void disconnect() {
        mInfo = null;
        mIsConnected = false;
        if (mBluetooth != null) {
            mBluetooth.disconnect();
        }
    }

    /**
     * Needs mInfo, so only while connected; minute is cast to a byte, so 300 is sent as 44.
     */
    @Override
    public void setPoweroffTime(int minute) {
        mInfo.setPoweroffTime(minute);
        write(new byte[]{0x1B, 0x4E, 0x07, (byte) minute});
    }

    @Override
    public void setPaperType(int paperType) {
        //设置打印机打印的纸张类型
        write(new byte[]{0x1F, 0x11, (byte) paperType});
        if (paperType == 56) {
            write(new byte[]{});
        }
    }

    @Override
    public void setConcentration(int level) {
        // The level goes out as a single byte after the 0x1F 0x11 0x02 prefix.
        write(new byte[]{0x1F, 0x11, 0x02, (byte) level});//设置浓度
    }

    public void setConcentrationCoefficiennt(int level) {
        write(new byte[]{0x1F, 0x11, 0x37, (byte) level});//设置浓度系数
    }

    @Override
    public void getBattery(BatteryCallback callback) {//0x04 反馈电池电量等级
        // The parent stores the callback; the 0x04 reply hands the level to mBatteryCallbark once
        // and then clears it.
        super.getBattery(callback);
        write(new byte[]{});//查询电量
    }


    @Override
    public void space(float mm) {
        // Millimetres are turned into dots with getPrintLength_dot before feeding.
        space(getPrintLength_dot(mm));
    }

    /**
     * Writes the same command once per line; zero or negative counts write nothing.
     */
    private void paperRolling(int lines) {
        while (lines > 0) {
            write(new byte[]{});
            lines--;
        }
    }
    /**
     * Reads mCurrentTask, so it is meant for use while a task prints; it feeds only for paper type
     * 11 and a positive dot count.
     */
    protected void space(int dot) {
        if(11 != mCurrentTask.paperType){
            return;
        }
        if(dot <= 0){
            return;
        }
        // isSupportFeedPaper is false in this class, so unless a subclass overrides it the feed is
        // a blank GS v 0 raster image instead of ESC J.
        if(isSupportFeedPaper()){
            // ESC J takes the count as one byte, so dot counts above 255 wrap.
            write(new byte[]{0x1B,0x4A,(byte)dot});
        }else{
            // The raster is one byte wide (bytes 4 and 5 give 1), and bytes 6 and 7 give the
            // height low and high; dot = 300 gives 44 and 1 and a 308-byte array whose trailing
            // zero rows print white.
            byte[] bytes =new byte[dot+8];
            bytes[0] = 0x1D;//GS
            bytes[1] = 0x76;//v
            bytes[2] = 0x30;//0
            bytes[3] = 0x00;//m
            bytes[4] = 0x01;
            bytes[6] = (byte) (dot % 256);
            bytes[7] = (byte) (dot / 256);
            write(bytes);
        }
    }

    /**
     * Silently drops the data when there is no link.
     */
    protected void write(final byte[] buffer) {
        if (mBluetooth != null) {
            mBluetooth.write(buffer);
        }

    }



    /**
     * Only sizes that are multiples of four are accepted; the swaps reverse the four bytes from
     * int2Bytes before the erase command and length are sent. Other sizes write nothing and return
     * false.
     */
    private boolean erase(int size){//准备写入升级文件，需要擦除空间
        if(size%4 == 0){
            byte[] data = ZipUtil.int2Bytes(size);
            byte b = data[0];
            data[0] = data[3];
            data[3] = b;
            b = data[1];
            data[1] = data[2];
            data[2] = b;
            write(INS_SPACE);
            write(data);//长度 高位在前低位在后
            return true;
        }
        return false;
    }

    private void initPrinter(){
        write(new byte[]{});
    }

    /**
     * A task is queued only while the queue exists, under a lock on this; WorkThread takes tasks
     * in order, and a task with no bitmap makes the worker stop.
     */
    @Override
    public void print(Task task) {
        if (task.getBitmap() != null || task.getBytes() != null || tasks != null) {
            synchronized (this) {
                if (tasks != null) {
                    tasks.add(task);
                }
            }
        }
    }

    /**
     * Reports 2 if unzipping fails and 1 if no .log matches the model or the image length is not a
     * multiple of four; 0 or 1 for the checksum comes later from crc32. The whole parent folder is
     * scanned, not only the unzipped files.
     */
    @Override
    public void update(File file, UpdateListener listener) {
        try {
            ZipUtil.unZipFolder(file, file.getParentFile().getPath());
        } catch (Exception e) {
            listener.onUpdateResult(2);
            return;
        }
        File[] files = file.getParentFile().listFiles();
        //查找与当前机型匹配的升级说明文件
        boolean modelMatched = false;
        // Each .log file is read as key=value lines, and its Printer entry must equal the model
        // from mSpec.
        for (int index = 0; index < files.length; index++) {
            String[] names = files[index].getName().split("\\.");
            if (names.length > 0 && names[names.length - 1].equals("log")) {
                HashMap<String,String> property = getProperty(files[index]);
                if (property.get("Printer") != null) {
                    String model = mSpec.getModel();
                    if (model.equals("")) {
                        model = "";
                    }
                    if (property.get("Printer").equals(model)) {
                        modelMatched = true;
                        break;
                    }
                }
            }
        }
        if (!modelMatched) {
            listener.onUpdateResult(1);
            return;
        }
        File binFile = null;
        // The first file ending in .bin is taken as the image.
        for (int index = 0; index < files.length; index++) {
            String[] names = files[index].getName().split("\\.");
            if (names[names.length - 1].equals("bin")) {
                binFile = files[index];
                break;
            }
        }
        byte[] fileBytes = ZipUtil.getFileBytes(binFile);
        Log.i(getClass().getSimpleName(), "update: bluetooth is:" + mInfo.bluetoothType);
        // bluetoothType 1 comes from reply 23 with 0x03 and selects the CRC16 path; any other
        // value uses the CRC32 path.
        if (mInfo.bluetoothType == 1) {
            updateForJerry(fileBytes, listener);
        } else {
            updateForNormal(fileBytes, listener);
        }
    }

//打印逻辑，此处进行阻塞队列内，再次取出指令
    private class WorkThread extends Thread {

        @Override
        public void run() {
            // take blocks until a task arrives; the loop ends once tasks has been set to null.
            while (tasks != null) {
                Log.i("WorkThread","");
                try {
                    mCurrentTask = tasks.take();
                    // A bitmap-less task or lost printer info shuts the worker down: the queue is
                    // dropped and continue re-checks the loop condition, which now fails.
                    if (mCurrentTask.getBitmap() == null || mInfo == null) {
                        tasks.clear();
                        tasks = null;
                        workThread = null;
                        continue;
                    }
                    initPrinter();
                    // Concentration 5 is sent as level 4 with coefficient 150; any other level is
                    // sent unchanged with coefficient 100.
                    if(mCurrentTask.concentration == 5){
                        setConcentrationCoefficiennt(150);
                        setConcentration(4);
                    }else{
                        setConcentrationCoefficiennt(100);
                        setConcentration(mCurrentTask.concentration);
                    }
                    setPaperType(mCurrentTask.paperType);
                    if (mInfo != null && mInfo.isSupportCompress()) {
                       write(new byte[]{});
                    } else {
                       write(new byte[]{});
                    }
                    // The bitmap is converted once and reused for every copy.
                    byte[] printBytes = bitmap2Nv();
                    byte package1[] = null;
                    for (int copy = 0; copy < mCurrentTask.getCount(); copy++) {

                        // Cutter reply 0xB8 sets isCancel; returning stops the remaining copies
                        // and leaves run.
                        if (mCurrentTask.isCancel) {
                            return;
                        }
                        if(mInfo == null){
                            break;
                        }
                        if (mInfo.isSupportCompress()) {
                            // Built once on the first copy: the 8-byte header is kept raw and the
                            // rest is split into packageSize chunks, each compressed with minilzo
                            // and appended. For example, 8 + 2500 bytes with packageSize 1000
                            // gives chunks of 1000, 1000 and 500.
                            if (package1 == null) {//生成压缩数据
                                package1 = Arrays.copyOfRange(printBytes, 0, 8);
                                int lens = printBytes.length;
                                for (int index = 8; index < lens; ) {
                                    int end = index + mInfo.packageSize;
                                    if (end > lens) {
                                        end = lens;
                                    }
                                    byte[] dataPart = Arrays.copyOfRange(printBytes, index, end);
                                    byte[] dataPart1 = XNvUtil.minilzoCompressData(dataPart);
                                    byte[] totaldata = new byte[package1.length + dataPart1.length];
                                    System.arraycopy(package1, 0, totaldata, 0, package1.length);
                                    System.arraycopy(dataPart1, 0, totaldata, package1.length, dataPart1.length);
                                    package1 = totaldata;
                                    index = end;
                                }
							}
                            write(package1);
                        }else{
                            write(printBytes);//普通数据
                        }
                        // One feed after each copy.
                        paperRolling(1);
                    }

                    // After all copies a final feed is written, with a count that depends on the
                    // model.
                    if(mInfo != null){
                        if(mSpec.getModel().equals("")){
                            paperRolling(3);
                        }else{
                            paperRolling(1);
                        }
                    }
                    // When the printer will not report completion, or for paper type 56,
                    // completion is timed instead: height times dot width times 110 ms. A height
                    // of 400 with a dot width of 0.125 waits 5500 ms before onPrintComplete.
                    if ((mInfo != null && !mInfo.supportPrintCallback) || mCurrentTask.paperType == 56) {
                        int time = (int) (mCurrentTask.getBitmap().getHeight() * mSpec.getDotWidth() * 110);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(time);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if( mStateChangeListener != null){
                                    mStateChangeListener.onPrintComplete();
                                }

                            }
                        }).start();
                    }

                    // Cleared so cutter replies and space see no current task between jobs.
                    mCurrentTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i("WorkThread","打印机连接断开,工作线程关闭");
        }

    }

    //最终处理 蓝牙返回的数据
    private class InstructionProcessor {
        /**
         * Each inner call parses one reply and returns the index after it; parsing stops on an
         * exception, such as a reply cut off at the buffer end, or when an unknown code returns
         * the length. A single trailing byte is not parsed.
         */
        public void process(byte[] instruction) {
            int lastIndex = 0;
            while (lastIndex < instruction.length - 1) {
                try {
                    lastIndex = process(instruction, lastIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        private int process(byte[] instruction, int start) {
            // An optional 0x1A prefix is skipped; then comes the reply code, and its data starts
            // at index.
            if (instruction[start] == 0x1A) {
                start++;
            }
            int index = start + 1;
            switch (instruction[start]) {
                // Cutter state: 0xB8 marks the current task cancelled and reports true, 0xB9
                // reports false, and other values are ignored.
                case 14:
                    int i = instruction[index++] & 0xFF;//切刀
                    switch (i) {
                        case 0xB8:
                                     if (mCurrentTask != null) {
                                         mCurrentTask.isCancel = true;
                                     }

                             if (mStateChangeListener != null) {
                                 mStateChangeListener.onCutterStateChange(true);
                             }

                             break;
                         case 0xB9:
                             if (mStateChangeListener != null) {
                                mStateChangeListener.onCutterStateChange(false);
                             }

                            break;
                        default:
                            break;
                    }
                    break;
                case 15:
                    // 0x0C means printing finished; it is forwarded only when the printer supports
                    // print callbacks, since otherwise WorkThread's timer reports completion. The
                    // catch keeps a null mInfo from aborting the rest of the buffer.
                    if (instruction[index++] == 0x0C) {//打印完成返回
                        try {
                            if (mInfo.supportPrintCallback && mStateChangeListener != null && !"".equals(QuinApi.getPrinter().getPrinterSpec().getModel())) {
                                mStateChangeListener.onPrintComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 23://蓝牙类型
                    // Value 0x03 marks bluetoothType 1, which later selects the CRC16 upgrade
                    // path.
                    if (instruction[index++] == 0x03) {
                        mInfo.bluetoothType = 1;
                    }
                    break;
                // An unknown code returns the buffer length, so the rest of the chunk is dropped.
                default:
                    //未知指令，丢弃剩余数据
                    return instruction.length;
                // Temperature: 0xA8 reports not overheated and 0xA9 overheated; other values are
                // skipped but still use up their byte.
                case 0x03://(主机没有要求接收)打印机返回温度状态：可以打印 和 过热
                    byte value;
                    switch (instruction[index++]) {
                        case (byte) 0xA8:
                                if (mStateChangeListener != null) {
                                    mStateChangeListener.onOverheaStatetChange(false);
                                }



                            //可以打印
                            break;
                        case (byte) 0xA9:
                                if (mStateChangeListener != null) {
                                    mStateChangeListener.onOverheaStatetChange(true);
                                }

                            //过热
                            break;
                    }
                    break;
                case 0x05://盖子状态返回
                    switch (instruction[index++]) {
                        // Cover open also writes a command to the printer before the listener is
                        // told.
                        case (byte) 0x98:
                            write(new byte[]{});
                                if (mStateChangeListener != null) {
                                    mStateChangeListener.onCoverStateChange(false);
                                }


                            //开盖状态
                            break;
                        case (byte) 0x99:
                                if (mStateChangeListener != null) {
                                    mStateChangeListener.onCoverStateChange(true);
                                }

                            //盖好状态
                            break;
                    }
                    break;
                case 0x04://反馈电池电量等级
                    // Codes 0xA2, 0xA1 and 0xA3 map to 5, 10 and 3 and also raise onLowPower; any
                    // other byte is passed raw to the battery callback, which fires once and is
                    // cleared.
                    switch (instruction[index++]) {
                        case (byte) 0xA2:
                            value = 0x05;//剩余电量5%-10%
                            if(mStateChangeListener != null){
                                mStateChangeListener.onLowPower(5);
                            }

                            break;
                        case (byte) 0xA1:
                            value = 0x0A;//剩余电量10%-20%
                            if(mStateChangeListener != null){
                                mStateChangeListener.onLowPower(10);
                            }

                            break;
                        case (byte) 0xA3:
                            value = 0x03;//剩余电量少于5%
                            if(mStateChangeListener != null){
                                mStateChangeListener.onLowPower(3);
                            }

                            break;
                        default:
                            value = instruction[index-1];
                            break;
                    }

                    if(mBatteryCallbark != null){
                        mBatteryCallbark.onBattery(value);
                        mBatteryCallbark = null;
                    }

                    break;
                case 0x07: {
                    //固件版本号
                    value = instruction[index++];
                    StringBuilder builder = new StringBuilder();
                    builder.append(value);
                    for (int i1 = 0; i1 < 2; i1++) {
                        value = instruction[index++];
                        builder.append("."+value);
                    }
                    mInfo.setFirmwareVersion(builder.toString());
                    write(new byte[]{});
                    break;
                }
                case 0x06:
                    value = instruction[index++];
                    //缺纸
                    if (value != (byte)0x88) {
                        mInfo.hasPaper = true;
                        if(mStateChangeListener != null){
                            mStateChangeListener.onPaperStateChange(true);
                        }

                    } else {
                        mInfo.hasPaper = false;
                        if(mStateChangeListener != null){
                            mStateChangeListener.onPaperStateChange(false);
                        }

                    }

                    break;
                case 0x08: {
                    //sn 长度为15
                    byte[] sn = new byte[15];
                    System.arraycopy(instruction, index++, sn, 0, 15);
                        String value1 = new String(sn);
                        mInfo.sn = value1;
                        mInfo.setSn(value1);
                        if (mSnCallback != null) {
                            mSnCallback.onGetSn(value1);
                            mSnCallback = null;
                        }
                    //读取sn
                    QuinApi.getContext().getSharedPreferences("Printer", Context.MODE_PRIVATE)
                            .edit().putString("LastSn", value1).apply();
                    write(new byte[]{});
                    // index++ and then += 14 moves past all 15 SN bytes, so a reply starting at 5
                    // resumes at 20.
                    index += sn.length-1;
                    break;
                }
                case 0x09://自动关机时间
                    // The auto-poweroff reply ends the handshake: the time is stored, three more
                    // queries go out, the printer is marked connected and the connect listener
                    // fires once, so CheckPrintInfoThread later finds it null.
                    byte offTime = instruction[index++];
                    mInfo.setPoweroffTime(offTime);
                    write(GET_BLUETOOTH_TYPE);
                    write(new byte[]{});
                    write(new byte[]{});
                    QuinPrinter.this.mIsConnected = true;
                    if(QuinPrinter.this.connectStateChangeListener != null){
                        connectStateChangeListener.onConnected();
                        connectStateChangeListener = null;
                    }


                    break;
                case 0x0A://升级校验。
                    byte[] result;
                    // A 4-byte chunk carries a 2-byte CRC16 and anything else a 4-byte CRC32; the
                    // bytes are stored last slot first, reversing their order before the
                    // comparison in crc32.
                    if(instruction.length == 4){
                        result = new byte[2];
                    }else{
                        result = new byte[4];
                    }
                    for (int index1 = result.length - 1; index1 >= 0; index1--) {
                        result[index1] = instruction[index++];
                    }
                    crc32(result);
            }
            return index;
        }
    }

    /**
     * The CRC32 is stored before the length check; a pending cancel is consumed and aborts
     * silently. The caller's thread blocks 4.8 s between the erase and the data, and the listener
     * is set before the data so the checksum reply can reach it.
     */
    private void updateForNormal(byte[] data, UpdateListener listener) {
        mCrc32 = ZipUtil.int2Bytes(ZipUtil.getCRC32(data));
        if (data.length % 4 == 0) {
            if (mIsCancel) {
                mIsCancel = false;
                return;
            }
            erase(data.length);
            try {
                Thread.sleep(4800);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mUpdateListener = listener;
            write(data);
        } else {
            listener.onUpdateResult(1);
        }
    }

    private void updateForJerry(byte[] data, UpdateListener listener) {
        // The two CRC16 bytes are swapped and the length reversed as in erase; the command, CRC,
        // length and image are then written one after another with no wait.
        mCrc32 = CRC16.int2Bytes(CRC16.CRC16_XMODEM(data));
        Log.i(getClass().getSimpleName(), "updateForJerry: 校验位:" + Arrays.toString(mCrc32));
        Log.i(getClass().getSimpleName(), "updateForJerry: 校验位 16:" + String.format("", mCrc32[0]) + "," + String.format("", mCrc32[1]));
        if (data.length % 4 == 0) {
            if (mIsCancel) {
                mIsCancel = false;
                return;
            }
            byte[] crc = new byte[mCrc32.length];
            crc[0] = mCrc32[1];
            crc[1] = mCrc32[0];
            byte[] result = ZipUtil.int2Bytes(data.length);
            byte b = result[0];
            result[0] = result[3];
            result[3] = b;
            b = result[1];
            result[1] = result[2];
            result[2] = b;
            write(INS_SPACE);
            write(crc);
            write(result);
            mUpdateListener = listener;
            write(data);
        } else {
            listener.onUpdateResult(1);
        }
    }


    /**
     * Lines are split on '=', and only the first two parts are kept, so a=b=c stores a → b; lines
     * without '=' are skipped, later keys overwrite earlier ones, and a read error returns what
     * was parsed so far.
     */
    private HashMap<String,String> getProperty(File file){
        HashMap<String,String> map = new HashMap<>();
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            while ((line = buffreader.readLine()) != null) {
                String[] query = line.split("=");
                if(query.length > 1){
                    map.put(query[0].trim(),query[1].trim());
                }

            }
            instream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    @Override
    public void cancelUpdate() {
        mIsCancel = true;
    }

    /**
     * A pending cancel is consumed and nothing is reported; otherwise a match reports 0 and a
     * mismatch 1, each after a command write, and the listener is cleared so each upgrade reports
     * once.
     */
    private void crc32(byte[] value) {
        if (mIsCancel) {
            mIsCancel = false;
        } else if (ByteUtil.equal(value, mCrc32)) {
            write(new byte[]{});
            if(mUpdateListener != null){
                mUpdateListener.onUpdateResult(0);
                mUpdateListener = null;
            }
        } else {
            write(new byte[]{});
            if(mUpdateListener != null){
                mUpdateListener.onUpdateResult(1);
                mUpdateListener = null;
            }
        }
    }

    /**
     * A width of 0 gives printDot 0, and any other width is turned from mm into dots. The bitmap
     * is adapted for one model, given a 4-unit white border on one side, and then either turned
     * into 16-level data when printLevel is 0x10 or thresholded at the printer's dot width with
     * its compression flag and package size.
     */
    protected byte[] bitmap2Nv() {
        int printDot;
        if(mCurrentTask.getWidth() == 0){
            printDot = 0;
        }else{
            printDot = getPrintLength_dot(mCurrentTask.getWidth());
        }
        Bitmap bitmap = mCurrentTask.getBitmap();
        if(mSpec.getModel().equals("")){
            bitmap = BitmapUtil.getBitmapForM04S(bitmap);
        }
        Bitmap borderedBitmap=XNvUtil.addWhiteBorder(bitmap,4,0,0,0);
        if(mCurrentTask.printLevel != 0x10){
            return XNvUtil.bitmap2Nv(borderedBitmap, printDot, mCurrentTask.printType, mCurrentTask.getThreshold(), getPrinterSpec().getWidth_dot(), mInfo.isSupportCompress(), mInfo.getPackageSize());
        }else{
            return XNvUtil.get16LevelBytes(borderedBitmap,printDot);
        }

    }

    /**
     * Subclasses can return true to feed with ESC J instead of blank raster rows.
     */
    protected boolean isSupportFeedPaper(){
        return false;
    }

    public void interruptCurrentTask() {
        if(mBluetooth != null){
            mBluetooth.InterruptCurrent();
        }} //终止当前的打印进度

    /**
     * After four seconds, if the handshake has not already reported, connection succeeds only when
     * mInfo holds firmware, SN and a nonzero poweroff time; otherwise the link is closed and
     * onConnectFailed fires. The listener is cleared either way.
     */
    class CheckPrintInfoThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

                if(connectStateChangeListener != null) {
                    if (mInfo != null && mInfo.getFirmwareVersion() != null && mInfo.getSn() != null && mInfo.getPoweroffTime() != 0) {
                        mIsConnected = true;
                        connectStateChangeListener.onConnected();
                        connectStateChangeListener = null;
                    } else {
                        if (connectStateChangeListener != null) {
                            if (mBluetooth != null) {
                                mBluetooth.disconnect();//4s内没有获取到打印机信息，断开连接
                            }
                            mIsConnected = false;
                            connectStateChangeListener.onConnectFailed();
                            connectStateChangeListener = null;
                        }
                    }
                }
        }
    }
}
