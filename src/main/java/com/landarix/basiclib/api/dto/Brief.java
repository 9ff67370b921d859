/*
 * Holds a word entry with its explanations, its British and American phonetic marks and a
 * selection flag. The two helpers turn these raw strings into a list and a display string.
 */
package com.landarix.basiclib.api.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

public class Brief {

    @SerializedName("wordName")
    public String wordName;
    public String autoId;
    public String wordId;
    public String explains;

    public String america;
    public String england;

    public boolean isChecked;

    /**
     * Splits explains on the & character, so "a&b" gives [a, b]; the result is a fresh modifiable
     * list, and a null explains throws.
     */
    public ArrayList<String> getExplainsList() {
        return new ArrayList<>(Arrays.asList(explains.split("&")));
    }
    
    /**
     * With both marks present they are joined by four spaces, england first; with neither, the
     * result is an empty string.
     */
    public String getSoundMark() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(england) && !TextUtils.isEmpty(america)) {
            sb.append(england).append("    ").append(america);
        } else if (!TextUtils.isEmpty(england)) {
            sb.append(england);
        } else if (!TextUtils.isEmpty(america)) {
            sb.append(america);
        }
        return sb.toString();
    }

}
