/*
 * Robolectric tests that write rows through the DAOs of QSDatabase and AppDatabase and check that
 * they read back as written. Every DAO call runs through off, which moves it to a worker thread
 * and waits for its result, so each test body stays sequential. Each test inserts, reads, checks
 * the fields, then deletes or filters and checks the remaining count.
 */
package com.landarix.basiclib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.basiclib.db.dao.BoxLabelDao;
import com.landarix.basiclib.db.table.NoteDo;
import com.landarix.basiclib.db.table.history.HisLabelModel;
import com.landarix.basiclib.db.table.history.PrintHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/** Rows written through the app's two Room databases are read back as written. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Application context from Robolectric, passed to both database getInstance calls.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Room refuses the main thread, as the app's callers know. */
    private static <T> T off(Callable<T> work) throws Exception {
        // Each call gets its own single-thread executor, and get() blocks until the work ends; an
        // exception thrown by work comes back wrapped in ExecutionException and fails the test.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void printHistoryIsStoredAndDeleted() throws Exception {
        off(() -> {
            // Three rows: funcType 1 to 3, createTime 1000, 2000 and 3000, and imgJson "/p/1.png"
            // to "/p/3.png".
            for (int i = 1; i <= 3; i++) {
                PrintHistoryModel model = new PrintHistoryModel();
                model.imgJson = "[\"/p/" + i + ".png\"]";
                model.funcType = i;
                model.createTime = 1000L * i;
                model.deviceModel = "M08 pro";
                model.imgCount = 1;
                QSDatabase.getInstance(context).printHistoryDao().insert(model);
            }
            return null;
        });
        List<PrintHistoryModel> all = off(() -> QSDatabase.getInstance(context).printHistoryDao().getAll());
        assertEquals(3, all.size());
        // Selects by funcType, so the check does not depend on the order getAll returns.
        PrintHistoryModel first = all.stream().filter(m -> m.funcType == 2).findFirst().get();
        assertEquals("[\"/p/2.png\"]", first.imgJson);
        assertEquals("M08 pro", first.deviceModel);
        off(() -> {
            // Deletes the instance read back from the table; 3 − 1 = 2 rows are expected
            // afterwards.
            QSDatabase.getInstance(context).printHistoryDao().delete(first);
            return null;
        });
        assertEquals(2, off(() -> QSDatabase.getInstance(context).printHistoryDao().getAll()).size());
    }

    @Test
    public void notesAreStoredByType() throws Exception {
        // insert returns the new row id, used below to update and fetch the draft.
        long id = off(() -> AppDatabase.getInstance(context).noteDao().insert(new NoteDo(NoteDo.TYPE_DRAFT, 48f)));
        off(() -> AppDatabase.getInstance(context).noteDao().insert(new NoteDo(NoteDo.TYPE_HISTORY, 80f)));
        off(() -> {
            // Only the draft's time is changed; the history note keeps its own.
            AppDatabase.getInstance(context).noteDao().updateTimemillis(id, 4242L);
            return null;
        });
        NoteDo note = off(() -> AppDatabase.getInstance(context).noteDao().get(id));
        // Delta 0: the width 48 must come back exactly.
        assertEquals(48f, note.width, 0f);
        assertEquals(4242L, note.updateTimeMillis);
        // Only the first note was inserted as TYPE_DRAFT, so one row is expected.
        List<NoteDo> drafts = off(() -> AppDatabase.getInstance(context).noteDao().getAll(NoteDo.TYPE_DRAFT));
        assertEquals(1, drafts.size());
        off(() -> {
            AppDatabase.getInstance(context).noteDao().delete(drafts);
            return null;
        });
        // Deleting the draft list removed the row with id, so get now returns null.
        assertNull(off(() -> AppDatabase.getInstance(context).noteDao().get(id)));
    }

    /**
     * Builds a row whose time also names the label: labelId "L" + time, width 40, tags food and
     * kitchen, and the type code given.
     */
    private static HisLabelModel label(long time, int type) {
        LabelModel model = new LabelModel();
        model.setLabelId("L" + time);
        model.setLabelWidth(40);
        return new HisLabelModel(time, new LinkedHashSet<>(Arrays.asList("food", "kitchen")), model, false, false, type);
    }

    /** Drafts and histories of each label printer model share one table, told apart by their type codes. */
    @Test
    public void labelHistoryIsReadBackByModelAndKind() throws Exception {
        // Even getting the DAO runs off the main thread, like every other database call here.
        BoxLabelDao dao = off(() -> AppDatabase.getInstance(context).boxLabelDao());
        off(() -> {
            // Six rows, each with its own code (1, 2, 3, 4, 17, 18) and time 1 to 6, so each query
            // below must return exactly its one row.
            dao.insertAll(Arrays.asList(label(1, 1), label(2, 2), label(3, 3), label(4, 4), label(5, 17), label(6, 18)));
            return null;
        });
        assertEquals(List.of(1L), times(off(dao::selectM02SDrafLabelModel)));
        assertEquals(List.of(2L), times(off(dao::selectM02SHisLabelModel)));
        assertEquals(List.of(3L), times(off(dao::selectP1000SDrafLabelModel)));
        assertEquals(List.of(4L), times(off(dao::selectP1000SHisLabelModel)));
        assertEquals(List.of(5L), times(off(dao::selectM04ASDrafLabelModel)));
        // The row with code 18 must return the whole LabelModel and tag set; LinkedHashSet
        // equality compares contents, not order.
        HisLabelModel his = off(dao::selectM04ASHisLabelModel).get(0);
        assertEquals("L6", his.getLabelModel().getLabelId());
        assertEquals(new LinkedHashSet<>(Arrays.asList("food", "kitchen")), his.getTag());
    }

    private static List<Long> times(List<HisLabelModel> models) {
        // Reduces rows to their times so that each query's result compares with a one-element
        // list.
        return models.stream().map(HisLabelModel::getTime).collect(Collectors.toList());
    }
}
