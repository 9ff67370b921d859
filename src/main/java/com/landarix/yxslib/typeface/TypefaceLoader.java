/*
 * Loads and caches Typefaces from app assets or from files in a save directory, keyed by file name
 * in one static map, with a separately held default typeface. init must run before any asset load,
 * since loads read the stored context. The cache can be dropped by unload and is rebuilt lazily by
 * the next lookup.
 */
package com.landarix.yxslib.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     module: 字体加载类
 * </pre>
 */
public class TypefaceLoader {
    private static final String TAG = "TypefaceLoader";

    /**
     * 缓存映射：记录了缓存的 Typeface 对象
     * key 值是字体名称，例如 kaiti.ttf
     */
    private static Map<String, Typeface> sTypefaceMap = new HashMap<>();

    /** 应用上下文，提供资源管理器 assets 根目录的访问权限 */
    private static Context sAppContext;

    /** 默认字体在 Assets 中的路径 */
    private static String sDefaultAssetsPath;
    /** 默认字体 */
    private static Typeface sDefaultTypeface;
    /** 字体保存目录路径 */
    private static String sTypefaceSavePath;

    /**
     * 初始化加载器
     */
    public static void init(Context appContext, String typefaceSavePath) {
        sAppContext = appContext;
        sTypefaceSavePath = typefaceSavePath;
    }

    /**
     * 初始化加载器
     */
    public static void init(Context appContext, String defaultAssetsPath, String typefaceSavePath) {
        sAppContext = appContext;
        sDefaultAssetsPath = defaultAssetsPath;
        sTypefaceSavePath = typefaceSavePath;
    }

    /**
     * 切换默认字体
     */
    public static void replaceDefaultAssetsPath(String defaultAssetsPath) {
        // TextUtils.equals is null-safe; only a real change drops the cached default, so the next
        // loadDefault reloads it.
        if (!TextUtils.equals(sDefaultAssetsPath, defaultAssetsPath)) {
            sDefaultAssetsPath = defaultAssetsPath;
            sDefaultTypeface = null;  // 重新加载
        }
    }

    /**
     * 加载默认字体
     */
    public static Typeface loadDefault() {
        // The default is loaded without the shared cache; when no path is set or loading yields
        // null, Typeface.DEFAULT is stored and kept until the path changes or unloadAll runs.
        if (sDefaultTypeface == null && !TextUtils.isEmpty(sDefaultAssetsPath)) {
            sDefaultTypeface = loadAssets(sDefaultAssetsPath, false);
        }
        if (sDefaultTypeface == null) {
            sDefaultTypeface = Typeface.DEFAULT;
        }
        return sDefaultTypeface;
    }

    /**
     * 载入 Assets 目录下的字体文件
     *
     * @param path 字体文件在 Assets 目录中的路径，例如 "ttf/kaiti.ttf"
     * @return 自定义字体
     */
    public static Typeface loadAssets(String path) {
        return loadAssets(path, true);
    }

    /**
     * 载入 Assets 目录下的字体文件
     *
     * @param path 字体文件在 Assets 目录中的路径，例如 "ttf/kaiti.ttf"
     * @param useCache 是否使用缓存
     * @return 自定义字体
     */
    private static Typeface loadAssets(String path, boolean useCache) {
        // 字体名字是路径最后个分隔符的后面内容
        String fontName = path.substring(path.lastIndexOf(File.separator) + 1);
        // The cache key is the text after the last separator, so "ttf/kaiti.ttf" is stored as
        // "kaiti.ttf", a path without a separator is used whole, and different folders with the
        // same file name share one entry.
        Typeface typeface = null;
        if (useCache) {
            typeface = loadCache(fontName);
        }
        if (typeface == null) {
            typeface = Typeface.createFromAsset(sAppContext.getAssets(), path);
        }
        // 设置缓存
        if (useCache && typeface != null) {
            // Every put follows a loadCache call, which recreates the map after unload, so the map
            // is never null here.
            sTypefaceMap.put(fontName, typeface);
        }
        return typeface;
    }

    /**
     * 加载字体文件
     *
     * @return 字体
     */
    public static Typeface loadFile(String fileName) {
        Typeface result = loadCache(fileName);
        // Null when the name is not cached and there is no save path, no name or no such file; a
        // file load is cached under the bare file name, shared with asset loads.
        if (result == null && !TextUtils.isEmpty(sTypefaceSavePath) && !TextUtils.isEmpty(fileName)) {
            File file = new File(sTypefaceSavePath, fileName);
            if (file.exists()) {
                result = Typeface.createFromFile(file);
                sTypefaceMap.put(fileName, result);
            }
        }
        return result;
    }

    /**
     * 从缓存中加载字体
     *
     * @param fontName 字体文件名字，例如 kaiti.ttf
     * @return 自定义字体 or null
     */
    private static Typeface loadCache(String fontName) {
        Typeface typeface = null;
        if (sTypefaceMap == null) {
            sTypefaceMap = new HashMap<>();
        } else {
            typeface = sTypefaceMap.get(fontName);
        }
        return typeface;
    }

    /**
     * 解除字体缓存
     */
    public static void unload() {
        if (sTypefaceMap != null) {
            sTypefaceMap.clear();
            sTypefaceMap = null;
        }
    }

    /**
     * 解除缓存和默认字体
     */
    public static void unloadAll() {
        unload();
        sDefaultTypeface = null;
    }

    /**
     * 拿到自定义字体保存路径
     * @return 字体保存路径
     */
    public static String getTypefaceSaveDirPath() {
        return sTypefaceSavePath;
    }
}
