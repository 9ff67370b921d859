/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted and
 * the external cache directory exists, that one too, walking each tree recursively.
 */
package com.landarix.yxslib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheUtil {
    /**
     * 获取应用内部和外部缓存目录的总大小
     *
     * @param context 上下文
     * @return 缓存总大小
     */
    public static long getCacheSize(Context context) {
        long dataSize = 0L;
        dataSize += getDirSize(context.getCacheDir());
        File extCacheDir = context.getExternalCacheDir();
        boolean mountedState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (mountedState && extCacheDir != null) {
            dataSize += getDirSize(extCacheDir);
        }
        return dataSize;
    }

    /**
     * 清除应用内部和外部缓存目录
     *
     * @param context 上下文
     * @return 成功或失败
     */
    public static boolean clearCache(Context context) {
        boolean success = deleteDir(context.getCacheDir());
        // The external directory is only tried after the internal one was fully deleted; either
        // failure makes the result false.
        if (success) {
            File extDir = context.getExternalCacheDir();
            boolean mountedState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (mountedState && extDir != null) {
                success = deleteDir(extDir);
            }
        }
        return success;
    }

    // 获取目录大小
    private static long getDirSize(File dir) {
        long dirSize = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, which counts as size 0.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    dirSize += getDirSize(file);
                } else {
                    dirSize += file.length();
                }
            }
        }
        return dirSize;
    }

    // 递归删除目录下所有文件，包括这个目录本身
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Children are deleted first because File.delete fails on a non-empty
                    // directory; the first failure stops the walk, and the directory itself is
                    // deleted too.
                    boolean success = deleteDir(file);
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }
}
