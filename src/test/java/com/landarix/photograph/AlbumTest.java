/*
 * Drives AlbumActivity end to end under Robolectric with native graphics. A ContentProvider
 * registered under the MediaStore authority serves five image rows backed by real files in the
 * cache dir, and a bare ComponentActivity plays the caller that launches the album through
 * AlbumStarter. Each test builds the album from the intent the caller sent and waits until the
 * grid holds its expected cells. It then clicks cells, buttons or the album popup, and hands the
 * album's result back to the caller, whose callback appends to results. setUp empties the capture
 * folder, stores the selection-guide setting and requires started screens to be declared in the
 * manifest. Each test grants its own permissions, and the refusal test grants none.
 */
package com.landarix.photograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.photograph.album.mobel.repository.AlbumRepository;
import com.landarix.photograph.album.view.AlbumStarter;
import com.landarix.photograph.album.view.activity.AlbumActivity;
import com.landarix.photograph.album.view.activity.PreviewDataBindingActivity;
import com.landarix.photograph.camera.view.activity.DefaultCameraDataBindingActivity;
import com.landarix.print.list.PrinterListActivity;
import com.landarix.quickstencil.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The in-app album: picking from MediaStore, the camera cell, the zoomed preview and the rules behind them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    /** MediaStore's image table, as the phone's media provider answers a query (selection, order) over it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * An in-memory database (null path), so each test's provider starts empty.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Columns are named after MediaStore's image columns, so a projection, selection and
            // order written for MediaStore run against this table unchanged.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER)");
            return true;
        }

        public void add(String path, long bucket, String bucketName, String mime, long size, long dateAdded) {
            ContentValues row = new ContentValues();
            row.put("_data", path);
            row.put("bucket_id", bucket);
            row.put("bucket_display_name", bucketName);
            row.put("mime_type", mime);
            row.put("_size", size);
            row.put("date_added", dateAdded);
            db.insert("images", null, row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Hands the caller's projection, selection, arguments and sort order straight to
            // SQLite. The uri is ignored, so any uri under this authority reads the images table.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        /**
         * Read-only: getType, insert, delete and update do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each call of the caller's callback appends one entry, so a size of 1 shows the callback ran
     * once. An entry is null when nothing was chosen.
     */
    private final List<ArrayList<String>> results = new ArrayList<>();
    /**
     * Only created in setUp; startAlbum starts and resumes it, so the album is launched from a
     * resumed screen.
     */
    private ActivityController<ComponentActivity> host;
    private String sea;
    private String room;
    private String shell;

    @Before
    public void setUp() throws IOException {
        // as on a phone, starting a screen the manifest does not declare fails
        shadowOf(app).checkActivities(true);
        // commit writes synchronously, so the value is in place before any album reads it.
        app.getSharedPreferences("Guide", Context.MODE_PRIVATE).edit().putBoolean("GUIDE_SELECT_IMG", false).commit();
        // Clears shots left in the capture folder, so the camera test's parent-folder check
        // concerns this run only. listFiles returns null when the folder does not exist.
        File[] captured = new File(AlbumRepository.CAPTURE_ALBUM_PATH).listFiles();
        for (File f : captured == null ? new File[0] : captured) {
            f.delete();
        }
        // Three distinct colours let the preview test tell which picture it is showing.
        sea = picture("sea.png", Color.BLUE, Bitmap.CompressFormat.PNG);
        room = picture("room.jpg", Color.RED, Bitmap.CompressFormat.JPEG);
        shell = picture("shell.png", Color.GREEN, Bitmap.CompressFormat.PNG);
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // date_added sets newest-first order: sea 300, room 200, shell 100. The grid reads sea,
        // room, shell, shifted by one when the camera cell comes first.
        media.add(sea, 11, "Beach", "image/png", 900, 300);
        media.add(room, 22, "Home", "image/jpeg", 900, 200);
        media.add(shell, 11, "Beach", "image/png", 900, 100);
        // These two are the newest rows (400 and 500), so they would take the first cells if the
        // album kept them. The three-cell grids show that the album leaves out the zero-size file
        // and the GIF.
        media.add(picture("empty.png", Color.BLACK, Bitmap.CompressFormat.PNG), 11, "Beach", "image/png", 0, 400);
        media.add(picture("anim.gif", Color.BLACK, Bitmap.CompressFormat.PNG), 22, "Home", "image/gif", 900, 500);
        host = Robolectric.buildActivity(ComponentActivity.class).create();
    }

    private String picture(String name, int color, Bitmap.CompressFormat format) throws IOException {
        // A 120 x 90 solid-colour image. Native graphics mode makes compress write a real encoded
        // file that the album and the preview can decode.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value. The JPEG at 100 keeps the red close
            // enough for the preview's colour check.
            bitmap.compress(format, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Starts the album as the caller does and returns the intent the caller sent. */
    private Intent startAlbum(AlbumStarter starter) {
        // The caller must be resumed before the starter runs.
        host.start().resume();
        starter.start();
        // Robolectric records the start instead of launching anything.
        // getNextStartedActivityForResult removes the record from its queue and gives the intent
        // to openAlbum.
        return shadowOf(host.get()).getNextStartedActivityForResult().intent;
    }

    private AlbumActivity openAlbum(Intent intent, int cells) throws InterruptedException {
        // setup runs the album's full lifecycle, and the grid fills afterwards, hence the wait.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_album_img);
        // Waits for both the item count and a bound holder at the last position, so cell can reach
        // every cell without scrolling.
        StandIns.idleUntil(() -> grid.getAdapter().getItemCount() == cells && grid.findViewHolderForAdapterPosition(cells - 1) != null);
        assertEquals(cells, grid.getAdapter().getItemCount());
        return album;
    }

    private static View cell(Activity activity, int position) {
        // Idling first lets a selection change rebind the holders, so the view returned is the
        // current one.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rv_album_img);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Hands the finished album's result back to the caller, as the system does. */
    private void returnToCaller(Intent albumIntent, Activity album) {
        ShadowActivity shadow = shadowOf(album);
        // Delivers the album's result code and data against the original intent, which routes them
        // to the callback given to AlbumStarter.forResult.
        shadowOf(host.get()).receiveResult(albumIntent, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void pickedPicturesComeBackToTheCaller() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Intent intent = startAlbum(AlbumStarter.forResult(host.get(), results::add).maxSelect(2));
        AlbumActivity album = openAlbum(intent, 3); // newest first; the empty file and the GIF are left out

        // Shell, then sea: the result lists pictures in the order they were picked, not in grid
        // order.
        cell(album, 2).performClick();
        cell(album, 0).performClick();
        assertEquals("2", ((TextView) album.findViewById(R.id.tv_selected_count)).getText().toString());
        album.findViewById(R.id.btn_finish).performClick();

        // Finishing is checked first, since the result is only handed back once the album is
        // finishing.
        assertTrue(album.isFinishing());
        returnToCaller(intent, album);
        assertEquals(Collections.singletonList(Arrays.asList(shell, sea)), results);
    }

    @Test
    public void cameraCellShotIsUsedAndReturned() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        Intent intent = startAlbum(AlbumStarter.forResult(host.get(), results::add).maxSelect(1).captureEnable(true));
        // Four cells: the camera cell at position 0, then the three pictures.
        AlbumActivity album = openAlbum(intent, 4);

        cell(album, 0).performClick();
        // The camera cell starts the camera screen for a result instead of selecting anything.
        Intent cameraIntent = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(DefaultCameraDataBindingActivity.class.getName(), cameraIntent.getComponent().getClassName());
        DefaultCameraDataBindingActivity camera = Robolectric.buildActivity(DefaultCameraDataBindingActivity.class, cameraIntent).setup().get();
        // Idling first lets the camera screen finish its setup before the shutter click.
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.iv_camera_take_picture).performClick();
        // The shot does not appear within the click itself, so this waits until the use button is
        // shown.
        StandIns.idleUntil(() -> {
            View use = camera.findViewById(R.id.tv_use_pictures);
            return use != null && use.isShown();
        });
        ImageView shot = camera.findViewById(R.id.iv_preview);
        assertNotNull(shot.getDrawable());
        camera.findViewById(R.id.tv_use_pictures).performClick();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // Feeds the camera's result to the album as the system would. With maxSelect 1 the album
        // then finishes at once.
        shadowOf(album).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        assertTrue(album.isFinishing()); // single choice: the shot is the choice
        returnToCaller(intent, album);

        assertEquals(1, results.size());
        String path = results.get(0).get(0);
        // The shot is saved in CAPTURE_ALBUM_PATH, the folder setUp emptied.
        assertEquals(new File(AlbumRepository.CAPTURE_ALBUM_PATH).getAbsolutePath(), new File(path).getParent());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, giving type and size without decoding the pixels.
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(1280, options.outWidth);
        // The shot comes back as a 1280 x 960 JPEG.
        assertEquals(960, options.outHeight);
    }

    @Test
    public void zoomShowsThePictureFullScreenUntilTapped() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Intent intent = startAlbum(AlbumStarter.forResult(host.get(), results::add));
        AlbumActivity album = openAlbum(intent, 3);

        // The zoom icon on cell 1, room, since this album has no camera cell. It uses a plain
        // start, not a start for result, and leaves the album open.
        cell(album, 1).findViewById(R.id.iv_album_zoom).performClick();
        Intent previewIntent = shadowOf(album).getNextStartedActivity();
        assertEquals(room, previewIntent.getStringExtra("imagePath"));
        assertFalse(album.isFinishing());

        PreviewDataBindingActivity preview = Robolectric.buildActivity(PreviewDataBindingActivity.class, previewIntent).setup().get();
        ImageView image = preview.findViewById(R.id.iv_preview);
        // The preview's image is not set during setup, so this waits for a drawable.
        StandIns.idleUntil(() -> image.getDrawable() != null);
        Drawable shown = image.getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // Samples the centre pixel: red dominant means room, not the blue sea or the green shell.
        int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 50 && Color.blue(centre) < 50); // the red room, not another picture
        assertEquals(View.GONE, preview.findViewById(R.id.tv_guide).getVisibility());
        // Tapping the image closes the preview.
        image.performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void choiceStopsAtTheLimitUntilOneIsRemoved() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Shell starts as chosen, so the counter starts at 1 and only one more fits under
        // maxSelect 2.
        ArrayList<String> before = new ArrayList<>(Collections.singletonList(shell));
        Intent intent = startAlbum(AlbumStarter.forResult(host.get(), results::add).maxSelect(2).selected(before));
        AlbumActivity album = openAlbum(intent, 3);
        TextView count = album.findViewById(R.id.tv_selected_count);
        assertEquals("1", count.getText().toString());

        cell(album, 0).performClick();
        cell(album, 1).performClick(); // a third one is refused
        assertEquals("2", count.getText().toString());
        // The refused third pick shows exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());

        RecyclerView chosen = album.findViewById(R.id.rv_selected);
        shadowOf(Looper.getMainLooper()).idle();
        // Removes the first item in the chosen strip, the preselected shell, which frees a slot.
        chosen.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_remove).performClick();
        assertEquals("1", count.getText().toString());
        // Room now fits. The result keeps pick order: sea, then room.
        cell(album, 1).performClick();
        album.findViewById(R.id.btn_finish).performClick();

        returnToCaller(intent, album);
        assertEquals(Collections.singletonList(Arrays.asList(sea, room)), results);
    }

    @Test
    public void otherAlbumsHoldTheirBucketOnlyAndNoCameraCell() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Intent intent = startAlbum(AlbumStarter.forResult(host.get(), results::add).captureEnable(true));
        AlbumActivity album = openAlbum(intent, 4); // the camera cell and three pictures

        // Tapping the title opens the album list in a PopupWindow whose content view is the list
        // itself.
        album.findViewById(R.id.ll_album_title).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView albums = (RecyclerView) popup.getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, albums.getAdapter().getItemCount()); // all, Beach, Home
        // Position 2 is Home, which holds only room once the GIF is left out. Choosing it closes
        // the popup.
        albums.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(popup.isShowing());

        RecyclerView grid = album.findViewById(R.id.rv_album_img);
        shadowOf(Looper.getMainLooper()).idle();
        // One cell: only the all-pictures album has a camera cell, even with captureEnable true.
        assertEquals(1, grid.getAdapter().getItemCount());
        // With no maxSelect given, one tap finishes the album and returns room alone.
        cell(album, 0).performClick();

        assertTrue(album.isFinishing());
        returnToCaller(intent, album);
        assertEquals(Collections.singletonList(Collections.singletonList(room)), results);
    }

    @Test
    public void singlePickGoesOnToTheNextScreenAndLeavesRoomForAnother() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        host.start().resume();
        AlbumStarter.forStartNext(host.get(), new Intent(host.get(), PrinterListActivity.class)).start(); // any next screen
        // forStartNext's start is not for a result, so its intent is read with
        // getNextStartedActivity.
        AlbumActivity album = openAlbum(shadowOf(host.get()).getNextStartedActivity(), 3);
        // what each next screen receives, read as the intent leaves the album (a phone copies it then)
        List<List<String>> handedOver = new ArrayList<>();
        // The monitor sees every intent the album starts, at the moment it starts it. Returning
        // null lets each start go ahead without interception.
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                // Copies the list as it is at that moment.
                handedOver.add(new ArrayList<>(intent.getStringArrayListExtra("selectedList")));
                return null;
            }
        });

        cell(album, 1).performClick();
        // The next screen starts while the album stays open for further picks.
        assertEquals(PrinterListActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertFalse(album.isFinishing());
        cell(album, 2).performClick(); // back from the next screen, another pick goes on as well

        // Each start carried only the picture picked just then: room, then shell.
        assertEquals(Arrays.asList(Collections.singletonList(room), Collections.singletonList(shell)), handedOver);
    }

    @Test
    public void refusedStorageAsksForTheSettingsAndCancelClosesTheAlbum() throws Exception {
        shadowOf(app).checkActivities(false); // the system's permission screen is not in a manifest
        Intent intent = startAlbum(AlbumStarter.forResult(host.get(), results::add));
        // With no permission granted, setup makes the album request READ_MEDIA_IMAGES.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(album).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.READ_MEDIA_IMAGES), Arrays.asList(asked.requestedPermissions));
        // The refusal is delivered by calling the result method directly with PERMISSION_DENIED.
        album.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button on the settings prompt finishes the album.
        dialog.findViewById(com.landarix.basicres.R.id.btn_negative).performClick();
        assertTrue(album.isFinishing());
        returnToCaller(intent, album);
        assertEquals(Collections.singletonList(null), results); // nothing chosen
    }
}
