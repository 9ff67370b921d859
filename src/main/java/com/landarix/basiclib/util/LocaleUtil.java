/*
 * Keeps the app's chosen locale in the "AppSetting" preferences and in static fields, and applies
 * a locale to a Context's resources. getLocale reads the stored language and country once and
 * caches the result; saveLocale updates both stores together. mRegion starts as "zh-cn" and is
 * recomputed only by getLocale or saveLocale, so getRegion returns that value until one of them
 * runs.
 */
package com.landarix.basiclib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.landarix.yxslib.AppContext;

import java.util.Locale;

public class LocaleUtil {

    private static Locale mLocale;
    private static String mRegion = "zh-cn";
    public static boolean mIsAuto;

    /**
     * An empty language falls back to the system default; otherwise country must be non-null,
     * because the Locale constructor rejects null. The shared Resources configuration is updated
     * in place.
     */
    public static void setLanguage(Context context, String language, String country) {
        Locale locale;
        if (TextUtils.isEmpty(language)) {
            locale = Locale.getDefault();
        } else {
            locale = new Locale(language, country);
        }
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // app locale
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, dm);
    }

    public static boolean isAuto() {
        return mIsAuto;
    }

    public static Locale getLocale() {
        if (mLocale == null) {
            Context context = AppContext.get();
            SharedPreferences sp = context.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
            String language = sp.getString("Language", "");
            String country = sp.getString("Country", "");
            if (TextUtils.isEmpty(language)) {
                mIsAuto = true;
                mLocale = Locale.getDefault();
                // Auto mode maps a few system languages to fixed locales, and any other language
                // keeps the full system default. Locale upper-cases the country, so "en" yields
                // the region "en-US".
                switch (mLocale.getLanguage()) {
                    case "en":
                        mLocale = new Locale("en", "us");
                        break;
                    case "hk":
                        mLocale = new Locale("zh", "hk");
                        break;
                    case "ko":
                        mLocale = new Locale("ko", "kr");
                        break;
                    default:
                        break;
                }
            } else {
                mIsAuto = false;
                mLocale = new Locale(language, country);
            }
            mRegion = mLocale.getLanguage() + "-" + mLocale.getCountry();
        }
        return mLocale;
    }

    public static String getRegion() {
        Log.i("lang", mRegion);
        return mRegion;
    }

    public static void saveLocale(Locale locale) {
        Context context = AppContext.get();
        SharedPreferences sp = context.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Null means follow the system. Empty strings are stored so the next lazy load counts as
        // auto, but the cached locale set here is the unmapped system default.
        if (locale == null) {
            mIsAuto = true;
            mLocale = Locale.getDefault();
            editor.putString("Language", "");
            editor.putString("Country", "");
        } else {
            mIsAuto = false;
            mLocale = locale;
            editor.putString("Language", locale.getLanguage());
            editor.putString("Country", locale.getCountry());
        }
        editor.commit();
        mRegion = mLocale.getLanguage() + "-" + mLocale.getCountry();
    }

}
