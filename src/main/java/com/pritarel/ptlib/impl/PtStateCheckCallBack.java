package com.pritarel.ptlib.impl;

/**
 * Result of the printer state check made before a print.
 */
public interface PtStateCheckCallBack {
    void onStateOk();

    void onStateNg();
}
