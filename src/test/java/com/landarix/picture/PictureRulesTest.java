package com.landarix.picture;

import static com.landarix.picture.PictureEditTest.connect;
import static com.landarix.picture.PictureEditTest.frame;
import static com.landarix.picture.PictureEditTest.openWith;
import static com.landarix.picture.PictureEditTest.picture;
import static com.landarix.picture.PictureEditTest.print;
import static com.landarix.picture.PictureEditTest.tapPrintIcon;
import static com.landarix.print.Screens.shown;
import static com.landarix.print.Screens.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;
import com.landarix.basicres.sp.PaperType;
import com.landarix.photograph.album.view.AlbumStarter;
import com.landarix.picture.edit.view.activity.PictureEditForA4Activity;
import com.landarix.picture.splice.view.activity.SplicePictureActivity;
import com.landarix.picture.splice.view.dialog.ChangeSizeDialog;
import com.landarix.picture.split.view.LargeImageCutActivity;
import com.landarix.picture.split.view.LargeImageSetSizeActivity;
import com.landarix.picture.split.view.SplitPictureActivity;
import com.landarix.printkit.QuinApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.printer.Page;
import standin.printer.PrinterStandIn;

/** The rules the picture jobs rest on: sizes kept in range, grid limits, roll paper, no pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureRulesTest {

    @Before
    public void setUp() {
        // Shared preparation from PictureEditTest runs before each test, so every test starts from
        // the same app state.
        PictureEditTest.prepare();
    }

    @After
    public void tearDown() {
        PictureEditTest.closeScreens();
        PrinterStandIn.closeAll();
        QuinApi.disconnect();
    }

    private static String text(Activity screen, int id) {
        // The view is cast to TextView, so an id that is missing from the screen fails here rather
        // than in an assertion.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * On roll paper the photos are printed as one strip: each fitted to the print width (1680
     * dots, 80 cut each side), 2 mm (16 dots) apart, and 30 mm (240 dots) of paper after them.
     */
    @Test
    public void rollPaperPrintsAllPhotosAsOneStrip() throws Exception {
        PrinterStandIn printer = connect("11:22:33:44:66:21");
        // The paper type is saved under the model name, and this is what switches the job below to
        // roll paper.
        PaperType.savePaperType("M08 pro", PaperType.InfiniteRoll);
        // At 1680 dots for 400 pixels the scale is 4.2, so this photo prints 840 dots high and the
        // next one (400 x 100) prints 420.
        String tall = picture("tall.png", 400, 200, 0, 0, 400, 200);
        String flat = picture("flat.png", 400, 100, 0, 0, 400, 100);
        PictureEditForA4Activity screen = openWith(PictureEditForA4Activity.class, tall, flat);
        tapPrintIcon(screen);
        Page strip = print(screen, printer, 1).get(0);

        // 840 + 16 + 420 + 240 = 1516 rows: the first photo, the gap, the second photo, then the
        // blank paper after them.
        assertEquals(840 + 16 + 420 + 240, strip.height);
        // Each dark row is 1520 dots wide (1680 less 80 cut on each side), and there are 840 + 420
        // = 1260 dark rows.
        assertEquals(1520 * (840 + 420), strip.darkDots());
        int x = strip.width / 2;
        // Rows 0 to 839 hold the first photo, 840 to 855 are the 16-dot gap, and the second photo
        // starts at row 856.
        assertTrue(strip.dark(x, 839) && !strip.dark(x, 840) && !strip.dark(x, 855) && strip.dark(x, 856));
        // The second photo ends at row 856 + 420 - 1 = 1275, so row 1276 is the first row of the
        // 240-dot tail.
        assertTrue(strip.dark(x, 1275) && !strip.dark(x, 1276));
    }

    /** With its only photo deleted, the edit screen offers to add one and has nothing to print. */
    @Test
    public void deletingTheLastPhotoLeavesNothingToPrint() throws Exception {
        String photo = picture("only.png", 40, 30, 0, 0, 10, 10);
        PictureEditForA4Activity screen = openWith(PictureEditForA4Activity.class, photo);
        frame();
        // The placeholder stays INVISIBLE as long as the screen has a photo.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_no_img).getVisibility());
        screen.findViewById(R.id.btn_delete_img).performClick();
        // The photo is deleted only once the confirm dialog's positive button is pressed.
        shown(ConfirmDialog.class).findViewById(com.landarix.basicres.R.id.btn_positive).performClick();
        frame();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_img).getVisibility());
        assertFalse(screen.findViewById(R.id.btn_edit_img).isEnabled());

        tapPrintIcon(screen);
        frame();
        // The preview's print button is not in this screen's views, so a null here means no
        // preview was opened.
        assertNull(screen.findViewById(R.id.btn_print)); // no preview
        screen.findViewById(R.id.btn_add_pic).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // From the empty screen the album is asked for up to 9 photos.
        assertEquals(9, album.getIntExtra(AlbumStarter.ARGS_MAX_SELECT_COUNT, 0));
    }

    /** The split grid goes from 1 to 4 rows (and columns); the preview shows white cut lines. */
    @Test
    public void splitGridStaysBetweenOneAndFourEachWay() throws Exception {
        String black = picture("black.png", 400, 400, 0, 0, 400, 400);
        SplitPictureActivity split = openWith(SplitPictureActivity.class, black);
        // Five clicks are one more than the limit, so the row count must stop at 4.
        for (int i = 0; i < 5; i++) {
            split.findViewById(R.id.tv_row_add).performClick();
        }
        split.findViewById(R.id.tv_column_add).performClick();
        assertEquals("4", text(split, R.id.tv_row_count));
        // 4 rows times the 2 columns from the single column click gives 8 cuts.
        assertEquals(split.getString(R.string.Key_CutsNumber, 8), text(split, R.id.tv_param_title));
        Bitmap cuts = ((BitmapDrawable) ((ImageView) split.findViewById(R.id.img_split)).getDrawable()).getBitmap();
        int w = cuts.getWidth(), h = cuts.getHeight();
        // The pixels at h/4 - 1 and h/4 are white and the one at h/4 + 1 is black, so the
        // horizontal line is two pixels thick.
        assertEquals(Color.WHITE, cuts.getPixel(w / 4, h / 4)); // a line 2 pixels wide at each quarter
        assertEquals(Color.WHITE, cuts.getPixel(w / 4, h / 4 - 1));
        assertEquals(Color.BLACK, cuts.getPixel(w / 4, h / 4 + 1));
        assertEquals(Color.WHITE, cuts.getPixel(w / 2, h / 8)); // and down the middle
        // w/4, h/8 sits between lines in both directions, so it keeps the photo's black.
        assertEquals(Color.BLACK, cuts.getPixel(w / 4, h / 8));

        for (int i = 0; i < 5; i++) {
            // Five clicks from 4 go past the lower limit, so the count must stop at 1.
            split.findViewById(R.id.tv_row_minus).performClick();
        }
        assertEquals("1", text(split, R.id.tv_row_count));
        // 1 row times 2 columns gives 2 cuts.
        assertEquals(split.getString(R.string.Key_CutsNumber, 2), text(split, R.id.tv_param_title));
        cuts = ((BitmapDrawable) ((ImageView) split.findViewById(R.id.img_split)).getDrawable()).getBitmap();
        // w and h from the first bitmap are reused, which relies on the redrawn preview keeping
        // its size. With one row there is no line at h/4.
        assertEquals(Color.BLACK, cuts.getPixel(w / 4, h / 4));
    }

    /**
     * Step one of the poster cut: 26 mm up to 4 pages (840 x 1088 mm here) and no more than ten
     * dots a pixel, else a warning that offers the photo's own size. In inches the bounds shown
     * (rounded to 1/100) are accepted as the bounds.
     */
    @Test
    public void posterSizeIsKeptInRangeAndWarnsOfBlur() throws Exception {
        connect("11:22:33:44:66:22");
        String photo = picture("small.png", 100, 75, 0, 0, 50, 40); // 12.5 x 9.4 mm at 8 dots a mm
        LargeImageSetSizeActivity size = openWith(LargeImageSetSizeActivity.class, photo);
        EditText width = size.findViewById(R.id.et_width);
        EditText height = size.findViewById(R.id.et_height);
        // 12.5 mm is shown rounded to 13.
        assertEquals("13", width.getText().toString());
        width.requestFocus();
        // 20 mm is below the 26 mm minimum and 841 mm is one above the 840 mm page bound.
        for (String tooSmallOrBig : new String[]{"20", "841"}) {
            width.setText(tooSmallOrBig);
            // The count is taken before the click, so exactly one new toast must follow each
            // rejected size.
            int toasts = ShadowToast.shownToastCount();
            size.findViewById(R.id.img_sure).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(size.getString(R.string.Key_ExceedRange), toastText());
            assertNull(shadowOf(size).getNextStartedActivity());
        }

        // 1600 dots over 100 pixels is 16 dots a pixel, above ten, so the blur warning is
        // expected.
        width.setText("200"); // 1600 dots for 100 pixels
        // The height follows the photo's 100 x 75 ratio: 200 x 75 / 100 = 150.
        assertEquals("150", height.getText().toString());
        size.findViewById(R.id.img_sure).performClick();
        ConfirmOrCancelDialog blur = shown(ConfirmOrCancelDialog.class);
        assertEquals(size.getString(R.string.Key_BlurryPrinting), blur.tvMsg.getText().toString());
        // Accepting the warning puts back the photo's own size, 12.5 x 9.4 mm, shown as 13 and 9,
        // and no cut screen is opened.
        blur.btnPositive.performClick();
        assertEquals("13", width.getText().toString());
        assertEquals("9", height.getText().toString());
        assertNull(shadowOf(size).getNextStartedActivity());

        size.findViewById(R.id.bt_unit_type).performClick();
        // The lock is toggled here, so the height can then be typed apart from the width even
        // though the photo is not square.
        size.findViewById(R.id.cb_lock_switch).performClick();
        width.requestFocus();
        // 1.02 in is 25.9 mm, under 26 mm, yet it passes because the shown minimum rounds to 1.02.
        width.setText("1.02"); // 25.9 mm, shown for 26
        height.requestFocus();
        height.setText("1.02");
        size.findViewById(R.id.img_sure).performClick();
        Intent next = shadowOf(size).getNextStartedActivity();
        assertEquals(LargeImageCutActivity.class.getName(), next.getComponent().getClassName());
        // The width goes on in the unit it was typed in, inches, and is compared exactly.
        assertEquals(1.02f, next.getFloatExtra(LargeImageCutActivity.ARGS_WIDTH, 0), 0);
    }

    /** The collage board's size, set in the size dialog, is kept between 26 mm and twice the page. */
    @Test
    public void collageBoardSizeIsKeptInRange() throws Exception {
        connect("11:22:33:44:66:23");
        String photo = picture("board.png", 300, 200, 0, 0, 300, 200);
        SplicePictureActivity jigsaw = openWith(SplicePictureActivity.class, photo);
        frame();
        // 300 x 200 pixels at 8 dots a mm is 37.5 x 25 mm, which is not what is shown, so the
        // board has a starting size of its own, here 49 x 32.
        assertEquals("W:49mm  H:32mm", text(jigsaw, R.id.tv_wh));
        jigsaw.findViewById(R.id.rb_modify).performClick();
        frame();
        ChangeSizeDialog dialog = shown(ChangeSizeDialog.class);
        EditText width = dialog.findViewById(R.id.et_width);
        assertEquals("49", width.getText().toString());

        width.requestFocus();
        // The 13 matches the board's 49 x 32 proportions: 20 x 32 / 49 ≈ 13.1, and both sides are
        // under 26.
        width.setText("20"); // 13 high
        dialog.findViewById(R.id.img_sure).performClick();
        assertEquals(jigsaw.getString(R.string.Key_ExceedRange), toastText());
        // A rejected size leaves the dialog open so it can be corrected.
        assertTrue(dialog.isShowing());
        // The width keeps its focus from the earlier requestFocus, so the height follows again: 60
        // x 32 / 49 ≈ 39.2, shown as 39.
        width.setText("60");
        dialog.findViewById(R.id.img_sure).performClick();
        frame();
        assertFalse(dialog.isShowing());
        assertEquals("W:60mm  H:39mm", text(jigsaw, R.id.tv_wh));
    }
}
