/*
 * Callbacks for a firmware update: acceptance of the order, progress and success.
 */
package com.pritarel.ptlib.impl;

/**
 * Firmware (OTA) update events.
 */
public interface PtOtaTransitCallBack {
    void onPtOtaOrderReceived(boolean accepted);

    void onPtOtaSuccess();

    void onPtOtaProgressChanged(int progress);
}
