/*
 * Mutable holder for one connected printer's identity and capabilities: serial number, MAC,
 * firmware, packet size, compression and print-callback support, paper state and power-off time.
 * Printer.setModel fills the capability flags, and drivers read them when converting and sending
 * images.
 */
package com.landarix.printkit.printer;

public class PrinterInfo {
    /**
     * When false, JxPrinter simulates the completion callback with a timer.
     */
    protected boolean supportPrintCallback;
    /**
     * 是否支持传输压缩
     */
    private boolean isSupportCompress = false;

    protected String sn;

    private String firmwareVersion;

    public static final int LOA_VERSION_HIGH = 0;
    public static final int LOA_VERSION_MIDDLE = 1;
    public static final int LOA_VERSION_LOW = 2;

    protected String mac;
    /**
     * 分包大小 默认为4k,如果为1024则按照1024拆分数据包
     */
    protected int packageSize = 4096;

    private int loaVersion = -1;

    protected boolean hasPaper = true;



    private int poweroffTime;

    protected int bluetoothType = 0;

    public String getMac() {
        return mac;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public void setSn(String sn) {
        // sn must be non-null. A serial starting with Q171 turns compression off, but a later
        // setIsSupportCompress(true) turns it back on, so the order of calls matters.
        this.sn = sn;

        if (sn.startsWith("Q171")) {
            isSupportCompress = false;
        }
    }


    public String getSn() {
        return sn;
    }

    public boolean hasPaper() {
        return hasPaper;
    }

    protected void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * 是否支持压缩
     */
    protected boolean isSupportCompress() {
        return isSupportCompress;
    }

    public void setIsSupportCompress(boolean isSupportCompress) {
        this.isSupportCompress = isSupportCompress;
    }


    public void setIsSupportPrintCallback(boolean isSupportNozzle) {
        supportPrintCallback = isSupportNozzle;
    }

    /**
     * @return 根据传入的版本等级进行数据掩码
     */
    protected int getLoaVersion(int level) {
        // -1 means unknown and is returned unmasked. The masks do not shift the bits: for 0x2A5,
        // low gives 0x5, middle gives 0x20 and high gives 0x280. Any unlisted level is treated as
        // low.
        if (loaVersion == -1) {
            return loaVersion;
        }
        switch (level) {
            case LOA_VERSION_LOW:
            default:
                return loaVersion & 0x00f;

            case LOA_VERSION_MIDDLE:
                return loaVersion & 0x078;

            case LOA_VERSION_HIGH:
                return loaVersion & 0x3c0;
        }
    }


    protected void setPoweroffTime(int poweroffTime) {
        this.poweroffTime = poweroffTime;
    }

    public int getPoweroffTime() {
        return poweroffTime;
    }

    public int getBluetoothType() {
        return bluetoothType;
    }

    public void setBluetoothType(int type) {
        bluetoothType = type;
    }

}
