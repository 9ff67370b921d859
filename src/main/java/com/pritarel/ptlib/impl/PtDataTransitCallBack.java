package com.pritarel.ptlib.impl;

/**
 * Progress of a print (or OTA) data transfer.
 */
public interface PtDataTransitCallBack {
    void onPrepare();

    void onTransiting();

    void onFinish();
}
