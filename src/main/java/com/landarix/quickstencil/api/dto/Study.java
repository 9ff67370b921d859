/*
 * Gson model for study content: a list of sentence entries read from the "english" key, each
 * holding Chinese text, English text and a time string that is kept unparsed in date.
 */
package com.landarix.quickstencil.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Study
{
    @SerializedName("english")
    public List<English> englishList;

    public static class English
    {
        public String chineseSentence;

        @SerializedName("time")
        public String date;

        public String englishSentence;
    }

}
