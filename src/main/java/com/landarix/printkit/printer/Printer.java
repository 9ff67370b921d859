/*
 * Shared base for printer drivers: it holds the connection flag, the per-model PrinterSpec and
 * PrinterInfo, listener and callback slots, and the millimetre-to-dot conversions. getPrinterModel
 * maps a device name to a model string, and setModel turns that string into a spec and capability
 * flags. Subclasses must call setModel before any length conversion, since getPrintLength_dot
 * reads mSpec. Shared preferences under SP_NAME hold the last serial number, which getLastSn
 * returns while disconnected.
 */
package com.landarix.printkit.printer;

import android.content.Context;
import android.text.TextUtils;

import com.landarix.printkit.QuinApi;

import java.io.File;

public abstract class Printer {
    /**
     * Model strings returned by getPrinterModel and matched by setModel; most are also device
     * names that are accepted unchanged.
     */
    public static final String MODEL_M02 = "M02";
    public static final String MODEL_M02D = "M02D";
    public static final String MODEL_M02PRO = "M02 Pro";
    public static final String MODEL_M02S = "M02S";
    public static final String MODEL_M03 = "M03";
    public static final String MODEL_M03A = "M03A";
    public static final String MODEL_M04S = "M04S";
    public static final String MODEL_M08 = "M08/MR8";
    public static final String MODEL_M08PRO = "M08 pro";
    public static final String MODEL_M02H = "M02H";
    public static final String MODEL_MR2 = "MR2";
    public static final String MODEL_M03S = "M03S";
    public static final String MODEL_M08F = "M08F";
    public static final String MODEL_T02 = "T02";
    public static final String MODEL_M04AS = "M04AS";
    public static final String MODEL_M03AS = "M03AS";
    public static final String MODEL_S821 = "S821";
    public static final String MODEL_S821K = "S821K";
    public static final String MODEL_P831 = "P831";
    public static final String MODEL_KPQ1 = "KP-Q1";
    public static final String MODEL_Y04S = "Y04S";
    public static final String MODEL_Y02S = "Y02S";
    public static final String MODEL_ASL_301 = "ASL-301";
    public static final String MODEL_M02F = "M02F";
    public static final String MODEL_M02A = "M02A";
    public static final String MODEL_M02X = "M02X";
    public static final String MODEL_M02X_L = "M02X/L";
    public static final String MODEL_S821X = "S821X";
    public static final String MODEL_OZERX = "OZERX";
    public static final String MODEL_P1000 = "P1000";

    /**
     * Device names that getPrinterModel maps to a different model string.
     */
    private static final String MAME_P1000C = "P1000C";
    private static final String NAME_M02 = "Mr.in";
    private static final String NAME_M02C = "Mr.in_M02";
    private static final String NAME_M08 = "M08";

    /**
     * Preferences file and key for the last serial number; getLastSn reads them when disconnected.
     */
    protected static final String SP_NAME = "Printer";
    protected static final String LAST_SN = "LastSn";

    /**
     * Result codes passed to UpdateListener.onUpdateResult.
     */
    public static final int UPDATE_RESULT_COMPLETE = 0;
    public static final int UPDATE_RESULT_DATA_ERROR = 1;
    public static final int UPDATE_REUSLT_MODEL_ERROR = 2;

    protected boolean mIsConnected;
    protected PrinterInfo mInfo;
    protected PrinterSpec mSpec;
    protected StateChangeListener mStateChangeListener;
    /**
     * Kept by getBattery until clearBatteryCallback drops it; nothing in this class invokes it.
     */
    protected BatteryCallback mBatteryCallbark;
    protected DataReceiveCallback mDataReceiveCallback;
    /**
     * Set by getLastSn when connected but the serial number is still empty; nothing in this class
     * answers it.
     */
    protected SnCallback mSnCallback;

    public void setStateChangeListener(StateChangeListener listener) {
        this.mStateChangeListener = listener;
    }

    public abstract void connect(String model, String mac, ConnectStateChangeListener listener);

    public boolean isConnected() {
        return mIsConnected;
    }

    public abstract void disconnect();

    public void sendData(byte[] data) {
    }

    public abstract void space(float length_mm);

    public abstract void setPaperType(int paperType);

    public abstract void setPoweroffTime(int poweroffTime);

    public abstract void setConcentration(int concentration);

    public abstract void print(Task task);

    /**
     * @param height_mm 以毫米为单位的行走距离
     * @return 以行为单位的行走距离
     */
    public int getPrintLength_dot(float height_mm) {
        // Precondition: setModel has run, otherwise mSpec is null. The result is rounded, then
        // capped at the print width: with 0.125 mm dots and a 384-dot width, 10 mm gives 80, while
        // 60 mm gives 480, which is capped to 384.
        int length = Math.round(height_mm / mSpec.dotWidth);
        int width = mSpec.getWidth_dot();
        return length > width ? width : length;
    }

    /**
     * Inverse conversion with no rounding or cap: 80 dots at 0.125 mm gives 10 mm.
     */
    public float getPrintLength_mm(int dot) {
        return dot * mSpec.dotWidth;
    }

    public float getPrintLength_mm(Task task) {
        return 0;
    }


    public void getBattery(BatteryCallback callback) {
        mBatteryCallbark = callback;
    }

    public void clearBatteryCallback() {
        mBatteryCallbark = null;
    }

    public void setOnDataReceiveCallback(DataReceiveCallback callback) {
        mDataReceiveCallback = callback;
    }

    public PrinterInfo getPrinterInfo() {
        return mInfo;
    }

    public PrinterSpec getPrinterSpec() {
        return mSpec;
    }

    public void getLastSn(SnCallback callback) {
        // Connected with a known serial: answered at once. Connected with an empty serial: the
        // callback is stored and not called here. Connected with no mInfo: nothing happens.
        // Disconnected: the saved value is returned, or "" if none is saved.
        if (isConnected()) {
            if (mInfo != null) {
                if (!TextUtils.isEmpty(mInfo.getSn())) {
                    callback.onGetSn(mInfo.getSn());
                } else {
                    mSnCallback = callback;
                }
            }
        } else {
            callback.onGetSn(QuinApi.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(LAST_SN, ""));
        }
    }

    public void update(File nv, UpdateListener listener) {
    }

    public void cancelUpdate() {

    }

    /**
     * 转换打印机名称为指定
     */
    public static String getPrinterModel(String model) {
        // A null or unrecognised name gives null.
        if (model == null) {
            return null;
        }
        switch (model) {
            // Two device names map to M02, and P1000C maps to P1000.
            case NAME_M02:
            case NAME_M02C:
                return MODEL_M02;

            case MAME_P1000C:
                return MODEL_P1000;

            case MODEL_M02A:
            case MODEL_M02D:
            case MODEL_M02F:
            case MODEL_M02H:
            case MODEL_M02PRO:
            case MODEL_M02S:
            case MODEL_M02X:
            case MODEL_M02X_L:
            case MODEL_M03:
            case MODEL_M03A:
            case MODEL_M03S:
            case MODEL_M04S:
            case MODEL_MR2:
            case MODEL_M08F:
            case MODEL_P831:
            case MODEL_T02:
            case MODEL_Y02S:
            case MODEL_Y04S:
            case MODEL_S821X:
            case MODEL_S821K:
            case MODEL_S821:
            case MODEL_M03AS:
            case MODEL_M04AS:
            case MODEL_M08PRO:
            case MODEL_ASL_301:
            case MODEL_KPQ1:
            case MODEL_OZERX:
            case MODEL_P1000:
                return model;
        }
        // Exact matches are checked first, so "M08 pro" stays as it is; any other name containing
        // M08, such as "M08", becomes "M08/MR8".
        if (model.contains("M08")) {
            return MODEL_M08;
        }


        return null;
    }

    /**
     * Fills mSpec as (model, dot pitch mm, print width mm, width dots, dpi) and sets PrinterInfo
     * flags only when mInfo already exists. model must be non-null, because switching on null
     * throws. Unlisted models, including M02 and M02D, get the 384-dot, 203 dpi default.
     */
    public void setModel(String model) {
        switch (model) {
            case MODEL_M02H:
            case MODEL_M02S:
            case MODEL_M02PRO:
            case MODEL_Y02S:
                // The width roughly equals dots times pitch: 576 × 0.0847 ≈ 48.8 mm. These models
                // also send 1024-byte packets instead of the default 4096.
                mSpec = new PrinterSpec(model, 0.0847f, 48f, 576, 300);
                if (mInfo != null) {
                    mInfo.setPackageSize(1024);
                }
                break;
            // Matches the "M08/MR8" string that getPrinterModel returns for other M08 names.
            case MODEL_M08:
                mSpec = new PrinterSpec(model, 0.125f, 190, 1520, 203);
                break;
            case MODEL_M03S:
            case MODEL_M03AS:
                mSpec = new PrinterSpec(model, 0.0846f, 72, 864, 300);
                if (mInfo != null) mInfo.setIsSupportPrintCallback(true);
                break;
            case MODEL_M03:
            case MODEL_M03A:
            case MODEL_ASL_301:
                mSpec = new PrinterSpec(model, 0.125f, 72, 576, 203);
                if (mInfo != null) mInfo.setIsSupportPrintCallback(true);
                break;
            case MODEL_M04S:
                // Of the 1280-dot models, only M04S also turns on compression.
                mSpec = new PrinterSpec(model, 0.0847f, 108f, 1280, 300);
                if (mInfo != null) {
                    mInfo.setIsSupportPrintCallback(true);
                    mInfo.setIsSupportCompress(true);
                }
                break;
            case MODEL_Y04S:
            case MODEL_M04AS:
                mSpec = new PrinterSpec(model, 0.0847f, 108f, 1280, 300);
                if (mInfo != null) mInfo.setIsSupportPrintCallback(true);
                break;

            case MODEL_S821:
            case MODEL_S821K:
            case MODEL_S821X:
                mSpec = new PrinterSpec(model, 0.125f, 190, 1520, 203);
                if (mInfo != null) {
                    mInfo.setIsSupportPrintCallback(true);
                    mInfo.setIsSupportCompress(true);
                }
                break;
            case MODEL_M08PRO:
            case MODEL_M08F:
            case MODEL_OZERX:
                mSpec = new PrinterSpec(model, 0.125f, 190, 1520, 203);
                if (mInfo != null) mInfo.setIsSupportPrintCallback(true);
                break;
            case MODEL_P831:
                mSpec = new PrinterSpec(model, 0.0847f, 190, 2243, 300);
                if (mInfo != null) mInfo.setIsSupportPrintCallback(true);
                break;
            case MODEL_P1000:
                mSpec = new PrinterSpec(model, 0.141f, 9, 64, 180);
                if (mInfo != null) mInfo.setIsSupportPrintCallback(true);
                break;
            default:
                mSpec = new PrinterSpec(model, 0.125f, 48, 384, 203);
        }
    }


    /**
     * Reports the outcome of connect and any later loss of the link.
     */
    public interface ConnectStateChangeListener {

        void onConnected();

        void onDisconnected();

        void onConnectFailed();
    }

    /**
     * Printer status events; the ribbon, cancel and no-free-state methods have empty defaults, so
     * implementers may leave them out.
     */
    public interface StateChangeListener {

        void onPaperStateChange(boolean hasPaper);

        default void onRibbonStateChange(boolean hasRibbon) {
        }

        void onOverheaStatetChange(boolean isOverhea);

        void onCutterStateChange(boolean isNormal);

        void onCoverStateChange(boolean isOpen);

        void onPrintComplete();
        
        void onLowPower(int power);

        default void onPrintCanceled() {

        }

        default void onPrintNoFreeState() {

        }
    }

    public interface BatteryCallback {
        void onBattery(int battery);
    }

    public interface DataReceiveCallback {
        void onDataReceive(byte[] data);

        /**
         * 返回屏幕颜色
         */
        void onScreenColor(int color);
    }

    public interface UpdateListener {
        void onUpdateResult(int result);
    }

    public interface SnCallback {
        void onGetSn(String sn);
    }
}
