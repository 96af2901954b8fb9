/*
 * Room implementation that stores recent location searches in the recent_searches table. The
 * constructor builds the insert adapter and the delete-all statement once, and later calls reuse
 * them. insert and deleteAll each run in their own transaction. The two read methods run the same
 * query and return at most five rows, one per address, highest id first. They return LiveData or
 * an RxJava Observable that re-runs the query when recent_searches changes. LatLng values pass
 * through the shared Converters instance as text in both directions.
 */
package com.alnotec.android.searchv2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.gms.maps.model.LatLng;
import com.alnotec.android.data.local.Converters;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecentLocationSearchesDao_Impl implements RecentLocationSearchesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AutoCompletePlaceFull> __insertionAdapterOfAutoCompletePlaceFull;

  /**
   * One converter instance is used for both binding and reading. The latLng column holds its
   * string form.
   */
  private final Converters __converters = new Converters();

  /**
   * Compiled once and shared. Each acquire() must be paired with release() so the statement can be
   * reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RecentLocationSearchesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAutoCompletePlaceFull = new EntityInsertionAdapter<AutoCompletePlaceFull>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database assigns the id: an entry with id
        // 0 gets a new one, while an entry with id 7 is stored as 7. OR IGNORE skips an insert
        // that conflicts with an existing row instead of failing.
        return "INSERT OR IGNORE INTO `recent_searches` (`id`,`placeId`,`address`,`latLng`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoCompletePlaceFull value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL rather than passed to bindString.
        if (value.getPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlaceId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        final String _tmp;
        // If the converter yields null, the column is stored as NULL.
        _tmp = __converters.latLngToString(value.getLatLng());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recent_searches";
        return _query;
      }
    };
  }

  @Override
  public void insert(AutoCompletePlaceFull searchEntry) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAutoCompletePlaceFull.insert(searchEntry);
      // Without this call, endTransaction() rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction() in
    // finally, so it returns to the shared slot even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AutoCompletePlaceFull>> recentSearches() {
    // GROUP BY address keeps one row per address, then ORDER BY id DESC LIMIT 5 caps the result.
    // For example, seven rows with two repeated addresses form five groups, and all five are
    // returned.
    final String _sql = "SELECT `recent_searches`.`id` AS `id`, `recent_searches`.`placeId` AS `placeId`, `recent_searches`.`address` AS `address`, `recent_searches`.`latLng` AS `latLng` FROM recent_searches GROUP BY address ORDER BY id DESC LIMIT 5";
    // The query takes no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker when to recompute. While the LiveData is
    // observed, call() runs again after each change to recent_searches.
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_searches"}, false, new Callable<List<AutoCompletePlaceFull>>() {
      @Override
      public List<AutoCompletePlaceFull> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by alias on each run. A missing column throws instead of
          // reading the wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placeId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLatLng = CursorUtil.getColumnIndexOrThrow(_cursor, "latLng");
          // An empty table yields an empty list, never null.
          final List<AutoCompletePlaceFull> _result = new ArrayList<AutoCompletePlaceFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AutoCompletePlaceFull _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPlaceId;
            _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final LatLng _tmpLatLng;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLatLng);
            // Turns the stored text back into a LatLng through the same converter used for
            // writing.
            _tmpLatLng = __converters.strToLatLng(_tmp);
            _item = new AutoCompletePlaceFull(_tmpId,_tmpPlaceId,_tmpAddress,_tmpLatLng);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is reused on every re-run, so it is returned to Room's pool only when
      // this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<AutoCompletePlaceFull>> recentSearchesRx() {
    final String _sql = "SELECT `recent_searches`.`id` AS `id`, `recent_searches`.`placeId` AS `placeId`, `recent_searches`.`address` AS `address`, `recent_searches`.`latLng` AS `latLng` FROM recent_searches GROUP BY address ORDER BY id DESC LIMIT 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits a fresh list each time recent_searches is invalidated.
    return RxRoom.createObservable(__db, false, new String[]{"recent_searches"}, new Callable<List<AutoCompletePlaceFull>>() {
      @Override
      public List<AutoCompletePlaceFull> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placeId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLatLng = CursorUtil.getColumnIndexOrThrow(_cursor, "latLng");
          final List<AutoCompletePlaceFull> _result = new ArrayList<AutoCompletePlaceFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AutoCompletePlaceFull _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPlaceId;
            _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final LatLng _tmpLatLng;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLatLng);
            _tmpLatLng = __converters.strToLatLng(_tmp);
            _item = new AutoCompletePlaceFull(_tmpId,_tmpPlaceId,_tmpAddress,_tmpLatLng);
            _result.add(_item);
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

  /**
   * This DAO declares no type converters that Room must supply, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
