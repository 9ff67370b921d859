package com.landarix.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.landarix.print.Screens.shown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basicres.BaseApplication;
import com.landarix.basicres.sp.ImageSP;
import com.landarix.basicres.sp.PaperType;
import com.landarix.photograph.album.view.AlbumStarter;
import com.landarix.photograph.album.view.activity.AlbumActivity;
import com.landarix.picture.edit.view.activity.PictureEditForA4Activity;
import com.landarix.picture.paper.view.PaperSelectActivity;
import com.landarix.picture.splice.view.activity.SplicePictureActivity;
import com.landarix.picture.split.view.SplitPictureActivity;
import com.landarix.print.PrinterController;
import com.landarix.print.dialog.PrintTipsDialog;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.zhihu.matisse.crop.CropImageActivity;
import com.zhihu.matisse.crop.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.printer.Page;
import standin.printer.PrinterStandIn;

/** The picture menu, the paper type and photo editing, each through its screen (and to the printer). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEditTest {
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    @Before
    public void setUp() {
        prepare();
    }

    @After
    public void tearDown() {
        closeScreens();
        PrinterStandIn.closeAll();
        QuinApi.disconnect();
    }

    /** As on a phone, a screen the manifest lacks can't be started; the print settings were seen once. */
    static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        app.getSharedPreferences("Printer", 0).edit().putBoolean("IS_FIRST_TIME_INTO_PREVIEW", false).commit();
    }

    /** Opens a screen as the system does (created, started, resumed, shown); closeScreens ends it. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(screen);
        return screen.get();
    }

    /**
     * Ends the screens a test opened, as leaving them does: the collage screens share static
     * LiveData that only their onDestroy lets go of.
     */
    static void closeScreens() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            OPEN.get(i).pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** An M08 pro connected as the printer list connects it: its events go to the screen on top. */
    static PrinterStandIn connect(String mac) {
        PrinterStandIn printer = PrinterStandIn.bluetooth(mac, "M08 pro");
        boolean[] up = new boolean[1];
        QuinApi.connect(printer.model, printer.mac, new Printer.ConnectStateChangeListener() {
            @Override public void onConnected() { up[0] = true; }
            @Override public void onDisconnected() { }
            @Override public void onConnectFailed() { }
        });
        assertTrue(PrinterStandIn.waitFor(() -> up[0], 5000));
        BaseApplication.PrinterStateListener screens = ((BaseApplication) RuntimeEnvironment.getApplication()).getPrinterStateListener();
        QuinApi.getPrinter().setStateChangeListener(new Printer.StateChangeListener() {
            @Override public void onCoverStateChange(boolean open) { screens.onCoverStateChange(open); }
            @Override public void onOverheaStatetChange(boolean hot) { screens.onOverheaStatetChange(hot); }
            @Override public void onPaperStateChange(boolean paper) { screens.onPaperStateChange(paper); }
            @Override public void onCutterStateChange(boolean normal) { screens.onCutterStateChange(normal); }
            @Override public void onPrintComplete() { screens.onPrintComplete(); }
            @Override public void onLowPower(int power) { screens.onLowPower(power); }
        });
        PrinterController.connect();
        return printer;
    }

    /** A PNG picture, white, with black boxes (x, y, width, height each). */
    static String picture(String name, int width, int height, int... boxes) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint black = new Paint();
        for (int i = 0; i < boxes.length; i += 4) {
            canvas.drawRect(boxes[i], boxes[i + 1], boxes[i] + boxes[i + 2], boxes[i + 1] + boxes[i + 3], black);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Opens a job's screen on the pictures an album pick hands it. */
    static <T extends Activity> T openWith(Class<T> type, String... pictures) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putStringArrayListExtra("selectedList", new ArrayList<>(Arrays.asList(pictures))));
    }

    /** Lets a frame pass: what was shown since is measured and laid out. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static List<View> rows(RecyclerView list) {
        frame();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The toolbar's last icon on the right: print. */
    static void tapPrintIcon(Activity screen) {
        ViewGroup icons = screen.findViewById(R.id.ll_right);
        icons.getChildAt(icons.getChildCount() - 1).performClick();
    }

    /** Waits for the preview, prints, and waits for the printer's pages, going on to each next one. */
    static List<Page> print(Activity screen, PrinterStandIn printer, int pages) {
        View print = screen.findViewById(R.id.btn_print);
        assertTrue(PrinterStandIn.waitFor(print::isEnabled, 10000));
        print.performClick();
        for (int n = 1; n <= pages; n++) {
            int done = n;
            assertTrue(PrinterStandIn.waitFor(() -> printer.pages().size() == done, 15000));
            if (n < pages) {
                View next = shown(PrintTipsDialog.class).findViewById(R.id.btn_continue_printing);
                assertTrue(PrinterStandIn.waitFor(next::isClickable, 5000));
                next.performClick();
            }
        }
        return printer.pages();
    }


    /** The picture the edit screen shows for its current page, as fitted to the paper. */
    private static Bitmap pageShown(PictureEditForA4Activity screen) {
        frame();
        ViewPager2 pager = screen.findViewById(R.id.vp_image);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page = pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        return ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_show)).getDrawable()).getBitmap();
    }

    /** Grey level (red channel) at a place given as fractions of the width and height. */
    private static int grey(Bitmap b, float x, float y) {
        return Color.red(b.getPixel((int) (b.getWidth() * x), (int) (b.getHeight() * y)));
    }

    /** Drags a slider to its right end. */
    private static void slideRight(View bar) {
        long now = SystemClock.uptimeMillis();
        float x = bar.getWidth() - 1, y = bar.getHeight() - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The menu (route /Picture/Home) opens the album, camera on, going on to each job's screen. */
    @Test
    public void pictureMenuOpensTheAlbumForEachJob() {
        Postcard route = ARouter.getInstance().build("/Picture/Home");
        LogisticsCenter.completion(route);
        assertEquals(PicturePrintActivity.class, route.getDestination());
        PicturePrintActivity menu = open(PicturePrintActivity.class, null);

        int[] tiles = {R.id.v_picture_edit, R.id.v_splice_image, R.id.v_split_image};
        Class<?>[] jobs = {PictureEditForA4Activity.class, SplicePictureActivity.class, SplitPictureActivity.class};
        int[] most = {9, 9, 1};
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            Intent album = shadowOf(menu).getNextStartedActivity();
            assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
            assertTrue(album.getBooleanExtra(AlbumStarter.ARGS_CAPTURE_ENABLE, false));
            assertEquals(most[i], album.getIntExtra(AlbumStarter.ARGS_MAX_SELECT_COUNT, 0));
            Intent next = album.getParcelableExtra(AlbumStarter.ARGS_NEXT_INTENT);
            assertEquals(jobs[i].getName(), next.getComponent().getClassName());
        }
    }

    /** The M08 pro offers two papers; the one chosen is kept for the model, and only Finish leaves. */
    @Test
    public void paperTypeChosenIsKeptForTheModel() {
        connect("11:22:33:44:66:01");
        PaperSelectActivity screen = open(PaperSelectActivity.class, null);
        List<View> papers = rows(screen.findViewById(R.id.rv));
        assertEquals(2, papers.size());
        assertEquals(View.VISIBLE, papers.get(0).findViewById(R.id.iv_sel).getVisibility());

        papers.get(1).performClick();
        assertEquals(View.VISIBLE, rows(screen.findViewById(R.id.rv)).get(1).findViewById(R.id.iv_sel).getVisibility());
        assertEquals(PaperType.FourLayer, PaperType.getSavePaperType("M08 pro")); // not before Finish
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btn_finish).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(PaperType.InfiniteRoll, PaperType.getSavePaperType("M08 pro"));
        assertEquals("M08 pro", ImageSP.getPreConnectModel());
    }

    /**
     * One photo turned, mirrored, filtered, lightened, given contrast and cut in half: each edit
     * shows on the screen's page, and the printer prints the page as last shown.
     */
    @Test
    public void editedPhotoIsPrinted() throws Exception {
        PrinterStandIn printer = connect("11:22:33:44:66:02");
        String photo = picture("photo.png", 400, 300, 0, 0, 200, 150); // black box top left
        PictureEditForA4Activity screen = openWith(PictureEditForA4Activity.class, photo);
        Bitmap page = pageShown(screen);
        assertEquals(0, grey(page, .25f, .3f));
        assertEquals(255, grey(page, .75f, .3f));

        screen.findViewById(R.id.btn_edit_img).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_panel).getVisibility());
        screen.findViewById(R.id.rb_rotate).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.inc_rotate).getVisibility());
        screen.findViewById(R.id.iv_cw).performClick();
        assertEquals(0, grey(pageShown(screen), .75f, .25f)); // upright now, the box top right
        screen.findViewById(R.id.iv_flip_x).performClick(); // mirrored before it is turned
        page = pageShown(screen);
        assertEquals(0, grey(page, .75f, .75f));
        assertEquals(255, grey(page, .75f, .25f));

        screen.findViewById(R.id.rb_filter).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.inc_rotate).getVisibility());
        RecyclerView filters = screen.findViewById(R.id.inc_filter);
        filters.scrollToPosition(5);
        frame();
        filters.findViewHolderForAdapterPosition(5).itemView.findViewById(com.zhihu.matisse.R.id.cl_filter).performClick(); // negative
        page = pageShown(screen);
        assertEquals(255, grey(page, .75f, .75f));
        assertEquals(0, grey(page, .25f, .25f));

        screen.findViewById(R.id.rb_adjust).performClick();
        frame();
        slideRight(screen.findViewById(R.id.sb_brightness));
        assertTrue(grey(pageShown(screen), .25f, .25f) > 80); // black lightened to grey
        slideRight(screen.findViewById(R.id.sb_saturation));
        assertEquals(0, grey(pageShown(screen), .25f, .25f)); // and pushed back to black

        screen.findViewById(R.id.tv_crop).performClick();
        assertTrue(PrinterStandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null, 5000));
        Intent cropIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageActivity crop = open(CropImageActivity.class, cropIntent);
        CropImageView window = crop.findViewById(com.zhihu.matisse.R.id.crop_view);
        assertTrue(PrinterStandIn.waitFor(() -> window.getCropRect() != null, 5000));
        Rect whole = window.getCropRect(); // in the photo's own pixels, before it is turned
        window.setCropRect(new Rect(whole.centerX(), 0, whole.right, whole.bottom)); // the lower half as shown
        crop.findViewById(com.zhihu.matisse.R.id.btn_shot).performClick();
        assertTrue(PrinterStandIn.waitFor(crop::isFinishing, 5000));
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        page = pageShown(screen);
        assertEquals(Color.WHITE, page.getPixel(page.getWidth() / 2, page.getHeight() / 5)); // wide: paper above it
        assertEquals(0, grey(page, .25f, .5f));
        assertEquals(255, grey(page, .75f, .5f));

        tapPrintIcon(screen);
        Page printed = print(screen, printer, 1).get(0);
        // the page less 80 dots of margin each side, mirrored for the A4 head: the photo's dark
        // left half (840 x 1120 dots from row 528 of the 2176 shown) is on the right
        int[] box = printed.darkBox();
        assertEquals(1520, printed.width);
        assertEquals(760 * 1120, printed.darkDots());
        assertEquals(760, box[0]);
        assertEquals(760, box[2]);
        assertEquals(1120, box[3]);
    }
}
