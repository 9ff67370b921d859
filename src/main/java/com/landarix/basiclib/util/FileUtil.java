/*
 * Static pass-throughs. Path joining, copying, hashing, image checks and deletion go to yxslib
 * FileUtil, and text reads and writes go to utilcode FileIOUtils. Reading an asset is the one
 * method whose work is done here.
 */
package com.landarix.basiclib.util;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The names used by basiclib and its callers. The file work itself is done by yxslib FileUtil.
 */
public class FileUtil {

    public static String pathCombin(String... paths) {
        return com.landarix.yxslib.util.FileUtil.pathCombine(paths);
    }

    // 创建文件所在的目录
    public static void mkDirsIfNotExist(File file) {
        com.landarix.yxslib.util.FileUtil.mkdirs(file.getParentFile());
    }

    public static boolean copyFile(File srcFile, File dstFile) {
        return com.landarix.yxslib.util.FileUtil.copyFile(srcFile, dstFile);
    }

    public static boolean copyFileByStream(InputStream stream, File saveFile) {
        return com.landarix.yxslib.util.FileUtil.saveByStream(stream, saveFile);
    }

    public static String getFileMD5(File file) {
        return com.landarix.yxslib.util.FileUtil.getFileMD5(file);
    }

    public static boolean isImageFile(String path) {
        return com.landarix.yxslib.util.FileUtil.isImageFile(path);
    }

    // 删除目录及其下所有内容
    public static void deleteDir(String path) {
        com.landarix.yxslib.util.FileUtil.delete(path);
    }

    public static void deleteDir(File dir) {
        com.landarix.yxslib.util.FileUtil.delete(dir);
    }

    /**
     * Calls the same method as deleteDir(String); the two differ only in name.
     */
    public static void deleteFile(String path) {
        com.landarix.yxslib.util.FileUtil.delete(path);
    }

    /**
     * With append true the text is added after the existing contents; with false it replaces them.
     */
    public static boolean writeTextToFile(File file, String text, boolean append) {
        return FileIOUtils.writeFileFromString(file, text, append);
    }

    // charset 为 null 时用系统默认编码，读取失败返回 null
    public static String readFileText(File file, String charset) {
        return FileIOUtils.readFile2String(file, charset);
    }

    /**
     * try-with-resources closes the asset stream even when reading throws. An IOException from
     * open or from the read still reaches the caller.
     */
    public static byte[] readBytesFromAssets(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            return ConvertUtils.inputStream2Bytes(in);
        }
    }

    // 去掉不是图片的路径，返回新的列表
    public static List<String> removeNoImagePath(List<String> paths) {
        // Kept paths stay in their input order, an empty input gives an empty list, and the input
        // list is not changed.
        List<String> imagePaths = new ArrayList<>();
        for (String path : paths) {
            if (isImageFile(path)) {
                imagePaths.add(path);
            }
        }
        return imagePaths;
    }
}
