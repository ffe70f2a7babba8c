/*
 * Implements DiseaseTranslationDao over Room for tbl_disease_translation: a batch insert inside
 * one transaction, and lookups by language, code, name or a list of codes that each return
 * LiveData. Every lookup builds a bound query with acquire, then wraps it with findList or
 * findOne, which re-run it on a background thread whenever the invalidation tracker reports a
 * change to the table. Both wrappers turn rows into DiseaseTranslationVO through the same cursor
 * converter, so the column names there, in the insert statement and in the entity must agree.
 */
package ciat.cgiar.org.tumaini.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DiseaseTranslationDao_Impl implements DiseaseTranslationDao {
  private final RoomDatabase __db;

  // Writes one entity per row with the INSERT OR ABORT statement; bind fills its six placeholders
  // in the same column order as createQuery.
  private final EntityInsertionAdapter<DiseaseTranslationVO> __insertionAdapterOfDiseaseTranslationVO;

  public DiseaseTranslationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiseaseTranslationVO = new EntityInsertionAdapter<DiseaseTranslationVO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tbl_disease_translation` (`lang`,`diseaseCode`,`diseaseName`,`description`,`symptoms`,`control`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiseaseTranslationVO value) {
        // The array order must match the column list in createQuery: value i goes to placeholder i
        // + 1, because SQLite parameters are numbered from 1, and a null field is stored as NULL.
        final String[] _values = {value.getLang(), value.getDisId(), value.getName(), value.getDescription(), value.getSymptoms(), value.getControl()};
        for (int i = 0; i < _values.length; i++) {
          if (_values[i] == null) {
            stmt.bindNull(i + 1);
          } else {
            stmt.bindString(i + 1, _values[i]);
          }
        }
      }
    };
  }

  @Override
  public void insertAll(List<DiseaseTranslationVO> dataList) {
    __db.assertNotSuspendingTransaction();
    // All rows go in one transaction: if any insert fails, for example on a repeated lang and
    // diseaseCode pair under ABORT, the exception skips setTransactionSuccessful and
    // endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiseaseTranslationVO.insert(dataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the same query as findByLang, giving every translation in the given language.
  @Override
  public LiveData<List<DiseaseTranslationVO>> getAll(String lang) {
    return findList(acquire("SELECT * FROM tbl_disease_translation where lang= ?", lang));
  }

  @Override
  public LiveData<List<DiseaseTranslationVO>> findByLang(String lang) {
    return findList(acquire("SELECT * FROM tbl_disease_translation where lang= ?", lang));
  }

  @Override
  public LiveData<DiseaseTranslationVO> findById(String lang, String id) {
    // COLLATE NOCASE applies only to the diseaseCode comparison, so the code matches in any case
    // while lang must match exactly; LIMIT 1 means a missing row comes out as null.
    return findOne(acquire("SELECT * FROM tbl_disease_translation where lang= ? and diseaseCode = ?   COLLATE NOCASE LIMIT 1", lang, id));
  }

  @Override
  public LiveData<DiseaseTranslationVO> findByName(String lang, String name) {
    // Here the name is compared without regard to case, so a label in other case still finds its
    // disease, while lang must still match exactly.
    return findOne(acquire("SELECT * FROM tbl_disease_translation where lang= ? and diseaseName = ?  COLLATE NOCASE LIMIT 1", lang, name));
  }

  @Override
  public LiveData<List<DiseaseTranslationVO>> findByCodes(String lang, String[] codes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For lang "en" and codes {"c1", "c2"} this builds "... diseaseCode in (?,?)" with args {"en",
    // "c1", "c2"}: lang takes placeholder 1 and the codes take the ones after it.
    _stringBuilder.append("SELECT * FROM tbl_disease_translation where lang= ? and diseaseCode in (");
    StringUtil.appendPlaceholders(_stringBuilder, codes.length);
    _stringBuilder.append(")");
    final String[] _args = new String[1 + codes.length];
    _args[0] = lang;
    System.arraycopy(codes, 0, _args, 1, codes.length);
    return findList(acquire(_stringBuilder.toString(), _args));
  }

  // Takes a pooled query sized to the arguments and binds each by position, a null argument as
  // NULL; the caller must pass exactly as many arguments as the SQL has placeholders.
  private static RoomSQLiteQuery acquire(String _sql, String... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    for (int i = 0; i < args.length; i++) {
      if (args[i] == null) {
        _statement.bindNull(i + 1);
      } else {
        _statement.bindString(i + 1, args[i]);
      }
    }
    return _statement;
  }

  private LiveData<List<DiseaseTranslationVO>> findList(final RoomSQLiteQuery _statement) {
    // The table name tells the tracker what to watch; false means the query is not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_disease_translation"}, false, new Callable<List<DiseaseTranslationVO>>() {
      @Override
      public List<DiseaseTranslationVO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count, so no rows gives an empty list, never null.
          final List<DiseaseTranslationVO> _result = new ArrayList<DiseaseTranslationVO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_DiseaseTranslationVO(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is reused by every re-run, so it goes back to the pool only when the
      // Callable itself is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private LiveData<DiseaseTranslationVO> findOne(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_disease_translation"}, false, new Callable<DiseaseTranslationVO>() {
      @Override
      public DiseaseTranslationVO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // With no matching row the LiveData holds null, which observers must handle.
          return _cursor.moveToFirst() ? __entityCursorConverter_DiseaseTranslationVO(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Each column is looked up by name rather than by position, so SELECT * works whatever order the
  // table's columns have; a missing column throws.
  private DiseaseTranslationVO __entityCursorConverter_DiseaseTranslationVO(Cursor cursor) {
    final String[] _columns = {"lang", "diseaseCode", "diseaseName", "description", "symptoms", "control"};
    final String[] _values = new String[_columns.length];
    for (int i = 0; i < _columns.length; i++) {
      final int _index = CursorUtil.getColumnIndexOrThrow(cursor, _columns[i]);
      _values[i] = cursor.isNull(_index) ? null : cursor.getString(_index);
    }
    return new DiseaseTranslationVO(_values[0], _values[1], _values[2], _values[3], _values[4], _values[5]);
  }

  // This DAO needs no type converters; TumainiDb_Impl reports this list for it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
