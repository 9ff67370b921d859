/*
 * Maps the app's stored files to fixed paths and reads and writes them: captured and temporary
 * images, notes with their JSON, preview and images, graphic drafts, typefaces, firmware, APKs and
 * shared documents. Most paths are joined with FileUtil.pathCombin under ROOT, which is the
 * app-specific external files directory, or the internal files directory when there is none. The
 * LRU cache, print records and test papers sit under PRIVATE_ROOT, the internal files directory.
 * Many File getters pass the file to FileUtil.mkDirsIfNotExist before returning it. The save
 * methods encode a Bitmap into a stream and report failure as false or a null path instead of
 * throwing.
 */
package com.landarix.basiclib.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.landarix.basiclib.util.FileUtil;
import com.landarix.yxslib.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件管理器，负责文件的查询和清除等操作
 *
 * 笔记目录
 *      ${ROOT}/res/Note/${noteId}/Sticker/${stickerId}
 *      ${ROOT}/res/Note/${noteId}/${bitmapId}
 *      ${ROOT}/res/Note/${noteId}/note.json
 *
 */
public class FileManager
{
    private static final String TAG = "FileManager";

    /**
     * Path segments; TEMP names both the cache subfolder returned by getTempDir and the ROOT/temp
     * tree that clearTempFile hands to FileUtil.deleteDir.
     */
    private static final String TEMP = "temp";
    private static final String RESOURCE = "res";
    private static final String PRINT = "print";

    private static final String RECORD = "Record";
    private static final String NOTE = "Note";
    private static final String TYPEFACE = "Typeface";
    private static final String APK = "Apk";
    private static final String FIRMWARE = "Firmware";
    private static final String DOC = "Doc";
    private static final String GRAPHIC = "Graphic";
    private static final String CAPTURE = "Capture";
    private static final String TestPaper = "TestPaper";

    private static final String COMPRESS = "CmpImg";
    private static final String LRU_CACHE = "LruCache";
    private static final String IMAGE = "image";

    /**
     * Both roots are computed once when the class loads, so AppContext.get() must already return a
     * context before any member of FileManager is first used; when no external directory exists,
     * ROOT equals PRIVATE_ROOT and ROOT/temp and PRIVATE_ROOT/temp are the same folder.
     */
    private static final String ROOT = getRoot();
    private static final String PRIVATE_ROOT = AppContext.get().getFilesDir().getAbsolutePath();

    /**
     * Suffixes include the dot because callers concatenate them straight onto ids, as in 42 + JPEG
     * giving "42.jpeg".
     */
    public static final String JSON = ".json";
    private static final String SUFFIX_BITMAP = ".png";
    public static final String JPEG = ".jpeg";


    /**
     * Prefers getExternalFilesDir(null), which returns null when shared storage is unavailable,
     * and otherwise falls back to the internal files directory so ROOT always has a value.
     */
    private static String getRoot()
    {
        File externalDir = AppContext.get().getExternalFilesDir(null);
        if (externalDir != null)
        {
            return externalDir.getAbsolutePath();
        }
        return AppContext.get().getFilesDir().getAbsolutePath();
    }


    /**
     * Lives in the cache directory rather than under ROOT, so clearTempFile does not pass it to
     * deleteDir; it is created on demand and the mkdirs result is not checked.
     */
    public static File getTempDir()
    {
        File appDir = AppContext.get().getCacheDir();
        File tempDir = new File(appDir, TEMP);
        if(!tempDir.exists())
        {
            tempDir.mkdirs();
        }
        return tempDir;
    }


    // 获取手写本地历史记录文件
    public static File getPriHisFile(long pageId)
    {
        // Handwriting history image at ROOT/res/History/<pageId>.png; HISTORY is declared further
        // down with the document-helper constants.
        String path = FileUtil.pathCombin(ROOT, RESOURCE, HISTORY, pageId + ".png");
        File file = new File(path);
        FileUtil.mkDirsIfNotExist(file);
        return file;
    }


    // 获取字形
    public static File getTypefaceFile(long faceId)
    {
        // Typeface files have no extension; the face id alone is the file name.
        String path = FileUtil.pathCombin(ROOT, RESOURCE, TYPEFACE, String.valueOf(faceId));
        File file = new File(path);
        FileUtil.mkDirsIfNotExist(file);
        return file;
    }


    // 获取固件
    public static File getFirmwareFile()
    {
        // Always the same path, so every firmware package shares one file name.
        String path = FileUtil.pathCombin(ROOT, RESOURCE, FIRMWARE, "firmware.zip");
        File file = new File(path);
        FileUtil.mkDirsIfNotExist(file);
        return file;
    }


    // 临时拍照文件路径
    public static String getTempCapture()
    {
        // Only a path string is returned; unlike the File getters, nothing is passed to
        // mkDirsIfNotExist here.
        return FileUtil.pathCombin(ROOT, TEMP, CAPTURE);
    }

    // 临时文件LRU缓存路径
    public static String getLurCachePath()
    {
        // Kept under PRIVATE_ROOT, outside ROOT/temp unless ROOT fell back to the internal
        // directory.
        return FileUtil.pathCombin(PRIVATE_ROOT, TEMP, LRU_CACHE);
    }


    // 获取打印记录路径
    public static String getPrintRecord()
    {
        return FileUtil.pathCombin(PRIVATE_ROOT, PRINT, RECORD);
    }

    public static String getTempImageDirPath(String... subDir)
    {
        // The varargs are joined first and then appended, so getTempImageDirPath("a", "b") gives
        // ROOT/temp/image/a/b.
        return FileUtil.pathCombin(ROOT, TEMP, IMAGE, FileUtil.pathCombin(subDir));
    }

    public static String getTempImageFilePath(String fileName, String... subDir)
    {
        // endsWith is case sensitive: "scan" becomes "scan.png", while "scan.PNG" becomes
        // "scan.PNG.png".
        if (!fileName.endsWith(SUFFIX_BITMAP))
        {
            fileName = fileName + SUFFIX_BITMAP;
        }

        return FileUtil.pathCombin(getTempImageDirPath(subDir), fileName);
    }

    public static String getTempImageFileName()
    {
        // The name is the current time in milliseconds plus .png, e.g. 1234 ms gives "1234.png".
        return System.currentTimeMillis() + SUFFIX_BITMAP;
    }


    /**
     * Inserts a MediaStore image row, streams the bitmap into it as PNG and returns the new
     * content Uri, or null on IOException.
     */
    public static Uri saveBitmapToGallery(Context context, Bitmap picBitmap, String picName)
    {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, picName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        // MediaStore date columns are in seconds, so milliseconds are divided by 1000, e.g. 5,999
        // ms gives 5.
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        values.put(MediaStore.Images.Media.DATE_ADDED, currentTimeSeconds);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTimeSeconds);
        // From Android Q the image goes to Pictures/image/ and is marked pending, which keeps
        // other apps from seeing it until the write below finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + IMAGE + File.separator);
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        }

        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try
        {
            OutputStream outputStream = resolver.openOutputStream(insertUri);
            picBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // Clearing IS_PENDING only after compress publishes the finished image.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                values.clear();
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                resolver.update(insertUri, values, null, null);
            }
            return insertUri;
        }
        catch (IOException e)
        {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    // 保存临时文件
    public static String saveTempBitmap(long templateId, Bitmap bitmap)
    {
        // Writes ROOT/temp/<templateId>.png; the path comes back only when the bitmap is non-null
        // and the encode and close finish without exception, otherwise null.
        boolean result = false;
        String absolutePath = null;
        if (bitmap != null)
        {
            absolutePath = FileUtil.pathCombin(ROOT, TEMP, templateId + SUFFIX_BITMAP);
            File mFile = new File(absolutePath);
            FileUtil.mkDirsIfNotExist(mFile);
            try
            {
                FileOutputStream out = new FileOutputStream(mFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                result = true;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result ? absolutePath : null;
    }

    public static String saveTempBitmapWithin2M(long templateId, Bitmap bitmap)
    {
        boolean result = false;
        String absolutePath = null;
        if (bitmap != null)
        {
            // Same size-capped JPEG handling as saveBitmapWithin2M(File, Bitmap), written to
            // ROOT/temp/<templateId>.jpeg.
            absolutePath = FileUtil.pathCombin(ROOT, TEMP, templateId + JPEG);
            File mFile = new File(absolutePath);
            FileUtil.mkDirsIfNotExist(mFile);
            try
            {
                FileOutputStream out = new FileOutputStream(mFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();

                // The second-pass quality is chosen from the size of the first, quality-100
                // encode; saveBitmapWithin2M(File, Bitmap) traces a worked case.
                int quantity = 100;
                if (mFile.length() > 1024 * 1024 * 4)
                {
                    quantity = 20;
                }
                else if (mFile.length() > 1024 * 1024 * 3)
                {
                    quantity = 50;
                }
                else if (mFile.length() > 1024 * 1024 * 2)
                {
                    quantity = 70;
                }
                else if (mFile.length() > 1024 * 1024)
                {
                    quantity = 90;
                }
                if (quantity < 100)
                {
                    mFile.delete();
                    FileUtil.mkDirsIfNotExist(mFile);
                    out = new FileOutputStream(mFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quantity, out);
                    out.close();
                }
                if (mFile.length() < 1024 * 1024 * 2)
                {
                    result = true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result ? absolutePath : null;
    }

    public static boolean saveTempFile(long templateId, Bitmap bitmap)
    {
        // Writes the same ROOT/temp/<templateId>.png as saveTempBitmap but reports a boolean; any
        // exception, including the one a null bitmap raises in compress, becomes false.
        boolean ret = true;

        File tmpFile = getTempPicFile(templateId);
        try
        {
            FileOutputStream fos = new FileOutputStream(tmpFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        }
        catch (Exception e)
        {
            ret = false;
        }

        return ret;
    }


    // 获取临时文件路径
    public static String getTempPicPath(long templateId, String suffix)
    {
        // suffix is appended as is and must carry its dot, e.g. (7, ".jpeg") gives
        // ROOT/temp/7.jpeg.
        return FileUtil.pathCombin(ROOT, TEMP, templateId + suffix);
    }
    public static String getTempPicPath(long templateId)
    {
        return getTempPicPath(templateId, SUFFIX_BITMAP);
    }


    // 获取临时文件
    public static File getTempPicFile(long templateId, String suffix)
    {
        // Calls FileUtil.mkDirsIfNotExist before returning, which the path-only getTempPicPath
        // does not.
        File file = new File(getTempPicPath(templateId, suffix));
        FileUtil.mkDirsIfNotExist(file);
        return file;
    }
    public static File getTempPicFile(long templateId)
    {
        return getTempPicFile(templateId, SUFFIX_BITMAP);
    }


    // 清除临时文件
    public static void clearTempFile()
    {
        // Hands the whole ROOT/temp tree to FileUtil.deleteDir; that tree holds the temp bitmaps
        // and the Capture, image and CmpImg folders.
        FileUtil.deleteDir(FileUtil.pathCombin(ROOT, TEMP));
    }


    // 获取笔记路径
    public static String getNoteDir(long noteId)
    {
        return FileUtil.pathCombin(ROOT, RESOURCE, NOTE, String.valueOf(noteId));
    }

    // 获取笔记文件路径
    public static File getNoteFile(long noteId)
    {
        // Neither this nor getNoteDir creates anything; saveNote and saveNoteBitmap call mkNoteDir
        // first.
        String path = FileUtil.pathCombin(ROOT, RESOURCE, NOTE, String.valueOf(noteId), "note" + JSON);
        return new File(path);
    }

    // 获取笔记封面
    public static String getNotePreview(long noteId)
    {
        // The preview has no extension, although saveNote encodes it as WEBP.
        return FileUtil.pathCombin(ROOT, RESOURCE, NOTE, String.valueOf(noteId), "preview");
    }


    // 保存笔记到文件系统
    public static boolean saveNote(long noteId, String json, Bitmap preview)
    {
        // If the note folder cannot be created, both writes are skipped and false is returned.
        boolean mkdir = mkNoteDir(noteId);

        boolean saveSucceed = false;

        // 保存预览图
        if (mkdir && preview != null)
        {
            // Reached only for a non-null preview; with a null preview the JSON is still written.
            String previewPath = getNotePreview(noteId);
            try
            {
                FileOutputStream out = new FileOutputStream(previewPath);
                preview.compress(Bitmap.CompressFormat.WEBP, 75, out); // 保存预览图
                out.close();
            }
            catch (Exception e)
            {
                Log.e(TAG, "saveNote fail");
                e.printStackTrace();
                // Clearing mkdir makes a failed preview write also skip the JSON, so the call
                // returns false.
                mkdir = false;
            }
        }

        if (mkdir)
        {
            File noteFile = getNoteFile(noteId);
            // 保存笔记内容
            try
            {
                // FileWriter without append replaces any existing note.json; saveSucceed turns
                // true only after close returns.
                FileWriter fileWriter = new FileWriter(noteFile);
                fileWriter.write(json);
                fileWriter.flush();
                fileWriter.close();
                saveSucceed = true;
            }
            catch (IOException e)
            {
                Log.e(TAG, "saveNote fail");
                e.printStackTrace();
            }
        }

        return saveSucceed;
    }


    // 保存笔记里的图片文件
    public static boolean saveNoteBitmap(long noteId, String imageId, Bitmap image)
    {
        // A null image returns false before any folder is made.
        if (image == null)
        {
            return false;
        }

        if (mkNoteDir(noteId))
        {
            String path = getNoteBitmap(noteId, imageId);
            File imageFile = new File(path);
            try
            {
                FileOutputStream out = new FileOutputStream(imageFile);
                // Images are WEBP at quality 100, stored under imageId exactly as given with no
                // extension added.
                image.compress(Bitmap.CompressFormat.WEBP, 100, out);
                out.close();
            }
            catch (IOException e)
            {
                Log.e(TAG, "saveNoteBitmap fail");
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }


    // 获取笔记图片文件路径
    public static String getNoteBitmap(long noteId, String imageId)
    {
        return FileUtil.pathCombin(ROOT, RESOURCE, NOTE, String.valueOf(noteId), imageId);
    }

    // 获取笔记贴纸文件路径
    public static String getNoteSticker(long noteId, long stickerId)
    {
        return FileUtil.pathCombin(ROOT, RESOURCE, NOTE, String.valueOf(noteId), STICKER, String.valueOf(stickerId));
    }

    // 创建笔记文件夹
    private static boolean mkNoteDir(long noteId)
    {
        // Returns true when the path already exists, otherwise the result of mkdirs, which is
        // false when creation fails.
        String dirPath = getNoteDir(noteId);
        File file = new File(dirPath);
        if (!file.exists())
        {
            return file.mkdirs();
        }
        else
        {
            return true;
        }
    }

    public static File getApkDir()
    {
        // Only the File is built; the APK folder is not created here.
        String dirPath = FileUtil.pathCombin(ROOT, RESOURCE, APK);
        return new File(dirPath);
    }

    public static File getApkFile(long version)
    {
        String filePath = FileUtil.pathCombin(ROOT, RESOURCE, APK, String.valueOf(version), ".apk");
        return new File(filePath);
    }

    public static File getTestPaperFile(String key, String ext) {
        // Stored under PRIVATE_ROOT; key and ext are concatenated, so ext needs its own dot, e.g.
        // ("p1", ".pdf") gives PRIVATE_ROOT/res/TestPaper/p1.pdf.
        String filePath = FileUtil.pathCombin(PRIVATE_ROOT, RESOURCE, TestPaper, key+ext);
        File mFile = new File(filePath);
        FileUtil.mkDirsIfNotExist(mFile);
        return mFile;
    }


    /**
     *   以下为文档助手使用的文件目录
     */

    public static final String DOC_TEMP = "DocTemp";
    public static final String SHARE_DOCUMENT = "ShareDocument";
    /**
     * HISTORY and STICKER are also used by getPriHisFile and getNoteSticker above; as compile-time
     * constants they resolve regardless of declaration order.
     */
    public static final String HISTORY = "History";
    public static final String OCR = "Ocr";
    public static final String ORIGIN = "Origin";

    public static final String STICKER = "Sticker";

    // 获取DocTemp目录
    public static File getDocTempDir()
    {
        // Sits in ROOT/res/Doc rather than ROOT/temp, so clearTempFile leaves it and only
        // clearDocTemp empties it.
        String dirPath = FileUtil.pathCombin(ROOT, RESOURCE, DOC, DOC_TEMP);
        File file = new File(dirPath);
        FileUtil.mkDirsIfNotExist(file);
        return file;
    }

    // 清空临时文件夹
    public static void clearDocTemp()
    {
        // getDocTempDir runs first, so the folder is created if missing right before
        // FileUtil.deleteDir receives it.
        FileUtil.deleteDir(getDocTempDir());
    }

    // 获取ShareDocument目录
    public static File getShareDocumentDir()
    {
        // java.io.File drops the trailing separator, so the File still names the directory itself.
        String dirPath = FileUtil.pathCombin(ROOT, RESOURCE, DOC, SHARE_DOCUMENT) + File.separator;
        File file = new File(dirPath);
        FileUtil.mkDirsIfNotExist(file);
        return file;
    }

    // 获取文档
    public static File getShareDocument(String fileName)
    {
        File docDir = getShareDocumentDir();
        // fileName is placed directly in the share folder, and its parent is checked through
        // mkDirsIfNotExist.
        File cmpFile = new File(docDir, fileName);
        FileUtil.mkDirsIfNotExist(cmpFile);
        return cmpFile;
    }


    public static File getImageCompressDir()
    {
        // Creates ROOT/temp/CmpImg on demand; being inside ROOT/temp, it is part of what
        // clearTempFile passes to deleteDir.
        String dirPath = FileUtil.pathCombin(ROOT, TEMP, COMPRESS); // 获取CmpImg目录
        File dir = new File(dirPath);
        if(!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    public static void clearCompressImage()
    {
        File cmpImgDir = getImageCompressDir();
        cmpImgDir.delete();
    }

    public static File getImageCompressFile(String fileName)
    {
        String compressPath = FileUtil.pathCombin(ROOT, TEMP, COMPRESS, fileName);
        File cmpFile = new File(compressPath);
        FileUtil.mkDirsIfNotExist(cmpFile);
        return cmpFile;
    }


    /**
     * 涂鸦草稿
     */
    public static boolean saveGraphicDraft(long id, String content)
    {
        // Makes sure ROOT/res/Graphic exists, then returns FileUtil.writeTextToFile's result for
        // <id>.json unchanged.
        checkAndCreateGraphicDir();

        String path = FileUtil.pathCombin(ROOT, RESOURCE, GRAPHIC, id + JSON);
        return FileUtil.writeTextToFile(new File(path), content, false);
    }

    public static boolean deleteGraphicDraft(long id)
    {
        checkAndCreateGraphicDir();

        String path = FileUtil.pathCombin(ROOT, RESOURCE, GRAPHIC, id + JSON);
        File draftFile = new File(path);
        // A draft that does not exist counts as deleted and yields true.
        return draftFile.exists() ? draftFile.delete() : true;
    }

    public static List<File> queryGraphicDraftFile()
    {
        File rootDir = checkAndCreateGraphicDir();
        // Every entry in the folder is returned, not only .json files; copying into an ArrayList
        // gives callers a list they can add to or remove from.
        File[] allFiles = rootDir.listFiles();
        return new ArrayList<>(Arrays.asList(allFiles));
    }

    public static File checkAndCreateGraphicDir()
    {
        String rootPath = FileUtil.pathCombin(ROOT, RESOURCE, GRAPHIC);
        File rootDir = new File(rootPath);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }


    /**
     *   拍摄的高清原图
     */
    public static String saveOcrBitmap(long id, Bitmap bitmap)
    {
        // OCR captures go through saveBitmap, PNG encoding, into ROOT/res/Capture/Ocr/<id>.jpeg.
        return saveBitmap(FileUtil.pathCombin(ROOT, RESOURCE, CAPTURE, OCR, id + JPEG), bitmap);
    }

    public static String saveOriginBitmap(long id, Bitmap bitmap)
    {
        // Originals go through the 2 MiB cap, so null can come back even though a file was
        // written.
        return saveBitmapWithin2M(FileUtil.pathCombin(ROOT, RESOURCE, CAPTURE, ORIGIN, id + JPEG), bitmap);
    }

    public static File[] queryOcrBitmaps()
    {
        File rootDir = new File(FileUtil.pathCombin(ROOT, RESOURCE, CAPTURE, OCR));
        // null when the folder was never created; listFiles itself may also return null.
        return rootDir.exists() ? rootDir.listFiles() : null;
    }

    public static File[] queryOriginBitmaps()
    {
        File rootDir = new File(FileUtil.pathCombin(ROOT, RESOURCE, CAPTURE, ORIGIN));
        return rootDir.exists() ? rootDir.listFiles() : null;
    }

    // 保存拍摄原图
    public static String saveBitmap(String path, Bitmap bitmap)
    {
        // Encodes PNG whatever the path suffix; PNG is lossless, so the quality argument has no
        // effect. Returns the given path on success, null for a null bitmap or any exception.
        boolean result = false;
        if (bitmap != null)
        {
            File mFile = new File(path);
            FileUtil.mkDirsIfNotExist(mFile);
            try
            {
                FileOutputStream out = new FileOutputStream(mFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                result = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result ? path : null;
    }

    public static String saveBitmapWithin2M(String path, Bitmap bitmap)
    {
        File mFile = new File(path);
        // Returns the File's absolute path, which differs in form from a relative path string
        // passed in.
        return saveBitmapWithin2M(mFile, bitmap);
    }

    public static String saveBitmapWithin2M(File file, Bitmap bitmap)
    {
        boolean result = false;
        if (bitmap != null)
        {
            FileUtil.mkDirsIfNotExist(file);
            try
            {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();

                // The first encode at quality 100 only measures size; thresholds are in MiB
                // (1,048,576 bytes): over 4 gives 20, over 3 gives 50, over 2 gives 70, over 1
                // gives 90. A first pass of 3,670,016 bytes (3.5 MiB) falls in the over-3 band, so
                // the bitmap is encoded again at 50.
                int quantity = 100; // 压缩比例
                if (file.length() > 1024 * 1024 * 4)
                {
                    quantity = 20;
                }
                else if (file.length() > 1024 * 1024 * 3)
                {
                    quantity = 50;
                }
                else if (file.length() > 1024 * 1024 * 2)
                {
                    quantity = 70;
                }
                else if (file.length() > 1024 * 1024)
                {
                    quantity = 90;
                }
                if (quantity < 100)
                {
                    // The old file is deleted and the bitmap is re-encoded from scratch at the
                    // chosen quality, not recompressed from the first JPEG.
                    file.delete();
                    FileUtil.mkDirsIfNotExist(file);
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quantity, out);
                    out.close();
                }
                // Success needs the final file strictly under 2,097,152 bytes; otherwise null is
                // returned while the encoded file remains on disk.
                if (file.length() < 1024 * 1024 *2){
                    result = true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result ? file.getAbsolutePath() : null;
    }

}
