/*
 * One collection folder from the document list endpoint, with its id, name, icon and item count.
 * It is Serializable, so it can be stored with Java serialization, for example in a Bundle.
 */
package com.landarix.graphic.model.api.dto;

import java.io.Serializable;

public class CollectionDir implements Serializable {
    private final static String TAG = "CollectionDir";
    public String id;
    public String documentName;
    public String iconUrl;
    public int userCollectCount;

    @Override
    public String toString() {
        return "CollectionDir{" +
                "id='" + id + '\'' +
                ", documentName='" + documentName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", userCollectCount=" + userCollectCount +
                '}';
    }
}
