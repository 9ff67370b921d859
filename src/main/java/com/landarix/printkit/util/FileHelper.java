/*
 * Dumps a byte array to a .txt file under /sdcard, replacing any existing file and printing
 * failures instead of throwing them.
 */
package com.landarix.printkit.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

    /**
     * 将byte[]保存在sdcard中
     */
    public static void saveBytes2SDCard(byte[] byteData, String filePath) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // filePath "log/a" becomes /sdcard/log/a.txt. A missing parent directory makes
            // FileOutputStream fail, and that failure is only printed.
            File file = new File("/sdcard/" + filePath + ".txt");
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(byteData);
            // This flush is needed because fos is closed before bos below. Without it, the
            // buffered bytes would be flushed into a closed stream and lost.
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
