/*
 * Describes one element placed on a label: a text entity, an icon entity, the Location it sits at
 * and a type string. All four are set together through the constructor and can be replaced one at
 * a time by the setters.
 */
package com.landarix.basiclib.api.dto.label.template;

import com.landarix.basiclib.api.dto.label.editor.elements.Location;
import com.landarix.basiclib.api.dto.label.editor.elements.icon.LabelIconEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;

import java.io.Serializable;

public class ElementInfo implements Serializable {
    private  LabelTextEntity textLabelInfo;
    private  LabelIconEntity imageInfo;
    private  Location location;
    /**
     * The type is stored as given, and nothing here checks that it matches whichever of
     * textLabelInfo or imageInfo is filled in.
     */
    private  String type;

    /**
     * There is no no-argument constructor, so code must pass all four values; none is checked, so
     * any of them may be null.
     */
    public ElementInfo(LabelTextEntity label,LabelIconEntity imageInfo,Location location,String type){
        this.textLabelInfo = label;
        this.imageInfo = imageInfo;
        this.location = location;
        this.type = type;
    }
    public LabelTextEntity getTextLabelInfo() {
        return textLabelInfo;
    }

    public void setTextLabelInfo(LabelTextEntity textLabelInfo) {
        this.textLabelInfo = textLabelInfo;
    }

    public LabelIconEntity getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(LabelIconEntity imageInfo) {
        this.imageInfo = imageInfo;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
