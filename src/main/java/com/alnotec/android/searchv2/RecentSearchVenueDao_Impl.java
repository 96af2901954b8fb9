/*
 * Stores and reads recently viewed search venues in the recent_search_venue table through Room.
 * The insertion adapter writes a SearchVenueV4 with a replace-on-conflict insert inside a
 * transaction, and deleteAll empties the table through a reusable compiled statement.
 * recentSearchVenue returns an Observable that reruns its query whenever the table changes and
 * rebuilds SearchVenueV4 objects from cursor rows. One Converters instance encodes fields on write
 * and decodes them on read, so the text written by bind must decode back through the matching read
 * converter.
 */
package com.alnotec.android.searchv2;

import android.database.Cursor;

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
import com.alnotec.android.data.remote.Location;
import com.alnotec.android.data.remote.SearchRating;
import com.alnotec.android.data.remote.SearchVenueV4;
import com.alnotec.android.models.find.raw.IdRaw;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.LocalDateTime;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentSearchVenueDao_Impl implements RecentSearchVenueDao {
  // Database handle that every method uses for transactions, queries and table-change tracking.
  private final RoomDatabase __db;

  // Built once in the constructor so each insert reuses the same compiled statement and bind
  // logic.
  private final EntityInsertionAdapter<SearchVenueV4> __insertionAdapterOfSearchVenueV4;

  // The encodings must round-trip: listToString pairs with stringToList, loctionToStr with
  // strToLocation and latLngToString with strToLatLng, so changing one side of a pair requires
  // changing the other.
  private final Converters __converters = new Converters();

  // Holds one compiled DELETE statement; every acquire must be matched by a release, as deleteAll
  // does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RecentSearchVenueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchVenueV4 = new EntityInsertionAdapter<SearchVenueV4>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a primaryKey of 0 into NULL so SQLite assigns a new key. OR REPLACE makes an
        // insert that conflicts with an existing row replace that row rather than fail or be
        // ignored. The placeholder order fixes bind indices 1 to 15 below.
        return "INSERT OR REPLACE INTO `recent_search_venue` (`primaryKey`,`inserted`,`name`,`locality`,`currencySymbol`,`resySelect`,`neighborhood`,`cuisine`,`priceRangeId`,`images`,`id`,`location`,`latLng`,`average`,`count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each bind index matches the position of its column in createQuery, so reordering columns
      // means renumbering every call here.
      @Override
      public void bind(SupportSQLiteStatement stmt, SearchVenueV4 value) {
        // A primaryKey of 0 is bound as 0 and becomes NULL through nullif, so SQLite assigns a
        // fresh key; any other value targets that row.
        stmt.bindLong(1, value.getPrimaryKey());
        final String _tmp;
        // recentSearchVenue sorts on this stored value, so changing the converter's output format
        // changes which rows count as newest.
        _tmp = __converters.localDateTime(value.getInserted());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLocality());
        }
        if (value.getCurrencySymbol() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrencySymbol());
        }
        // Primitive fields such as resySelect have no null branch and always bind a number.
        stmt.bindLong(6, value.getResySelect());
        if (value.getNeighborhood() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNeighborhood());
        }
        final String _tmp_1;
        // The cuisine list is flattened into one text column. A null result from the converter is
        // stored as SQL NULL.
        _tmp_1 = __converters.listToString(value.getCuisine());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        stmt.bindLong(9, value.getPriceRangeId());
        final String _tmp_2;
        _tmp_2 = __converters.listToString(value.getImages());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        final int _tmp_3;
        // The id is stored as an int with no null branch. The GROUP BY in recentSearchVenue groups
        // on this integer.
        _tmp_3 = __converters.idRaw(value.getId());
        stmt.bindLong(11, _tmp_3);
        final String _tmp_4;
        _tmp_4 = __converters.loctionToStr(value.getLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __converters.latLngToString(value.getLatLng());
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        // The rating is split across the average and count columns. A null rating writes NULL to
        // both, which the reader turns back into a null rating.
        final SearchRating _tmpRating = value.getRating();
        if (_tmpRating != null) {
          stmt.bindDouble(14, _tmpRating.getAverage());
          stmt.bindLong(15, _tmpRating.getCount());
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recent_search_venue";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SearchVenueV4 venue) {
    // Room check that rejects this blocking call when it is made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached. An exception before that
    // leaves endTransaction to roll back the write.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchVenueV4.insert(venue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it returns to the pool even if the delete throws.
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
  public Observable<List<SearchVenueV4>> recentSearchVenue() {
    // GROUP BY id returns one row per id even if several rows share it. With no aggregate, SQLite
    // decides which of those rows supplies the other columns. The five newest by the stored
    // inserted text come first.
    final String _sql = "SELECT `average`, `count`, `recent_search_venue`.`primaryKey` AS `primaryKey`, `recent_search_venue`.`inserted` AS `inserted`, `recent_search_venue`.`name` AS `name`, `recent_search_venue`.`locality` AS `locality`, `recent_search_venue`.`currencySymbol` AS `currencySymbol`, `recent_search_venue`.`resySelect` AS `resySelect`, `recent_search_venue`.`neighborhood` AS `neighborhood`, `recent_search_venue`.`cuisine` AS `cuisine`, `recent_search_venue`.`priceRangeId` AS `priceRangeId`, `recent_search_venue`.`images` AS `images`, `recent_search_venue`.`id` AS `id`, `recent_search_venue`.`location` AS `location`, `recent_search_venue`.`latLng` AS `latLng` FROM recent_search_venue GROUP BY id ORDER by inserted DESC LIMIT 5";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches recent_search_venue outside a transaction. Each insert or deleteAll invalidates the
    // table, which reruns call() and emits a fresh list.
    return RxRoom.createObservable(__db, false, new String[]{"recent_search_venue"}, new Callable<List<SearchVenueV4>>() {
      @Override
      public List<SearchVenueV4> call() throws Exception {
        // No copy of the result is made, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by name on every run. A column missing from the result makes
          // getColumnIndexOrThrow throw.
          final int _cursorIndexOfAverage = CursorUtil.getColumnIndexOrThrow(_cursor, "average");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
          final int _cursorIndexOfInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currencySymbol");
          final int _cursorIndexOfResySelect = CursorUtil.getColumnIndexOrThrow(_cursor, "resySelect");
          final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
          final int _cursorIndexOfCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "cuisine");
          final int _cursorIndexOfPriceRangeId = CursorUtil.getColumnIndexOrThrow(_cursor, "priceRangeId");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfLatLng = CursorUtil.getColumnIndexOrThrow(_cursor, "latLng");
          // Sized from the cursor count, which the query's LIMIT keeps at five or fewer.
          final List<SearchVenueV4> _result = new ArrayList<SearchVenueV4>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchVenueV4 _item;
            final int _tmpPrimaryKey;
            _tmpPrimaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
            final LocalDateTime _tmpInserted;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfInserted);
            _tmpInserted = __converters.localDateTime(_tmp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLocality;
            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            final String _tmpCurrencySymbol;
            _tmpCurrencySymbol = _cursor.getString(_cursorIndexOfCurrencySymbol);
            final int _tmpResySelect;
            _tmpResySelect = _cursor.getInt(_cursorIndexOfResySelect);
            final String _tmpNeighborhood;
            _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
            final List<String> _tmpCuisine;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCuisine);
            _tmpCuisine = __converters.stringToList(_tmp_1);
            final int _tmpPriceRangeId;
            _tmpPriceRangeId = _cursor.getInt(_cursorIndexOfPriceRangeId);
            final List<String> _tmpImages;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfImages);
            _tmpImages = __converters.stringToList(_tmp_2);
            final IdRaw _tmpId;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfId);
            _tmpId = __converters.idRaw(_tmp_3);
            final Location _tmpLocation;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.strToLocation(_tmp_4);
            final LatLng _tmpLatLng;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfLatLng);
            _tmpLatLng = __converters.strToLatLng(_tmp_5);
            final SearchRating _tmpRating;
            // A row written with a null rating has NULL in both columns and reads back as null.
            // Otherwise a SearchRating is rebuilt from the two values.
            if (((_cursor.isNull(_cursorIndexOfAverage)) && (_cursor.isNull(_cursorIndexOfCount)))) {
              _tmpRating = null;
            } else {
              final float _tmpAverage;
              _tmpAverage = _cursor.getFloat(_cursorIndexOfAverage);
              final int _tmpCount;
              _tmpCount = _cursor.getInt(_cursorIndexOfCount);
              _tmpRating = new SearchRating(_tmpAverage,_tmpCount);
            }
            // The argument order follows the SearchVenueV4 constructor, with the rating rebuilt
            // separately and passed last.
            _item = new SearchVenueV4(_tmpPrimaryKey,_tmpInserted,_tmpName,_tmpLocality,_tmpCurrencySymbol,_tmpResySelect,_tmpNeighborhood,_tmpCuisine,_tmpPriceRangeId,_tmpImages,_tmpId,_tmpLocation,_tmpLatLng,_tmpRating);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when mapping throws.
          _cursor.close();
        }
      }

      // The query object is shared by every rerun, so it goes back to Room's pool only when this
      // callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty, because Converters is instantiated directly in this class rather than supplied to the
  // database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
