/*
 * Static helpers that start Glide image requests on the application context from AppContext, so
 * requests are not bound to an Activity or Fragment lifecycle. Most methods build a RequestOptions
 * with optional loading and error mipmaps, pick a disk cache strategy or transformations, and hand
 * the request to an ImageView, a custom target or a listener. The asynchronous download path loads
 * a full-size bitmap on the RxJava io scheduler, rotates and transforms it, saves it with
 * BitmapUtil, and reports to the listener on the main thread. downloadSync instead blocks and
 * copies Glide's cached source file.
 */
package com.landarix.basiclib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.landarix.basiclib.R;
import com.landarix.basiclib.util.transformation.RotateTransformation;
import com.landarix.yxslib.AppContext;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GlideUtil {

    /**
     * DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk; the
     * loading mipmap shows until the image is ready and the error mipmap shows on failure.
     */
    public static void loadFromUrlCache(String url, ImageView imageView) {
        Glide.with(AppContext.get())
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.placeholder_loading)
                        .error(R.mipmap.placeholder_error)
                )
                .into(imageView);
    }

    /**
     * Uses the same placeholder, error image and ALL disk caching as loadFromUrlCache;
     * skipMemoryCache(false) keeps the memory cache in use.
     */
    public static void load(Uri uri, ImageView imageView) {
        Glide.with(AppContext.get())
                .load(uri)
                .skipMemoryCache(false)
                .placeholder(R.mipmap.placeholder_loading)
                .error(R.mipmap.placeholder_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void load(String path, ImageView imageView) {
        load(path, imageView, true, true);
    }

    public static void load(String path, ImageView imageView, boolean isShowPrepareImg, boolean isShowErrorImg) {
        RequestOptions options = new RequestOptions();
        // dontAnimate makes Glide return a static resource, so an animated source such as a GIF is
        // shown as a still image.
        options.dontAnimate();
        if (isShowPrepareImg) {
            options.placeholder(R.mipmap.placeholder_loading);
        }
        if (isShowErrorImg) {
            options.error(R.mipmap.placeholder_error);
        }
        Glide.with(AppContext.get())
                .load(path)
                .apply(options)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * No disk caching, so each call fetches the source again unless the image is still in the
     * memory cache, which stays enabled.
     */
    public static void loadWithNoneCache(String path, ImageView imageView, boolean isShowPrepareImg, boolean isShowErrorImg) {
        RequestOptions options = new RequestOptions();
        if (isShowPrepareImg) {
            options.placeholder(R.mipmap.placeholder_loading);
        }
        if (isShowErrorImg) {
            options.error(R.mipmap.placeholder_error);
        }
        Glide.with(AppContext.get())
                .load(path)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    public static void load(String path, CustomTarget<Bitmap> loadStateChangeListener) {
        load(path, loadStateChangeListener, true, true);
    }

    /**
     * Scales the image to fit inside the view with fitCenter and keeps Glide's default disk cache
     * strategy.
     */
    public static void loadLargeImg(String path, ImageView imageView, boolean isShowPrepareImg, boolean isShowErrorImg) {
        RequestOptions options = new RequestOptions();
        if (isShowPrepareImg) {
            options.placeholder(R.mipmap.placeholder_loading);
        }
        if (isShowErrorImg) {
            options.error(R.mipmap.placeholder_error);
        }
        Glide.with(AppContext.get())
                .load(path)
                .apply(options)
                .fitCenter()
                .into(imageView);
    }

    /**
     * There is no ImageView here, so the placeholder and error drawables reach the target through
     * its own callbacks; asBitmap makes Glide decode to the Bitmap type that the target expects.
     */
    public static void load(String path, CustomTarget<Bitmap> loadStateChangeListener, boolean isShowPrepareImg, boolean isShowErrorImg) {
        RequestOptions options = new RequestOptions();
        if (isShowPrepareImg) {
            options.placeholder(R.mipmap.placeholder_loading);
        }
        if (isShowErrorImg) {
            options.error(R.mipmap.placeholder_error);
        }
        Glide.with(AppContext.get())
                .asBitmap()
                .load(path)
                .apply(options)
                .into(loadStateChangeListener);
    }

    /**
     * Sets the drawable as the view's background, not as image content. The clear and failure
     * callbacks do nothing, so a failed load leaves the existing background unchanged.
     */
    public static void load(String path, View view) {
        Glide.with(AppContext.get())
                .asDrawable()
                .load(path)
                .into(new CustomViewTarget<View, Drawable>(view) {
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }
                });
    }

    /**
     * The supplied target decides what is done with the decoded Bitmap.
     */
    public static void loadWithTarget(String path, ImageView view, CustomViewTarget<ImageView, Bitmap> target) {
        Glide.with(AppContext.get())
                .asBitmap()
                .load(path)
                .into(target);
    }

    public static void loadRoundedCorners(String path, ImageView image, @IntRange(from = 0) int dp_
            , boolean isCrop) {
        loadRoundedCorners(path, image, dp_, isCrop, false, false);
    }

    /**
     * dp_ is converted to pixels by ScreenUtil.dp2px. The transforms run in order: CenterCrop or
     * FitCenter first, then RoundedCorners, so the corners are cut on the already scaled image.
     * With isCrop the image fills the view; otherwise it fits inside it.
     */
    public static void loadRoundedCorners(String path, ImageView image, @IntRange(from = 0) int dp_
            , boolean isCrop, boolean isShowPrepareImg, boolean isShowErrorImg) {
        RequestOptions options;
        if (isCrop) {
            options = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(ScreenUtil.dp2px(dp_)));
        } else {
            options = new RequestOptions()
                    .transform(new FitCenter(), new RoundedCorners(ScreenUtil.dp2px(dp_)));
        }

        if (isShowPrepareImg) {
            options.placeholder(R.mipmap.placeholder_loading);
        }
        if (isShowErrorImg) {
            options.error(R.mipmap.placeholder_error);
        }
        Glide.with(AppContext.get())
                .load(path)
                .apply(options)
                .into(image);
    }

    /**
     * Variant for a drawable resource: always center-crops before rounding and sets no placeholder
     * or error image.
     */
    public static void loadRoundedCorners(@DrawableRes int imgRid, ImageView imageView, @IntRange(from = 0) int dp_
    ) {
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtil.dp2px(dp_)));
        Glide.with(AppContext.get())
                .load(imgRid)
                .apply(options)
                .into(imageView);
    }

    /**
     * RESOURCE caches only the transformed result on disk. A repeat load with the same radius and
     * size can skip decoding, but a different radius must fetch the source again.
     */
    public static void loadRoundedCornersFromUrlCache(String path, ImageView image, @FloatRange(from = 0) float dp) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtil.dp2px(dp)));
        Glide.with(AppContext.get())
                .load(path)
                .apply(options)
                .into(image);
    }

    /**
     * The bitmap is wrapped once and used as both placeholder and error drawable, so the view
     * shows it while the request for the fixed string model runs and still shows it if that
     * request fails. setDefaultRequestOptions stores these options on the application request
     * manager.
     */
    public static void loadBitmapImage(Bitmap bitmap, ImageView target) {
        final BitmapDrawable drawable = new BitmapDrawable(target.getResources(), bitmap);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(drawable)
                .placeholder(drawable);

        Glide.with(AppContext.get())
                .setDefaultRequestOptions(options)
                .load("https://${System.currentTimeMillis()}")
                .into(target);
    }

    public interface LoadStateChangeListener {
        void onComplete(@Nullable Drawable resource);
    }


    public static void download(String url, File outFile, DownloadStateChangeListener listener) {
        download(url, outFile, 0, listener);
    }

    /**
     * submit().get() blocks until the bitmap is ready, so this work runs on the io scheduler. The
     * bitmap is loaded at its original size, rotated by angle, passed through any extra
     * transformations and saved into outFile.
     */
    public static void download(String url, File outFile, int angle, DownloadStateChangeListener listener,
                                Transformation<Bitmap>... transformations) {
        FileUtil.mkDirsIfNotExist(outFile);
        Observable<File> observable = Observable
                .create(e -> {
                    try {
                        List<Transformation<Bitmap>> destTransformations = new ArrayList<>();
                        // Rotation is always first and MultiTransformation applies the list in
                        // order, so the caller's transformations see the rotated bitmap.
                        destTransformations.add(new RotateTransformation(angle));
                        // Varargs with no arguments give an empty array; the null check covers a
                        // caller that passes null explicitly.
                        if (transformations != null && transformations.length > 0) {
                            destTransformations.addAll(Arrays.asList(transformations));
                        }

                        // SIZE_ORIGINAL stops Glide from downsampling to a view size, so the saved
                        // file keeps the source resolution.
                        Bitmap bitmap = Glide.with(AppContext.get())
                                .asBitmap()
                                .skipMemoryCache(false)
                                .apply(RequestOptions
                                        .overrideOf(Target.SIZE_ORIGINAL)
                                        .transform(new MultiTransformation<>(destTransformations))
                                )
                                .load(url)
                                .submit()
                                .get();
                        // A null result from saveBitmap becomes an IOException, so the listener
                        // gets onException instead of onComplete.
                        File file = BitmapUtil.saveBitmap(outFile, bitmap);
                        if (file != null) {
                            e.onComplete();
                        } else {
                            e.onError(new IOException("download ResBmp failed"));
                        }
                    } catch (ExecutionException | InterruptedException ee) {
                        ee.printStackTrace();
                        e.onError(ee);
                    }
                });

        // No item is ever emitted, so on success the listener receives outFile's path; the
        // listener must be non-null because both terminal callbacks call it.
        DisposableObserver<File> observer = new DisposableObserver<File>() {

            @Override
            public void onNext(File downLoadFile) {
            }

            @Override
            public void onError(Throwable e) {
                listener.onException(e);
            }

            @Override
            public void onComplete() {
                listener.onComplete(outFile.getPath());
            }
        };
        // observeOn delivers onError and onComplete on the Android main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }


    /**
     * Blocks the calling thread until Glide has the original source file, then copies it to
     * outFile. Returns copyFile's result, or false if the request fails or the thread is
     * interrupted.
     */
    public static boolean downloadSync(String url, File outFile) {
        try {
            File file = Glide.with(AppContext.get())
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            return FileUtil.copyFile(file, outFile);
        } catch (ExecutionException | InterruptedException e) {
            return false;
        }
    }

    public interface DownloadStateChangeListener {
        void onComplete(String path);

        void onException(Throwable e);
    }

    /**
     * Both listener methods return false, so Glide still sets the bitmap on the view or applies
     * its error handling. The callback also receives the bitmap, or null on failure.
     */
    public static void load(Context context, String urlOrPath, ImageView i, Consumer<Bitmap> callback) {
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(urlOrPath)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        callback.accept(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        callback.accept(resource);
                        return false;
                    }
                })
                .into(i);
    }

}
