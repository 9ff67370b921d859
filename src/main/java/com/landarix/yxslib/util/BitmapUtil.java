/*
 * Decodes image files into Bitmaps bounded by a wanted size, corrected for the rotation degree
 * read through PictureUtil, and transforms Bitmaps by scaling, rotating, flipping, fitting or
 * cropping into a fixed box, and converting their config. Decoding first reads only the bounds,
 * derives inSampleSize from the wanted size with width and height taken crosswise when the degree
 * is not a multiple of 180, raises it when the pixel count would exceed MAX_PIXEL_COUNT, then
 * decodes and rotates the result. Transforms that take a recycle flag recycle the original only
 * when asked.
 */
package com.landarix.yxslib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES32;

import java.io.IOException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * <pre>
 *     module: 方便获取和变换 Bitmap 的工具类
 * </pre>
 */
public class BitmapUtil {

    /** 位图最大像素点个数，防止太大导致 OOM */
    public static final int MAX_PIXEL_COUNT = 4096 * 4096;

    // -------------------------------------------------------------------------------------------------------------
    // Decode Methods
    // -------------------------------------------------------------------------------------------------------------

    /** 根据路径取 Bitmap */
    public static Bitmap decodePath(String path) {
        // With no wanted size, the GPU's maximum texture size is used for both sides, which sets
        // up and tears down an EGL context on every call.
        return decodePath(path, getOpenGLMaxTextureSize());
    }

    /** 根据路径取指定长宽的 Bitmap，如果按照比例处理会相对这个值 */
    public static Bitmap decodePath(String path, int wanted) {
        return decodePath(path, wanted, wanted);
    }

    /** 根据路径取指定长宽的 Bitmap，如果按照比例处理会相对这个值 */
    public static Bitmap decodePath(String path, int wantedWidth, int wantedHeight) {
        BitmapFactory.Options options = decodeBounds(path);
        // A zero width or height stops here with null, before any decode.
        if (options.outWidth == 0 || options.outHeight == 0) {
            return null;
        }
        int degree = PictureUtil.readPictureDegrees(path);
        options.inSampleSize = 1;
        // 角度不是 180° 的倍数时，比例计算颠倒
        if (degree % 180 == 0) {
            // Sample size is the larger side ratio rounded up: a 4000×3000 image wanted at
            // 1000×1000 gives ceil(max(4, 3)) = 4, decoding about 1000×750.
            if (options.outWidth > wantedWidth || options.outHeight > wantedHeight) {
                options.inSampleSize = (int) Math.ceil(Math.max((float) options.outWidth / wantedWidth, (float) options.outHeight / wantedHeight));
            }
        } else {
            // For 90° or 270° the stored height becomes the shown width, so the ratios are taken
            // crosswise: a 4000×3000 stored image wanted at 1000×500 gives ceil(max(3000/1000,
            // 4000/500)) = 8.
            if (options.outHeight > wantedWidth || options.outWidth > wantedHeight) {
                options.inSampleSize = (int) Math.ceil(Math.max((float) options.outHeight / wantedWidth, (float) options.outWidth / wantedHeight));
            }
        }
        // 在像素点太多时加大 inSampleSize，太大容易导致 OOM
        long curPixelsCount = (long) options.outWidth / options.inSampleSize * options.outHeight / options.inSampleSize;
        // The cap replaces the sample size with ceil(pixels ÷ MAX_PIXEL_COUNT): a 20000×20000
        // image with a large wanted size has 400,000,000 pixels at sample 1, giving ceil(23.84) =
        // 24.
        if (curPixelsCount > MAX_PIXEL_COUNT) {
            options.inSampleSize = (int) Math.ceil(curPixelsCount / (float) MAX_PIXEL_COUNT);
        }
        // The same options object carries the sample size into the real decode, so bounds-only
        // mode must be switched off here.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // 符合条件的话就旋转
        if (bitmap != null && degree != 0) {
            // Rotation happens after decoding, so the returned Bitmap is upright with the reported
            // degree applied clockwise.
            bitmap = rotate(bitmap, degree);
        }
        return bitmap;
    }

    /**
     * 根据路径取某个区域的 Bitmap，如果按照比例处理会相对这个值
     * 使用 BitmapRegionDecoder 来降低内存使用量
     */
    public static Bitmap decodePath(String path, Rect rect, int wantedWidth, int wantedHeight) throws IOException {
        // rect is given in the upright, rotated image's coordinates and is mapped back to the
        // stored image before BitmapRegionDecoder reads only that area.
        BitmapFactory.Options options = decodeBounds(path);
        if (options.outWidth == 0 || options.outHeight == 0) {
            return null;
        }
        int degree = PictureUtil.readPictureDegrees(path);
        // 获取相对旋转前的变换后的区域
        RectF mirrorRect = new RectF(rect);
        // 配置变换
        Matrix matrix = new Matrix();
        // 角度不是 180° 的倍数时，要把矩形先变换使得对称轴通过中心
        if (degree % 180 != 0) {
            // 宽高不同时，长的那一边变换为正方形
            if (options.outWidth > options.outHeight) {
                // Before rotating about the stored center, the rect is shifted by half the side
                // difference so the upright image's center lands on it: stored 400×200 at 90°
                // shifts by (100, -100), taking the upright center (100, 200) to (200, 100).
                float offset = (options.outWidth - options.outHeight) / 2f;
                matrix.setTranslate(offset, -offset);
            } else if (options.outWidth < options.outHeight) {
                float offset = (options.outHeight - options.outWidth) / 2f;
                // Taller stored images shift the opposite way, e.g. stored 200×400 by (-100, 100).
                matrix.setTranslate(-offset, offset);
            }
        }
        // 获取旋转前的变换后的区域
        matrix.postRotate(-degree, options.outWidth / 2f, options.outHeight / 2f);
        // Rotating by the negative degree about the stored center undoes the display rotation;
        // mapRect then stores the bounding box of the mapped corners.
        matrix.mapRect(mirrorRect);
        // 确定图片解码的区域大小：正数情况要调整
        Rect decodeRect = new Rect();
        // Left and top round up and right and bottom round down, so the integer rect never extends
        // past the mapped float rect.
        decodeRect.left = (int) Math.ceil(mirrorRect.left);
        decodeRect.top = (int) Math.ceil(mirrorRect.top);
        decodeRect.right = (int) Math.floor(mirrorRect.right);
        decodeRect.bottom = (int) Math.floor(mirrorRect.bottom);

        // 角度是 180° 倍数时，长宽正常计算，否则颠倒长宽
        int outWidth = decodeRect.width();
        int outHeight = decodeRect.height();
        options.inSampleSize = 1;
        // The sample size follows the same rule as the whole-file decode, but from the region's
        // size.
        if (degree % 180 == 0) {
            if (outWidth > wantedWidth || outHeight > wantedHeight) {
                options.inSampleSize = (int) Math.ceil(Math.max((float) outWidth / wantedWidth, (float) outHeight / wantedHeight));
            }
        } else {
            if (outHeight > wantedWidth || outWidth > wantedHeight) {
                options.inSampleSize = (int) Math.ceil(Math.max((float) outHeight / wantedWidth, (float) outWidth / wantedHeight));
            }
        }
        // 在像素点太多时加大 inSampleSize，太大容易导致 OOM
        long curPixelsCount = (long) options.outWidth / options.inSampleSize * options.outHeight / options.inSampleSize;
        // This pixel cap uses the full image's outWidth and outHeight.
        if (curPixelsCount > MAX_PIXEL_COUNT) {
            options.inSampleSize = (int) Math.ceil(curPixelsCount / (float) MAX_PIXEL_COUNT);
        }
        options.inJustDecodeBounds = false;
        // Decoding through BitmapRegionDecoder reads only decodeRect, in stored coordinates, at
        // the chosen sample size.
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(path, false);
        Bitmap bitmap = decoder.decodeRegion(decodeRect, options);
        // 符合条件的话就旋转
        if (bitmap != null && degree != 0) {
            bitmap = rotate(bitmap, degree);
        }
        return bitmap;
    }

    // 获取本地图片大小
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置这个值就不会真正去加载图片
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth, outHeight and the MIME type are filled in
        // and no pixels are allocated.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    // -------------------------------------------------------------------------------------------------------------
    // Image Process Methods
    // -------------------------------------------------------------------------------------------------------------

    /**
     * 按原始比例缩放至固定尺寸
     *
     * @param origin       原始图像
     * @param wantedSize   期望的尺寸
     */
    public static Bitmap resize(Bitmap origin, int wantedSize) {
        return resize(origin, wantedSize, false);
    }

    /**
     * 按原始比例缩放至固定尺寸
     *
     * @param origin       原始图像
     * @param wantedSize   期望的尺寸
     * @param recycle      是否回收原始图像，如果新图像不等于原始图像才有效
     */
    public static Bitmap resize(Bitmap origin, int wantedSize, boolean recycle) {
        int originWidth = origin.getWidth();
        int originHeight = origin.getHeight();
        // Scale fits the longer side to wantedSize: 2000×1000 at 500 gives 0.25 and a 500×250
        // result; smaller images are enlarged the same way.
        float scale = (float) wantedSize / Math.max(originWidth, originHeight);

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, originWidth, originHeight, matrix, false);

        // createBitmap can return origin itself when nothing changes, so recycling is skipped then
        // to keep the returned Bitmap usable.
        if (!newBitmap.equals(origin) && recycle) {
            origin.recycle();
        }
        return newBitmap;
    }

    /**
     * 顺时针旋转图片正角度
     *
     * @param origin  原始图像
     * @param degrees 旋转多少度，正的表示顺时针旋转
     */
    public static Bitmap rotate(Bitmap origin, float degrees) {
        return rotate(origin, degrees, false);
    }

    /**
     * 顺时针旋转图片正角度
     *
     * @param origin  原始图像
     * @param degrees 旋转多少度，正的表示顺时针旋转
     * @param recycle 是否回收原始图像，如果新图像不等于原始图像才有效
     */
    public static Bitmap rotate(Bitmap origin, float degrees, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // createBitmap sizes the result to the rotated bounds, so 90° turns a 400×200 Bitmap into
        // 200×400.
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, false);
        if (!newBitmap.equals(origin) && recycle) {
            origin.recycle();
        }
        return newBitmap;
    }

    /**
     * 在 X 方向上翻转
     *
     * @param origin  原始图像
     * @param recycle 是否回收原始图像
     */
    public static Bitmap flipX(Bitmap origin, boolean recycle) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors left to right; createBitmap re-places the result inside its own
        // bounds.
        matrix.setScale(-1, 1);
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, false);
        // Unlike resize and rotate, origin is recycled whenever recycle is true, with no identity
        // check.
        if (recycle) {
            origin.recycle();
        }
        return newBitmap;
    }

    /**
     * 在 Y 方向上翻转
     *
     * @param origin  原始图像
     * @param recycle 是否回收原始图像
     */
    public static Bitmap flipY(Bitmap origin, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.setScale(1, -1);
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, false);
        if (recycle) {
            origin.recycle();
        }
        return newBitmap;
    }

    /**
     * 以 center 的方式拟合到固定尺寸，原图不变
     * 通俗地说，是缩放原图至原图完全被框框容纳，原图未填充满的空余地区自动填充白色
     *
     * @param origin       原始图像
     * @param wantedWidth  期望的宽度
     * @param wantedHeight 期望的高度
     * @return 修改后的新图
     */
    public static Bitmap fitCenter(Bitmap origin, int wantedWidth, int wantedHeight) {
        return fitCenter(origin, wantedWidth, wantedHeight, origin.getConfig());
    }

    /**
     * 以 center 的方式拟合到固定尺寸，原图不变
     * 通俗地说，是缩放原图至原图完全被框框容纳，原图未填充满的空余地区自动填充白色
     *
     * @param origin       原始图像
     * @param wantedWidth  期望的宽度
     * @param wantedHeight 期望的高度
     * @param config       新图的配置
     * @return 修改后的新图
     */
    public static Bitmap fitCenter(Bitmap origin, int wantedWidth, int wantedHeight, Bitmap.Config config) {
        int originWidth = origin.getWidth();
        int originHeight = origin.getHeight();
        // 创建 Bitmap
        Bitmap newBitmap = Bitmap.createBitmap(wantedWidth, wantedHeight, config);
        // The white fill shows wherever the scaled image does not cover the box.
        newBitmap.eraseColor(Color.WHITE);
        // 创建供屏幕绘制的画布
        Canvas canvas = new Canvas(newBitmap);
        // 定义矩阵对象
        Matrix matrix = new Matrix();
        // 拟合缩放比例
        float scale = Math.min((float) wantedWidth / originWidth, (float) wantedHeight / originHeight);
        // min keeps the whole image inside: 400×200 into 100×100 scales by 0.25 to 100×50, then
        // shifts down by round(25) = 25 to centre it.
        matrix.setScale(scale, scale);
        // 调整居中
        matrix.postTranslate(Math.round((wantedWidth - originWidth * scale) / 2), Math.round((wantedHeight - originHeight * scale) / 2));
        // 开始画画 Bitmap
        canvas.drawBitmap(origin, matrix, null);
        return newBitmap;
    }

    /**
     * 以 center 的方式裁剪到固定尺寸，原图不变
     * 在固定尺寸的框框内有部分放不下，超出去的部分会被删除
     *
     * @param origin       原始图像
     * @param wantedWidth  期望的宽度
     * @param wantedHeight 期望的高度
     * @return 修改后的新图
     */
    public static Bitmap centerCrop(Bitmap origin, int wantedWidth, int wantedHeight) {
        return centerCrop(origin, wantedWidth, wantedHeight, origin.getConfig());
    }

    /**
     * 以 center 的方式裁剪到固定尺寸，原图不变
     * 在固定尺寸的框框内有部分放不下，超出去的部分会被删除
     *
     * @param origin       原始图像
     * @param wantedWidth  期望的宽度
     * @param wantedHeight 期望的高度
     * @param config       新图的配置
     * @return 修改后的新图
     */
    public static Bitmap centerCrop(Bitmap origin, int wantedWidth, int wantedHeight, Bitmap.Config config) {
        int originWidth = origin.getWidth();
        int originHeight = origin.getHeight();
        // 创建 Bitmap
        Bitmap newBitmap = Bitmap.createBitmap(wantedWidth, wantedHeight, config);
        newBitmap.eraseColor(Color.WHITE);
        // 创建供屏幕绘制的画布
        Canvas canvas = new Canvas(newBitmap);
        // 定义矩阵对象
        Matrix matrix = new Matrix();
        // 按最大缩放比例来
        float scale = Math.max((float) wantedWidth / originWidth, (float) wantedHeight / originHeight);
        // max covers the whole box: 400×200 into 100×100 scales by 0.5 to 200×100 and shifts left
        // by 50, so 50 pixels are cut from each side.
        matrix.setScale(scale, scale);
        // 调整居中
        matrix.postTranslate(Math.round((wantedWidth - originWidth * scale) / 2), Math.round((wantedHeight - originHeight * scale) / 2));
        // 开始画画 Bitmap
        canvas.drawBitmap(origin, matrix, null);
        return newBitmap;
    }

    /**
     * 变换为更适合 OpenCV 处理的配置
     *
     * @param origin  原始图像
     * @param recycle 是否回收原始图像
     */
    public static Bitmap becomeToOpenCVConfig(Bitmap origin, boolean recycle) {
        // Bitmaps already in RGB_565 or ARGB_8888 are returned as is and never recycled; others
        // are redrawn into RGB_565 when they have no alpha, ARGB_8888 otherwise.
        if (origin.getConfig() != Bitmap.Config.RGB_565 && origin.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap newBitmap;
            if (!origin.hasAlpha()) {
                newBitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.RGB_565);
            } else {
                newBitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(origin, 0, 0, null);
            if (recycle) {
                origin.recycle();
            }
            return newBitmap;
        }
        return origin;
    }

    /**
     * 获取 OpenGL 位图最大尺寸
     * @return 最大尺寸
     */
    public static int getOpenGLMaxTextureSize() {
        // The texture-size query needs a current GL context, so an EGL setup with a 64×64 pbuffer
        // surface is built, made current, queried and torn down.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // EGL版本号
        int[] version = new int[2];
        // 初始化EGL
        egl.eglInitialize(display, version);

        // EGL配置属性
        int[] attributes = new int[]{
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        // 选择最佳EGL配置
        egl.eglChooseConfig(display, attributes, configs, 1, numConfig);
        // Only the first matching config is requested and used.
        EGLConfig config = configs[0];

        // 屏幕缓冲属性：宽度、高度
        int[] surfaceAttributes = new int[]{
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE};
        // 获取屏幕缓冲
        EGLSurface surface = egl.eglCreatePbufferSurface(display, config, surfaceAttributes);
        // EGL上下文属性
        int[] contextAttributes = new int[]{
                12440, 1,
                EGL10.EGL_NONE};
        // 创建上下文
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttributes);
        // 绑定显示屏、缓冲和上下文
        egl.eglMakeCurrent(display, surface, surface, context);

        // 这才是要获取的值，即 OpenGL 能处理的最大尺寸
        int[] maxSize = new int[1];
        // maxSize receives GL_MAX_TEXTURE_SIZE, the largest texture width or height the driver
        // accepts.
        GLES32.glGetIntegerv(GLES32.GL_MAX_TEXTURE_SIZE, maxSize, 0);

        // 解绑显示屏、缓冲和上下文
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        // 删除屏幕缓冲、上下文
        egl.eglDestroySurface(display, surface);
        // Unbinding before destroying the surface and context, then terminating the display,
        // releases everything this method created.
        egl.eglDestroyContext(display, context);
        // 终止显示屏
        egl.eglTerminate(display);

        // 获取失败的话给个默认值 4096
        if (maxSize[0] == 0) {
            // When the query leaves 0, 4096 is returned, so decodePath(path) gets a nonzero size.
            maxSize[0] = 4096;
        }
        return maxSize[0];
    }
}
