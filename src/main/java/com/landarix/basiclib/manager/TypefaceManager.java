/*
 * Keeps one shared cache of font materials, keyed by material name, and fills it the first time a
 * callback asks for it, from the typeface list that CommonApi returns. Each remote TypefaceInfo
 * becomes a FontMaterial. An IO-thread step then checks which fonts are already on disk and fills
 * the map. Finally, on the main thread, a default entry is added and the map is handed to the
 * caller. The map stays empty until that last step, so every call made before it starts its own
 * request.
 */
package com.landarix.basiclib.manager;

import android.content.Context;

import com.landarix.basiclib.R;
import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.api.dto.TypefaceInfo;
import com.landarix.basiclib.db.table.FontMaterial;
import com.landarix.basiclib.http.ApiCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypefaceManager {
    /**
     * Shared by every caller and returned directly rather than copied, so holders see later
     * additions. It is written on an IO thread in the map step and on the main thread in the
     * subscribe step.
     */
    private static Map<String, FontMaterial> typefaceMap = new HashMap<String, FontMaterial>();

    public interface TypefaceCallBack {
        public void onSuccessTypeface(Map<String, FontMaterial> typefaceMap);

        public void onFailure();
    }

    public static void getTypeFaceList(Context context, TypefaceCallBack callBack) {
        // An empty map means nothing has been integrated yet, which also holds after a failed
        // fetch, so the next call tries the request again.
        if (typefaceMap.size() == 0) {
            getTypefaceList(context, callBack);
        } else {
            if (callBack != null)
            callBack.onSuccessTypeface(typefaceMap);
        }
    }

    /**
     * May be empty if no fetch has finished yet.
     */
    public static Map<String, FontMaterial> getTypeFaceList() {
        return typefaceMap;
    }


    /**
     * The argument is used as a map key, and the keys are material names, so this turns a name
     * into its material id. It returns an empty string when the name is absent or maps to null.
     */
    public static String getTypeFaceId(String typefaceId) {
        if(typefaceMap.containsKey(typefaceId)){
            FontMaterial fontMaterial = typefaceMap.get(typefaceId);
            if(fontMaterial!=null)
                return fontMaterial.getMaterialId();
        }
        return "";
    }


    private static void getTypefaceList(final Context context, final TypefaceCallBack callBack) {
        if (typefaceMap.size() == 0) {
            new CommonApi().getTypefaceList(new ApiCallback<List<TypefaceInfo>>() {
                @Override
                public void onSuccess(List<TypefaceInfo> list) {
                    List<FontMaterial> list1 = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        TypefaceInfo dto = list.get(i);
                        FontMaterial fontMaterial = new FontMaterial();
                        // The id is stored as text; integrateTypeFace parses it back with
                        // Long.parseLong to find the local font file.
                        fontMaterial.setMaterialId(String.valueOf(dto.typefaceId));
                        fontMaterial.setMaterialName(dto.typefaceName);
                        fontMaterial.setMaterialUrl(dto.typefaceUrl);
                        fontMaterial.setTypefaceThumbUrl(dto.typefaceThumbUrl);
                        list1.add(fontMaterial);
                    }
                    integrateTypeFace(context, list1, callBack);
                }

                @Override
                public void onFailed(int errcode, String errMsg) {
                    // Neither failure path fills the map, and the callback gets no error code or
                    // message.
                    if (callBack != null) {
                        callBack.onFailure();
                    }
                }

                @Override
                public void onException(Throwable throwable) {
                    if (callBack != null) {
                        callBack.onFailure();
                    }
                }
            });
        }
    }


    private static void integrateTypeFace(Context context, List<FontMaterial> list, TypefaceCallBack callBack) {
        Observable.just(list)
                .subscribeOn(Schedulers.io())
                .map(list1 -> {
                    for (FontMaterial fontMaterial : list1) {
                        File file = FileManager.getTypefaceFile(Long.parseLong(fontMaterial.getMaterialId()));
                        // A font whose file already exists gets an empty URL, so anyone holding
                        // the map sees no download address for it.
                        if (file.exists()) {
                            fontMaterial.setMaterialUrl("");
                        }
                        // Entries with the same name overwrite each other, and the later one in
                        // the list wins.
                        typefaceMap.put(fontMaterial.getMaterialName(), fontMaterial);
                    }
                    return list1;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list1 -> {
                    // Only a name is set here, and the entry is put after the server fonts, so a
                    // server font with the same name is replaced. Without a context, the name
                    // stays at the FontMaterial default.
                    FontMaterial mFontMaterial = new FontMaterial();
                    if (context != null) {
                        String website = context.getString(R.string.default_typeface);
                        mFontMaterial.setMaterialName(website);
                    }
                    typefaceMap.put(mFontMaterial.getMaterialName(), mFontMaterial);

                    if (callBack != null) {
                        callBack.onSuccessTypeface(typefaceMap);
                    }
                });
    }

}
