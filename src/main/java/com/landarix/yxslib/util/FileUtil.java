/*
 * General file helpers: path joining, directory and file creation, recursive deletion, renaming,
 * copying, saving a stream, MD5 hashing and image detection. createFile is the shared step behind
 * copyFile: it removes anything already at the destination and then creates an empty file, so a
 * copy starts clean. delete walks directories recursively through deleteDir and deleteFile. Most
 * methods report failure as false or null and print the stack trace rather than throwing.
 */
package com.landarix.yxslib.util;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.FileUtils;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

@SuppressWarnings({"ResultOfMethodCallIgnored", "BooleanMethodIsAlwaysInverted", "unused", "CharsetObjectCanBeUsed"})
public class FileUtil {
    // Joins the parts as given, with no normalisation: ("a", "b/", "c") gives "a/b//c" where the
    // separator is "/".
    public static String pathCombine(String... paths) {
        return TextUtils.join(File.separator, paths);
    }

    public static boolean mkdirs(String path) {
        File file = new File(path);
        return mkdirs(file);
    }

    public static boolean mkdirs(File file) {
        // Returns true whenever something already exists at the path, and false for a null file,
        // which is what a bare file name's parent is.
        return file != null && (file.exists() || file.mkdirs());
    }

    public static boolean createFile(String path) {
        File file = new File(path);
        return createFile(file);
    }

    public static boolean createFile(File file) {
        // An existing file or directory is deleted first, so the result is always a fresh empty
        // file. When the path does not exist yet, its parent directories are created; a name with
        // no parent path fails here.
        if (file.exists()) {
            delete(file);
        } else if (!mkdirs(file.getParentFile())) {
            return false;
        }

        boolean ok;
        try {
            ok = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
        return ok;
    }

    public static boolean saveByStream(InputStream stream, File saveFile) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
            // Below Android Q the copy is done by hand in 1 KB chunks and both streams are closed
            // here. From Q onward the platform FileUtils.copy is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                BufferedInputStream bis = new BufferedInputStream(stream);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = bis.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                }
                bis.close();
                fileOutputStream.close();
            } else {
                FileUtils.copy(stream, fileOutputStream);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void delete(String path) {
        File file = new File(path);
        delete(file);
    }

    public static void delete(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                deleteFile(file);
            } else {
                deleteDir(file);
            }
        }
    }

    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (null != files) {
            // Children are removed first because File.delete does not remove a non-empty
            // directory. listFiles gives null when the directory cannot be listed, and then only
            // the directory itself is attempted.
            for (File file : files) {
                delete(file);
            }
        }
        dir.delete();
    }

    private static void deleteFile(File file) {
        int i = 0;
        // Tries the delete at most twice, stopping as soon as the file is gone.
        while (i < 2 && file.exists()) {
            file.delete();
            i++;
        }
    }

    public static boolean renameFile(String srcPath, String dstPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return false;
        }
        File srcFile = new File(srcPath);
        File dstFile = new File(dstPath);
        return renameFile(srcFile, dstFile);
    }

    public static boolean renameFile(File srcFile, File dstFile) {
        // Never overwrites: the rename is refused if the source is missing or the destination
        // already exists.
        if (!srcFile.exists() || dstFile.exists()) {
            return false;
        }
        return srcFile.renameTo(dstFile);
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        File srcFile = new File(srcPath);
        File dstFile = new File(dstPath);
        return copyFile(srcFile, dstFile);
    }

    public static boolean copyFile(File srcFile, File dstFile) {
        if (null == srcFile || !srcFile.exists()) {
            return false;
        }

        // createFile recreates the destination empty, replacing any existing file or directory at
        // that path.
        if (dstFile == null || !createFile(dstFile)) {
            return false;
        }

        FileChannel in;
        FileChannel out;
        try {
            in = new FileInputStream(srcFile).getChannel();
            out = new FileOutputStream(dstFile).getChannel();
            // Transfers the whole source, from offset 0 to its current size, into the destination
            // channel.
            in.transferTo(0, in.size(), out);
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written destination so that a failed copy leaves nothing behind.
            delete(dstFile);
            return false;
        }
        return true;
    }

    public static String getFileMD5(String path) {
        return getFileMD5(new File(path));
    }

    public static String getFileMD5(File f) {
        if (!f.isFile()) {
            return null;
        }

        byte[] buffer = new byte[1024];
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream inputStream = new FileInputStream(f);

            int len;
            // Hashes in 1 KB chunks. Any exception, including a missing file or algorithm, results
            // in null.
            while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The raw digest bytes are handed to ByteUtil.bytesToHexString for formatting.
        return ByteUtil.bytesToHexString(digest.digest());
    }

    public static boolean isImageFile(File file) {
        return isImageFile(file.getPath());
    }

    public static boolean isImageFile(String filepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image header is decoded and no bitmap is allocated. When decoding fails,
        // BitmapFactory leaves the width and height at -1, which is what the check below relies
        // on.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        return !(options.outWidth == -1 || options.outHeight == -1);
    }
}
