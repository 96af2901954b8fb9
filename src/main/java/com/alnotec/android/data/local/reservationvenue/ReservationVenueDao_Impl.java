/*
 * Stores and reads venue rows in the `venues` table of a Room database. Writes go through a shared
 * insertion adapter that maps each `ReservationVenue` field to one of 30 SQL parameters. Reads map
 * cursor columns back into the same field order. Blocking writes each run in their own
 * transaction, while the two reads return `LiveData` that re-run their query whenever the `venues`
 * table is invalidated. Nullable booleans are stored as 1, 0 or NULL. String lists pass through a
 * shared `Converters` instance in both directions.
 */
package com.alnotec.android.data.local.reservationvenue;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnotec.android.data.local.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the DAO against one `RoomDatabase`. The statements and adapters are built once in the
 * constructor and reused by every call.
 */
public final class ReservationVenueDao_Impl implements ReservationVenueDao {
  /**
   * Database handle used for transactions, queries and the invalidation tracker that drives the
   * `LiveData` reads.
   */
  private final RoomDatabase __db;

  /**
   * Shared converter used both when binding (`listToString`) and when reading (`stringToList`) the
   * images and menu items columns. The write and read formats therefore always match.
   */
  private final Converters __converters = new Converters();

  /**
   * Reusable insert statement plus binder for one venue. `insert(List)` runs it once per list
   * element.
   */
  private final EntityInsertionAdapter<ReservationVenue> __insertionAdapterOfReservationVenue;

  /**
   * Reusable `DELETE FROM venues` statement, acquired and released around each call to
   * `deleteVenues`.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVenues;

  /**
   * Builds both reusable statements up front. No SQL runs here; Room compiles a statement only
   * when it is first acquired.
   */
  public ReservationVenueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReservationVenue = new EntityInsertionAdapter<ReservationVenue>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a venue whose key already exists overwrites the stored row instead of
        // failing the insert. The 30 placeholders follow the column order listed, and `bind` below
        // must use the same 1-based positions: id is 1, location_id is 30.
        return "INSERT OR REPLACE INTO `venues` (`id`,`address_1`,`address_2`,`cross_street_1`,`cross_street_2`,`enable_resy_pay`,`enable_invite`,`hospitality_included`,`images`,`latitude`,`longitude`,`locality`,`menu_items`,`name`,`neighborhood`,`num_ratings`,`phone_number`,`postal_code`,`price_range`,`resy_rating`,`resy_select`,`rater_name`,`rater_score`,`rater_scale`,`region`,`survey_version`,`time_zone`,`type`,`venue_slug`,`location_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one venue into the 30 placeholders. Every nullable getter is checked first, so a
      // null field becomes SQL NULL instead of throwing on unboxing or on binding a null string.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReservationVenue value) {
        // The id getter is bound directly with no null check, so it must return a primitive value.
        // Position 1 is the id column.
        stmt.bindLong(1, value.getId());
        if (value.getAddress1() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress2());
        }
        if (value.getCrossStreet1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCrossStreet1());
        }
        if (value.getCrossStreet2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCrossStreet2());
        }
        // Nullable Boolean to integer in two steps: null gives NULL, true gives 1, false gives 0.
        // The same pattern repeats for the next two flag columns at positions 7 and 8.
        final Integer _tmp;
        if (value.getEnableResyPay() == null) {
          _tmp = null;
        } else {
          _tmp = value.getEnableResyPay() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        final Integer _tmp_1;
        if (value.getEnableInvite() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getEnableInvite() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getHospitalityIncluded() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getHospitalityIncluded() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        // The image list is turned into one string by the shared converter. If the converter
        // returns null, the column gets NULL; otherwise it gets that string, which `stringToList`
        // parses back on read.
        final String _tmp_3 = __converters.listToString(value.getImages());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        // Coordinates are nullable Doubles bound as REAL values, so a missing latitude or
        // longitude is stored as NULL rather than 0.0.
        if (value.getLatitude() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getLongitude());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocality());
        }
        // Menu items use the same list-to-string conversion as images, at position 13.
        final String _tmp_4 = __converters.listToString(value.getMenuItems());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        if (value.getName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getName());
        }
        if (value.getNeighborhood() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNeighborhood());
        }
        // Nullable integer counts are unboxed only after the null check, so a null rating count is
        // stored as NULL, not 0.
        if (value.getNumRatings() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getNumRatings());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPhoneNumber());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPostalCode());
        }
        if (value.getPriceRange() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getPriceRange());
        }
        // This rating getter is bound with `bindDouble`. The read paths take the value back as a
        // Float, so a stored value narrows to float precision when read.
        if (value.getResyRating() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getResyRating());
        }
        // This flag is a primitive boolean, so it is never NULL. It is always stored as exactly 1
        // or 0.
        final int _tmp_5 = value.getResySelect() ? 1 : 0;
        stmt.bindLong(21, _tmp_5);
        if (value.getRaterName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getRaterName());
        }
        if (value.getRaterScore() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getRaterScore());
        }
        if (value.getRaterScale() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getRaterScale());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getRegion());
        }
        if (value.getSurveyVersion() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getSurveyVersion());
        }
        if (value.getTimeZone() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getTimeZone());
        }
        if (value.getType() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getType());
        }
        if (value.getVenueSlug() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getVenueSlug());
        }
        // The last placeholder is position 30. Adding a column means extending the INSERT text,
        // this binder and both read mappings together, in the same order.
        if (value.getLocationId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getLocationId());
        }
      }
    };
    // Shared statement that empties the whole table. It has no parameters, so nothing is bound
    // before execution.
    this.__preparedStmtOfDeleteVenues = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM venues";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces each venue in the list. An empty list runs no statements but still opens
   * and commits a transaction.
   */
  @Override
  public void insert(List<? extends ReservationVenue> venues) {
    // Fails fast when called from inside a coroutine-based Room transaction, where this blocking
    // call would not join that transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list means either all rows are committed or, if any bind or
    // insert throws, `endTransaction` runs without success and every row of the batch is rolled
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReservationVenue.insert(venues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Delegates to the interface's default `saveVenues`, passing this DAO. Any calls it makes back
   * through this DAO run inside the transaction opened here. Unlike the other writes, it does not
   * call `assertNotSuspendingTransaction` first.
   */
  @Override
  public void saveVenues(List<? extends ReservationVenue> venues) {
    __db.beginTransaction();
    try {
      // On Android SQLite, a transaction begun inside this one nests and commits only when this
      // outer transaction is marked successful. The delegated steps therefore land together or not
      // at all.
      ReservationVenueDao.DefaultImpls.saveVenues(ReservationVenueDao_Impl.this, venues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row from `venues`. Observers of `getVenues` and `getVenue` are invalidated
   * afterwards, so they re-query and see an empty list or null.
   */
  @Override
  public void deleteVenues() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must be released in the `finally` block below so the
    // next caller can reuse it, even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVenues.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count returned here is discarded; an already empty table simply deletes 0
      // rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVenues.release(_stmt);
    }
  }

  /**
   * Returns every stored venue as observable data. The query runs off the caller's thread each
   * time the `LiveData` is active and the `venues` table has changed.
   */
  @Override
  public LiveData<List<ReservationVenue>> getVenues() {
    // Columns are selected explicitly and aliased to their own names, so the name lookups below
    // find exactly one match per column.
    final String _sql = "SELECT `venues`.`id` AS `id`, `venues`.`address_1` AS `address_1`, `venues`.`address_2` AS `address_2`, `venues`.`cross_street_1` AS `cross_street_1`, `venues`.`cross_street_2` AS `cross_street_2`, `venues`.`enable_resy_pay` AS `enable_resy_pay`, `venues`.`enable_invite` AS `enable_invite`, `venues`.`hospitality_included` AS `hospitality_included`, `venues`.`images` AS `images`, `venues`.`latitude` AS `latitude`, `venues`.`longitude` AS `longitude`, `venues`.`locality` AS `locality`, `venues`.`menu_items` AS `menu_items`, `venues`.`name` AS `name`, `venues`.`neighborhood` AS `neighborhood`, `venues`.`num_ratings` AS `num_ratings`, `venues`.`phone_number` AS `phone_number`, `venues`.`postal_code` AS `postal_code`, `venues`.`price_range` AS `price_range`, `venues`.`resy_rating` AS `resy_rating`, `venues`.`resy_select` AS `resy_select`, `venues`.`rater_name` AS `rater_name`, `venues`.`rater_score` AS `rater_score`, `venues`.`rater_scale` AS `rater_scale`, `venues`.`region` AS `region`, `venues`.`survey_version` AS `survey_version`, `venues`.`time_zone` AS `time_zone`, `venues`.`type` AS `type`, `venues`.`venue_slug` AS `venue_slug`, `venues`.`location_id` AS `location_id` FROM venues";
    // Zero bind arguments. The statement object is held by the callable for as long as it lives
    // and reused on every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only the `venues` table, with the in-transaction flag false. Any write through this
    // DAO invalidates the table and triggers `call()` again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"venues"}, false, new Callable<List<ReservationVenue>>() {
      @Override
      public List<ReservationVenue> call() throws Exception {
        // Runs the query with no cancellation signal. The false flag asks Room not to copy the
        // cursor into memory first, so the cursor must be closed in the `finally` block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once per query, not once per row.
          // `getColumnIndexOrThrow` throws if a column is missing, for example after a schema
          // change that this mapping was not updated for.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_1");
          final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_2");
          final int _cursorIndexOfCrossStreet1 = CursorUtil.getColumnIndexOrThrow(_cursor, "cross_street_1");
          final int _cursorIndexOfCrossStreet2 = CursorUtil.getColumnIndexOrThrow(_cursor, "cross_street_2");
          final int _cursorIndexOfEnableResyPay = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_resy_pay");
          final int _cursorIndexOfEnableInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_invite");
          final int _cursorIndexOfHospitalityIncluded = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitality_included");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfMenuItems = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_items");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
          final int _cursorIndexOfNumRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "num_ratings");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfPriceRange = CursorUtil.getColumnIndexOrThrow(_cursor, "price_range");
          final int _cursorIndexOfResyRating = CursorUtil.getColumnIndexOrThrow(_cursor, "resy_rating");
          final int _cursorIndexOfResySelect = CursorUtil.getColumnIndexOrThrow(_cursor, "resy_select");
          final int _cursorIndexOfRaterName = CursorUtil.getColumnIndexOrThrow(_cursor, "rater_name");
          final int _cursorIndexOfRaterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "rater_score");
          final int _cursorIndexOfRaterScale = CursorUtil.getColumnIndexOrThrow(_cursor, "rater_scale");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfSurveyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "survey_version");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfVenueSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_slug");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          // The list is sized from the row count so it does not grow while filling. An empty table
          // returns an empty list, never null.
          final List<ReservationVenue> _result = new ArrayList<ReservationVenue>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReservationVenue _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAddress1;
            _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
            final String _tmpAddress2;
            _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
            final String _tmpCrossStreet1;
            _tmpCrossStreet1 = _cursor.getString(_cursorIndexOfCrossStreet1);
            final String _tmpCrossStreet2;
            _tmpCrossStreet2 = _cursor.getString(_cursorIndexOfCrossStreet2);
            // Decodes a nullable flag: NULL gives null, 0 gives false, and any other integer gives
            // true. A stored 1 reads back as true, and so would a 2.
            final Boolean _tmpEnableResyPay;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfEnableResyPay)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnableResyPay);
            }
            if (_tmp == null) {
              _tmpEnableResyPay = null;
            } else {
              _tmpEnableResyPay = _tmp != 0;
            }
            final Boolean _tmpEnableInvite;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnableInvite)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnableInvite);
            }
            if (_tmp_1 == null) {
              _tmpEnableInvite = null;
            } else {
              _tmpEnableInvite = _tmp_1 != 0;
            }
            final Boolean _tmpHospitalityIncluded;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHospitalityIncluded)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfHospitalityIncluded);
            }
            if (_tmp_2 == null) {
              _tmpHospitalityIncluded = null;
            } else {
              _tmpHospitalityIncluded = _tmp_2 != 0;
            }
            // The stored string, or null, goes back through the shared converter. Whatever it
            // returns for null input becomes the images list.
            final List<String> _tmpImages;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfImages);
            _tmpImages = __converters.stringToList(_tmp_3);
            final Double _tmpLatitude;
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
            final String _tmpLocality;
            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            final List<String> _tmpMenuItems;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfMenuItems);
            _tmpMenuItems = __converters.stringToList(_tmp_4);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpNeighborhood;
            _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
            final Integer _tmpNumRatings;
            if (_cursor.isNull(_cursorIndexOfNumRatings)) {
              _tmpNumRatings = null;
            } else {
              _tmpNumRatings = _cursor.getInt(_cursorIndexOfNumRatings);
            }
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            final String _tmpPostalCode;
            _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
            final Integer _tmpPriceRange;
            if (_cursor.isNull(_cursorIndexOfPriceRange)) {
              _tmpPriceRange = null;
            } else {
              _tmpPriceRange = _cursor.getInt(_cursorIndexOfPriceRange);
            }
            // REAL columns are read with `getFloat` after a NULL check, so a missing rating stays
            // null instead of becoming 0.0.
            final Float _tmpResyRating;
            if (_cursor.isNull(_cursorIndexOfResyRating)) {
              _tmpResyRating = null;
            } else {
              _tmpResyRating = _cursor.getFloat(_cursorIndexOfResyRating);
            }
            // Read without a NULL check because the write side always stores 0 or 1 here. Any
            // non-zero value counts as true.
            final boolean _tmpResySelect;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResySelect);
            _tmpResySelect = _tmp_5 != 0;
            final String _tmpRaterName;
            _tmpRaterName = _cursor.getString(_cursorIndexOfRaterName);
            final Float _tmpRaterScore;
            if (_cursor.isNull(_cursorIndexOfRaterScore)) {
              _tmpRaterScore = null;
            } else {
              _tmpRaterScore = _cursor.getFloat(_cursorIndexOfRaterScore);
            }
            final Integer _tmpRaterScale;
            if (_cursor.isNull(_cursorIndexOfRaterScale)) {
              _tmpRaterScale = null;
            } else {
              _tmpRaterScale = _cursor.getInt(_cursorIndexOfRaterScale);
            }
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final Integer _tmpSurveyVersion;
            if (_cursor.isNull(_cursorIndexOfSurveyVersion)) {
              _tmpSurveyVersion = null;
            } else {
              _tmpSurveyVersion = _cursor.getInt(_cursorIndexOfSurveyVersion);
            }
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpVenueSlug;
            _tmpVenueSlug = _cursor.getString(_cursorIndexOfVenueSlug);
            final String _tmpLocationId;
            _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            // Constructor arguments must stay in the same order as the entity's constructor. The
            // types line up with the binder, such as Boolean for flags and List for the converted
            // strings.
            _item = new ReservationVenue(_tmpId,_tmpAddress1,_tmpAddress2,_tmpCrossStreet1,_tmpCrossStreet2,_tmpEnableResyPay,_tmpEnableInvite,_tmpHospitalityIncluded,_tmpImages,_tmpLatitude,_tmpLongitude,_tmpLocality,_tmpMenuItems,_tmpName,_tmpNeighborhood,_tmpNumRatings,_tmpPhoneNumber,_tmpPostalCode,_tmpPriceRange,_tmpResyRating,_tmpResySelect,_tmpRaterName,_tmpRaterScore,_tmpRaterScale,_tmpRegion,_tmpSurveyVersion,_tmpTimeZone,_tmpType,_tmpVenueSlug,_tmpLocationId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in `finally` releases the cursor even if a column lookup or the converter
          // throws.
          _cursor.close();
        }
      }

      // The shared query statement is returned to Room's pool only when this callable is
      // garbage-collected, because every re-run needs the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes a single venue by id. The `LiveData` re-emits whenever the table changes, including a
   * null value if that venue was deleted.
   */
  @Override
  public LiveData<ReservationVenue> getVenue(final int venueId) {
    // `SELECT *` does not fix column order, but every column below is found by name, so order in
    // the table does not matter.
    final String _sql = "SELECT * FROM venues WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, at position 1, when the `LiveData` is built. Every re-run therefore
    // looks up the same venue.
    _statement.bindLong(_argIndex, venueId);
    // Re-runs on any change to `venues`, not only changes to this row, so unrelated inserts also
    // cause a new query and emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"venues"}, false, new Callable<ReservationVenue>() {
      @Override
      public ReservationVenue call() throws Exception {
        // Same no-copy, no-cancellation query as the list read. The cursor is closed in `finally`.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_1");
          final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_2");
          final int _cursorIndexOfCrossStreet1 = CursorUtil.getColumnIndexOrThrow(_cursor, "cross_street_1");
          final int _cursorIndexOfCrossStreet2 = CursorUtil.getColumnIndexOrThrow(_cursor, "cross_street_2");
          final int _cursorIndexOfEnableResyPay = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_resy_pay");
          final int _cursorIndexOfEnableInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_invite");
          final int _cursorIndexOfHospitalityIncluded = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitality_included");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfMenuItems = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_items");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
          final int _cursorIndexOfNumRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "num_ratings");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfPriceRange = CursorUtil.getColumnIndexOrThrow(_cursor, "price_range");
          final int _cursorIndexOfResyRating = CursorUtil.getColumnIndexOrThrow(_cursor, "resy_rating");
          final int _cursorIndexOfResySelect = CursorUtil.getColumnIndexOrThrow(_cursor, "resy_select");
          final int _cursorIndexOfRaterName = CursorUtil.getColumnIndexOrThrow(_cursor, "rater_name");
          final int _cursorIndexOfRaterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "rater_score");
          final int _cursorIndexOfRaterScale = CursorUtil.getColumnIndexOrThrow(_cursor, "rater_scale");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfSurveyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "survey_version");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfVenueSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_slug");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final ReservationVenue _result;
          // Only the first row is mapped; any further rows in the result are ignored.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAddress1;
            _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
            final String _tmpAddress2;
            _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
            final String _tmpCrossStreet1;
            _tmpCrossStreet1 = _cursor.getString(_cursorIndexOfCrossStreet1);
            final String _tmpCrossStreet2;
            _tmpCrossStreet2 = _cursor.getString(_cursorIndexOfCrossStreet2);
            final Boolean _tmpEnableResyPay;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfEnableResyPay)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnableResyPay);
            }
            if (_tmp == null) {
              _tmpEnableResyPay = null;
            } else {
              _tmpEnableResyPay = _tmp != 0;
            }
            final Boolean _tmpEnableInvite;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnableInvite)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnableInvite);
            }
            if (_tmp_1 == null) {
              _tmpEnableInvite = null;
            } else {
              _tmpEnableInvite = _tmp_1 != 0;
            }
            final Boolean _tmpHospitalityIncluded;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHospitalityIncluded)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfHospitalityIncluded);
            }
            if (_tmp_2 == null) {
              _tmpHospitalityIncluded = null;
            } else {
              _tmpHospitalityIncluded = _tmp_2 != 0;
            }
            final List<String> _tmpImages;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfImages);
            // Decoding here matches `getVenues` field for field, so a change to one mapping has to
            // be repeated in the other.
            _tmpImages = __converters.stringToList(_tmp_3);
            final Double _tmpLatitude;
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
            final String _tmpLocality;
            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            final List<String> _tmpMenuItems;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfMenuItems);
            _tmpMenuItems = __converters.stringToList(_tmp_4);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpNeighborhood;
            _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
            final Integer _tmpNumRatings;
            if (_cursor.isNull(_cursorIndexOfNumRatings)) {
              _tmpNumRatings = null;
            } else {
              _tmpNumRatings = _cursor.getInt(_cursorIndexOfNumRatings);
            }
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            final String _tmpPostalCode;
            _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
            final Integer _tmpPriceRange;
            if (_cursor.isNull(_cursorIndexOfPriceRange)) {
              _tmpPriceRange = null;
            } else {
              _tmpPriceRange = _cursor.getInt(_cursorIndexOfPriceRange);
            }
            final Float _tmpResyRating;
            if (_cursor.isNull(_cursorIndexOfResyRating)) {
              _tmpResyRating = null;
            } else {
              _tmpResyRating = _cursor.getFloat(_cursorIndexOfResyRating);
            }
            final boolean _tmpResySelect;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResySelect);
            _tmpResySelect = _tmp_5 != 0;
            final String _tmpRaterName;
            _tmpRaterName = _cursor.getString(_cursorIndexOfRaterName);
            final Float _tmpRaterScore;
            if (_cursor.isNull(_cursorIndexOfRaterScore)) {
              _tmpRaterScore = null;
            } else {
              _tmpRaterScore = _cursor.getFloat(_cursorIndexOfRaterScore);
            }
            final Integer _tmpRaterScale;
            if (_cursor.isNull(_cursorIndexOfRaterScale)) {
              _tmpRaterScale = null;
            } else {
              _tmpRaterScale = _cursor.getInt(_cursorIndexOfRaterScale);
            }
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final Integer _tmpSurveyVersion;
            if (_cursor.isNull(_cursorIndexOfSurveyVersion)) {
              _tmpSurveyVersion = null;
            } else {
              _tmpSurveyVersion = _cursor.getInt(_cursorIndexOfSurveyVersion);
            }
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpVenueSlug;
            _tmpVenueSlug = _cursor.getString(_cursorIndexOfVenueSlug);
            final String _tmpLocationId;
            _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            _result = new ReservationVenue(_tmpId,_tmpAddress1,_tmpAddress2,_tmpCrossStreet1,_tmpCrossStreet2,_tmpEnableResyPay,_tmpEnableInvite,_tmpHospitalityIncluded,_tmpImages,_tmpLatitude,_tmpLongitude,_tmpLocality,_tmpMenuItems,_tmpName,_tmpNeighborhood,_tmpNumRatings,_tmpPhoneNumber,_tmpPostalCode,_tmpPriceRange,_tmpResyRating,_tmpResySelect,_tmpRaterName,_tmpRaterScore,_tmpRaterScale,_tmpRegion,_tmpSurveyVersion,_tmpTimeZone,_tmpType,_tmpVenueSlug,_tmpLocationId);
          } else {
            // No matching row gives null. For example, `getVenue(5)` before venue 5 is inserted
            // emits null, then emits the venue after `insert` adds it.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the bound statement back to Room's pool when the callable is collected, as in
        // `getVenues`.
        _statement.release();
      }
    });
  }

  /**
   * Reports no converter classes that the database must supply. The `Converters` instance used
   * here is created directly by this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
