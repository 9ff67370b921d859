/*
 * Provides the app's main Room database in the file named by DB_NAME, created lazily as one
 * process-wide instance, with one abstract accessor per DAO. Its static Migration objects create
 * or alter tables so that files at older schema versions reach newer ones. Room chains these
 * migrations by their start and end versions when it opens the file. Any upgrade with no
 * registered path falls back to dropping and recreating the tables, which loses the stored rows.
 */
package com.landarix.basiclib.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.landarix.basiclib.db.dao.BoxLabelDao;
import com.landarix.basiclib.db.dao.CustomCourseDao;
import com.landarix.basiclib.db.dao.EnglishHistoryDao;
import com.landarix.basiclib.db.dao.NoteDao;
import com.landarix.basiclib.db.dao.PrintParamDao;
import com.landarix.basiclib.db.dao.PrinterDao;
import com.landarix.basiclib.db.dao.QuestionWordHistoryDao;
import com.landarix.basiclib.db.dao.TagsStorageDao;
import com.landarix.basiclib.db.dao.TextPrintDao;
import com.landarix.basiclib.db.dao.WebIconDao;
import com.landarix.basiclib.db.dao.formula.FormulaHistoryDao;

public abstract class AppDatabase extends RoomDatabase {

    public static final String DB_NAME = "mprinter.db";

    private static volatile AppDatabase INSTANCE;

    /**
     * Takes a version-62 file straight to 66 by creating every table added over that span. Each
     * statement uses CREATE TABLE IF NOT EXISTS, so a table that already exists is left as it is
     * instead of raising an error.
     */
    private static final Migration MIGRATION_62TO66 = new Migration(62, 66) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //新增科目分类表
            database.execSQL("CREATE TABLE IF NOT EXISTS Subject (`id` INTEGER not null PRIMARY KEY DEFAULT 0,`name` TEXT  NOT NULL DEFAULT 0)");
            // A TEXT column declared DEFAULT 0 gets the text '0' when an insert omits it, because
            // SQLite applies the column's TEXT affinity to the default value.
            database.execSQL("CREATE TABLE IF NOT EXISTS WrongBook (`id` INTEGER not null PRIMARY KEY DEFAULT 0,`name` TEXT  NOT NULL DEFAULT 0,`createDate` TEXT,`imagePath` TEXT,`subjectId` INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Text (`recordId` INTEGER not null PRIMARY KEY DEFAULT 0,`name` TEXT  NOT NULL DEFAULT 0,`size` REAL  NOT NULL DEFAULT 0,`typeface` TEXT  NOT NULL DEFAULT 0,`align` INTEGER NOT NULL DEFAULT 0,`hasLine` BLOB NOT NULL DEFAULT 0,isBold BLOB NOT NULL DEFAULT 0,`isItalic` BLOB NOT NULL DEFAULT 0,`resId`INTEGER not null DEFAULT 0)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Image (`recordId` INTEGER not null PRIMARY KEY DEFAULT 0,`brightness` INTEGER NOT NULL DEFAULT 0," +
                    "`saturation` INTEGER NOT NULL DEFAULT 0,`imgPath` TEXT NOT NULL DEFAULT 0,`filterFlag` INTEGER NOT NULL DEFAULT 0,`description`text not null default 0,`imgRotation` integer not null default 0 )");
            database.execSQL("CREATE TABLE IF NOT EXISTS Tables (`recordId` INTEGER not null PRIMARY KEY DEFAULT 0,`rowCount` INTEGER NOT NULL DEFAULT 0," +
                    "`colCount` INTEGER NOT NULL DEFAULT 0,`innerLineType` integer NOT NULL DEFAULT 0,`innerLinerColor` INTEGER NOT NULL DEFAULT 0,`outerLinerType`integer not null default 0,`outerLinerColor` integer not null default 0,`strings` text not null default 0)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Emoji (`recordId` INTEGER not null PRIMARY KEY DEFAULT 0" +
                    ",`imgPath` TEXT  NOT NULL DEFAULT 0,`imgResId`text not null default 0)");
            database.execSQL("CREATE TABLE IF NOT EXISTS QrCode (`recordId` INTEGER not null PRIMARY KEY DEFAULT 0," +
                    "`text` TEXT  NOT NULL DEFAULT 0 )");
            database.execSQL("CREATE TABLE IF NOT EXISTS Record (`id` INTEGER not null PRIMARY KEY DEFAULT 0,`updateTime` TEXT  NOT NULL DEFAULT 0" +
                    ",`type` integer not null default 0,`previewPath` text not null default 0)");
            // HisLabelModel is keyed by time, and labelModel is its only nullable column.
            // MIGRATION63TO66 repeats this exact statement, so both upgrade paths produce the same
            // table.
            database.execSQL("CREATE TABLE IF NOT EXISTS HisLabelModel (`time` INTEGER not null PRIMARY KEY DEFAULT 0,`tag` TEXT  NOT NULL DEFAULT 0," +
                    "`labelModel` TEXT,`type` INTEGER NOT NULL DEFAULT 0)");
            database.execSQL("CREATE TABLE IF NOT EXISTS FontMaterial (`id` INTEGER not null PRIMARY KEY DEFAULT 0," +
                    "`materialId` TEXT,`materialName` TEXT,`materialUrl` TEXT," +
                    "`typefaceThumbUrl` TEXT,`materialPath` TEXT  NOT NULL DEFAULT 0)");
            database.execSQL("CREATE TABLE IF NOT EXISTS TagsStorage (`id` INTEGER not null PRIMARY KEY DEFAULT 0,`tags` TEXT NOT NULL DEFAULT 0,`type` INTEGER NOT NULL DEFAULT 0)");
            database.execSQL("CREATE TABLE IF NOT EXISTS WebIconModel (`id` INTEGER not null PRIMARY KEY DEFAULT 0,`imgUrl` TEXT  NOT NULL DEFAULT 0," +
                    "`message` TEXT  NOT NULL DEFAULT 0,`url` TEXT  NOT NULL DEFAULT 0,`isAdd` integer  NOT NULL DEFAULT 0)");
        }
    };
    /**
     * Starts one version later than MIGRATION_62TO66 and runs only its last four CREATE
     * statements, with identical column definitions. As a result, a version-63 file ends up with
     * the same HisLabelModel, FontMaterial, TagsStorage and WebIconModel tables as one upgraded
     * from 62.
     */
    private static final Migration MIGRATION63TO66 = new Migration(63, 66) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS HisLabelModel (`time` INTEGER not null PRIMARY KEY DEFAULT 0,`tag` TEXT  NOT NULL DEFAULT 0," +
                    "`labelModel` TEXT,`type` INTEGER NOT NULL DEFAULT 0)");
            database.execSQL("CREATE TABLE IF NOT EXISTS FontMaterial (`id` INTEGER not null PRIMARY KEY DEFAULT 0," +
                    "`materialId` TEXT,`materialName` TEXT,`materialUrl` TEXT,`typefaceThumbUrl` TEXT,`materialPath` TEXT  NOT NULL DEFAULT 0)");
            database.execSQL("CREATE TABLE IF NOT EXISTS TagsStorage (`id` INTEGER not null PRIMARY KEY DEFAULT 0,`tags` TEXT NOT NULL DEFAULT 0,`type` INTEGER NOT NULL DEFAULT 0)");
            database.execSQL("CREATE TABLE IF NOT EXISTS WebIconModel (`id` INTEGER not null PRIMARY KEY DEFAULT 0,`imgUrl` TEXT  NOT NULL DEFAULT 0," +
                    "`message` TEXT  NOT NULL DEFAULT 0,`url` TEXT  NOT NULL DEFAULT 0,`isAdd` integer  NOT NULL DEFAULT 0)");
        }};
    /**
     * Runs from 66 to 67, so it follows either of the two migrations above, and adds only the
     * ForeignWordHistory table.
     */
    private static final Migration MIGRATION63TO67 = new Migration(66, 67) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS ForeignWordHistory (`id` INTEGER not null PRIMARY KEY DEFAULT 0,`word` TEXT  NOT NULL DEFAULT 0, `explain` TEXT  NOT NULL DEFAULT 0)");
        }};

    /**
     * Adds QuestionWordHistory with the same three columns that ForeignWordHistory had when it was
     * created.
     */
    private static final Migration MIGRATION67TO68 = new Migration(67, 68) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS QuestionWordHistory (`id` INTEGER not null PRIMARY KEY DEFAULT 0,`word` TEXT  NOT NULL DEFAULT 0, `explain` TEXT  NOT NULL DEFAULT 0)");
        }
    };

    /**
     * SQLite only allows ADD COLUMN with NOT NULL when a non-null default is given; DEFAULT 0
     * fills the new type column for every existing row.
     */
    private static final Migration MIGRATION68TO69 = new Migration(68, 69) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE ForeignWordHistory ADD `type` INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION69TO70 = new Migration(69, 70) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Deletes every ForeignWordHistory row whose type is 1, then adds wordId. Since wordId
            // has no default and no NOT NULL, the remaining rows get NULL there.
            database.execSQL("DELETE FROM ForeignWordHistory WHERE `type` = 1");
            database.execSQL("ALTER TABLE ForeignWordHistory ADD `wordId` BIGINT");
        }
    };

    /**
     * Jumps directly from 70 to 100 and creates Note, PrintParam and Printer. Unlike the earlier
     * tables, Note and PrintParam use AUTOINCREMENT ids and declare no DEFAULT clauses.
     */
    private static final Migration MIGRATION_70_100 = new Migration(70, 100) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `Note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `width` REAL NOT NULL, `type` INTEGER NOT NULL, `create_timemillis` INTEGER NOT NULL, `update_timemillis` INTEGER NOT NULL)");

            database.execSQL("CREATE TABLE IF NOT EXISTS `PrintParam` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Module_ID` INTEGER NOT NULL, `Printer_Model` TEXT, `Paper_Type` INTEGER NOT NULL, `Paper_Width` REAL NOT NULL)");

            // Printer is keyed by its Mac text, so there is at most one row per Mac value; Alias
            // may be null.
            database.execSQL("CREATE TABLE IF NOT EXISTS `Printer` (`Mac` TEXT NOT NULL, `Alias` TEXT, PRIMARY KEY(`Mac`))");
        }
    };

    private static final Migration MIGRATION_100_101 = new Migration(100, 101) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // FormulaSearchHistory is keyed by word, so a plain insert of a word that is already
            // stored conflicts with the existing row; searchTime may be null.
            database.execSQL("CREATE TABLE IF NOT EXISTS `FormulaSearchHistory` (`word` TEXT NOT NULL, `searchTime` INTEGER, PRIMARY KEY(`word`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `TextPrint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `text` TEXT NOT NULL, `paperWidth` INTEGER NOT NULL, `pageLengths` TEXT, `pageName` TEXT, `pageWidth` INTEGER NOT NULL, `align` INTEGER NOT NULL, `isBold` INTEGER NOT NULL, `isUnderline` INTEGER NOT NULL, `isItalic` INTEGER NOT NULL, `textSize` INTEGER NOT NULL, `typefaceId` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
        }
    };

    private static final Migration MIGRATION_101_102 = new Migration(101, 102) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds CustomCourse. Version 102 is the highest version any migration registered here
            // reaches.
            database.execSQL("CREATE TABLE IF NOT EXISTS `CustomCourse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createTime` INTEGER NOT NULL)");
        }
    };

    /**
     * Double-checked locking. The volatile INSTANCE lets the unlocked null check see only a fully
     * built database. The second check inside the lock stops two threads that both saw null from
     * building two instances. Only the application context is kept, so a passed-in Activity is not
     * held by the singleton.
     */
    public static AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // Room looks for a chain of the registered migrations from the file's version
                    // up to the target. If no chain exists, fallbackToDestructiveMigration drops
                    // and recreates the tables, so existing rows are lost instead of the open
                    // failing.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                            .addMigrations(MIGRATION_62TO66, MIGRATION63TO66, MIGRATION63TO67, MIGRATION67TO68, MIGRATION68TO69, MIGRATION69TO70,
                                    MIGRATION_70_100, MIGRATION_100_101, MIGRATION_101_102)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return null;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return null;
    }

    @Override
    public void clearAllTables() {

    }

    public abstract NoteDao noteDao();

    public abstract BoxLabelDao boxLabelDao();

    public abstract EnglishHistoryDao englishHistoryDao();

    public abstract QuestionWordHistoryDao questionWordHistoryDao();

    public abstract FormulaHistoryDao formulaHistoryDao();

    public abstract TagsStorageDao tagsStorageDao();

    public abstract WebIconDao webIconDao();

    public abstract PrintParamDao printParamDao();
    public abstract PrinterDao printerDao();

    public abstract TextPrintDao textPrintDao();
    public abstract CustomCourseDao customCourseDao();
}
