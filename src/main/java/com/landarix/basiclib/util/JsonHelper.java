package com.landarix.basiclib.util;

import com.google.gson.Gson;

import java.util.List;

public class JsonHelper {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Reads a JSON array without a type token: strings come back as String, true/false as Boolean
     * and numbers as Double. A null string gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJsonToList(String json) {
        return GSON.fromJson(json, List.class);
    }
}
