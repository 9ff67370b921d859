/*
 * Reads and deletes rows of the Record, Text, Tables, Image, QrCode and Emoji tables through the
 * raw SQLite handle of the AppDatabase singleton. tryMigrateRecordIds hands each Record row of one
 * type to a caller's handler and deletes the row when the handler returns true.
 * tryGetRecordContent collects every element row of one record into State objects and sets
 * willLose when one of them meets a loss rule; tryRemoveRecord deletes those element rows. Every
 * table access first checks sqlite_master, so a missing table is skipped instead of failing. The
 * three public methods are synchronized on the class, so they never run interleaved.
 */
package com.landarix.basiclib.db.migration;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.blankj.utilcode.util.TimeUtils;
import com.landarix.basiclib.db.AppDatabase;
import com.landarix.yxslib.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordMigrationHelper {

    /**
     * Table names used in the queries below; each is passed to isTableExists before use.
     */
    private final static String TABLE_NAME_TABLES = "Tables";
    private final static String TABLE_NAME_TEXT = "Text";
    private final static String TABLE_NAME_IMAGE = "Image";
    private final static String TABLE_NAME_QRCODE = "QrCode";
    private final static String TABLE_NAME_EMOJI = "Emoji";
    private final static String TABLE_NAME_RECORD = "Record";

    /**
     * Callback for tryMigrateRecordIds; returning true makes the caller delete that Record row
     * from the database at once.
     */
    public interface IRecordIdsMigrationHandler {
        boolean handleRecord(Record record);
    }

    /**
     * One Record row as given to the handler; createTime gets the same parsed value as updateTime
     * because only updateTime is read from the table.
     */
    public static class Record {
        public long recordId;
        public int type;
        public String previewPath;
        public long createTime;
        public long updateTime;
    }

    /**
     * Result of tryGetRecordContent: states stays null when no element rows were found or a query
     * failed, and willLose is true once at least one state meets a loss rule.
     */
    public static class GetRecordContentResult {

        public boolean willLose = false;

        public List<State> states;
    }

    /**
     * Placement shared by all element kinds; getStateParams fills left through rotation from the
     * last five selected columns, and addState sets recordId.
     */
    public static abstract class State {
        public long recordId;      //关联的记录ID
        public int left;           //位置x
        public int top;            //位置y
        public int width;          //宽度
        public int height;         //高度
        public int rotation;       //旋转
    }

    public static class TablesState extends State {
        public int rowCount;        //行数
        public int colCount;        //列数
        public int innerLineType;   //内框类型
        public int outerLinerType;  //外框类型
        public int innerLinerColor; //内框颜色
        public int outerLinerColor; //外框颜色
        public String strings;      //文本集合
    }

    public static class TextState extends State {
        public String text;     //文本内容
        public float size;       //文本大小
        public String typeface; //文本字体
        public int align;       //文本对齐
        public boolean hasLine;
        public boolean isBold;    //粗体
        public boolean isItalic;    //斜体
        public int resId;       //资源ID
    }

    public static class ImageState extends State {
        public String imgPath;      //图片路径
        public int brightness;      //亮度
        public int saturation;      //饱和度
        public int filterFlag;      //滤镜
        public String description;  //描述
        public int imgRotation;     //图片旋转
    }

    public static class QrCodeState extends State {
        public String text;     //文本内容
    }

    /**
     * Carries only recordId: the Emoji query selects no placement columns, so left, top, width,
     * height and rotation stay 0.
     */
    public static class EmojiState extends State {
    }

    /**
     * Uses the writable database because rows the handler accepts are deleted during the scan.
     */
    public static synchronized void tryMigrateRecordIds(int type, IRecordIdsMigrationHandler handler) {
        final SupportSQLiteDatabase database = AppDatabase
                .getInstance(AppContext.get())
                .getOpenHelper()
                .getWritableDatabase();
        if (!isTableExists(database, TABLE_NAME_RECORD)) {
            return;
        }

        final String sql = "SELECT id,previewPath,updateTime FROM Record WHERE type == " + type;
        final Cursor cursor = database.query(sql);
        if (cursor == null) {
            return;
        }

        try {
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is id, 1 is previewPath and 2 is updateTime, in the order of the
                    // SELECT.
                    long id = cursor.getLong(0);
                    if (id <= 0) {
                        // In a do-while, continue jumps to the moveToNext condition, so a row with
                        // id 0 or less is skipped and the scan still moves on.
                        continue;
                    }

                    String previewPath = cursor.getString(1);
                    // updateTime is stored as text and parsed with TimeUtils' default date
                    // pattern.
                    long updateTime = TimeUtils.string2Millis(cursor.getString(2));

                    Record record = new Record();
                    record.recordId = id;
                    record.type = type;
                    record.previewPath = previewPath;
                    record.updateTime = updateTime;
                    record.createTime = updateTime;

                    // A true return deletes this row right away, so a later call with the same
                    // type no longer offers it; false leaves the row in place.
                    if (handler.handleRecord(record)) {
                        database.execSQL("DELETE FROM Record WHERE id == " + record.recordId);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
    }

    public static synchronized GetRecordContentResult tryGetRecordContent(long recordId) {

        final GetRecordContentResult result = new GetRecordContentResult();

        // Uses the readable database; when it is null, the result has states null and willLose
        // false.
        final SupportSQLiteDatabase database = AppDatabase
                .getInstance(AppContext.get())
                .getOpenHelper()
                .getReadableDatabase();
        if (database == null) {
            return result;
        }

        List<State> states = new ArrayList<>();

        try {
            // The order of these calls fixes the order of states: all Text rows, then Tables,
            // Image, QrCode and Emoji rows.
            getRecordData(database, recordId, sTextTableGetter, states);
            getRecordData(database, recordId, sTablesTableGetter, states);
            getRecordData(database, recordId, sImageTableGetter, states);
            getRecordData(database, recordId, sQrCodeTableGetter, states);
            getRecordData(database, recordId, sEmojiTableGetter, states);

            if (!states.isEmpty()) {
                for (State state : states) {
                    // Loss rules: a TextState whose resId is neither of the two listed values, an
                    // ImageState whose imgPath file does not exist, or any EmojiState; Tables and
                    // QrCode states never set it. The first match ends the loop, e.g. for states
                    // [Text with a listed resId, Emoji] the loop stops at the Emoji and sets
                    // willLose.
                    boolean willLose = false;
                    if (state instanceof TextState) {
                        willLose = ((TextState) state).resId != 2131623969 &&
                                ((TextState) state).resId != -2147483648;
                    } else if (state instanceof ImageState) {
                        willLose = !new File(((ImageState) state).imgPath).exists();
                    } else if (state instanceof EmojiState) {
                        willLose = true;
                    }

                    if (willLose) {
                        result.willLose = true;
                        break;
                    }
                }
                // states is attached only when non-empty, so callers must read null as no content.
                result.states = states;
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Deletes the element rows of all five tables in one transaction, so they all commit or none
     * do; the Record row itself is not deleted here.
     */
    public static synchronized void tryRemoveRecord(long recordId) {
        final SupportSQLiteDatabase database = AppDatabase
                .getInstance(AppContext.get())
                .getOpenHelper()
                .getWritableDatabase();
        if (database == null) {
            return;
        }

        try {
            database.beginTransaction();

            removeItem(database, TABLE_NAME_TEXT, recordId);
            removeItem(database, TABLE_NAME_IMAGE, recordId);
            removeItem(database, TABLE_NAME_TABLES, recordId);
            removeItem(database, TABLE_NAME_QRCODE, recordId);
            removeItem(database, TABLE_NAME_EMOJI, recordId);

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Text rows: eight text-specific columns come first, so bindAllData starts the placement
     * columns at index 8.
     */
    private static final ITableGetter<TextState> sTextTableGetter = new ITableGetter<TextState>(TABLE_NAME_TEXT) {
        @Override
        protected String queryString(long recordId) {
            return "SELECT " + "text,size,typeface,align,hasLine,isBold,isItalic,resId,left,top,width,height,rotation"
                    + " FROM " + getTableName()
                    + " WHERE recordId = " + recordId;
        }

        @Override
        protected TextState createData() {
            return new TextState();
        }

        @Override
        protected int bindData(Cursor cursor, TextState data, int beginColumnIndex) {
            data.text = cursor.getString(beginColumnIndex++);
            data.size = cursor.getFloat(beginColumnIndex++);
            data.typeface = cursor.getString(beginColumnIndex++);
            data.align = cursor.getInt(beginColumnIndex++);
            // hasLine, isBold and isItalic are stored as integers, and only the value 1 counts as
            // true.
            beginColumnIndex = getTextLineBoldItalicWithInteger(data, cursor, beginColumnIndex);
            data.resId = cursor.getInt(beginColumnIndex++);
            return beginColumnIndex;
        }

        private int getTextLineBoldItalicWithInteger(TextState data, Cursor cursor, int beginColumnIndex) {
            data.hasLine = cursor.getInt(beginColumnIndex++) == 1;
            data.isBold = cursor.getInt(beginColumnIndex++) == 1;
            data.isItalic = cursor.getInt(beginColumnIndex++) == 1;
            return beginColumnIndex;
        }
    };

    /**
     * The SELECT lists innerLinerColor before outerLinerType, and bindData reads in exactly that
     * order, so both lists must change together; the placement columns begin at index 7.
     */
    private static final ITableGetter<TablesState> sTablesTableGetter = new ITableGetter<TablesState>(TABLE_NAME_TABLES) {
        @Override
        protected String queryString(long recordId) {
            return "SELECT " + "rowCount,colCount,innerLineType,innerLinerColor,outerLinerType,outerLinerColor,strings,left,top,width,height,rotation"
                    + " FROM " + getTableName()
                    + " WHERE recordId = " + recordId;
        }

        @Override
        protected TablesState createData() {
            return new TablesState();
        }

        @Override
        protected int bindData(Cursor cursor, TablesState data, int beginColumnIndex) {
            data.rowCount = cursor.getInt(beginColumnIndex++);
            data.colCount = cursor.getInt(beginColumnIndex++);
            data.innerLineType = cursor.getInt(beginColumnIndex++);
            data.innerLinerColor = cursor.getInt(beginColumnIndex++);
            data.outerLinerType = cursor.getInt(beginColumnIndex++);
            data.outerLinerColor = cursor.getInt(beginColumnIndex++);
            data.strings = cursor.getString(beginColumnIndex++);
            return beginColumnIndex;
        }
    };

    /**
     * Six image columns come first, so the placement columns begin at index 6.
     */
    private static final ITableGetter<ImageState> sImageTableGetter = new ITableGetter<ImageState>(TABLE_NAME_IMAGE) {
        @Override
        protected String queryString(long recordId) {
            return "SELECT " + "brightness,saturation,imgPath,filterFlag,description,imgRotation,left,top,width,height,rotation"
                    + " FROM " + getTableName()
                    + " WHERE recordId = " + recordId;
        }

        @Override
        protected ImageState createData() {
            return new ImageState();
        }

        @Override
        protected int bindData(Cursor cursor, ImageState data, int beginColumnIndex) {
            data.brightness = cursor.getInt(beginColumnIndex++);
            data.saturation = cursor.getInt(beginColumnIndex++);
            data.imgPath = cursor.getString(beginColumnIndex++);
            data.filterFlag = cursor.getInt(beginColumnIndex++);
            data.description = cursor.getString(beginColumnIndex++);
            data.imgRotation = cursor.getInt(beginColumnIndex++);
            return beginColumnIndex;
        }
    };

    /**
     * Only text comes before the placement columns, which begin at index 1.
     */
    private static final ITableGetter<QrCodeState> sQrCodeTableGetter = new ITableGetter<QrCodeState>(TABLE_NAME_QRCODE) {
        @Override
        protected String queryString(long recordId) {
            return "SELECT " + "text,left,top,width,height,rotation"
                    + " FROM " + getTableName()
                    + " WHERE recordId = " + recordId;
        }

        @Override
        protected QrCodeState createData() {
            return new QrCodeState();
        }

        @Override
        protected int bindData(Cursor cursor, QrCodeState data, int beginColumnIndex) {
            data.text = cursor.getString(beginColumnIndex++);
            return beginColumnIndex;
        }
    };

    /**
     * Selects only recordId with limit 1, so at most one EmojiState is built per record;
     * bindAllData is overridden to skip getStateParams, which would read past the single column.
     */
    private static final ITableGetter<EmojiState> sEmojiTableGetter = new ITableGetter<EmojiState>(TABLE_NAME_EMOJI) {
        @Override
        protected String queryString(long recordId) {
            return "SELECT " + "recordId"
                    + " FROM " + getTableName()
                    + " WHERE recordId = " + recordId
                    + " limit 1";
        }

        @Override
        protected EmojiState createData() {
            return new EmojiState();
        }

        @Override
        protected int bindData(Cursor cursor, EmojiState data, int beginColumnIndex) {
            data.recordId = cursor.getLong(beginColumnIndex++);
            return beginColumnIndex;
        }

        @Override
        protected void bindAllData(Cursor cursor, EmojiState data) {
            bindData(cursor, data, 0);
        }
    };

    /**
     * Template for reading one element table: queryString builds the SELECT, createData makes an
     * empty state, and bindData fills the type-specific columns from a start index and returns the
     * next free index. The base bindAllData passes that index to getStateParams, so every query
     * that keeps this default must list left, top, width, height and rotation last and in that
     * order.
     */
    private static abstract class ITableGetter<Data extends State> {

        private final String tableName;

        public ITableGetter(String tableName) {
            this.tableName = tableName;
        }

        final protected String getTableName() {
            return tableName;
        }

        protected abstract String queryString(long recordId);

        protected abstract Data createData();

        protected abstract int bindData(Cursor cursor, Data data, int beginColumnIndex);

        protected void bindAllData(Cursor cursor, Data data) {
            int beginColumnIndex = 0;
            beginColumnIndex = bindData(cursor, data, beginColumnIndex);
            getStateParams(cursor, data, beginColumnIndex);
        }
    }

    /**
     * Runs one getter's query for recordId and appends one state per row; a missing table or a
     * null cursor adds nothing.
     */
    private static <Data extends State> void getRecordData(SupportSQLiteDatabase database, long recordId, ITableGetter<Data> tableGetter, List<State> states) {
        if (!isTableExists(database, tableGetter.getTableName())) {
            return;
        }

        final Cursor cursor = database.query(tableGetter.queryString(recordId));
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    Data data = tableGetter.createData();
                    tableGetter.bindAllData(cursor, data);
                    // addState sets recordId to the requested id, which matters because only the
                    // Emoji getter reads it from the cursor.
                    addState(recordId, states, data);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Fills the five shared placement fields from consecutive columns and returns the index after
     * rotation; bindAllData does not use that return value.
     */
    private static int getStateParams(Cursor cursor, State state, int beginColumnIndex) {
        state.left = cursor.getInt(beginColumnIndex++);
        state.top = cursor.getInt(beginColumnIndex++);
        state.width = cursor.getInt(beginColumnIndex++);
        state.height = cursor.getInt(beginColumnIndex++);
        state.rotation = cursor.getInt(beginColumnIndex++);
        return beginColumnIndex;
    }

    private static void addState(long recordId, List<State> states, State state) {
        state.recordId = recordId;
        states.add(state);
    }

    private static void removeItem(SupportSQLiteDatabase database, String table, long recordId) {
        // A missing table is treated as already empty, so tryRemoveRecord can still commit.
        if (!isTableExists(database, table)) {
            return;
        }
        database.execSQL("DELETE FROM " + table + " WHERE recordId == " + recordId);
    }

    /**
     * Counts sqlite_master entries of type table with exactly this name; the name comparison is
     * case-sensitive, so the constants above must match the case used when each table was created.
     * A null database, a null cursor or any exception while reading all give false, so callers
     * skip the table.
     */
    private static boolean isTableExists(SupportSQLiteDatabase database, String tableName) {
        if (database == null) {
            return false;
        }

        boolean exists = false;
        String sql = "SELECT count(*) as c FROM Sqlite_master WHERE type ='table' AND name = '" + tableName + "'";
        Cursor cursor = database.query(sql);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        exists = true;
                    }
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        return exists;
    }
}
