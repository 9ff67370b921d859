/*
 * Response body of the firmware-info check: download location, checksum, and whether an update
 * exists and must be applied.
 */
package com.landarix.print.api.product.dto;

public class FirmwareInfo {
    public String url;
    public String md5;
    public boolean isForce;
    public boolean isUpdate;
}
