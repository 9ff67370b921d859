/*
 * Converts images between Bitmap and Base64 text and writes decoded Base64 data to a file.
 * Encoding compresses to JPEG at quality 80 first, so a round trip through bitmap2Base64 and
 * base64ToBitmap loses detail and transparency.
 */
package com.landarix.basiclib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description: 图片的base64和bitmap间的互相转化
 */
public class Base64FileUtil {
    public static String bitmap2Base64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        // NO_WRAP leaves out line breaks, and the decoders below use the same flag.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] data = Base64.decode(base64Data, Base64.NO_WRAP);
        // decodeByteArray returns null when the bytes are not an image format it can decode.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 将base64转换成文件
     *
     * @param base64Data 　文件的base64码
     * @param filePath   　文件存储路径
     * @param fileName   　文件名
     * @return 将base64码保存到本地储存后的文件
     * @throws IOException
     */
    public static File base64ToFile(String base64Data, String filePath,
                                    String fileName) throws IOException {

        byte[] data = Base64.decode(base64Data, Base64.NO_WRAP);
        File file = new File(filePath, fileName);
        // createNewFile returns false for an existing file, which the stream then overwrites from
        // the start; a missing parent directory makes it throw IOException.
        file.createNewFile();
        FileOutputStream outputStream = new FileOutputStream(file);
        outputStream.write(data);
        outputStream.close();
        return file;
    }
}
