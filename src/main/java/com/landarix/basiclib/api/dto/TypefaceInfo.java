/*
 * Describes one typeface by id, name, file URL and thumbnail URL, all set together through the
 * single constructor.
 */
package com.landarix.basiclib.api.dto;

public class TypefaceInfo {

    public long typefaceId;
    public String typefaceName;
    public String typefaceUrl;
    public String typefaceThumbUrl;

    public TypefaceInfo(long typefaceId, String typefaceName, String typefaceUrl, String typefaceThumbUrl) {
        this.typefaceId = typefaceId;
        this.typefaceName = typefaceName;
        this.typefaceUrl = typefaceUrl;
        this.typefaceThumbUrl = typefaceThumbUrl;
    }
}
