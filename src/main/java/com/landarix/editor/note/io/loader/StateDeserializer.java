/*
 * Chooses the concrete State subclass for each JSON object in a saved note's state list. The
 * integer "type" field selects the class, using the same codes as Saver: 0 text, 1 grid, 2 image,
 * 4 sticker, 5 qrcode. A separate plain Gson then fills that class. An object without "type" makes
 * object.get return null, so getAsInt throws a NullPointerException. Any other code yields null,
 * which then becomes a null entry in Note.states.
 */
package com.landarix.editor.note.io.loader;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.landarix.editor.note.io.state.GridState;
import com.landarix.editor.note.io.state.ImageState;
import com.landarix.editor.note.io.state.QrcodeState;
import com.landarix.editor.note.io.state.State;
import com.landarix.editor.note.io.state.StickerState;
import com.landarix.editor.note.io.state.TextState;

import java.lang.reflect.Type;

public class StateDeserializer implements JsonDeserializer<State> {

    @Override
    public State deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        int type = object.get("type").getAsInt();

        switch (type) {
            case 5:
                return new Gson().fromJson(json, QrcodeState.class);
            case 1:
                return new Gson().fromJson(json, GridState.class);
            case 2:
                return new Gson().fromJson(json, ImageState.class);
            case 4:
                return new Gson().fromJson(json, StickerState.class);
            case 0:
                return new Gson().fromJson(json, TextState.class);
            default:
                return null;
        }
    }
}
