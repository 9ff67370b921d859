/*
 * Robolectric tests, run with native graphics, that drive the camera, photo editor and eraser
 * screens through real clicks and touch events. Each test builds a screen and presses its views,
 * then pumps the main looper with StandIns.idleUntil until a condition holds. It then checks the
 * result code, the result intent or the saved pixels. The Editor subclass hosts the abstract
 * editor, and setUp resets the camera's static options before every test. The picture helper
 * writes a red-over-blue PNG, read decodes a file, and near compares colours with a tolerance.
 */
package com.zhihu.matisse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.photograph.AlbumTest;
import com.landarix.photograph.album.view.activity.AlbumActivity;
import com.landarix.quickstencil.StandIns;
import com.zhihu.matisse.camera.CameraActivity;
import com.zhihu.matisse.edit.CaptureNewErasureImageActivity;
import com.zhihu.matisse.edit.ErasureImageView;
import com.zhihu.matisse.edit.PhotoEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** The matisse screens: the camera, the crop/rotate editor and the eraser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatisseTest {

    /** The editor screen is abstract; a host screen gives it what to show and takes what it confirms. */
    public static class Editor extends PhotoEditActivity {
        /**
         * Set only after onLoadBitmapFinish has run its callback; the editor tests wait on this
         * flag before clicking anything.
         */
        boolean ready;
        /**
         * Filled only by positive, so it stays null when the editor closes any other way, which
         * editorAsksBeforeDroppingAnEdit relies on.
         */
        Bitmap confirmed;

        /**
         * Nothing is restored, so every editor in these tests starts from the Photo_Path extra
         * alone.
         */
        @Override protected void onLoadInstanceState(Bundle savedInstanceState) { }
        @Override protected void onLoadBitmapFinish(Runnable finishCb) {
            // The loaded bitmap goes into mCiv before finishCb runs, and ready flips last, so a
            // test never sees ready before the callback is done.
            setBitmapToCiv(mOriginalBitmap);
            finishCb.run();
            ready = true;
        }
        /**
         * The preview always mirrors mCiv's current crop, so a rotation made there shows in mEiv.
         */
        @Override protected void refreshPreview() { mEiv.setImageBitmap(mCiv.getCroppedImage()); }
        @Override protected void positive(Bitmap bitmap) {
            confirmed = bitmap;
            finish();
        }
    }

    /**
     * One application shared by the helpers and tests, for the cache directory, permission grants
     * and shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the camera's options are static and outlive a screen: plain capture that returns its photo
        CameraActivity.setMClass(null);
        CameraActivity.setIsConfirm(false);
        CameraActivity.setIsShowLine(false);
        CameraActivity.setIsSwitch(false);
    }

    /** A picture whose top half is red and bottom half blue, so turns and cuts can be told apart. */
    private String picture(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red rectangle ends at height / 2. For 1600 x 1000 that is row 500, so rows 0 to 499
        // are red and the rest are blue.
        canvas.drawRect(0, 0, width, height / 2f, red);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the two colours reach the screens exactly; the quality argument
            // does not matter for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * options may be null for a full decode. With inJustDecodeBounds set, only the options' out
     * fields are filled and no bitmap comes back.
     */
    private static Bitmap read(String path, BitmapFactory.Options options) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static boolean near(int color, int expected) {
        // Each channel may differ by at most 39. Example: (230, 20, 10) passes as red, which
        // tolerates JPEG loss, scaling and anti-aliased edges.
        return Math.abs(Color.red(color) - Color.red(expected)) < 40
                && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    @Test
    public void cameraReturnsThePathOfItsPhoto() throws Exception {
        // Granted before the activity is built, because setup() runs the camera's creation.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        camera.findViewById(R.id.btn_tack).performClick();
        // idleUntil polls up to 250 times, 20 ms apart, so about five seconds. If the camera never
        // finishes, the assertion below fails instead of the test hanging.
        StandIns.idleUntil(camera::isFinishing);

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("Photo_Path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the file's header is read, which is enough to check its format and size.
        read(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(1280, options.outWidth);
        assertEquals(960, options.outHeight);
    }

    @Test
    public void editorTurnsThePhotoAndConfirmsIt() throws Exception {
        // larger than 1080 x 1920 across, so it is read at half size: 800 x 500
        String path = picture("wide.png", 1600, 1000);
        Editor editor = Robolectric.buildActivity(Editor.class, new Intent(app, Editor.class).putExtra("Photo_Path", path)).setup().get();
        StandIns.idleUntil(() -> editor.ready);
        assertTrue(editor.ready);

        // One press of the rotation button, then confirm; no crop is made.
        editor.findViewById(R.id.btn_crop_rotation).performClick();
        editor.findViewById(R.id.btn_positive).performClick();

        assertTrue(editor.isFinishing());
        Bitmap result = editor.confirmed;
        // The 800 x 500 picture after one quarter turn becomes 500 wide and 800 tall.
        assertEquals(500, result.getWidth());
        assertEquals(800, result.getHeight());
        // a quarter turn clockwise: the red top half is now on the right
        assertTrue(near(result.getPixel(450, 400), Color.RED));
        // The original top half, rows 0 to 249, now fills columns 250 to 499. So x = 50 falls on
        // the former bottom half.
        assertTrue(near(result.getPixel(50, 400), Color.BLUE));
    }

    @Test
    public void editorAsksBeforeDroppingAnEdit() throws Exception {
        String path = picture("note.png", 400, 300);
        Editor editor = Robolectric.buildActivity(Editor.class, new Intent(app, Editor.class).putExtra("Photo_Path", path)).setup().get();
        StandIns.idleUntil(() -> editor.ready);
        assertTrue(editor.ready);

        editor.findViewById(R.id.btn_crop_rotation).performClick();
        // After an edit, the negative button raises a ConfirmDialog instead of closing the editor.
        editor.findViewById(R.id.btn_negative).performClick();
        assertFalse(editor.isFinishing());
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Accepting the dialog drops the edit. The editor finishes without going through positive,
        // so confirmed stays null.
        dialog.findViewById(com.landarix.basicres.R.id.btn_positive).performClick();
        assertTrue(editor.isFinishing());
        assertNull(editor.confirmed);

        // a missing file closes the editor at once
        Editor none = Robolectric.buildActivity(Editor.class, new Intent(app, Editor.class).putExtra("Photo_Path", path + ".gone")).setup().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void eraserReturnsItsFileAndCode100() throws Exception {
        String path = picture("page.png", 300, 200);
        // Of these arguments, only the 4 is checked later, where it comes back as
        // Photo_Erasure_Size.
        Intent intent = CaptureNewErasureImageActivity.newIntent(app, path, 4, 0, 0, 0, 0, false, false);
        CaptureNewErasureImageActivity eraser = Robolectric.buildActivity(CaptureNewErasureImageActivity.class, intent).setup().get();
        ErasureImageView view = eraser.findViewById(R.id.eiv);
        // The picture has loaded once the view's drawable is a BitmapDrawable; the stroke would
        // have nothing to erase before that.
        StandIns.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        assertTrue(((RadioButton) eraser.findViewById(R.id.rb_erasure_size_5)).isChecked());

        // one stroke across the middle of the picture
        long t = SystemClock.uptimeMillis();
        // The stroke runs along the view's vertical middle, in view coordinates. It is expected to
        // land on row 100 of the 300 x 200 picture.
        float y = view.getHeight() / 2f;
        float[] xs = {20, 60, 160, view.getWidth() - 20};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            // Move events are stamped 20 ms apart and the up event at 100 ms, so the gesture reads
            // as one continuous stroke.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        // The undo button only becomes enabled once a stroke has been recorded.
        assertTrue(eraser.findViewById(R.id.iv_revoke).isEnabled());

        eraser.findViewById(R.id.iv_confirm).performClick();
        StandIns.idleUntil(eraser::isFinishing);

        assertTrue(eraser.isFinishing());
        assertEquals(CaptureNewErasureImageActivity.ERASURE_OK, shadowOf(eraser).getResultCode());
        Intent result = shadowOf(eraser).getResultIntent();
        assertEquals(4, result.getIntExtra("Photo_Erasure_Size", -1));
        // A full decode (null options) so that pixels can be sampled.
        Bitmap saved = read(result.getStringExtra("Photo_Path"), null);
        // The saved file keeps the picture's own size, not the view's.
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertTrue(near(saved.getPixel(150, 100), Color.WHITE)); // erased along the stroke
        assertTrue(near(saved.getPixel(150, 10), Color.RED));     // untouched above it
        assertTrue(near(saved.getPixel(150, 190), Color.BLUE));   // and below it
    }

    @Test
    public void cameraAlbumButtonReturnsThePickedPicture() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // Written before the album is built, so the album reads this value when it starts.
        app.getSharedPreferences("Guide", Context.MODE_PRIVATE).edit().putBoolean("GUIDE_SELECT_IMG", false).commit();
        String shelf = picture("shelf.png", 120, 90);
        // Registers a media provider under MediaStore's authority, so the album's image query
        // returns the one shelf picture.
        Robolectric.setupContentProvider(AlbumTest.MediaProvider.class, MediaStore.AUTHORITY)
                .add(shelf, 5, "Shelf", "image/png", 900, 100);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();

        camera.findViewById(R.id.btn_photo_album).performClick();
        // Robolectric only records the started activity, so the test builds the album itself from
        // the recorded intent.
        Intent albumIntent = shadowOf(camera).getNextStartedActivityForResult().intent;
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_album_img);
        StandIns.idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // Position 0 is the picture itself, since this grid has no camera cell.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick(); // the picture: no camera cell here
        assertTrue(album.isFinishing());
        // Passing the album's result back with the same intent delivers it to the camera, which
        // then finishes and returns the picked path unchanged.
        shadowOf(camera).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(shelf, shadowOf(camera).getResultIntent().getStringExtra("Photo_Path"));
    }
}
