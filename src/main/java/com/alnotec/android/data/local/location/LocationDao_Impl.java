/*
 * Stores and reads Location rows in the locations table through Room on top of SQLite. The
 * constructor prepares two reusable statements against the shared RoomDatabase: an
 * insert-or-replace adapter that binds each nullable Location property to one placeholder, and a
 * delete-all statement. Each write runs inside a database transaction that commits only after
 * setTransactionSuccessful, so a thrown exception rolls the whole batch back. Reads return
 * LiveData that reruns the select whenever Room's invalidation tracker sees the locations table
 * change, turning each row back into a Location.
 */
package com.alnotec.android.data.local.location;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDao_Impl implements LocationDao {
  // Shared database handle; every statement and transaction in this class runs against it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Location> __insertionAdapterOfLocation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLocations;

  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds Location properties to the seven placeholders in column order; a row that clashes with
    // an existing key is replaced, not rejected.
    this.__insertionAdapterOfLocation = new EntityInsertionAdapter<Location>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `locations` (`code`,`latitude`,`longitude`,`name`,`radius`,`show_in_app`,`time_zone`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Location value) {
        // Every property is nullable, so each is checked and SQL NULL is bound in its place rather
        // than unboxing null.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLongitude());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getRadius() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getRadius());
        }
        // The nullable Boolean becomes 1, 0 or null before binding, e.g. true becomes 1, false
        // becomes 0, and a missing value stays NULL in show_in_app.
        final Integer _tmp;
        if (value.getShow() == null) {
          _tmp = null;
        } else {
          _tmp = value.getShow() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getTimeZone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTimeZone());
        }
      }
    };
    // One statement is reused across calls; each acquire must be paired with a release so the next
    // caller can reuse it.
    this.__preparedStmtOfDeleteLocations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM locations";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<Location> locations) {
    // Room rejects this blocking call when the current thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in inside one transaction, so a failure part way leaves none of the list
      // written.
      __insertionAdapterOfLocation.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveLocations(List<Location> locations) {
    // Opens a transaction around the interface's default saveLocations body so whatever writes it
    // makes commit or roll back together.
    __db.beginTransaction();
    try {
      LocationDao.DefaultImpls.saveLocations(LocationDao_Impl.this, locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocations() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally only after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLocations.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Location>> getLocations() {
    final String _sql = "SELECT `locations`.`code` AS `code`, `locations`.`latitude` AS `latitude`, `locations`.`longitude` AS `longitude`, `locations`.`name` AS `name`, `locations`.`radius` AS `radius`, `locations`.`show_in_app` AS `show_in_app`, `locations`.`time_zone` AS `time_zone` FROM locations";
    // The query has no bind arguments, so the pooled query is acquired with zero parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns each time the locations table is invalidated while the LiveData is
    // observed; false means it is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"locations"}, false, new Callable<List<Location>>() {
      @Override
      public List<Location> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run, before the row loop; a missing column
          // throws instead of reading the wrong field.
          final int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRadius = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
          final int _cursorIndexOfShow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
          final int _cursorIndexOfTimeZone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
          final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Location _item;
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            final Double _tmpLatitude;
            // Numeric columns are checked with isNull first because getDouble and getInt cannot
            // represent NULL.
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpRadius;
            if (_cursor.isNull(_cursorIndexOfRadius)) {
              _tmpRadius = null;
            } else {
              _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
            }
            final Boolean _tmpShow;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfShow)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfShow);
            }
            // Reverses the bind mapping: NULL gives null, 0 gives false, and any other value such
            // as 1 gives true.
            _tmpShow = _tmp == null ? null : _tmp != 0;
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            _item = new Location(_tmpCode,_tmpLatitude,_tmpLongitude,_tmpName,_tmpRadius,_tmpShow,_tmpTimeZone);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when building a Location throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object once the callable is finalized by the garbage collector.
        _statement.release();
      }
    });
  }

  // Returns an empty list of required converter classes.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
