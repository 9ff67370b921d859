/*
 * Handles files shared into the app by checking their types and copying image content into the
 * app's temp directory. Extensions come from the content provider's display name and are checked
 * against a list built at construction. Image checks use the MIME type reported by the
 * ContentResolver. Copying runs in RxJava chains composed with RxUtil.ioToMainUntilDestroy and
 * ends in a callback that receives null on failure.
 */
package com.landarix.quickstencil.vm;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.RxUtil;
import com.landarix.basicres.vm.BaseViewModel;
import com.landarix.yxslib.AppContext;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HandleShareViewModel extends BaseViewModel {

    public static final int ID_IMAGE_EDIT = 0;
    public static final int ID_IMAGE_BATCH = 1;
    public static final int ID_IMAGE_COLLAGE = 2;
    public static final int ID_TATTOO_EDIT = 3;
    public static final int ID_TATTOO_CUT = 4;
    public static final int ID_SCAN = 5;
    public static final int ID_IMAGE_CUT = 6;

    /**
     * Lower-case extensions accepted by getExtensionFromUriList; filled once in init, where heif
     * is added only on API 28 and above.
     */
    private final List<String> extensions = new ArrayList<>();

    public HandleShareViewModel(@NonNull SavedStateHandle savedStateHandle) {
        super(savedStateHandle);

        init();
    }

    private void init() {
        extensions.add("doc");
        extensions.add("docx");
        extensions.add("txt");
        extensions.add("pdf");
        extensions.add("xls");
        extensions.add("xlsx");
        extensions.add("jpeg");
        extensions.add("png");
        extensions.add("webp");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            extensions.add("heif");
        }
    }

    public boolean isSupportImageType(String mimeType) {
        boolean isImage = false;
        if (TextUtils.isEmpty(mimeType)) {
            return isImage;
        }
        // Matches on the end of the MIME type, so "image/png" passes and "image/gif" does not; a
        // null or empty type returns false.
        if (mimeType.endsWith("jpeg") || mimeType.endsWith("png") || mimeType.endsWith("webp")) {
            isImage = true;
        }
        if (!isImage) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (mimeType.endsWith("heif")) {
                    isImage = true;
                }
            }
        }
        return isImage;
    }

    public void copyImage(LifecycleOwner lifecycleOwner, Uri uri, @NonNull Consumer<String> onDone) {
        // In RxJava 3, Single.fromCallable treats a null result as an error, so a failed copy
        // reaches onDone through the error branch as null.
        Single.fromCallable(() -> copyImageFromUri(uri))
                .compose(RxUtil.ioToMainUntilDestroy(lifecycleOwner))
                .subscribe(onDone::accept, throwable -> onDone.accept(null));
    }

    public void copyImages(LifecycleOwner lifecycleOwner, List<Uri> uriList, @NonNull Consumer<List<String>> onDone) {
        // Each URI is copied in its own Single, and flatMap may finish them in any order, so the
        // list follows completion order. One failed copy errors the whole chain, and onDone then
        // receives null instead of a partial list.
        Observable.fromIterable(uriList)
                .flatMap(uri -> Single.fromCallable(() -> copyImageFromUri(uri))
                        .compose(RxUtil.ioToMainUntilDestroy(lifecycleOwner)).toObservable())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onDone::accept, throwable -> onDone.accept(null));
    }

    private String copyImageFromUri(@NonNull Uri uri) {
        ContentResolver contentResolver = AppContext.get().getContentResolver();
        String displayName;
        // Reads only the display name column; a null cursor means the provider returned nothing,
        // so the copy is abandoned.
        try (Cursor c = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null, null)) {
            if (c == null) {
                return null;
            }
            c.moveToFirst();
            // Keep only the last path segment so the copy stays inside the temp dir
            displayName = new File(c.getString(0)).getName();
        }
        // A file with the same name already in the temp directory is overwritten, because
        // FileOutputStream truncates it.
        File file = new File(FileManager.getTempDir(), displayName);
        try (InputStream inputStream = contentResolver.openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(file)) {
            final int bufferSize = 1024;
            final byte[] buffers = new byte[bufferSize];
            int read;
            while ((read = inputStream.read(buffers)) > 0) {
                outputStream.write(buffers, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first extension that is not in the list, or "" when all are supported. A URI
     * whose extension cannot be read gives "", which is not in the list, so "" is returned at
     * once.
     */
    public String getExtensionFromUriList(ArrayList<Uri> uriList) {
        for (Uri item : uriList) {
            final String extension = getExtensionFromUri(item);
            if (!extensions.contains(extension)) {
                return extension;
            }
        }
        return "";
    }

    public String getExtensionFromUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        ContentResolver contentResolver = AppContext.get().getContentResolver();
        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new FileNotFoundException("Failed to find file with URI: " + uri);
            }
            final String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            // Takes the text after the last dot and lower-cases it: "Scan.PDF" gives "pdf". With
            // no dot, lastIndexOf returns -1, so the whole name is returned.
            return displayName.substring(displayName.lastIndexOf(".") + 1).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isAllImages(List<Uri> uris) {
        if (uris == null || uris.isEmpty()) {
            return false;
        }
        ContentResolver contentResolver = AppContext.get().getContentResolver();
        for (Uri uri : uris) {
            // Stops at the first URI whose MIME type is not a supported image.
            if (!isSupportImageType(contentResolver.getType(uri))) {
                return false;
            }
        }
        return true;
    }
}
