/*
 * Implements LanguageDao over Room for tbl_language: a transactional batch insert, a query for all
 * languages, and lookups by name or id. getAll and findOne each wrap a bound query in LiveData
 * from the invalidation tracker, which re-runs the query whenever tbl_language changes. Both
 * convert rows with the same cursor converter.
 */
package ciat.cgiar.org.tumaini.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguageDao_Impl implements LanguageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LanguageVO> __insertionAdapterOfLanguageVO;

  public LanguageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanguageVO = new EntityInsertionAdapter<LanguageVO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tbl_language` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanguageVO value) {
        // id is non-null in LanguageVO and NOT NULL in the table, so it is bound without a null
        // check; only name may be NULL.
        stmt.bindString(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
  }

  @Override
  public void insertAll(List<LanguageVO> languageVOList) {
    __db.assertNotSuspendingTransaction();
    // One transaction holds the whole batch: an insert that fails under ABORT, such as one with a
    // repeated id, throws before setTransactionSuccessful, so endTransaction rolls back the rows
    // already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLanguageVO.insert(languageVOList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<LanguageVO>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tbl_language", 0);
    // The query re-runs on a background thread each time tbl_language changes while the LiveData
    // is observed; an empty table gives an empty list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_language"}, false, new Callable<List<LanguageVO>>() {
      @Override
      public List<LanguageVO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<LanguageVO> _result = new ArrayList<LanguageVO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_LanguageVO(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every re-run shares this statement, so it goes back to the pool only when the Callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<LanguageVO> findByName(String name) {
    return findOne("SELECT * FROM tbl_language where name = ? LIMIT 1", name);
  }

  @Override
  public LiveData<LanguageVO> findById(String id) {
    return findOne("SELECT * FROM tbl_language where id = ? LIMIT 1", id);
  }

  // Serves both findByName and findById, so the SQL must hold exactly one placeholder. A null arg
  // binds NULL, and since a comparison with = against NULL matches no row, the LiveData then holds
  // null.
  private LiveData<LanguageVO> findOne(String _sql, String arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (arg == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, arg);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_language"}, false, new Callable<LanguageVO>() {
      @Override
      public LanguageVO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityCursorConverter_LanguageVO(_cursor) : null;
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

  private LanguageVO __entityCursorConverter_LanguageVO(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    return new LanguageVO(cursor.getString(_cursorIndexOfId),
        cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
