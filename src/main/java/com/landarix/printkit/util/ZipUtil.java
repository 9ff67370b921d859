/*
 * Provides independent file helpers that share no state and can be called in any order. They
 * extract a zip archive into a directory, skipping entries that would land outside it. They also
 * read a whole file into bytes, pack an int into four big-endian bytes, compute a CRC-32 as an
 * int, and delete a file or a whole directory tree.
 */
package com.landarix.printkit.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// 1、使用ZipInputStream来接收压缩文件
// 2、使用ZipEntry来代表压缩文件里的单个文件/文件夹
// 3、将压缩文件解压缩流程（接收文件→获取节点→判断是否是文件夹→新建文件夹→新建该节点文件→写入→关闭）：
// （1）获取ZipInputStream；
// （2）获取ZipEntry；
// （3）通过isDirectory()方法，查看ZipEntry代表的是否是文件夹
// （4）如果是，执行mkdirs，新建文件夹，解压缩结束；
// （5）如果是文件，建立文件输出流，准备写入文件；
// （6）ZipInputStream读取该文件的输入流
// （7）通过循环，输入流将节点的内容写入文件输出流
// （8）关闭建立的所有资源
public class ZipUtil {

    /**
     * Entries are written in archive order, and an existing file is overwritten because
     * FileOutputStream truncates it. A directory entry has its last character dropped, normally
     * its trailing slash.
     */
    public static void unZipFolder(File srcFile, String destDirPath) throws Exception {

        // Canonical form lets isInside compare resolved paths. For example, the entry "../x" under
        // /data/out resolves to /data/x and is skipped.
        File destDir = new File(destDirPath).getCanonicalFile();
        ZipInputStream zip = new ZipInputStream(new FileInputStream(srcFile));
        while (true) {
            //依次获取ZipEntry项目
            ZipEntry entry = zip.getNextEntry();
            //如果为null，就说明解压完毕
            if (entry == null) {
                break;
            }
            //获取条目名称
            String entryName = entry.getName();
            //如果Zip中的子文件还是一个文件夹
            if (entry.isDirectory()) {
                String name = entryName.substring(0, entryName.length() - 1);
                File folder = new File(destDirPath + File.separator + name);
                //跳过指向目标目录之外的条目
                if (!isInside(destDir, folder)) {
                    continue;
                }
                //就创建文件夹
                folder.mkdirs();
                continue;
            }
            //创建的是文件
            File file = new File(destDirPath + File.separator + entryName);
            //跳过指向目标目录之外的条目
            if (!isInside(destDir, file)) {
                continue;
            }
            //判断是否存在，要保证文件目录是存在的
            if (!file.exists()) {
                // Parent folders are created here because a file entry may come before its folder
                // entry, or may have no folder entry at all.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            //输出流
            FileOutputStream fos = new FileOutputStream(file);

            // zip.read returns -1 at the end of the current entry, not the whole archive, so this
            // loop copies one entry in 1024-byte chunks.
            byte[] buffer = new byte[1024];
            //输入流将字节流读到buffer
            int length;
            //如果返回值不为-1的话，就说明读到了数据
            while ((length = zip.read(buffer)) != -1) {
                //在把buffer中的数据输出到缓存区
                fos.write(buffer, 0, length);
                //刷新流
                fos.flush();
            }

            fos.close();
        }

        zip.close();
    }

    /**
     * dir must already be canonical. The check passes only when target lies strictly below dir, so
     * an entry that resolves to dir itself, such as "./", fails.
     */
    private static boolean isInside(File dir, File target) throws IOException {
        return target.getCanonicalPath().startsWith(dir.getPath() + File.separator);
    }

    /**
     * Reads every byte of the file through ins and returns them. If an IOException occurs it
     * returns null instead.
     */
    public static byte[] getFileBytes(File file) {
        try {
            InputStream ins = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(ins, StandardCharsets.ISO_8859_1);
            BufferedReader bReader = new BufferedReader(isr);

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();// 创建文件流
            int len = -1;
            byte[] bytes = new byte[1024];
            while ((len = ins.read(bytes)) != -1) {
                bOut.write(bytes, 0, len);
            }
            ins.close();
            bOut.close();
            byte[] data = bOut.toByteArray();

            bReader.close();
            isr.close();
            ins.close();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Packs the int big-endian, shifting by 24, 16, 8 and then 0. For example, 258 becomes {0, 0,
     * 1, 2}.
     */
    public static byte[] int2Bytes(int length) {
        byte[] result = new byte[4];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (length >> (24 - i * 8));
        }
        return result;
    }

    /**
     * CRC32 gives an unsigned 32-bit value, and the cast keeps those bits as a signed int. For
     * example, 0xFFFFFFFF becomes -1.
     */
    public static int getCRC32(byte[] bytes) {
        CRC32 crc32 = new CRC32();
        crc32.update(bytes, 0, bytes.length);
        return (int) crc32.getValue();
    }

    /**
     * Children are deleted first because delete fails on a directory that is not empty. listFiles
     * returns null on an I/O error, in which case only the directory itself is tried.
     */
    public static void deleteFile(File file) {
        if(file.isDirectory()) {
            File[] files = file.listFiles();

            if (files != null) {
                for(int i = 0; i < files.length; ++i) {
                    deleteFile(files[i]);
                }
            }

            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }
}
