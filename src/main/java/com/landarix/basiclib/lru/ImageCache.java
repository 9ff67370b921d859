/*
 * Singleton two-level bitmap cache. The first level is a memory LruCache sized from the app's
 * memory class, and the second is a DiskLruCache of up to 100 MB holding JPEG-compressed entries.
 * init must run before any get or put, since both caches are created there. Lookups try memory
 * first, then disk, and a disk hit is decoded and also put into memory. Writes go to both levels,
 * and a disk entry is written only when its key is not already present.
 */
package com.landarix.basiclib.lru;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCache {

    /**
     * 1024 × 1024 × 100 = 104857600 bytes, the disk cache limit.
     */
    private static final int MaxSize = 1024 * 1024 * 100;
    /**
     * App version given to DiskLruCache.open. Changing it makes DiskLruCache discard the existing
     * disk entries.
     */
    private static final int Version = 1;

    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    private static volatile ImageCache instance;
    private DiskLruCache diskLruCache;
    private LruCache<String, Bitmap> memoryLruCache;

    public void init(Context context, String diskCachePath) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Memory class is the per-app heap limit in MB. For example, 192 gives 192 / 8 * 1024 =
        // 24576 KB, one eighth of the heap.
        int memClass = activityManager.getMemoryClass();

        // size in KB, matching sizeOf
        int memCache = memClass / 8 * 1024;
        memoryLruCache = new LruCache<String, Bitmap>(memCache) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Integer division, so a bitmap under 1 KB counts as 0 toward the limit.
                return value.getByteCount() / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };

        try {
            // valueCount 1 means each entry has a single stream, index 0, used by the put and get
            // methods.
            diskLruCache = DiskLruCache.open(new File(diskCachePath), Version, 1, MaxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = getBitmapFromMemory(key);
        // A recycled bitmap in memory is treated as a miss. A disk hit then replaces it in memory.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = getBitmapFromDisk(key);
        }
        return bitmap;
    }

    public void cacheBitmap(String key, Bitmap bitmap) {
        putBitmapToMemory(key, bitmap);
        putBitmapToDisk(key, bitmap);
    }

    public String cacheBitmap(Bitmap bitmap) {
        // The key is the current time in milliseconds. Two calls in the same millisecond get the
        // same key, and the second disk write is skipped because that entry already exists.
        String key = String.valueOf(System.currentTimeMillis());
        cacheBitmap(key, bitmap);
        return key;
    }

    public void putBitmapToMemory(String key, Bitmap bitmap) {
        memoryLruCache.put(key, bitmap);
    }

    public Bitmap getBitmapFromMemory(String key) {
        return memoryLruCache.get(key);
    }

    public void clearMemoryLruCache() {
        memoryLruCache.evictAll();
    }

    public void putBitmapToDisk(String key, Bitmap bitmap) {
        OutputStream os = null;
        try {
            DiskLruCache.Snapshot snapshot;
            // try-with-resources closes the snapshot. An existing entry is never overwritten.
            try (DiskLruCache.Snapshot s = diskLruCache.get(key)) {
                snapshot = s;
                if (snapshot == null) {
                    // edit returns null while another edit of the same key is open, and then
                    // nothing is written.
                    DiskLruCache.Editor editor = diskLruCache.edit(key);
                    if (editor != null) {
                        os = editor.newOutputStream(0);
                        // JPEG at quality 100 keeps no alpha channel, so a transparent bitmap
                        // comes back from disk opaque.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        editor.commit();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Bitmap getBitmapFromDisk(String key) {
        Bitmap bitmap = null;
        try (DiskLruCache.Snapshot snapshot = diskLruCache.get(key)) {
            if (snapshot == null) return null;
            InputStream is = snapshot.getInputStream(0);
            options.inMutable = true;
            bitmap = BitmapFactory.decodeStream(is, null, options);
            if (bitmap != null) {
                // Copied into memory so the next getBitmap for this key is served from memory.
                memoryLruCache.put(key, bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * One Options instance shared by both disk decoders, so its fields persist across calls. An
     * inBitmap set by the two-argument overload stays set for later calls to the one-argument
     * overload.
     */
    private final BitmapFactory.Options options = new BitmapFactory.Options();

    public Bitmap getBitmapFromDisk(String key, Bitmap reuseable) {
        Bitmap bitmap = null;
        try (DiskLruCache.Snapshot snapshot = diskLruCache.get(key)) {
            if (snapshot == null) return null;
            InputStream is = snapshot.getInputStream(0);
            options.inMutable = true;
            // Asks the decoder to write into reuseable's memory. BitmapFactory requires that
            // bitmap to be mutable and large enough, and throws IllegalArgumentException when it
            // cannot be reused.
            options.inBitmap = reuseable;
            bitmap = BitmapFactory.decodeStream(is, null, options);
            if (bitmap != null) {
                memoryLruCache.put(key, bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
