/*
 * Implements DiseaseDao against a RoomDatabase and maps the id and imageFolder columns of each
 * tbl_Disease row to a DiseaseVO. Reads return LiveData made by the invalidation tracker, which
 * reruns the query callable when tbl_Disease changes while the data is observed. The insert writes
 * a whole list inside one transaction.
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
public final class DiseaseDao_Impl implements DiseaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DiseaseVO> __insertionAdapterOfDiseaseVO;

  public DiseaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // One prepared INSERT OR ABORT is reused for every entity, and bind binds SQL NULL for a null
    // field instead of a string.
    this.__insertionAdapterOfDiseaseVO = new EntityInsertionAdapter<DiseaseVO>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tbl_Disease` (`id`,`imageFolder`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiseaseVO value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getImageFolder() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageFolder());
        }
      }
    };
  }

  @Override
  public void insertAll(List<DiseaseVO> dataList) {
    // Fails fast if called inside a coroutine-based transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflicting row throws, which skips setTransactionSuccessful, so endTransaction in the
      // finally block rolls back every row of the list and no partial insert persists.
      __insertionAdapterOfDiseaseVO.insert(dataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<DiseaseVO>> getAll() {
    final String _sql = "SELECT * FROM tbl_Disease";
    // The pooled statement is released only when the callable is garbage-collected, because the
    // LiveData may rerun the query many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_Disease"}, false, new Callable<List<DiseaseVO>>() {
      @Override
      public List<DiseaseVO> call() throws Exception {
        // A new cursor is opened on each rerun and closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, and a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImageFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFolder");
          final List<DiseaseVO> _result = new ArrayList<DiseaseVO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DiseaseVO _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpImageFolder;
            if (_cursor.isNull(_cursorIndexOfImageFolder)) {
              _tmpImageFolder = null;
            } else {
              _tmpImageFolder = _cursor.getString(_cursorIndexOfImageFolder);
            }
            _item = new DiseaseVO(_tmpId,_tmpImageFolder);
            _result.add(_item);
          }
          // An empty table gives an empty list, not null.
          return _result;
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

  @Override
  public LiveData<DiseaseVO> findById(int ID) {
    final String _sql = "SELECT * FROM tbl_Disease where id= ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound as a long, in the one placeholder of the query.
    _statement.bindLong(_argIndex, ID);
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_Disease"}, false, new Callable<DiseaseVO>() {
      @Override
      public DiseaseVO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImageFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFolder");
          final DiseaseVO _result;
          // Only the first row is read, and with no match the LiveData holds null.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpImageFolder;
            if (_cursor.isNull(_cursorIndexOfImageFolder)) {
              _tmpImageFolder = null;
            } else {
              _tmpImageFolder = _cursor.getString(_cursorIndexOfImageFolder);
            }
            _result = new DiseaseVO(_tmpId,_tmpImageFolder);
          } else {
            _result = null;
          }
          return _result;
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

  // No type converters are needed, since both columns are plain strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
