/*
 * Implements TumainiDb for Room. It opens the SQLite file through RoomOpenHelper, creating the
 * four tables at schema version 1, and builds the invalidation tracker that drives the DAOs'
 * LiveData. It can also clear all tables, and it hands out one lazily built instance of each DAO.
 * The TABLES array is shared by dropping, clearing and change tracking, so a new table must be
 * added there as well as in createAllTables. onOpen stores the database and starts the tracker
 * before the open callbacks run.
 */
package ciat.cgiar.org.tumaini.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Written by hand in the style of Room's generated code (the build runs no annotation processor). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TumainiDb_Impl extends TumainiDb {
  // Each name must be a table created in createAllTables, because the DROP and DELETE loops and
  // the invalidation tracker all use this list.
  private static final String[] TABLES = {"tbl_language", "tbl_Disease", "tbl_locale", "tbl_disease_translation"};

  // Each DAO field is volatile so that the double-checked getters publish a fully built instance
  // to other threads.
  private volatile LanguageDao _languageDao;

  private volatile DiseaseDao _diseaseDao;

  private volatile DiseaseTranslationDao _diseaseTranslationDao;

  private volatile LocaleDao _localeDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 given to the delegate is the schema version the open helper is built with.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_language` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_Disease` (`id` TEXT NOT NULL, `imageFolder` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_locale` (`lang_id` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`lang_id`, `key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_disease_translation` (`lang` TEXT NOT NULL, `diseaseCode` TEXT NOT NULL, `diseaseName` TEXT, `description` TEXT, `symptoms` TEXT, `control` TEXT, PRIMARY KEY(`lang`, `diseaseCode`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here must equal the first hash string passed to RoomOpenHelper (or the
        // second); otherwise the open helper rejects the database when it checks this row on open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c2e5a0f1d9b4c3e8a6f2b1d0e9c8a7b')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        for (String _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        // After the tables are gone, registered callbacks hear of the drop through
        // onDestructiveMigration.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker starts and before the callbacks run, so both can
        // already use the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Only version 1 exists, and any other version is dropped and recreated.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7c2e5a0f1d9b4c3e8a6f2b1d0e9c8a7b", "b7a8c9e0d1b2f6a8e3c4b9d1f0a5e2c7");
    // The file name and the open callback go to whatever helper factory the configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so the tracker watches just the tables in TABLES;
    // the DAOs' LiveData names tbl_language and tbl_disease_translation, so both must be listed
    // there.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Deleting every row is blocking work, so a call from the main thread is refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All the DELETE statements share one transaction, so a failure leaves every table as it
      // was.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint writes the deletions into the main file.
      // VACUUM, which SQLite does not allow inside a transaction, runs only when no outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converters it needs; LanguageDao_Impl and DiseaseTranslationDao_Impl
    // report none.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LanguageDao.class, LanguageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DiseaseDao.class, DiseaseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DiseaseTranslationDao.class, DiseaseTranslationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocaleDao.class, LocaleDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so both the spec set and the migration list are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public LanguageDao languageDao() {
    // This is double-checked locking: the unlocked check keeps later calls cheap, and the second
    // check under the lock stops two threads from each building a DAO. The other DAO getters
    // follow the same pattern.
    if (_languageDao == null) {
      synchronized (this) {
        if (_languageDao == null) {
          _languageDao = new LanguageDao_Impl(this);
        }
      }
    }
    return _languageDao;
  }

  @Override
  public DiseaseDao diseaseDao() {
    if (_diseaseDao == null) {
      synchronized (this) {
        if (_diseaseDao == null) {
          _diseaseDao = new DiseaseDao_Impl(this);
        }
      }
    }
    return _diseaseDao;
  }

  @Override
  public DiseaseTranslationDao diseaseTranslationDao() {
    if (_diseaseTranslationDao == null) {
      synchronized (this) {
        if (_diseaseTranslationDao == null) {
          _diseaseTranslationDao = new DiseaseTranslationDao_Impl(this);
        }
      }
    }
    return _diseaseTranslationDao;
  }

  @Override
  public LocaleDao localeDao() {
    if (_localeDao == null) {
      synchronized (this) {
        if (_localeDao == null) {
          _localeDao = new LocaleDao_Impl(this);
        }
      }
    }
    return _localeDao;
  }
}
