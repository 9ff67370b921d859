/*
 * View helpers: briefly locking out clicks or touches, dimming a disabled view, drawing a measured
 * view into a white RGB_565 bitmap, and asking the GPU for its largest texture size through a
 * temporary EGL context.
 */
package com.landarix.basiclib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES10;
import android.view.View;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

@SuppressWarnings("unused")
public class WidgetUtil {
    /**
     * Turns clicking off and posts a task that re-enables it 320 ms later, so taps in that window
     * are ignored.
     */
    public static void antiFastClick(View view) {
        view.setClickable(false);
        view.postDelayed(() -> view.setClickable(true), 320);
    }

    /**
     * Disables the whole view, not only clicks, and re-enables it after 600 ms.
     */
    public static void antiFastTouch(View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 600);
    }

    // 禁用时灰显
    public static void setEnable(View view, boolean enable) {
        // Disabled views are drawn at half opacity, enabled ones fully opaque.
        if (enable) {
            view.setAlpha(1f);
        } else {
            view.setAlpha(0.5f);
        }
        view.setEnabled(enable);
    }

    public static Bitmap getBitmap(View view) {
        // Takes both size values from the view's measure pass, so the view must be measured first;
        // a zero size makes Bitmap.createBitmap throw.
        return getBitmap(view, view.getMeasuredHeight());
    }

    public static Bitmap getBitmap(View view, int width, int height) {
        view.getMeasuredWidth();
        // The caller supplies width and height. RGB_565 has no alpha, so the white erase is the
        // background for anything the view leaves undrawn.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmap(View view, int height) {
        int w = view.getMeasuredWidth();
        Bitmap bitmap = Bitmap.createBitmap(w, height, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static int getOpenGLMaxTextureSize() {
        int maxTextureSize = getOpenGLMaxTextureSizeEqualAboveLollipop();
        // A result of 0 from the EGL query falls back to 4096.
        return maxTextureSize == 0 ? 4096 : maxTextureSize;
    }

    private static int getOpenGLMaxTextureSizeEqualAboveLollipop() {
        // Sets up a display, a 64×64 pbuffer surface and a version-1 context, and makes them
        // current so the GLES10 query has a context to read. It then unbinds and destroys them
        // before returning. maxSize starts at 0, which the caller treats as no answer.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] vers = new int[2];
        egl.eglInitialize(dpy, vers);
        int[] configAttr = {
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        egl.eglChooseConfig(dpy, configAttr, configs, 1, numConfig);
        EGLConfig config = configs[0];
        int[] surfAttr = {
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE
        };
        EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, surfAttr);
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int[] ctxAttr = {
                EGL_CONTEXT_CLIENT_VERSION, 1,
                EGL10.EGL_NONE
        };
        EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttr);
        egl.eglMakeCurrent(dpy, surf, surf, ctx);
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(dpy, surf);
        egl.eglDestroyContext(dpy, ctx);
        egl.eglTerminate(dpy);
        return maxSize[0];
    }

    private static int getOpenGLMaxTextureSizeBelowLollipop() {
        // Reads GL_MAX_TEXTURE_SIZE from whatever GL context is already current on the calling
        // thread, without creating one.
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }
}
