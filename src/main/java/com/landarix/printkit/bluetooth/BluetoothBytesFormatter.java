package com.landarix.printkit.bluetooth;

import java.nio.charset.StandardCharsets;

/**
 * Builds the command bytes sent to the Wi-Fi printers (over BLE or TCP).
 *
 * <p>Power-off time, concentration, its coefficient, the page (padding) setting and init are the
 * same bytes the SPP printers send. The bytes of the other commands are shown nowhere in the tree
 * and are this app's own choice, kept in the same scheme: a query is {@code 1F 11 c}, where c is
 * the command byte the printer starts its answer with ({@code [1A] c ...}, as WifiPrinter parses
 * it), and a setting is {@code 1F 11 c n}. The Wi-Fi module is driven with text commands in
 * AT mode, whose replies ({@code $OK,Opened$}, {@code ERR004}, the IP) WifiPrinter reads as text.</p>
 */
public final class BluetoothBytesFormatter {

    private static final byte US = 0x1F;
    private static final byte DC1 = 0x11;

    private static final byte CMD_CONCENTRATION = 0x02;
    private static final byte CMD_FIRMWARE_VERSION = 0x07;
    private static final byte CMD_SN = 0x08;
    private static final byte CMD_FREE_STATE = 0x1D;
    private static final byte CMD_WIFI_MAC = 0x30;
    private static final byte CMD_BIND_STATE = 0x32;
    private static final byte CMD_CONCENTRATION_COEFF = 0x37;
    private static final byte CMD_COMPRESS = 0x43;
    private static final byte CMD_PAGE = (byte) 0x88;

    /**
     * 页面设置的值：与A4Printer的填充指令一致
     */
    private static final int PAGE_A5 = 1;
    private static final int PAGE_A4 = 2;
    private static final int PAGE_B5 = 3;

    private BluetoothBytesFormatter() {
    }

    private static byte[] query(byte cmd) {
        return new byte[]{US, DC1, cmd};
    }

    private static byte[] setting(byte cmd, int value) {
        return new byte[]{US, DC1, cmd, (byte) value};
    }

    private static byte[] text(String command) {
        return command.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * @param minute 自动关机时间（分钟）
     */
    public static byte[] createSetPowerOffTimeBytes(int minute) {
        return new byte[]{0x1B, 0x4E, 0x07, (byte) minute};
    }

    public static byte[] createSetConcentrationBytes(int level) {
        return setting(CMD_CONCENTRATION, level);
    }

    public static byte[] createSetConcentrationCoeffBytes(int coefficient) {
        return setting(CMD_CONCENTRATION_COEFF, coefficient);
    }

    public static byte[] createSettingPageA4() {
        return setting(CMD_PAGE, PAGE_A4);
    }

    public static byte[] createSettingPageA5() {
        return setting(CMD_PAGE, PAGE_A5);
    }

    public static byte[] createSettingPageB5() {
        return setting(CMD_PAGE, PAGE_B5);
    }

    /**
     * ESC @
     */
    public static byte[] createInitPrinterBytes() {
        return new byte[]{0x1B, 0x40};
    }

    /**
     * 启用压缩：之后的图像数据为8字节头加LZO分段压缩数据
     */
    public static byte[] createEnableCompressDataBytes() {
        return setting(CMD_COMPRESS, 1);
    }

    public static byte[] createGetSNBytes() {
        return query(CMD_SN);
    }

    public static byte[] createGetFirmwareVersionBytes() {
        return query(CMD_FIRMWARE_VERSION);
    }

    /**
     * 回复 1A 1D ... 状态，最后一个字节为0表示空闲
     */
    public static byte[] createGetFreeStateBytes() {
        return query(CMD_FREE_STATE);
    }

    /**
     * 回复 1A 32 ... 状态，最后一个字节为1表示已有管理员
     */
    public static byte[] createGetBindState() {
        return query(CMD_BIND_STATE);
    }

    /**
     * 清除绑定状态
     */
    public static byte[] createUnbindCommand() {
        return setting(CMD_BIND_STATE, 0);
    }

    public static byte[] createGetWifiMac() {
        return query(CMD_WIFI_MAC);
    }

    /**
     * 进入AT指令模式，模块回复 $OK,Opened$
     */
    public static byte[] createOpenFscBytes() {
        return text("$OpenFscAtEngine$");
    }

    /**
     * 退出AT指令模式
     */
    public static byte[] createExitATModeBytes() {
        return text("AT+EXIT\r\n");
    }

    /**
     * 配置打印机连接的WiFi（AT模式下）
     */
    public static byte[] createSetUpWifiBytes(String ssid, String password) {
        return text("AT+WIFI=" + ssid + "," + password + "\r\n");
    }

    /**
     * 查询打印机的IP（AT模式下）
     */
    public static byte[] createGetIpBytes() {
        return text("AT+IP\r\n");
    }
}
