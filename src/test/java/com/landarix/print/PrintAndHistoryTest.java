/*
 * Drives the photo print flow and the print history screen end to end under Robolectric. The first
 * test connects a PrinterStandIn through Screens.connected and opens PhotoPrintActivity on a PNG
 * built by png. It changes copies and darkness in the settings dialog, prints, and inspects the
 * pages the printer received. The second test seeds three Room history records off the main
 * thread, deletes two through PrintRecordActivity's edit mode, and checks both the database and
 * the image files. tearDown runs after every test, passed or failed, so no printer or QuinApi
 * connection carries into the next test.
 */
package com.landarix.print;

import static com.landarix.print.Screens.confirm;
import static com.landarix.print.Screens.connected;
import static com.landarix.print.Screens.offMain;
import static com.landarix.print.Screens.rows;
import static com.landarix.print.Screens.shown;
import static com.landarix.print.Screens.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.db.QSDatabase;
import com.landarix.basiclib.db.table.history.PrintHistoryModel;
import com.landarix.print.dialog.PrintTipsDialog;
import com.landarix.print.history.PrintRecordActivity;
import com.landarix.print.preview.ImagePreviewActivity;
import com.landarix.print.preview.PrintSettingDialog;
import com.landarix.printkit.QuinApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.printer.Page;
import standin.printer.PrinterStandIn;

/** Printing a photo from its preview screen, and the print history screen. */
@RunWith(RobolectricTestRunner.class)
public class PrintAndHistoryTest {
    /**
     * The Robolectric application of the running test, used for the cache directory, intents and
     * the database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PrinterStandIn.closeAll();
        QuinApi.disconnect();
    }

    /** A white PNG with one black box. */
    private File png(String name, int width, int height, int boxX, int boxY, int boxW, int boxH) throws Exception {
        // Erases the bitmap to white, then blackens each pixel of the box. For png("photo.png",
        // 400, 300, 100, 100, 200, 100) the box covers x 100..299 and y 100..199, a 2:1 rectangle.
        // The box must lie inside the bitmap, or setPixel throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = boxY; y < boxY + boxH; y++) {
            for (int x = boxX; x < boxX + boxW; x++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        // A second call with the same name overwrites the same cache file.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the 100 quality has no effect and every pixel stays pure white
            // or black.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A tap on the right third of the copies picker, its "+". */
    private static void tapPlus(View picker) {
        // DOWN and UP share one time and position, which reads as a tap. x is the width minus one,
        // kept at least 1, so an unmeasured picker of width 0 is still hit at x 1; a 300-wide
        // picker is hit at x 299.
        long now = SystemClock.uptimeMillis();
        float x = Math.max(1, picker.getWidth() - 1);
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** The pictures the preview screen will print (ImagePreviewActivity.mBitmapList, which a new preview replaces). */
    @SuppressWarnings("unchecked")
    private static List<Bitmap> pagesToPrint(ImagePreviewActivity activity) {
        // The field is read by reflection and copied into a new list, so later calls return
        // separate snapshots that can be compared.
        return new ArrayList<>((List<Bitmap>) ReflectionHelpers.getField(activity, "mBitmapList"));
    }

    /**
     * A photo opened for printing: the settings offered on the first preview (two copies, dark)
     * reach the A4 printer, which prints the photo's black box scaled and centred, one page per
     * copy as the print dialog goes on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo is scaled onto the page with a Canvas
    public void photoPrintSendsThePictureWithTheChosenSettings() throws Exception {
        PrinterStandIn printer = connected(PrinterStandIn.bluetooth("11:22:33:44:77:01", "M08 pro"));
        // The box is 200 by 100 in a 400 by 300 photo; the closing assertions look for that 2:1
        // shape on the page.
        File photo = png("photo.png", 400, 300, 100, 100, 200, 100);
        // setup() runs the activity through create, start and resume with the photo path as its
        // extra.
        PhotoPrintActivity activity = Robolectric.buildActivity(PhotoPrintActivity.class,
                new Intent(app, PhotoPrintActivity.class).putExtra("Photo_Path", photo.getAbsolutePath())).setup().get();

        PrintSettingDialog settings = shown(PrintSettingDialog.class);
        assertNotNull("the first preview offers the print settings", settings);
        View print = activity.findViewById(R.id.btn_print);
        // Printing is only attempted once the print button has been enabled.
        assertTrue(PrinterStandIn.waitFor(print::isEnabled, 5000));
        // Kept so the wait after confirming the settings can spot a new preview by reference, not
        // by content.
        Bitmap preview = pagesToPrint(activity).get(0);
        // The check for a second page below relies on this one tap giving two copies.
        tapPlus(settings.findViewById(R.id.numadj_print_count));
        // The strong option is what the later concentration check of 4 expects at the printer.
        settings.findViewById(R.id.rb_strong).performClick();
        settings.findViewById(R.id.btn_positive).performClick();
        // the settings make a new preview; print once it is there
        assertTrue(PrinterStandIn.waitFor(() -> pagesToPrint(activity).size() == 1 && pagesToPrint(activity).get(0) != preview, 5000));
        // Clicked only after the rebuilt preview is in place, so the page sent uses the new
        // settings.
        print.performClick();

        // Only the first copy prints before the tips dialog asks to continue.
        assertTrue(PrinterStandIn.waitFor(() -> printer.pages().size() == 1, 15000));
        TextView next = shown(PrintTipsDialog.class).findViewById(R.id.btn_continue_printing);
        String goOn = activity.getString(R.string.Key_ContinueToPrint);
        // The continue button is clicked only once its text has switched to Key_ContinueToPrint.
        assertTrue(PrinterStandIn.waitFor(() -> goOn.contentEquals(next.getText()), 5000));
        next.performClick();
        assertTrue(PrinterStandIn.waitFor(() -> printer.pages().size() == 2, 15000));
        assertTrue(PrinterStandIn.waitFor(() -> activity.getString(R.string.Key_PrintDone).equals(toastText()), 5000));

        assertEquals(4, printer.concentration());
        assertEquals(2, printer.pageSize()); // A4
        // Index 1 is the second copy, which must print like the first.
        Page page = printer.pages().get(1);
        // The assertions below read box[0] as the left edge, box[2] as the width and box[3] as the
        // height of the dark area.
        int[] box = page.darkBox();
        // The dark-dot count equals the bounding box's area only when every dot inside it is dark,
        // so there are no gaps or stray dots.
        assertEquals(box[2] * box[3], page.darkDots()); // one solid box
        // Within 2 dots: a box 500 dots high must be 998 to 1002 dots wide.
        assertEquals(2 * box[3], box[2], 2);            // 2:1 as in the photo
        // The photo's box is 200 pixels wide, so more than 800 dots means it was enlarged over
        // four times.
        assertTrue(box[2] > 4 * 200);                   // scaled up to the page
        // The box's midpoint must sit within 2 dots of the page's midpoint.
        assertEquals(page.width / 2.0, box[0] + box[2] / 2.0, 2); // centred across
    }

    /** The history lists the printed records; two are picked and deleted with their images. */
    @Test
    public void printRecordsDeleteTheSelectedRows() throws Exception {
        // Filled inside the background task and read afterwards to check which image files remain.
        List<File> images = new ArrayList<>();
        // Room refuses the main thread, so seeding runs through offMain.
        offMain(() -> {
            // the database outlives the test's application: start from an empty history
            QSDatabase.getInstance(app).printHistoryDao().delete(QSDatabase.getInstance(app).printHistoryDao().getAll());
            // Each record is one second older than the one before, so record 0 is the newest. The
            // checks below rely on rows 0 and 2 being records 0 and 2.
            for (int i = 0; i < 3; i++) {
                File image = png("record" + i + ".png", 40, 40, 0, 0, 10, 10);
                images.add(image);
                PrintHistoryModel record = new PrintHistoryModel();
                // A JSON array with a single path; the survivor check compares this exact string.
                record.imgJson = "[\"" + image.getAbsolutePath() + "\"]";
                record.funcType = 1;
                record.createTime = System.currentTimeMillis() - i * 1000L;
                record.deviceModel = "M08 pro";
                record.imgCount = 1;
                QSDatabase.getInstance(app).printHistoryDao().insert(record);
            }
            return null;
        });
        // Opened only after seeding, so the list loads all three records.
        PrintRecordActivity activity = Robolectric.buildActivity(PrintRecordActivity.class,
                new Intent(app, PrintRecordActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        assertTrue(PrinterStandIn.waitFor(() -> rows(list).size() == 3, 5000));

        ViewGroup toolbarIcons = activity.findViewById(R.id.ll_right);
        // The edit toggle is taken to be the last icon in ll_right.
        toolbarIcons.getChildAt(toolbarIcons.getChildCount() - 1).performClick(); // edit
        // Rows 0 and 2 are selected, leaving the middle record.
        rows(list).get(0).findViewById(R.id.cl_item).performClick();
        rows(list).get(2).findViewById(R.id.cl_item).performClick();
        TextView delete = activity.findViewById(R.id.tv_delete);
        // Delete is expected to be enabled once rows are selected.
        assertTrue(delete.isEnabled());
        delete.performClick();
        // confirm clicks the shown ConfirmDialog's positive button and throws a
        // NullPointerException if none is shown.
        confirm();

        assertTrue(PrinterStandIn.waitFor(() -> rows(list).size() == 1, 5000));
        List<PrintHistoryModel> left = offMain(() -> QSDatabase.getInstance(app).printHistoryDao().getAll());
        assertEquals(1, left.size());
        assertEquals("[\"" + images.get(1).getAbsolutePath() + "\"]", left.get(0).imgJson);
        // Deleting a record also removes its image from disk, while the kept record's image stays.
        assertFalse(images.get(0).exists());
        assertTrue(images.get(1).exists());
        assertFalse(images.get(2).exists());
        // The survivor is removed too, leaving the shared database empty for later tests.
        offMain(() -> {
            QSDatabase.getInstance(app).printHistoryDao().delete(left);
            return null;
        });
    }
}
