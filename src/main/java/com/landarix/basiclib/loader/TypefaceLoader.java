/*
 * Caches Typeface objects by font file id in a static map that is created on first use. Id 0 loads
 * the bundled puhui.ttf asset. Other ids load a file from FileManager, or fall back to the asset
 * when that file does not exist. unload drops the map so the next load rebuilds it.
 */
package com.landarix.basiclib.loader;

import android.graphics.Typeface;

import com.landarix.basiclib.manager.FileManager;
import com.landarix.yxslib.AppContext;

import java.io.File;
import java.util.HashMap;

public class TypefaceLoader {

    public static final long TYPEFACE_DEFAULT = 0;

    public static Typeface loadDefaultPrint() {
        return load(TYPEFACE_DEFAULT);
    }

    public static Typeface load(long typefaceFileId) {
        if (mTypefaceMap == null) {
            mTypefaceMap = new HashMap<>();
        }
        Typeface tp = mTypefaceMap.get(typefaceFileId);

        if (tp != null) return tp;

        if (typefaceFileId == TYPEFACE_DEFAULT) {
            tp = Typeface.createFromAsset(AppContext.get().getAssets(), "puhui.ttf");
            mTypefaceMap.put(typefaceFileId, tp);
        } else {
            File typefaceFile = FileManager.getTypefaceFile(typefaceFileId);
            // A missing file is cached as the fallback too, so a file that appears later is not
            // used until unload is called.
            if (typefaceFile.exists()) {
                tp = Typeface.createFromFile(typefaceFile);
            } else {
                tp = Typeface.createFromAsset(AppContext.get().getAssets(), "puhui.ttf");
            }
        }

        mTypefaceMap.put(typefaceFileId, tp);
        return tp;
    }

    public static void unload() {
        if (mTypefaceMap != null) {
            mTypefaceMap.clear();
            mTypefaceMap = null;
        }
    }

    private static HashMap<Long, Typeface> mTypefaceMap;
}
