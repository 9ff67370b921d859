/*
 * Response body for the latest-firmware lookup.
 */
package com.landarix.print.api.product.dto;

public class UpgradeFirmwareInfo {
    public String firmwareMd5;
    public String firmwareUrl;
    public String firmwareVersion;
    /**
     * Stays -1 when the response omits it; isForce is true only for the value 2.
     */
    public int pushMode = -1;

    public boolean isForce() {
        return pushMode == 2;
    }
}
