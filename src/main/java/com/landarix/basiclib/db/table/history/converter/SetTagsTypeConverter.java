/*
 * Lets Room store a set of strings in one text column as a JSON array via Gson; for example, a set
 * holding a and b becomes ["a","b"].
 */
package com.landarix.basiclib.db.table.history.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Set;

public class SetTagsTypeConverter {
    @TypeConverter
    public static Set<String> fromString(String value) {
        // Gson builds a LinkedHashSet for a plain Set type, so tags come back in array order with
        // duplicates dropped.
        Type type = new TypeToken<Set<String>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }

    @TypeConverter
    public static String fromSet(Set<String> set) {
        return new Gson().toJson(set);
    }
}
