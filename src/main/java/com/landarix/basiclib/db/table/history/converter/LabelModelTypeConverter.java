/*
 * Lets Room store a LabelModel in a single text column by converting it to and from JSON with
 * Gson, creating a new Gson instance on each call.
 */
package com.landarix.basiclib.db.table.history.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landarix.basiclib.api.dto.label.template.LabelModel;

import java.lang.reflect.Type;

public class LabelModelTypeConverter {
    @TypeConverter
    public static LabelModel fromString(String value) {
        // A null string yields a null model, and malformed JSON throws a Gson JsonSyntaxException
        // rather than returning null.
        Type type = new TypeToken<LabelModel>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }

    @TypeConverter
    public static String fromLabelModel(LabelModel model) {
        // A null model becomes the text "null", which fromString reads back as null.
        return new Gson().toJson(model);
    }
}
