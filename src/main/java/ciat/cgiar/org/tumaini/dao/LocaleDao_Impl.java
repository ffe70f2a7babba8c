/*
 * Carries out the LocaleDao queries against tbl_locale through Room. An insert binds each
 * LocaleVO's three strings into one prepared INSERT and writes the whole list in a single
 * transaction. Each read binds its arguments once into a pooled query, then wraps a Callable in
 * LiveData from the invalidation tracker. The Callable reruns that same statement whenever
 * tbl_locale changes and turns every cursor row into a new LocaleVO, with SQL NULL columns
 * becoming null fields. The pooled statement is handed back only when the Callable is finalized.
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
public final class LocaleDao_Impl implements LocaleDao {
  private final RoomDatabase __db;

  // Prepared insert reused across insertAll calls; bind fills its three slots once per row.
  private final EntityInsertionAdapter<LocaleVO> __insertionAdapterOfLocaleVO;

  public LocaleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocaleVO = new EntityInsertionAdapter<LocaleVO>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception, which
        // reaches insertAll before the transaction is marked successful.
        return "INSERT OR ABORT INTO `tbl_locale` (`lang_id`,`key`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocaleVO value) {
        // Null fields become SQL NULL; positions 1 to 3 match the column list in the INSERT above.
        if (value.getLangId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLangId());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
      }
    };
  }

  @Override
  public void insertAll(List<LocaleVO> localeVOList) {
    __db.assertNotSuspendingTransaction();
    // All rows commit together: if any insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls back the rows already written in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocaleVO.insert(localeVOList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<LocaleVO>> getAll() {
    final String _sql = "SELECT * FROM tbl_locale";
    // There are no arguments to bind, so the pooled statement is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag keeps the Callable out of a transaction; the tracker reruns it after each
    // write to tbl_locale.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_locale"}, false, new Callable<List<LocaleVO>>() {
      @Override
      public List<LocaleVO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run; a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          // Sized to the row count so the list does not regrow while it fills.
          final List<LocaleVO> _result = new ArrayList<LocaleVO>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocaleVO _item;
            final String _tmpLangId;
            if (_cursor.isNull(_cursorIndexOfLangId)) {
              _tmpLangId = null;
            } else {
              _tmpLangId = _cursor.getString(_cursorIndexOfLangId);
            }
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item = new LocaleVO(_tmpLangId,_tmpKey,_tmpValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released here and not after the query, because every LiveData refresh
        // reruns it with the same bound arguments.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<LocaleVO> findByKey(String langId, String key) {
    final String _sql = "SELECT * FROM tbl_locale where lang_id= ? and `key`=? LIMIT 1";
    // Two slots: lang_id first, then key. A null argument is bound as NULL, and because SQL =
    // against NULL is never true, such a lookup matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (langId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, langId);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_locale"}, false, new Callable<LocaleVO>() {
      @Override
      public LocaleVO call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final LocaleVO _result;
          // Only the first row is read; with no match the LiveData value becomes null rather than
          // an exception.
          if(_cursor.moveToFirst()) {
            final String _tmpLangId;
            if (_cursor.isNull(_cursorIndexOfLangId)) {
              _tmpLangId = null;
            } else {
              _tmpLangId = _cursor.getString(_cursorIndexOfLangId);
            }
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _result = new LocaleVO(_tmpLangId,_tmpKey,_tmpValue);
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

  @Override
  public LiveData<List<LocaleVO>> findByKeys(String langId, String[] key) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM tbl_locale where lang_id= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and `key`in(");
    // One placeholder is added per key, so the SQL text depends on key.length; for three keys it
    // ends in(?,?,?) and _argCount is 4. A null array throws NullPointerException here.
    final int _inputSize = key.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (langId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, langId);
    }
    // Keys fill slots 2 onward in array order, after the language id in slot 1.
    _argIndex = 2;
    for (String _item : key) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_locale"}, false, new Callable<List<LocaleVO>>() {
      @Override
      public List<LocaleVO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final List<LocaleVO> _result = new ArrayList<LocaleVO>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocaleVO _item_1;
            final String _tmpLangId;
            if (_cursor.isNull(_cursorIndexOfLangId)) {
              _tmpLangId = null;
            } else {
              _tmpLangId = _cursor.getString(_cursorIndexOfLangId);
            }
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _item_1 = new LocaleVO(_tmpLangId,_tmpKey,_tmpValue);
            _result.add(_item_1);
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

  // This DAO needs no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
