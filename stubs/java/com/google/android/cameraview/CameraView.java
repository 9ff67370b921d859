// Stand-in for Google's cameraview library (com.google.android.cameraview, a former local module,
// not served). A phone camera is a device, so this view has none: once started (which needs the
// CAMERA permission, as opening a real camera does) it shows a generated test scene as its
// preview, and takePicture() hands that scene, rendered as JPEG bytes, to every Callback on the
// main thread, the way the real view delivers a shot.
package com.google.android.cameraview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends View {

    public abstract static class Callback {
        public abstract void onPictureTaken(CameraView cameraView, byte[] data);
    }

    /** Size of a taken picture, landscape as a sensor gives it. */
    private static final int PICTURE_WIDTH = 1280;
    private static final int PICTURE_HEIGHT = 960;

    private final List<Callback> mCallbacks = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mOpened;
    private int mFlash;
    private int mFacing;
    private int mShotCount;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Opens the camera; throws SecurityException (a RuntimeException) without the permission. */
    public void start() {
        if (getContext().checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Camera permission not granted");
        }
        mOpened = true;
        invalidate();
    }

    public void stop() {
        mOpened = false;
        invalidate();
    }

    public boolean isCameraOpened() {
        return mOpened;
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public int getFlash() {
        return mFlash;
    }

    public void setFlash(int flash) {
        mFlash = flash;
    }

    public int getFacing() {
        return mFacing;
    }

    public void setFacing(int facing) {
        mFacing = facing;
        invalidate();
    }

    /** Ignored while the camera is closed, like the real view. */
    public void takePicture() {
        if (!mOpened) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        drawScene(new Canvas(bitmap), PICTURE_WIDTH, PICTURE_HEIGHT, mShotCount++);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        final byte[] data = out.toByteArray();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onPictureTaken(this, data);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOpened) {
            drawScene(canvas, getWidth(), getHeight(), mShotCount);
        } else {
            canvas.drawColor(Color.BLACK);
        }
    }

    /**
     * The test scene: a diagonal gradient (warmer when the front camera is chosen, brighter with
     * the flash on) with a dark disc and a light square whose places move with each shot.
     */
    private void drawScene(Canvas canvas, int width, int height, int shot) {
        int from = mFacing == 1 ? 0xFFE0A070 : 0xFF3070C0;
        int to = mFlash != 0 ? 0xFFFFFFFF : 0xFFD0E8F0;
        mPaint.setShader(new LinearGradient(0, 0, width, height, from, to, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, mPaint);
        mPaint.setShader(null);
        float unit = Math.min(width, height) / 4f;
        float cx = width / 3f + (shot % 5) * unit / 4;
        mPaint.setColor(0xFF202020);
        canvas.drawCircle(cx, height / 2f, unit, mPaint);
        mPaint.setColor(0xFFF0F0F0);
        canvas.drawRect(width - 2 * unit, unit / 2, width - unit / 2, 2 * unit, mPaint);
    }
}
