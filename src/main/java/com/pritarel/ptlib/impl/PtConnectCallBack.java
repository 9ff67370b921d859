/*
 * Listener the printer connection reports to: one method per event, covering the connect and bond
 * steps, failures, disconnection and success, then the printer's battery, paper, temperature,
 * power and printing-state reports.
 */
package com.pritarel.ptlib.impl;

/**
 * Connection lifecycle and printer state events from {@link com.pritarel.ptlib.printer.VsonPtBlue}.
 */
public interface PtConnectCallBack {
    void onConnecting();

    void onStartBoundDevice();

    void onBoundFail();

    void onConnectFail();

    void onDisconnected();

    /**
     * @param deviceName 打印机蓝牙名称
     */
    void onConnectSuccess(String deviceName);

    void onPtElectricityChange(boolean state, int battery);

    void onPaperStateChange(boolean isNoPaper);

    void onHighTempStateChange(boolean isOverheating);

    void onLowPowerStateChange(boolean isLowPower);

    void onPrintingStateCheckError(int state, int disconnectCount);

    void onBoundStateChange(int bondState);
}
