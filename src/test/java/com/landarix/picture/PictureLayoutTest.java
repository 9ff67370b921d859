package com.landarix.picture;

import static com.landarix.picture.PictureEditTest.connect;
import static com.landarix.picture.PictureEditTest.frame;
import static com.landarix.picture.PictureEditTest.open;
import static com.landarix.picture.PictureEditTest.openWith;
import static com.landarix.picture.PictureEditTest.picture;
import static com.landarix.picture.PictureEditTest.print;
import static com.landarix.picture.PictureEditTest.rows;
import static com.landarix.picture.PictureEditTest.tapPrintIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landarix.picture.splice.view.activity.SplicePictureActivity;
import com.landarix.picture.splice.view.activity.SplicePicturePreviewActivity;
import com.landarix.picture.split.view.LargeImageCutActivity;
import com.landarix.picture.split.view.LargeImageSelectActivity;
import com.landarix.picture.split.view.LargeImageSetSizeActivity;
import com.landarix.picture.split.view.SplitPictureActivity;
import com.landarix.printkit.QuinApi;
import com.zhihu.matisse.edit.CaptureNewErasureImageActivity;
import com.zhihu.matisse.edit.ErasureImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.printer.Page;
import standin.printer.PrinterStandIn;

/** The jobs that lay pictures out on paper: collage, split into tiles and poster cut, to the printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureLayoutTest {

    @Before
    public void setUp() {
        PictureEditTest.prepare();
    }

    @After
    public void tearDown() {
        PictureEditTest.closeScreens();
        PrinterStandIn.closeAll();
        QuinApi.disconnect();
    }

    /** How many separate dark runs a column of the page crosses. */
    private static int darkRuns(Page p, int x) {
        int runs = 0;
        for (int y = 0; y < p.height; y++) {
            if (p.dark(x, y) && (y == 0 || !p.dark(x, y - 1))) {
                runs++;
            }
        }
        return runs;
    }

    /**
     * Two black photos laid out freely; the last, selected on opening, is rubbed across with the
     * eraser. The preview asks the collage for its board, and the page shows both photos, the
     * rubbed one cut in two by the stroke.
     */
    @Test
    public void collageIsErasedAndPrinted() throws Exception {
        PrinterStandIn printer = connect("11:22:33:44:66:11");
        String first = picture("first.png", 300, 200, 0, 0, 300, 200);
        String last = picture("last.png", 300, 200, 0, 0, 300, 200);
        SplicePictureActivity jigsaw = openWith(SplicePictureActivity.class, first, last);
        frame();
        assertEquals(View.VISIBLE, jigsaw.findViewById(R.id.fl_edit_panel_container).getVisibility());

        jigsaw.findViewById(R.id.rb_eraser).performClick();
        Intent eraseIntent = shadowOf(jigsaw).getNextStartedActivityForResult().intent;
        assertEquals(last, eraseIntent.getStringExtra("Photo_Path"));
        CaptureNewErasureImageActivity eraser = open(CaptureNewErasureImageActivity.class, eraseIntent);
        ErasureImageView photo = eraser.findViewById(com.zhihu.matisse.R.id.eiv);
        assertTrue(PrinterStandIn.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable, 5000));
        long t = SystemClock.uptimeMillis();
        float y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, photo.getWidth() / 2f, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, photo.getWidth(), y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, photo.getWidth(), y, 0));
        eraser.findViewById(com.zhihu.matisse.R.id.iv_confirm).performClick();
        assertTrue(PrinterStandIn.waitFor(eraser::isFinishing, 5000));
        shadowOf(jigsaw).receiveResult(eraseIntent, shadowOf(eraser).getResultCode(), shadowOf(eraser).getResultIntent());
        frame();

        tapPrintIcon(jigsaw);
        SplicePicturePreviewActivity preview = open(SplicePicturePreviewActivity.class, shadowOf(jigsaw).getNextStartedActivity());
        Page page = print(preview, printer, 1).get(0);

        int[] box = page.darkBox(); // the A4 head is sent the board mirrored: the last photo on the left
        assertEquals(2, darkRuns(page, box[0] + box[2] / 5));
        assertEquals(1, darkRuns(page, box[0] + box[2] * 4 / 5));
    }

    /**
     * A square cut 2 x 2: each quarter, top row first, is printed on its own page, fitted to the
     * width. Quarter i holds a black bar (i + 1) / 4 of its width at its left.
     */
    @Test
    public void splitTilesArePrintedOnePerPage() throws Exception {
        PrinterStandIn printer = connect("11:22:33:44:66:12");
        String square = picture("square.png", 400, 400, 0, 0, 50, 200, 200, 0, 100, 200, 0, 200, 150, 200, 200, 200, 200, 200);
        SplitPictureActivity split = openWith(SplitPictureActivity.class, square);
        split.findViewById(R.id.tv_row_add).performClick();
        split.findViewById(R.id.tv_column_add).performClick();
        assertEquals(split.getString(R.string.Key_CutsNumber, 4), ((TextView) split.findViewById(R.id.tv_param_title)).getText().toString());

        tapPrintIcon(split);
        List<Page> pages = print(split, printer, 4);
        // a 200-pixel quarter is 1680 dots wide, 80 are cut each side, and mirrored for the A4
        // head the bar is on the right
        int[] widths = {340, 760, 1180, 1520};
        for (int i = 0; i < 4; i++) {
            int[] box = pages.get(i).darkBox();
            assertEquals(1520 - widths[i], box[0]);
            assertEquals(widths[i], box[2]);
            assertEquals(1680, box[3]);
            assertEquals(widths[i] * 1680, pages.get(i).darkDots());
        }
    }

    /**
     * Poster cut in three steps: a 400 x 300 photo set to 400 mm wide (300 high by its ratio) is
     * cut into 2 x 2 pages; one is left out and the other three are printed. Quarter i of the
     * photo holds a black bar 40 (i + 1) pixels wide at its left, 8 dots a pixel on paper.
     */
    @Test
    public void posterCutPrintsTheChosenPages() throws Exception {
        PrinterStandIn printer = connect("11:22:33:44:66:13");
        String photo = picture("poster.png", 400, 300, 0, 0, 40, 150, 200, 0, 80, 150, 0, 150, 120, 150, 200, 150, 160, 150);
        LargeImageSetSizeActivity size = openWith(LargeImageSetSizeActivity.class, photo);
        EditText width = size.findViewById(R.id.et_width);
        width.requestFocus();
        width.setText("400");
        assertEquals("300", ((EditText) size.findViewById(R.id.et_height)).getText().toString());
        size.findViewById(R.id.img_sure).performClick();

        LargeImageCutActivity cut = open(LargeImageCutActivity.class, shadowOf(size).getNextStartedActivity());
        frame();
        assertEquals(cut.getString(R.string.Key_AutomaticallyCut, 4), ((TextView) cut.findViewById(R.id.tv_message)).getText().toString());
        tapPrintIcon(cut);

        LargeImageSelectActivity select = open(LargeImageSelectActivity.class, shadowOf(cut).getNextStartedActivity());
        List<View> tiles = rows(select.findViewById(R.id.rv_selector));
        assertEquals(4, tiles.size());
        tiles.get(1).performClick(); // the top right page is left out
        frame();
        TextView title = select.findViewById(R.id.tv_toolbar_title);
        assertEquals(select.getString(R.string.Key_CopiesSelected, 3), title.getText().toString());
        select.findViewById(R.id.btn_confirm).performClick();
        List<Page> pages = print(select, printer, 3);

        // top left, bottom left, bottom right; the 3200 x 2400-dot poster sits on 2 x 2 pages of
        // 1680 x 2176 some 72 dots in from the left, its halves meeting at the page breaks, so a
        // bar shows as far as its right end less the 80-dot margin
        int[] widths = {312, 952, 1192};
        for (int i = 0; i < 3; i++) {
            int[] box = pages.get(i).darkBox();
            assertEquals(widths[i], box[2], 16);
            assertEquals(1200, box[3]);
        }
    }
}
