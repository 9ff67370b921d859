/*
 * A serializable snapshot of an unfinished post: its text, tag, selected images and their paths,
 * and the time it was created. The tag is stored as a plain id and name, and rebuilt on read.
 * Selected images are kept as ItemSaveWrapper copies of the fields of an image-picker Item, and
 * coverSelectedImages turns them back into Items. Empty collections are stored or returned as
 * null.
 */
package com.landarix.graphic.square.vo;

import android.text.TextUtils;

import com.landarix.graphic.model.api.dto.GraphicTag;
import com.zhihu.matisse.internal.entity.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GraphicDraftModel implements Serializable {

    public long saveTime;
    public String desc;
    public int tagId;
    public String tagName;
    public List<ItemSaveWrapper> selectedImages;
    public List<String> selectedImagesPaths;

    /**
     * saveTime is the creation time of this object, in milliseconds since the epoch; nothing shown
     * here updates it afterwards.
     */
    public GraphicDraftModel(String desc) {
        this.saveTime = System.currentTimeMillis();
        this.desc = desc;
    }

    /**
     * A null tag clears both fields, which getTag then reads as no tag.
     */
    public void setTag(GraphicTag tag) {
        if (tag != null) {
            tagId = tag.id;
            tagName = tag.tagName;
        } else {
            tagId = 0;
            tagName = null;
        }
    }

    /**
     * Example: tagId 5 with an empty tagName returns null, and so does tagId 0 with any name.
     */
    public GraphicTag getTag() {
        if (tagId != 0 && !TextUtils.isEmpty(tagName)) {
            return new GraphicTag(tagId, tagName);
        }
        return null;
    }

    /**
     * Copies the paths into a new list, so later changes to the caller's list do not reach the
     * draft. An empty list is stored as null.
     */
    public void setSelectedImages(List<String> selectedPaths) {
        if (selectedPaths != null && !selectedPaths.isEmpty()) {
            selectedImagesPaths = new ArrayList<>();
            selectedImagesPaths.addAll(selectedPaths);
        } else {
            selectedImagesPaths = null;
        }
    }

    /**
     * Builds new Item objects from the saved id, mime type, size and duration. A null or empty
     * list gives null, not an empty list.
     */
    public List<Item> coverSelectedImages() {
        if (selectedImages != null && !selectedImages.isEmpty()) {
            List<Item> items = new ArrayList<>();
            for (ItemSaveWrapper itemSaveWrapper : selectedImages) {
                items.add(new Item(itemSaveWrapper.id, itemSaveWrapper.mimeType,
                        itemSaveWrapper.size, itemSaveWrapper.duration));
            }
            return items;
        } else {
            return null;
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller alter the draft.
     */
    public List<String> coverSelectedPaths() {
        if (selectedImagesPaths != null && !selectedImagesPaths.isEmpty()) {
            return selectedImagesPaths;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "GraphicDraftModel{" +
                "saveTime=" + saveTime +
                ", desc='" + desc + '\'' +
                ", tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                ", selectedImages=" + selectedImages +
                '}';
    }

    /**
     * Copies the four Item fields that the draft needs, so they are serialized together with it.
     */
    public static class ItemSaveWrapper implements Serializable {
        public long id;
        public String mimeType;
        public long size;
        public long duration;

        public ItemSaveWrapper(Item item) {
            this.id = item.id;
            this.mimeType = item.mimeType;
            this.size = item.size;
            this.duration = item.duration;
        }

        @Override
        public String toString() {
            return "ItemSaveWrapper{" +
                    "id=" + id +
                    ", mimeType='" + mimeType + '\'' +
                    ", size=" + size +
                    ", duration=" + duration +
                    '}';
        }
    }
}
