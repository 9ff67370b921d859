/*
 * Defines the SQLite schema behind AppDatabase and hands out its data-access objects.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and validates eleven
 * tables, and Room checks the hashes passed with it against the one stored in room_master_table
 * when the file is opened. onOpen records the open connection and starts change tracking, and
 * createInvalidationTracker limits that tracking to the same eleven table names. Eleven DAO
 * getters each build one implementation lazily from this database and cache it in a volatile
 * field. clearAllTables empties every table in one transaction, then checkpoints and vacuums the
 * file.
 */
package com.landarix.basiclib.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.landarix.basiclib.db.dao.BoxLabelDao;
import com.landarix.basiclib.db.dao.BoxLabelDao_Impl;
import com.landarix.basiclib.db.dao.CustomCourseDao;
import com.landarix.basiclib.db.dao.CustomCourseDao_Impl;
import com.landarix.basiclib.db.dao.EnglishHistoryDao;
import com.landarix.basiclib.db.dao.EnglishHistoryDao_Impl;
import com.landarix.basiclib.db.dao.NoteDao;
import com.landarix.basiclib.db.dao.NoteDao_Impl;
import com.landarix.basiclib.db.dao.PrintParamDao;
import com.landarix.basiclib.db.dao.PrintParamDao_Impl;
import com.landarix.basiclib.db.dao.PrinterDao;
import com.landarix.basiclib.db.dao.PrinterDao_Impl;
import com.landarix.basiclib.db.dao.QuestionWordHistoryDao;
import com.landarix.basiclib.db.dao.QuestionWordHistoryDao_Impl;
import com.landarix.basiclib.db.dao.TagsStorageDao;
import com.landarix.basiclib.db.dao.TagsStorageDao_Impl;
import com.landarix.basiclib.db.dao.TextPrintDao;
import com.landarix.basiclib.db.dao.TextPrintDao_Impl;
import com.landarix.basiclib.db.dao.WebIconDao;
import com.landarix.basiclib.db.dao.WebIconDao_Impl;
import com.landarix.basiclib.db.dao.formula.FormulaHistoryDao;
import com.landarix.basiclib.db.dao.formula.FormulaHistoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The table set is repeated in createAllTables, dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables, and these lists must stay in step. A table added
 * to only some of them would be left uncreated, undropped, unvalidated, unobserved or uncleared.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field stays null until its getter first runs. The fields are volatile so that a
   * reference set inside a getter's synchronized block is seen fully built by threads that read it
   * on the unlocked fast path.
   */
  private volatile NoteDao _noteDao;

  private volatile PrintParamDao _printParamDao;

  private volatile PrinterDao _printerDao;

  private volatile QuestionWordHistoryDao _questionWordHistoryDao;

  private volatile WebIconDao _webIconDao;

  private volatile EnglishHistoryDao _englishHistoryDao;

  private volatile TagsStorageDao _tagsStorageDao;

  private volatile BoxLabelDao _boxLabelDao;

  private volatile FormulaHistoryDao _formulaHistoryDao;

  private volatile TextPrintDao _textPrintDao;

  private volatile CustomCourseDao _customCourseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The int passed to Delegate is the schema version Room compares with the file's version to
    // decide between creating, migrating or just opening. The two hash strings after the delegate
    // are the expected identity hash and a legacy hash, and Room compares them with the value
    // stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(102) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each CREATE harmless on a file that already has the table. Column
        // types and NOT NULL flags here must match the TableInfo entries in validateMigration, or
        // a later migration check throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `width` REAL NOT NULL, `type` INTEGER NOT NULL, `create_timemillis` INTEGER NOT NULL, `update_timemillis` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PrintParam` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Module_ID` INTEGER NOT NULL, `Printer_Model` TEXT, `Paper_Type` INTEGER NOT NULL, `Paper_Width` REAL NOT NULL)");
        // Printer rows are keyed by the Mac text, not by a generated id, so a second insert with
        // the same Mac conflicts with the first row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Printer` (`Mac` TEXT NOT NULL, `Alias` TEXT, PRIMARY KEY(`Mac`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QuestionWordHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `explain` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WebIconModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgUrl` TEXT NOT NULL, `message` TEXT NOT NULL, `url` TEXT NOT NULL, `isAdd` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ForeignWordHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `explain` TEXT NOT NULL, `wordId` INTEGER, `type` INTEGER NOT NULL)");
        // The key column here is time, declared INTEGER PRIMARY KEY AUTOINCREMENT. When a row is
        // inserted with time NULL, SQLite assigns a value larger than any it has used before, not
        // a clock reading.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HisLabelModel` (`time` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag` TEXT NOT NULL, `labelModel` TEXT, `type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TagsStorage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tags` TEXT NOT NULL, `type` INTEGER NOT NULL)");
        // One row per distinct word, because word is the primary key. searchTime may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FormulaSearchHistory` (`word` TEXT NOT NULL, `searchTime` INTEGER, PRIMARY KEY(`word`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TextPrint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `text` TEXT NOT NULL, `paperWidth` INTEGER NOT NULL, `pageLengths` TEXT, `pageName` TEXT, `pageWidth` INTEGER NOT NULL, `align` INTEGER NOT NULL, `isBold` INTEGER NOT NULL, `isUnderline` INTEGER NOT NULL, `isItalic` INTEGER NOT NULL, `textSize` INTEGER NOT NULL, `typefaceId` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomCourse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createTime` INTEGER NOT NULL)");
        // room_master_table holds the schema identity hash. On later opens RoomOpenHelper reads
        // this row and fails if the stored hash matches neither expected hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row under the fixed id, so running createAllTables again
        // overwrites the stored hash instead of adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e1fbb0a878b6dd08ed1e17ead9071611\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // On its destructive path Room calls this and then createAllTables. room_master_table is
        // not dropped here, and the later INSERT OR REPLACE refreshes its hash.
        _db.execSQL("DROP TABLE IF EXISTS `Note`");
        _db.execSQL("DROP TABLE IF EXISTS `PrintParam`");
        _db.execSQL("DROP TABLE IF EXISTS `Printer`");
        _db.execSQL("DROP TABLE IF EXISTS `QuestionWordHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `WebIconModel`");
        _db.execSQL("DROP TABLE IF EXISTS `ForeignWordHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `HisLabelModel`");
        _db.execSQL("DROP TABLE IF EXISTS `TagsStorage`");
        _db.execSQL("DROP TABLE IF EXISTS `FormulaSearchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `TextPrint`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomCourse`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no RoomDatabase.Callback was registered, and then creation
        // finishes with no further work.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored in the base class before tracking setup and user callbacks
        // run, so code they reach through this database uses this connection.
        mDatabase = _db;
        // Tracking is set up on this connection before user callbacks run, so it is already in
        // place for anything those callbacks do.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each table follows the same steps: build the expected TableInfo, read the live one with
        // TableInfo.read, compare, and throw on any difference. The map capacity equals the
        // table's column count, for example 5 for Note.
        final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, SQL type, not-null flag and primary-key position, where 0
        // means the column is not in the key. Here id is position 1 and width is 0.
        _columnsNote.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNote.put("width", new TableInfo.Column("width", "REAL", true, 0));
        _columnsNote.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsNote.put("create_timemillis", new TableInfo.Column("create_timemillis", "INTEGER", true, 0));
        _columnsNote.put("update_timemillis", new TableInfo.Column("update_timemillis", "INTEGER", true, 0));
        // The CREATE statement for Note declares no foreign keys or indices, so both expected sets
        // are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNote = new TableInfo("Note", _columnsNote, _foreignKeysNote, _indicesNote);
        final TableInfo _existingNote = TableInfo.read(_db, "Note");
        // A mismatch throws while the database is opening, so the open fails. The message prints
        // both descriptions for comparison.
        if (! _infoNote.equals(_existingNote)) {
          throw new IllegalStateException("Migration didn't properly handle Note(com.landarix.basiclib.db.table.NoteDo).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }
        final HashMap<String, TableInfo.Column> _columnsPrintParam = new HashMap<String, TableInfo.Column>(5);
        _columnsPrintParam.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPrintParam.put("Module_ID", new TableInfo.Column("Module_ID", "INTEGER", true, 0));
        // Printer_Model has notNull false, matching its plain TEXT declaration without NOT NULL.
        // The other four PrintParam columns are NOT NULL.
        _columnsPrintParam.put("Printer_Model", new TableInfo.Column("Printer_Model", "TEXT", false, 0));
        _columnsPrintParam.put("Paper_Type", new TableInfo.Column("Paper_Type", "INTEGER", true, 0));
        _columnsPrintParam.put("Paper_Width", new TableInfo.Column("Paper_Width", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrintParam = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrintParam = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrintParam = new TableInfo("PrintParam", _columnsPrintParam, _foreignKeysPrintParam, _indicesPrintParam);
        final TableInfo _existingPrintParam = TableInfo.read(_db, "PrintParam");
        if (! _infoPrintParam.equals(_existingPrintParam)) {
          throw new IllegalStateException("Migration didn't properly handle PrintParam(com.landarix.basiclib.db.table.PrintParamDo).\n"
                  + " Expected:\n" + _infoPrintParam + "\n"
                  + " Found:\n" + _existingPrintParam);
        }
        final HashMap<String, TableInfo.Column> _columnsPrinter = new HashMap<String, TableInfo.Column>(2);
        // Mac is TEXT yet holds key position 1, matching PRIMARY KEY(`Mac`) in the CREATE
        // statement.
        _columnsPrinter.put("Mac", new TableInfo.Column("Mac", "TEXT", true, 1));
        _columnsPrinter.put("Alias", new TableInfo.Column("Alias", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrinter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrinter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrinter = new TableInfo("Printer", _columnsPrinter, _foreignKeysPrinter, _indicesPrinter);
        final TableInfo _existingPrinter = TableInfo.read(_db, "Printer");
        if (! _infoPrinter.equals(_existingPrinter)) {
          throw new IllegalStateException("Migration didn't properly handle Printer(com.landarix.basiclib.db.table.PrinterDo).\n"
                  + " Expected:\n" + _infoPrinter + "\n"
                  + " Found:\n" + _existingPrinter);
        }
        final HashMap<String, TableInfo.Column> _columnsQuestionWordHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsQuestionWordHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQuestionWordHistory.put("word", new TableInfo.Column("word", "TEXT", true, 0));
        _columnsQuestionWordHistory.put("explain", new TableInfo.Column("explain", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionWordHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionWordHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionWordHistory = new TableInfo("QuestionWordHistory", _columnsQuestionWordHistory, _foreignKeysQuestionWordHistory, _indicesQuestionWordHistory);
        final TableInfo _existingQuestionWordHistory = TableInfo.read(_db, "QuestionWordHistory");
        if (! _infoQuestionWordHistory.equals(_existingQuestionWordHistory)) {
          throw new IllegalStateException("Migration didn't properly handle QuestionWordHistory(com.landarix.basiclib.db.table.QuestionWordHistoryDo).\n"
                  + " Expected:\n" + _infoQuestionWordHistory + "\n"
                  + " Found:\n" + _existingQuestionWordHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsWebIconModel = new HashMap<String, TableInfo.Column>(5);
        _columnsWebIconModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWebIconModel.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0));
        _columnsWebIconModel.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsWebIconModel.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsWebIconModel.put("isAdd", new TableInfo.Column("isAdd", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWebIconModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWebIconModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWebIconModel = new TableInfo("WebIconModel", _columnsWebIconModel, _foreignKeysWebIconModel, _indicesWebIconModel);
        final TableInfo _existingWebIconModel = TableInfo.read(_db, "WebIconModel");
        if (! _infoWebIconModel.equals(_existingWebIconModel)) {
          // The message pairs table WebIconModel with entity class WebIconDo. Table names and
          // class names differ here, and the SQL name is the one used everywhere in this class.
          throw new IllegalStateException("Migration didn't properly handle WebIconModel(com.landarix.basiclib.db.table.WebIconDo).\n"
                  + " Expected:\n" + _infoWebIconModel + "\n"
                  + " Found:\n" + _existingWebIconModel);
        }
        final HashMap<String, TableInfo.Column> _columnsForeignWordHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsForeignWordHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsForeignWordHistory.put("word", new TableInfo.Column("word", "TEXT", true, 0));
        _columnsForeignWordHistory.put("explain", new TableInfo.Column("explain", "TEXT", true, 0));
        // wordId is the only nullable column in ForeignWordHistory. Validation fails if the live
        // column is NOT NULL.
        _columnsForeignWordHistory.put("wordId", new TableInfo.Column("wordId", "INTEGER", false, 0));
        _columnsForeignWordHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysForeignWordHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForeignWordHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoForeignWordHistory = new TableInfo("ForeignWordHistory", _columnsForeignWordHistory, _foreignKeysForeignWordHistory, _indicesForeignWordHistory);
        final TableInfo _existingForeignWordHistory = TableInfo.read(_db, "ForeignWordHistory");
        if (! _infoForeignWordHistory.equals(_existingForeignWordHistory)) {
          throw new IllegalStateException("Migration didn't properly handle ForeignWordHistory(com.landarix.basiclib.db.table.EnglishHistoryDo).\n"
                  + " Expected:\n" + _infoForeignWordHistory + "\n"
                  + " Found:\n" + _existingForeignWordHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsHisLabelModel = new HashMap<String, TableInfo.Column>(4);
        // time, not id, is the key column of HisLabelModel, with position 1.
        _columnsHisLabelModel.put("time", new TableInfo.Column("time", "INTEGER", true, 1));
        _columnsHisLabelModel.put("tag", new TableInfo.Column("tag", "TEXT", true, 0));
        // labelModel is nullable TEXT, while tag and type are NOT NULL.
        _columnsHisLabelModel.put("labelModel", new TableInfo.Column("labelModel", "TEXT", false, 0));
        _columnsHisLabelModel.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHisLabelModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHisLabelModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHisLabelModel = new TableInfo("HisLabelModel", _columnsHisLabelModel, _foreignKeysHisLabelModel, _indicesHisLabelModel);
        final TableInfo _existingHisLabelModel = TableInfo.read(_db, "HisLabelModel");
        if (! _infoHisLabelModel.equals(_existingHisLabelModel)) {
          throw new IllegalStateException("Migration didn't properly handle HisLabelModel(com.landarix.basiclib.db.table.history.HisLabelModel).\n"
                  + " Expected:\n" + _infoHisLabelModel + "\n"
                  + " Found:\n" + _existingHisLabelModel);
        }
        final HashMap<String, TableInfo.Column> _columnsTagsStorage = new HashMap<String, TableInfo.Column>(3);
        _columnsTagsStorage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTagsStorage.put("tags", new TableInfo.Column("tags", "TEXT", true, 0));
        _columnsTagsStorage.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTagsStorage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTagsStorage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTagsStorage = new TableInfo("TagsStorage", _columnsTagsStorage, _foreignKeysTagsStorage, _indicesTagsStorage);
        final TableInfo _existingTagsStorage = TableInfo.read(_db, "TagsStorage");
        if (! _infoTagsStorage.equals(_existingTagsStorage)) {
          throw new IllegalStateException("Migration didn't properly handle TagsStorage(com.landarix.basiclib.db.table.history.TagsStorage).\n"
                  + " Expected:\n" + _infoTagsStorage + "\n"
                  + " Found:\n" + _existingTagsStorage);
        }
        final HashMap<String, TableInfo.Column> _columnsFormulaSearchHistory = new HashMap<String, TableInfo.Column>(2);
        // word is both NOT NULL and the key. searchTime has notNull false, matching its bare
        // INTEGER declaration.
        _columnsFormulaSearchHistory.put("word", new TableInfo.Column("word", "TEXT", true, 1));
        _columnsFormulaSearchHistory.put("searchTime", new TableInfo.Column("searchTime", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormulaSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormulaSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormulaSearchHistory = new TableInfo("FormulaSearchHistory", _columnsFormulaSearchHistory, _foreignKeysFormulaSearchHistory, _indicesFormulaSearchHistory);
        final TableInfo _existingFormulaSearchHistory = TableInfo.read(_db, "FormulaSearchHistory");
        if (! _infoFormulaSearchHistory.equals(_existingFormulaSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle FormulaSearchHistory(com.landarix.basiclib.db.table.formula.FormulaHistoryDo).\n"
                  + " Expected:\n" + _infoFormulaSearchHistory + "\n"
                  + " Found:\n" + _existingFormulaSearchHistory);
        }
        // TextPrint has 15 columns, the most in this schema. pageLengths and pageName are its only
        // nullable ones.
        final HashMap<String, TableInfo.Column> _columnsTextPrint = new HashMap<String, TableInfo.Column>(15);
        _columnsTextPrint.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTextPrint.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTextPrint.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0));
        _columnsTextPrint.put("text", new TableInfo.Column("text", "TEXT", true, 0));
        _columnsTextPrint.put("paperWidth", new TableInfo.Column("paperWidth", "INTEGER", true, 0));
        _columnsTextPrint.put("pageLengths", new TableInfo.Column("pageLengths", "TEXT", false, 0));
        _columnsTextPrint.put("pageName", new TableInfo.Column("pageName", "TEXT", false, 0));
        _columnsTextPrint.put("pageWidth", new TableInfo.Column("pageWidth", "INTEGER", true, 0));
        _columnsTextPrint.put("align", new TableInfo.Column("align", "INTEGER", true, 0));
        // isBold, isUnderline and isItalic are stored as INTEGER NOT NULL. A value that cannot be
        // null on insert fails the NOT NULL constraint.
        _columnsTextPrint.put("isBold", new TableInfo.Column("isBold", "INTEGER", true, 0));
        _columnsTextPrint.put("isUnderline", new TableInfo.Column("isUnderline", "INTEGER", true, 0));
        _columnsTextPrint.put("isItalic", new TableInfo.Column("isItalic", "INTEGER", true, 0));
        _columnsTextPrint.put("textSize", new TableInfo.Column("textSize", "INTEGER", true, 0));
        _columnsTextPrint.put("typefaceId", new TableInfo.Column("typefaceId", "INTEGER", true, 0));
        _columnsTextPrint.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextPrint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTextPrint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextPrint = new TableInfo("TextPrint", _columnsTextPrint, _foreignKeysTextPrint, _indicesTextPrint);
        final TableInfo _existingTextPrint = TableInfo.read(_db, "TextPrint");
        if (! _infoTextPrint.equals(_existingTextPrint)) {
          throw new IllegalStateException("Migration didn't properly handle TextPrint(com.landarix.basiclib.db.table.TextPrintDo).\n"
                  + " Expected:\n" + _infoTextPrint + "\n"
                  + " Found:\n" + _existingTextPrint);
        }
        final HashMap<String, TableInfo.Column> _columnsCustomCourse = new HashMap<String, TableInfo.Column>(3);
        _columnsCustomCourse.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCustomCourse.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsCustomCourse.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomCourse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomCourse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomCourse = new TableInfo("CustomCourse", _columnsCustomCourse, _foreignKeysCustomCourse, _indicesCustomCourse);
        final TableInfo _existingCustomCourse = TableInfo.read(_db, "CustomCourse");
        if (! _infoCustomCourse.equals(_existingCustomCourse)) {
          throw new IllegalStateException("Migration didn't properly handle CustomCourse(com.landarix.basiclib.db.table.CustomCourseDo).\n"
                  + " Expected:\n" + _infoCustomCourse + "\n"
                  + " Found:\n" + _existingCustomCourse);
        }
      }
    }, "e1fbb0a878b6dd08ed1e17ead9071611", "f59f78faea49b41fb4ea6768fc3b64b0");
    // The helper configuration carries the context, the database name from DatabaseConfiguration
    // and the callback built above. On Android a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in DatabaseConfiguration creates the SQLite helper. The file is opened, and the
    // callback's create, upgrade and open steps run, only when a database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These must be SQL table names, not entity class names. For example, EnglishHistoryDo rows
    // live in ForeignWordHistory and WebIconDo rows in WebIconModel, as the validation messages
    // show.
    return new InvalidationTracker(this, "Note","PrintParam","Printer","QuestionWordHistory","WebIconModel","ForeignWordHistory","HisLabelModel","TagsStorage","FormulaSearchHistory","TextPrint","CustomCourse");
  }

  @Override
  public void clearAllTables() {
    // The base class throws if this is called on the main thread, unless main-thread queries were
    // allowed when the database was built.
    super.assertNotMainThread();
    // Getting the writable database may open the file first, which can run creation, migration and
    // validation before any rows are deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the base class rather than only the raw connection, so the
      // database's own transaction handling, including invalidation, applies to these deletes.
      super.beginTransaction();
      // DELETE without WHERE removes all rows but keeps each table. It also leaves the
      // AUTOINCREMENT counters in sqlite_sequence, so new ids continue above the old ones.
      _db.execSQL("DELETE FROM `Note`");
      _db.execSQL("DELETE FROM `PrintParam`");
      _db.execSQL("DELETE FROM `Printer`");
      _db.execSQL("DELETE FROM `QuestionWordHistory`");
      _db.execSQL("DELETE FROM `WebIconModel`");
      _db.execSQL("DELETE FROM `ForeignWordHistory`");
      _db.execSQL("DELETE FROM `HisLabelModel`");
      _db.execSQL("DELETE FROM `TagsStorage`");
      _db.execSQL("DELETE FROM `FormulaSearchHistory`");
      _db.execSQL("DELETE FROM `TextPrint`");
      _db.execSQL("DELETE FROM `CustomCourse`");
      // Without this mark, endTransaction rolls back and no table is emptied.
      super.setTransactionSuccessful();
    } finally {
      // Because it sits in finally, the transaction is closed even when a DELETE throws, and the
      // checkpoint and VACUUM below still run.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If a caller had an outer transaction open, the
      // rows are still gone but the file is not compacted.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so the pages freed by the deletes are returned to the
        // filesystem.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NoteDao noteDao() {
    // Fast path: once the field is set, the getter returns without locking.
    if (_noteDao != null) {
      return _noteDao;
    } else {
      // The lock is on the database object, so all eleven getters share one monitor during first
      // creation.
      synchronized(this) {
        // The second check stops two threads that both saw null from building two implementations.
        // The second thread to get the lock finds the field set and reuses that instance.
        if(_noteDao == null) {
          _noteDao = new NoteDao_Impl(this);
        }
        // The return is inside the lock, so the caller gets the instance this thread stored or the
        // one it found already set.
        return _noteDao;
      }
    }
  }

  @Override
  public PrintParamDao printParamDao() {
    if (_printParamDao != null) {
      return _printParamDao;
    } else {
      synchronized(this) {
        // PrintParamDao_Impl receives this database, the same object the fields and lock belong
        // to.
        if(_printParamDao == null) {
          _printParamDao = new PrintParamDao_Impl(this);
        }
        return _printParamDao;
      }
    }
  }

  @Override
  public PrinterDao printerDao() {
    if (_printerDao != null) {
      return _printerDao;
    } else {
      synchronized(this) {
        // The PrinterDao instance is built at most once for each AppDatabase_Impl object.
        if(_printerDao == null) {
          _printerDao = new PrinterDao_Impl(this);
        }
        return _printerDao;
      }
    }
  }

  @Override
  public QuestionWordHistoryDao questionWordHistoryDao() {
    if (_questionWordHistoryDao != null) {
      return _questionWordHistoryDao;
    } else {
      synchronized(this) {
        if(_questionWordHistoryDao == null) {
          _questionWordHistoryDao = new QuestionWordHistoryDao_Impl(this);
        }
        return _questionWordHistoryDao;
      }
    }
  }

  @Override
  public WebIconDao webIconDao() {
    if (_webIconDao != null) {
      return _webIconDao;
    } else {
      synchronized(this) {
        if(_webIconDao == null) {
          // WebIconDao_Impl is built only on first request, so a caller that never uses web icons
          // never constructs it.
          _webIconDao = new WebIconDao_Impl(this);
        }
        return _webIconDao;
      }
    }
  }

  @Override
  public EnglishHistoryDao englishHistoryDao() {
    if (_englishHistoryDao != null) {
      return _englishHistoryDao;
    } else {
      synchronized(this) {
        if(_englishHistoryDao == null) {
          _englishHistoryDao = new EnglishHistoryDao_Impl(this);
        }
        return _englishHistoryDao;
      }
    }
  }

  @Override
  public TagsStorageDao tagsStorageDao() {
    if (_tagsStorageDao != null) {
      return _tagsStorageDao;
    } else {
      synchronized(this) {
        if(_tagsStorageDao == null) {
          _tagsStorageDao = new TagsStorageDao_Impl(this);
        }
        return _tagsStorageDao;
      }
    }
  }

  @Override
  public BoxLabelDao boxLabelDao() {
    if (_boxLabelDao != null) {
      return _boxLabelDao;
    } else {
      synchronized(this) {
        if(_boxLabelDao == null) {
          // BoxLabelDao is created the same way. The tables it touches are set in
          // BoxLabelDao_Impl, not here.
          _boxLabelDao = new BoxLabelDao_Impl(this);
        }
        return _boxLabelDao;
      }
    }
  }

  @Override
  public FormulaHistoryDao formulaHistoryDao() {
    if (_formulaHistoryDao != null) {
      return _formulaHistoryDao;
    } else {
      synchronized(this) {
        if(_formulaHistoryDao == null) {
          // FormulaHistoryDao_Impl is built from this database. Its instance stays cached until
          // this object is discarded.
          _formulaHistoryDao = new FormulaHistoryDao_Impl(this);
        }
        return _formulaHistoryDao;
      }
    }
  }

  @Override
  public TextPrintDao textPrintDao() {
    if (_textPrintDao != null) {
      return _textPrintDao;
    } else {
      synchronized(this) {
        if(_textPrintDao == null) {
          _textPrintDao = new TextPrintDao_Impl(this);
        }
        return _textPrintDao;
      }
    }
  }

  @Override
  public CustomCourseDao customCourseDao() {
    if (_customCourseDao != null) {
      return _customCourseDao;
    } else {
      synchronized(this) {
        if(_customCourseDao == null) {
          // The last getter in the class, built and cached the same way as the other ten.
          _customCourseDao = new CustomCourseDao_Impl(this);
        }
        return _customCourseDao;
      }
    }
  }
}
