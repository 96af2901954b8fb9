/*
 * Stores favorite venues in the SQLite table favorite_venues through Room and turns the rows back
 * into DatabaseVenue objects. On write, bind flattens a venue's nested config, waitlist, venue
 * group, inventory type, location with its geo point, and source into prefixed columns, one row
 * per venue. The three readers rebuild those nested objects from the same columns. Every write
 * runs inside a transaction on the one RoomDatabase held in __db. The two LiveData readers watch
 * favorite_venues through that database's invalidation tracker, so they query again after
 * committed writes.
 */
package com.alnotec.android.data.local.reservationvenue;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnotec.android.data.remote.model.shared.venue.VenueCollectionV4;
import com.alnotec.android.data.remote.model.shared.venue.VenueConfigV4;
import com.alnotec.android.data.remote.model.shared.venue.VenueContentV4;
import com.alnotec.android.data.remote.model.shared.venue.VenueGroupV4;
import com.alnotec.android.data.remote.model.shared.venue.VenueInventoryTypeV4;
import com.alnotec.android.data.remote.model.shared.venue.VenueInventoryV4;
import com.alnotec.android.data.remote.model.shared.venue.VenueLatLng;
import com.alnotec.android.data.remote.model.shared.venue.VenueLocationV4;
import com.alnotec.android.data.remote.model.shared.venue.VenueSourceV4;
import com.alnotec.android.data.remote.model.shared.venue.WaitlistRawV4;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements FavoriteVenueDao on top of a single RoomDatabase. Writes go through the insertion
 * adapter, the pooled delete statement or a statement compiled per call, and reads go through
 * pooled RoomSQLiteQuery objects. The LiveData returned by the readers is tied to the same
 * database, so writes made here are what make those readers query again.
 */
public final class FavoriteVenueDao_Impl implements FavoriteVenueDao {
  /**
   * Database that every statement here is compiled against. Its beginTransaction,
   * setTransactionSuccessful and endTransaction wrap each write, and its invalidation tracker
   * tells the LiveData readers when favorite_venues changed.
   */
  private final RoomDatabase __db;

  /**
   * Builds the 36-column INSERT OR REPLACE and binds one DatabaseVenue to it. insert passes a
   * whole list, and the adapter runs the same compiled statement once per item, calling bind
   * before each run.
   */
  private final EntityInsertionAdapter<DatabaseVenue> __insertionAdapterOfDatabaseVenue;

  /**
   * Pooled compiled statement that deletes every row. deleteVenues must always pair acquire with
   * release so the statement can be handed out again on the next call instead of being held
   * forever.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVenues;

  /**
   * Only creates the statement holders and keeps the database. No SQL is compiled or run until a
   * DAO method first uses one of them, so constructing the DAO is cheap and does not touch the
   * database file.
   */
  public FavoriteVenueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatabaseVenue = new EntityInsertionAdapter<DatabaseVenue>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n receives whatever bind writes at index n, so the 36 column names here and
        // the indices in bind must stay in the same order; adding a column means adding it in both
        // places at the same position. With OR REPLACE, SQLite deletes an existing row that
        // conflicts with the new one and writes the new row instead of failing, so saving a venue
        // again overwrites everything stored for it, including columns whose new value is NULL.
        return "INSERT OR REPLACE INTO `favorite_venues` (`id`,`favorite`,`default_template`,`name`,`price_range`,`resy_select`,`top`,`type`,`configallow_bypass_payment_method`,`configallow_multiple_resys`,`configenable_invite`,`configenable_resypay`,`confighospitality_included`,`waitlistavailable`,`waitlistlabel`,`waitlistcurrent`,`venue_groupid`,`venue_groupname`,`inventorytypeid`,`locationaddress_1`,`locationaddress_2`,`locationcountry`,`locationcountry_iso3166`,`locationcross_street_1`,`locationcross_street_2`,`locationid`,`locationlocality`,`locationneighborhood`,`locationpostal_code`,`locationregion`,`locationgeolat`,`locationgeolon`,`sourcename`,`sourcelogo`,`sourceprivacy_policy`,`sourceterms_of_service`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 36 parameters for one venue. A null value becomes NULL. A null nested object
      // sets every one of its columns to NULL, so a missing object and an object whose fields are
      // all null are written identically. Every path through this method sets all 36 indices, so
      // no parameter keeps a value from the previous venue when the adapter reuses the statement
      // for the next item of a list.
      @Override
      public void bind(SupportSQLiteStatement stmt, DatabaseVenue value) {
        stmt.bindLong(1, value.getId());
        // The Boolean favorite is stored as an integer: true becomes 1, false becomes 0, and null
        // stays NULL. Keeping null separate from false lets the readers return the same three
        // states.
        final Integer _tmp;
        if (value.getFavorite() == null) {
          _tmp = null;
        } else {
          _tmp = value.getFavorite() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Text fields follow the same pattern as the numbers: bindNull when the value is null,
        // otherwise bindString. Leaving an index unbound is avoided so the statement never keeps
        // an earlier value.
        if (value.getDefault_template() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDefault_template());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getPrice_range() == null) {
          // price_range and resy_select are integers, widened to long for bindLong. They are not
          // turned into booleans, so any integer value is stored as given.
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPrice_range());
        }
        if (value.getResy_select() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getResy_select());
        }
        // top is converted exactly like favorite at index 2: 1 for true, 0 for false, NULL for
        // null.
        final Integer _tmp_1;
        if (value.getTop() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getTop() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        // Config fills indices 9 to 13. Its five fields are integers bound with bindLong, not
        // booleans, so a stored value such as 2 stays 2. A null config binds all five as NULL, and
        // the readers then return config as null.
        final VenueConfigV4 _tmpConfig = value.getConfig();
        if (_tmpConfig != null) {
          if (_tmpConfig.getAllow_bypass_payment_method() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmpConfig.getAllow_bypass_payment_method());
          }
          if (_tmpConfig.getAllow_multiple_resys() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindLong(10, _tmpConfig.getAllow_multiple_resys());
          }
          if (_tmpConfig.getEnable_invite() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmpConfig.getEnable_invite());
          }
          if (_tmpConfig.getEnable_resypay() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpConfig.getEnable_resypay());
          }
          if (_tmpConfig.getHospitality_included() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpConfig.getHospitality_included());
          }
        } else {
          // Each index in the range must still be bound when the config is missing, otherwise the
          // row would take the previous venue's config values from the reused statement.
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // Waitlist fills indices 14 to 16. The label at 15 is text between two integer columns, so
        // its bind call differs from the ones on either side.
        final WaitlistRawV4 _tmpWaitlist = value.getWaitlist();
        if (_tmpWaitlist != null) {
          if (_tmpWaitlist.getAvailable() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, _tmpWaitlist.getAvailable());
          }
          if (_tmpWaitlist.getLabel() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpWaitlist.getLabel());
          }
          if (_tmpWaitlist.getCurrent() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindLong(16, _tmpWaitlist.getCurrent());
          }
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // Venue group fills indices 17 and 18. The group id is bound directly with no null branch,
        // so whenever a group object exists, venue_groupid gets its id; only a missing group
        // writes NULL there.
        final VenueGroupV4 _tmpVenue_group = value.getVenue_group();
        if (_tmpVenue_group != null) {
          stmt.bindLong(17, _tmpVenue_group.getId());
          if (_tmpVenue_group.getName() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpVenue_group.getName());
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // Only the inventory's type id is stored, at index 19. Both a missing inventory and an
        // inventory without a type write NULL. The readers cannot tell these apart, and both read
        // back as a null inventory.
        final VenueInventoryV4 _tmpInventory = value.getInventory();
        if (_tmpInventory != null) {
          final VenueInventoryTypeV4 _tmpType = _tmpInventory.getType();
          if (_tmpType != null) {
            stmt.bindLong(19, _tmpType.getId());
          } else {
            stmt.bindNull(19);
          }
        } else {
          stmt.bindNull(19);
        }
        // Location fills indices 20 to 32, and its geo point is nested inside at 31 and 32. A null
        // location binds all thirteen as NULL, including the geo columns, so no separate geo check
        // is needed in that branch.
        final VenueLocationV4 _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          if (_tmpLocation.getAddress_1() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpLocation.getAddress_1());
          }
          if (_tmpLocation.getAddress_2() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpLocation.getAddress_2());
          }
          if (_tmpLocation.getCountry() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpLocation.getCountry());
          }
          if (_tmpLocation.getCountry_iso3166() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpLocation.getCountry_iso3166());
          }
          if (_tmpLocation.getCross_street_1() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpLocation.getCross_street_1());
          }
          if (_tmpLocation.getCross_street_2() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpLocation.getCross_street_2());
          }
          // The location id is a nullable integer, unlike the venue group id at index 17, so it
          // gets its own null branch.
          if (_tmpLocation.getId() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindLong(26, _tmpLocation.getId());
          }
          if (_tmpLocation.getLocality() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpLocation.getLocality());
          }
          if (_tmpLocation.getNeighborhood() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpLocation.getNeighborhood());
          }
          if (_tmpLocation.getPostal_code() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpLocation.getPostal_code());
          }
          if (_tmpLocation.getRegion() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpLocation.getRegion());
          }
          // Latitude and longitude are bound with bindDouble and no null branch, so a present geo
          // always writes both coordinates and a missing geo writes NULL to both.
          final VenueLatLng _tmpGeo = _tmpLocation.getGeo();
          if (_tmpGeo != null) {
            stmt.bindDouble(31, _tmpGeo.getLat());
            stmt.bindDouble(32, _tmpGeo.getLon());
          } else {
            stmt.bindNull(31);
            stmt.bindNull(32);
          }
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
        }
        // Source fills the last four indices, 33 to 36, all text. A null source writes four NULLs
        // and reads back as a null source.
        final VenueSourceV4 _tmpSource = value.getSource();
        if (_tmpSource != null) {
          if (_tmpSource.getName() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpSource.getName());
          }
          if (_tmpSource.getLogo() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpSource.getLogo());
          }
          if (_tmpSource.getPrivacy_policy() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpSource.getPrivacy_policy());
          }
          if (_tmpSource.getTerms_of_service() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpSource.getTerms_of_service());
          }
        } else {
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
        }
      }
    };
    // Shared DELETE with no parameters. The same compiled statement can be borrowed and returned
    // on every call to deleteVenues because nothing is bound to it.
    this.__preparedStmtOfDeleteVenues = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorite_venues";
        return _query;
      }
    };
  }

  /**
   * Writes all venues in one transaction. Either every row is inserted or replaced, or, if any
   * bind or insert throws, the transaction ends without being marked successful and none of the
   * rows are kept. The check before it fails at once if the calling thread is inside a suspending
   * Room transaction, where this blocking work would conflict with it.
   */
  @Override
  public void insert(List<DatabaseVenue> venues) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDatabaseVenue.insert(venues);
      // Marking success must come after the whole list is inserted and before endTransaction. The
      // finally block ends the transaction on every path and commits only when this flag was set.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the interface's default replaceVenues body inside one transaction and passes this DAO to
   * it. Any calls that body makes back on this DAO open their own transactions, and those nest
   * inside this one. If one of them throws, the exception leaves this method before
   * setTransactionSuccessful, and the whole replacement is rolled back together.
   */
  @Override
  public void replaceVenues(List<DatabaseVenue> venues) {
    __db.beginTransaction();
    try {
      FavoriteVenueDao.DefaultImpls.replaceVenues(FavoriteVenueDao_Impl.this, venues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row in one transaction and then lets the LiveData readers query again, because
   * the table is marked changed when the transaction ends.
   */
  @Override
  public void deleteVenues() {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction begins and released in finally after
    // endTransaction. It goes back to the pool even when execution throws, and it is never
    // released while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVenues.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVenues.release(_stmt);
    }
  }

  /**
   * Returns a LiveData of every row, mapped to venues in cursor order. The SQL has no ORDER BY, so
   * the order is whatever SQLite produces. The query runs when the LiveData becomes active and
   * again each time favorite_venues is changed through __db. An empty table gives an empty list,
   * never null.
   */
  @Override
  public LiveData<List<DatabaseVenue>> getFavoriteVenues() {
    // Embedded columns come first and the table's own columns are qualified and aliased. Indices
    // are looked up by name below, so the order of columns in this SQL does not affect which field
    // receives which value.
    final String _sql = "SELECT `configallow_bypass_payment_method`, `configallow_multiple_resys`, `configenable_invite`, `configenable_resypay`, `confighospitality_included`, `waitlistavailable`, `waitlistlabel`, `waitlistcurrent`, `venue_groupid`, `venue_groupname`, `inventorytypeid`, `locationaddress_1`, `locationaddress_2`, `locationcountry`, `locationcountry_iso3166`, `locationcross_street_1`, `locationcross_street_2`, `locationid`, `locationlocality`, `locationneighborhood`, `locationpostal_code`, `locationregion`, `locationgeolat`, `locationgeolon`, `sourcename`, `sourcelogo`, `sourceprivacy_policy`, `sourceterms_of_service`, `favorite_venues`.`id` AS `id`, `favorite_venues`.`favorite` AS `favorite`, `favorite_venues`.`default_template` AS `default_template`, `favorite_venues`.`name` AS `name`, `favorite_venues`.`price_range` AS `price_range`, `favorite_venues`.`resy_select` AS `resy_select`, `favorite_venues`.`top` AS `top`, `favorite_venues`.`type` AS `type` FROM favorite_venues";
    // The query takes no arguments. The RoomSQLiteQuery comes from Room's pool and stays reserved
    // for this LiveData until the callable below is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means each query runs without wrapping itself in a transaction. The
    // table-name array lists the only table whose changes cause another query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"favorite_venues"}, false, new Callable<List<DatabaseVenue>>() {
      @Override
      public List<DatabaseVenue> call() throws Exception {
        // Opens a cursor for one run of the query. false asks Room not to copy the cursor into
        // memory first, and null passes no cancellation signal. The finally block closes the
        // cursor even when mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column's index is looked up by name once, before the row loop.
          // getColumnIndexOrThrow throws if a name here is missing from the result, so renaming a
          // column without updating these names fails when the query runs instead of quietly
          // reading the wrong field.
          final int _cursorIndexOfConfigallowBypassPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "configallow_bypass_payment_method");
          final int _cursorIndexOfConfigallowMultipleResys = CursorUtil.getColumnIndexOrThrow(_cursor, "configallow_multiple_resys");
          final int _cursorIndexOfConfigenableInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "configenable_invite");
          final int _cursorIndexOfConfigenableResypay = CursorUtil.getColumnIndexOrThrow(_cursor, "configenable_resypay");
          final int _cursorIndexOfConfigHospitalityIncluded = CursorUtil.getColumnIndexOrThrow(_cursor, "confighospitality_included");
          final int _cursorIndexOfWaitlistavailable = CursorUtil.getColumnIndexOrThrow(_cursor, "waitlistavailable");
          final int _cursorIndexOfWaitlistlabel = CursorUtil.getColumnIndexOrThrow(_cursor, "waitlistlabel");
          final int _cursorIndexOfWaitlistcurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "waitlistcurrent");
          final int _cursorIndexOfVenueGroupid = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_groupid");
          final int _cursorIndexOfVenueGroupname = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_groupname");
          final int _cursorIndexOfInventorytypeid = CursorUtil.getColumnIndexOrThrow(_cursor, "inventorytypeid");
          final int _cursorIndexOfLocationaddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationaddress_1");
          final int _cursorIndexOfLocationaddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationaddress_2");
          final int _cursorIndexOfLocationcountry = CursorUtil.getColumnIndexOrThrow(_cursor, "locationcountry");
          final int _cursorIndexOfLocationcountryIso3166 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationcountry_iso3166");
          final int _cursorIndexOfLocationcrossStreet1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationcross_street_1");
          final int _cursorIndexOfLocationcrossStreet2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationcross_street_2");
          final int _cursorIndexOfLocationid = CursorUtil.getColumnIndexOrThrow(_cursor, "locationid");
          final int _cursorIndexOfLocationlocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locationlocality");
          final int _cursorIndexOfLocationneighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "locationneighborhood");
          final int _cursorIndexOfLocationpostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "locationpostal_code");
          final int _cursorIndexOfLocationregion = CursorUtil.getColumnIndexOrThrow(_cursor, "locationregion");
          final int _cursorIndexOfLocationgeolat = CursorUtil.getColumnIndexOrThrow(_cursor, "locationgeolat");
          final int _cursorIndexOfLocationgeolon = CursorUtil.getColumnIndexOrThrow(_cursor, "locationgeolon");
          final int _cursorIndexOfSourcename = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcename");
          final int _cursorIndexOfSourcelogo = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcelogo");
          final int _cursorIndexOfSourceprivacyPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceprivacy_policy");
          final int _cursorIndexOfSourcetermsOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceterms_of_service");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfDefaultTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "default_template");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPriceRange = CursorUtil.getColumnIndexOrThrow(_cursor, "price_range");
          final int _cursorIndexOfResySelect = CursorUtil.getColumnIndexOrThrow(_cursor, "resy_select");
          final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // The list's capacity is preset to the cursor's row count, so the list never has to grow
          // inside the loop.
          final List<DatabaseVenue> _result = new ArrayList<DatabaseVenue>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DatabaseVenue _item;
            final int _tmpId;
            // id is read straight into a primitive int with no isNull check, unlike the nullable
            // columns that follow.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Boolean _tmpFavorite;
            // favorite is read back from its integer: NULL gives null, 0 gives false, and any
            // other value gives true. A stored 2 therefore reads back as true, and saving it again
            // writes 1.
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            }
            if (_tmp == null) {
              _tmpFavorite = null;
            } else {
              _tmpFavorite = _tmp != 0;
            }
            final String _tmpDefault_template;
            // Text columns use getString directly. On an Android SQLite cursor this returns null
            // for a NULL column, so no isNull branch is needed for them.
            _tmpDefault_template = _cursor.getString(_cursorIndexOfDefaultTemplate);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpPrice_range;
            // Nullable integers check isNull first because getInt returns a primitive and cannot
            // express null. Without this check, a NULL price_range would come back as a number
            // instead of null.
            if (_cursor.isNull(_cursorIndexOfPriceRange)) {
              _tmpPrice_range = null;
            } else {
              _tmpPrice_range = _cursor.getInt(_cursorIndexOfPriceRange);
            }
            final Integer _tmpResy_select;
            if (_cursor.isNull(_cursorIndexOfResySelect)) {
              _tmpResy_select = null;
            } else {
              _tmpResy_select = _cursor.getInt(_cursorIndexOfResySelect);
            }
            final Boolean _tmpTop;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTop)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfTop);
            }
            if (_tmp_1 == null) {
              _tmpTop = null;
            } else {
              _tmpTop = _tmp_1 != 0;
            }
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final VenueConfigV4 _tmpConfig;
            // The config is rebuilt only if at least one of its five columns is non-NULL. A venue
            // saved with a config whose five fields were all null was written as five NULLs, so it
            // reads back with config null rather than an empty config. A row with only
            // configenable_invite = 1 gives a config holding 1 there and null in the other four.
            if (_cursor.isNull(_cursorIndexOfConfigallowBypassPaymentMethod) && _cursor.isNull(_cursorIndexOfConfigallowMultipleResys) && _cursor.isNull(_cursorIndexOfConfigenableInvite) && _cursor.isNull(_cursorIndexOfConfigenableResypay) && _cursor.isNull(_cursorIndexOfConfigHospitalityIncluded)) {
              _tmpConfig = null;
            } else {
              final Integer _tmpAllow_bypass_payment_method;
              if (_cursor.isNull(_cursorIndexOfConfigallowBypassPaymentMethod)) {
                _tmpAllow_bypass_payment_method = null;
              } else {
                _tmpAllow_bypass_payment_method = _cursor.getInt(_cursorIndexOfConfigallowBypassPaymentMethod);
              }
              final Integer _tmpAllow_multiple_resys;
              if (_cursor.isNull(_cursorIndexOfConfigallowMultipleResys)) {
                _tmpAllow_multiple_resys = null;
              } else {
                _tmpAllow_multiple_resys = _cursor.getInt(_cursorIndexOfConfigallowMultipleResys);
              }
              final Integer _tmpEnable_invite;
              if (_cursor.isNull(_cursorIndexOfConfigenableInvite)) {
                _tmpEnable_invite = null;
              } else {
                _tmpEnable_invite = _cursor.getInt(_cursorIndexOfConfigenableInvite);
              }
              final Integer _tmpEnable_resypay;
              if (_cursor.isNull(_cursorIndexOfConfigenableResypay)) {
                _tmpEnable_resypay = null;
              } else {
                _tmpEnable_resypay = _cursor.getInt(_cursorIndexOfConfigenableResypay);
              }
              final Integer _tmpHospitality_included;
              if (_cursor.isNull(_cursorIndexOfConfigHospitalityIncluded)) {
                _tmpHospitality_included = null;
              } else {
                _tmpHospitality_included = _cursor.getInt(_cursorIndexOfConfigHospitalityIncluded);
              }
              _tmpConfig = new VenueConfigV4(_tmpAllow_bypass_payment_method,_tmpAllow_multiple_resys,_tmpEnable_invite,_tmpEnable_resypay,_tmpHospitality_included);
            }
            final WaitlistRawV4 _tmpWaitlist;
            // The waitlist is null only when available, label and current are all NULL. A row with
            // only a label, and both numbers NULL, gives a waitlist with that label and two null
            // integers.
            if (_cursor.isNull(_cursorIndexOfWaitlistavailable) && _cursor.isNull(_cursorIndexOfWaitlistlabel) && _cursor.isNull(_cursorIndexOfWaitlistcurrent)) {
              _tmpWaitlist = null;
            } else {
              final Integer _tmpAvailable;
              if (_cursor.isNull(_cursorIndexOfWaitlistavailable)) {
                _tmpAvailable = null;
              } else {
                _tmpAvailable = _cursor.getInt(_cursorIndexOfWaitlistavailable);
              }
              final String _tmpLabel;
              _tmpLabel = _cursor.getString(_cursorIndexOfWaitlistlabel);
              final Integer _tmpCurrent;
              if (_cursor.isNull(_cursorIndexOfWaitlistcurrent)) {
                _tmpCurrent = null;
              } else {
                _tmpCurrent = _cursor.getInt(_cursorIndexOfWaitlistcurrent);
              }
              _tmpWaitlist = new WaitlistRawV4(_tmpAvailable,_tmpLabel,_tmpCurrent);
            }
            final VenueGroupV4 _tmpVenue_group;
            // The group is rebuilt when either its id or its name column is non-NULL. The id
            // column is then read straight into a primitive int without its own isNull check, the
            // same way bind wrote it without a null branch.
            if (_cursor.isNull(_cursorIndexOfVenueGroupid) && _cursor.isNull(_cursorIndexOfVenueGroupname)) {
              _tmpVenue_group = null;
            } else {
              final int _tmpId_1;
              _tmpId_1 = _cursor.getInt(_cursorIndexOfVenueGroupid);
              final String _tmpName_1;
              _tmpName_1 = _cursor.getString(_cursorIndexOfVenueGroupname);
              _tmpVenue_group = new VenueGroupV4(_tmpId_1,_tmpName_1);
            }
            final VenueInventoryV4 _tmpInventory;
            // The inventory exists on read only when inventorytypeid is non-NULL, and it then
            // always has a type built from that id. Because bind writes NULL for an inventory with
            // no type, such an inventory reads back as null, not as an inventory holding a null
            // type.
            if (!(_cursor.isNull(_cursorIndexOfInventorytypeid) && _cursor.isNull(_cursorIndexOfInventorytypeid))) {
              final VenueInventoryTypeV4 _tmpType_1;
              if (!(_cursor.isNull(_cursorIndexOfInventorytypeid) && _cursor.isNull(_cursorIndexOfInventorytypeid))) {
                final int _tmpId_2;
                _tmpId_2 = _cursor.getInt(_cursorIndexOfInventorytypeid);
                _tmpType_1 = new VenueInventoryTypeV4(_tmpId_2);
              } else {
                _tmpType_1 = null;
              }
              _tmpInventory = new VenueInventoryV4(_tmpType_1);
            } else {
              _tmpInventory = null;
            }
            final VenueLocationV4 _tmpLocation;
            // The location is null only when all thirteen of its columns, the two geo columns
            // included, are NULL. One non-NULL column, such as only a postal code, gives a
            // location with that value and null everywhere else, including geo.
            if (_cursor.isNull(_cursorIndexOfLocationaddress1) && _cursor.isNull(_cursorIndexOfLocationaddress2) && _cursor.isNull(_cursorIndexOfLocationcountry) && _cursor.isNull(_cursorIndexOfLocationcountryIso3166) && _cursor.isNull(_cursorIndexOfLocationcrossStreet1) && _cursor.isNull(_cursorIndexOfLocationcrossStreet2) && _cursor.isNull(_cursorIndexOfLocationid) && _cursor.isNull(_cursorIndexOfLocationlocality) && _cursor.isNull(_cursorIndexOfLocationneighborhood) && _cursor.isNull(_cursorIndexOfLocationpostalCode) && _cursor.isNull(_cursorIndexOfLocationregion) && _cursor.isNull(_cursorIndexOfLocationgeolat) && _cursor.isNull(_cursorIndexOfLocationgeolon)) {
              _tmpLocation = null;
            } else {
              final String _tmpAddress_1;
              _tmpAddress_1 = _cursor.getString(_cursorIndexOfLocationaddress1);
              final String _tmpAddress_2;
              _tmpAddress_2 = _cursor.getString(_cursorIndexOfLocationaddress2);
              final String _tmpCountry;
              _tmpCountry = _cursor.getString(_cursorIndexOfLocationcountry);
              final String _tmpCountry_iso3166;
              _tmpCountry_iso3166 = _cursor.getString(_cursorIndexOfLocationcountryIso3166);
              final String _tmpCross_street_1;
              _tmpCross_street_1 = _cursor.getString(_cursorIndexOfLocationcrossStreet1);
              final String _tmpCross_street_2;
              _tmpCross_street_2 = _cursor.getString(_cursorIndexOfLocationcrossStreet2);
              final Integer _tmpId_3;
              // The location id keeps a null check because it is a nullable Integer in
              // VenueLocationV4, while the text fields around it rely on getString returning null.
              if (_cursor.isNull(_cursorIndexOfLocationid)) {
                _tmpId_3 = null;
              } else {
                _tmpId_3 = _cursor.getInt(_cursorIndexOfLocationid);
              }
              final String _tmpLocality;
              _tmpLocality = _cursor.getString(_cursorIndexOfLocationlocality);
              final String _tmpNeighborhood;
              _tmpNeighborhood = _cursor.getString(_cursorIndexOfLocationneighborhood);
              final String _tmpPostal_code;
              _tmpPostal_code = _cursor.getString(_cursorIndexOfLocationpostalCode);
              final String _tmpRegion;
              _tmpRegion = _cursor.getString(_cursorIndexOfLocationregion);
              final VenueLatLng _tmpGeo;
              // Geo is rebuilt when either coordinate is non-NULL. Both are then read as primitive
              // doubles without a per-column null check, matching bind, which always writes the
              // two together.
              if (_cursor.isNull(_cursorIndexOfLocationgeolat) && _cursor.isNull(_cursorIndexOfLocationgeolon)) {
                _tmpGeo = null;
              } else {
                final double _tmpLat;
                _tmpLat = _cursor.getDouble(_cursorIndexOfLocationgeolat);
                final double _tmpLon;
                _tmpLon = _cursor.getDouble(_cursorIndexOfLocationgeolon);
                _tmpGeo = new VenueLatLng(_tmpLat,_tmpLon);
              }
              // The arguments follow the constructor's parameter order, which is not the column
              // order: geo is passed between the location id and locality. A new location field
              // has to be placed by that constructor, not by the SQL.
              _tmpLocation = new VenueLocationV4(_tmpAddress_1,_tmpAddress_2,_tmpCountry,_tmpCountry_iso3166,_tmpCross_street_1,_tmpCross_street_2,_tmpId_3,_tmpGeo,_tmpLocality,_tmpNeighborhood,_tmpPostal_code,_tmpRegion);
            }
            final VenueSourceV4 _tmpSource;
            // The source is null only when its four text columns are all NULL; otherwise each
            // field comes from getString, with null for any NULL column.
            if (_cursor.isNull(_cursorIndexOfSourcename) && _cursor.isNull(_cursorIndexOfSourcelogo) && _cursor.isNull(_cursorIndexOfSourceprivacyPolicy) && _cursor.isNull(_cursorIndexOfSourcetermsOfService)) {
              _tmpSource = null;
            } else {
              final String _tmpName_2;
              _tmpName_2 = _cursor.getString(_cursorIndexOfSourcename);
              final String _tmpLogo;
              _tmpLogo = _cursor.getString(_cursorIndexOfSourcelogo);
              final String _tmpPrivacy_policy;
              _tmpPrivacy_policy = _cursor.getString(_cursorIndexOfSourceprivacyPolicy);
              final String _tmpTerms_of_service;
              _tmpTerms_of_service = _cursor.getString(_cursorIndexOfSourcetermsOfService);
              _tmpSource = new VenueSourceV4(_tmpName_2,_tmpLogo,_tmpPrivacy_policy,_tmpTerms_of_service);
            }
            // ticket, collections and content have no column in favorite_venues. Whatever a venue
            // held there is dropped when it is saved, so every venue read through this DAO has no
            // ticket and empty collections and content.
            _item = new DatabaseVenue(_tmpId,_tmpFavorite,_tmpDefault_template,_tmpConfig,_tmpWaitlist,_tmpVenue_group,_tmpInventory,_tmpLocation,_tmpName,_tmpPrice_range,_tmpResy_select,null,_tmpTop,_tmpType,new ArrayList<VenueCollectionV4>(),new ArrayList<VenueContentV4>(),_tmpSource);
            // Rows are appended in the order the cursor returns them, so the list's order follows
            // the query's result order.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor on every path, including a getColumnIndexOrThrow
          // failure before the loop.
          _cursor.close();
        }
      }

      // Returns the pooled query to Room when the callable is garbage-collected. Until then the
      // statement stays reserved so every later query can reuse it. Releasing it earlier would let
      // the pool hand the same object to another query while this LiveData still runs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same query and mapping as getFavoriteVenues, but once per subscription, and does not
   * query again after later writes. Callers that need updates must subscribe again or use the
   * LiveData form. An empty table emits an empty list.
   */
  @Override
  public Single<List<DatabaseVenue>> getFavoriteVenuesAsSingle() {
    final String _sql = "SELECT `configallow_bypass_payment_method`, `configallow_multiple_resys`, `configenable_invite`, `configenable_resypay`, `confighospitality_included`, `waitlistavailable`, `waitlistlabel`, `waitlistcurrent`, `venue_groupid`, `venue_groupname`, `inventorytypeid`, `locationaddress_1`, `locationaddress_2`, `locationcountry`, `locationcountry_iso3166`, `locationcross_street_1`, `locationcross_street_2`, `locationid`, `locationlocality`, `locationneighborhood`, `locationpostal_code`, `locationregion`, `locationgeolat`, `locationgeolon`, `sourcename`, `sourcelogo`, `sourceprivacy_policy`, `sourceterms_of_service`, `favorite_venues`.`id` AS `id`, `favorite_venues`.`favorite` AS `favorite`, `favorite_venues`.`default_template` AS `default_template`, `favorite_venues`.`name` AS `name`, `favorite_venues`.`price_range` AS `price_range`, `favorite_venues`.`resy_select` AS `resy_select`, `favorite_venues`.`top` AS `top`, `favorite_venues`.`type` AS `type` FROM favorite_venues";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle calls the callable when subscribed and delivers its list as the single value.
    // An exception thrown inside it, such as a missing column, reaches the subscriber as an error
    // instead of being thrown to the caller.
    return RxRoom.createSingle(new Callable<List<DatabaseVenue>>() {
      @Override
      public List<DatabaseVenue> call() throws Exception {
        // Each subscription opens its own cursor on the shared pooled statement and closes it
        // before the Single emits or fails.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // As in the LiveData reader, indices are found by column name, so the order of the
          // SELECT list does not matter; a missing name throws during the subscription.
          final int _cursorIndexOfConfigallowBypassPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "configallow_bypass_payment_method");
          final int _cursorIndexOfConfigallowMultipleResys = CursorUtil.getColumnIndexOrThrow(_cursor, "configallow_multiple_resys");
          final int _cursorIndexOfConfigenableInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "configenable_invite");
          final int _cursorIndexOfConfigenableResypay = CursorUtil.getColumnIndexOrThrow(_cursor, "configenable_resypay");
          final int _cursorIndexOfConfigHospitalityIncluded = CursorUtil.getColumnIndexOrThrow(_cursor, "confighospitality_included");
          final int _cursorIndexOfWaitlistavailable = CursorUtil.getColumnIndexOrThrow(_cursor, "waitlistavailable");
          final int _cursorIndexOfWaitlistlabel = CursorUtil.getColumnIndexOrThrow(_cursor, "waitlistlabel");
          final int _cursorIndexOfWaitlistcurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "waitlistcurrent");
          final int _cursorIndexOfVenueGroupid = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_groupid");
          final int _cursorIndexOfVenueGroupname = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_groupname");
          final int _cursorIndexOfInventorytypeid = CursorUtil.getColumnIndexOrThrow(_cursor, "inventorytypeid");
          final int _cursorIndexOfLocationaddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationaddress_1");
          final int _cursorIndexOfLocationaddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationaddress_2");
          final int _cursorIndexOfLocationcountry = CursorUtil.getColumnIndexOrThrow(_cursor, "locationcountry");
          final int _cursorIndexOfLocationcountryIso3166 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationcountry_iso3166");
          final int _cursorIndexOfLocationcrossStreet1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationcross_street_1");
          final int _cursorIndexOfLocationcrossStreet2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationcross_street_2");
          final int _cursorIndexOfLocationid = CursorUtil.getColumnIndexOrThrow(_cursor, "locationid");
          final int _cursorIndexOfLocationlocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locationlocality");
          final int _cursorIndexOfLocationneighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "locationneighborhood");
          final int _cursorIndexOfLocationpostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "locationpostal_code");
          final int _cursorIndexOfLocationregion = CursorUtil.getColumnIndexOrThrow(_cursor, "locationregion");
          final int _cursorIndexOfLocationgeolat = CursorUtil.getColumnIndexOrThrow(_cursor, "locationgeolat");
          final int _cursorIndexOfLocationgeolon = CursorUtil.getColumnIndexOrThrow(_cursor, "locationgeolon");
          final int _cursorIndexOfSourcename = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcename");
          final int _cursorIndexOfSourcelogo = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcelogo");
          final int _cursorIndexOfSourceprivacyPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceprivacy_policy");
          final int _cursorIndexOfSourcetermsOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceterms_of_service");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfDefaultTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "default_template");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPriceRange = CursorUtil.getColumnIndexOrThrow(_cursor, "price_range");
          final int _cursorIndexOfResySelect = CursorUtil.getColumnIndexOrThrow(_cursor, "resy_select");
          final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // The capacity is preset from the cursor's row count, so building the list does not
          // reallocate.
          final List<DatabaseVenue> _result = new ArrayList<DatabaseVenue>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DatabaseVenue _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Boolean _tmpFavorite;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            }
            if (_tmp == null) {
              _tmpFavorite = null;
            } else {
              // Any non-zero stored value means true. For example, 0 reads as false and 1 reads as
              // true, while NULL stays null rather than becoming false.
              _tmpFavorite = _tmp != 0;
            }
            final String _tmpDefault_template;
            _tmpDefault_template = _cursor.getString(_cursorIndexOfDefaultTemplate);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpPrice_range;
            // price_range and resy_select stay nullable Integers here, so a NULL column reads as
            // null, not zero.
            if (_cursor.isNull(_cursorIndexOfPriceRange)) {
              _tmpPrice_range = null;
            } else {
              _tmpPrice_range = _cursor.getInt(_cursorIndexOfPriceRange);
            }
            final Integer _tmpResy_select;
            if (_cursor.isNull(_cursorIndexOfResySelect)) {
              _tmpResy_select = null;
            } else {
              _tmpResy_select = _cursor.getInt(_cursorIndexOfResySelect);
            }
            final Boolean _tmpTop;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTop)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfTop);
            }
            if (_tmp_1 == null) {
              _tmpTop = null;
            } else {
              _tmpTop = _tmp_1 != 0;
            }
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final VenueConfigV4 _tmpConfig;
            // The config object is created only when some config column holds a value. A config
            // written with all five fields null therefore reads back as null, the same as a venue
            // saved with no config.
            if (_cursor.isNull(_cursorIndexOfConfigallowBypassPaymentMethod) && _cursor.isNull(_cursorIndexOfConfigallowMultipleResys) && _cursor.isNull(_cursorIndexOfConfigenableInvite) && _cursor.isNull(_cursorIndexOfConfigenableResypay) && _cursor.isNull(_cursorIndexOfConfigHospitalityIncluded)) {
              _tmpConfig = null;
            } else {
              final Integer _tmpAllow_bypass_payment_method;
              if (_cursor.isNull(_cursorIndexOfConfigallowBypassPaymentMethod)) {
                _tmpAllow_bypass_payment_method = null;
              } else {
                _tmpAllow_bypass_payment_method = _cursor.getInt(_cursorIndexOfConfigallowBypassPaymentMethod);
              }
              final Integer _tmpAllow_multiple_resys;
              if (_cursor.isNull(_cursorIndexOfConfigallowMultipleResys)) {
                _tmpAllow_multiple_resys = null;
              } else {
                _tmpAllow_multiple_resys = _cursor.getInt(_cursorIndexOfConfigallowMultipleResys);
              }
              final Integer _tmpEnable_invite;
              if (_cursor.isNull(_cursorIndexOfConfigenableInvite)) {
                _tmpEnable_invite = null;
              } else {
                _tmpEnable_invite = _cursor.getInt(_cursorIndexOfConfigenableInvite);
              }
              final Integer _tmpEnable_resypay;
              if (_cursor.isNull(_cursorIndexOfConfigenableResypay)) {
                _tmpEnable_resypay = null;
              } else {
                _tmpEnable_resypay = _cursor.getInt(_cursorIndexOfConfigenableResypay);
              }
              final Integer _tmpHospitality_included;
              if (_cursor.isNull(_cursorIndexOfConfigHospitalityIncluded)) {
                _tmpHospitality_included = null;
              } else {
                _tmpHospitality_included = _cursor.getInt(_cursorIndexOfConfigHospitalityIncluded);
              }
              _tmpConfig = new VenueConfigV4(_tmpAllow_bypass_payment_method,_tmpAllow_multiple_resys,_tmpEnable_invite,_tmpEnable_resypay,_tmpHospitality_included);
            }
            final WaitlistRawV4 _tmpWaitlist;
            // The waitlist is rebuilt if any of its three columns is non-NULL, and each field then
            // takes its own value or null.
            if (_cursor.isNull(_cursorIndexOfWaitlistavailable) && _cursor.isNull(_cursorIndexOfWaitlistlabel) && _cursor.isNull(_cursorIndexOfWaitlistcurrent)) {
              _tmpWaitlist = null;
            } else {
              final Integer _tmpAvailable;
              if (_cursor.isNull(_cursorIndexOfWaitlistavailable)) {
                _tmpAvailable = null;
              } else {
                _tmpAvailable = _cursor.getInt(_cursorIndexOfWaitlistavailable);
              }
              final String _tmpLabel;
              _tmpLabel = _cursor.getString(_cursorIndexOfWaitlistlabel);
              final Integer _tmpCurrent;
              if (_cursor.isNull(_cursorIndexOfWaitlistcurrent)) {
                _tmpCurrent = null;
              } else {
                _tmpCurrent = _cursor.getInt(_cursorIndexOfWaitlistcurrent);
              }
              _tmpWaitlist = new WaitlistRawV4(_tmpAvailable,_tmpLabel,_tmpCurrent);
            }
            final VenueGroupV4 _tmpVenue_group;
            if (_cursor.isNull(_cursorIndexOfVenueGroupid) && _cursor.isNull(_cursorIndexOfVenueGroupname)) {
              _tmpVenue_group = null;
            } else {
              final int _tmpId_1;
              _tmpId_1 = _cursor.getInt(_cursorIndexOfVenueGroupid);
              final String _tmpName_1;
              _tmpName_1 = _cursor.getString(_cursorIndexOfVenueGroupname);
              _tmpVenue_group = new VenueGroupV4(_tmpId_1,_tmpName_1);
            }
            final VenueInventoryV4 _tmpInventory;
            // A non-NULL inventorytypeid is the only thing that produces an inventory, and that
            // inventory always carries a type with the stored id.
            if (!(_cursor.isNull(_cursorIndexOfInventorytypeid) && _cursor.isNull(_cursorIndexOfInventorytypeid))) {
              final VenueInventoryTypeV4 _tmpType_1;
              if (!(_cursor.isNull(_cursorIndexOfInventorytypeid) && _cursor.isNull(_cursorIndexOfInventorytypeid))) {
                final int _tmpId_2;
                _tmpId_2 = _cursor.getInt(_cursorIndexOfInventorytypeid);
                _tmpType_1 = new VenueInventoryTypeV4(_tmpId_2);
              } else {
                _tmpType_1 = null;
              }
              _tmpInventory = new VenueInventoryV4(_tmpType_1);
            } else {
              _tmpInventory = null;
            }
            final VenueLocationV4 _tmpLocation;
            // A location needs only one non-NULL column among thirteen to be rebuilt; the other
            // fields then come back null.
            if (_cursor.isNull(_cursorIndexOfLocationaddress1) && _cursor.isNull(_cursorIndexOfLocationaddress2) && _cursor.isNull(_cursorIndexOfLocationcountry) && _cursor.isNull(_cursorIndexOfLocationcountryIso3166) && _cursor.isNull(_cursorIndexOfLocationcrossStreet1) && _cursor.isNull(_cursorIndexOfLocationcrossStreet2) && _cursor.isNull(_cursorIndexOfLocationid) && _cursor.isNull(_cursorIndexOfLocationlocality) && _cursor.isNull(_cursorIndexOfLocationneighborhood) && _cursor.isNull(_cursorIndexOfLocationpostalCode) && _cursor.isNull(_cursorIndexOfLocationregion) && _cursor.isNull(_cursorIndexOfLocationgeolat) && _cursor.isNull(_cursorIndexOfLocationgeolon)) {
              _tmpLocation = null;
            } else {
              final String _tmpAddress_1;
              _tmpAddress_1 = _cursor.getString(_cursorIndexOfLocationaddress1);
              final String _tmpAddress_2;
              _tmpAddress_2 = _cursor.getString(_cursorIndexOfLocationaddress2);
              final String _tmpCountry;
              _tmpCountry = _cursor.getString(_cursorIndexOfLocationcountry);
              final String _tmpCountry_iso3166;
              _tmpCountry_iso3166 = _cursor.getString(_cursorIndexOfLocationcountryIso3166);
              final String _tmpCross_street_1;
              _tmpCross_street_1 = _cursor.getString(_cursorIndexOfLocationcrossStreet1);
              final String _tmpCross_street_2;
              _tmpCross_street_2 = _cursor.getString(_cursorIndexOfLocationcrossStreet2);
              final Integer _tmpId_3;
              if (_cursor.isNull(_cursorIndexOfLocationid)) {
                _tmpId_3 = null;
              } else {
                _tmpId_3 = _cursor.getInt(_cursorIndexOfLocationid);
              }
              final String _tmpLocality;
              _tmpLocality = _cursor.getString(_cursorIndexOfLocationlocality);
              final String _tmpNeighborhood;
              _tmpNeighborhood = _cursor.getString(_cursorIndexOfLocationneighborhood);
              final String _tmpPostal_code;
              _tmpPostal_code = _cursor.getString(_cursorIndexOfLocationpostalCode);
              final String _tmpRegion;
              _tmpRegion = _cursor.getString(_cursorIndexOfLocationregion);
              final VenueLatLng _tmpGeo;
              // A geo point is created when either coordinate column holds a value, and both are
              // then read as doubles.
              if (_cursor.isNull(_cursorIndexOfLocationgeolat) && _cursor.isNull(_cursorIndexOfLocationgeolon)) {
                _tmpGeo = null;
              } else {
                final double _tmpLat;
                _tmpLat = _cursor.getDouble(_cursorIndexOfLocationgeolat);
                final double _tmpLon;
                _tmpLon = _cursor.getDouble(_cursorIndexOfLocationgeolon);
                _tmpGeo = new VenueLatLng(_tmpLat,_tmpLon);
              }
              _tmpLocation = new VenueLocationV4(_tmpAddress_1,_tmpAddress_2,_tmpCountry,_tmpCountry_iso3166,_tmpCross_street_1,_tmpCross_street_2,_tmpId_3,_tmpGeo,_tmpLocality,_tmpNeighborhood,_tmpPostal_code,_tmpRegion);
            }
            final VenueSourceV4 _tmpSource;
            if (_cursor.isNull(_cursorIndexOfSourcename) && _cursor.isNull(_cursorIndexOfSourcelogo) && _cursor.isNull(_cursorIndexOfSourceprivacyPolicy) && _cursor.isNull(_cursorIndexOfSourcetermsOfService)) {
              _tmpSource = null;
            } else {
              final String _tmpName_2;
              _tmpName_2 = _cursor.getString(_cursorIndexOfSourcename);
              final String _tmpLogo;
              _tmpLogo = _cursor.getString(_cursorIndexOfSourcelogo);
              final String _tmpPrivacy_policy;
              _tmpPrivacy_policy = _cursor.getString(_cursorIndexOfSourceprivacyPolicy);
              final String _tmpTerms_of_service;
              _tmpTerms_of_service = _cursor.getString(_cursorIndexOfSourcetermsOfService);
              _tmpSource = new VenueSourceV4(_tmpName_2,_tmpLogo,_tmpPrivacy_policy,_tmpTerms_of_service);
            }
            // Each row gets its own new, empty collection and content lists, so adding to one
            // venue's list leaves every other venue's lists untouched. The ticket argument is null
            // for every row.
            _item = new DatabaseVenue(_tmpId,_tmpFavorite,_tmpDefault_template,_tmpConfig,_tmpWaitlist,_tmpVenue_group,_tmpInventory,_tmpLocation,_tmpName,_tmpPrice_range,_tmpResy_select,null,_tmpTop,_tmpType,new ArrayList<VenueCollectionV4>(),new ArrayList<VenueContentV4>(),_tmpSource);
            _result.add(_item);
          }
          // The list is returned whole after the cursor has been read to the end; the cursor is
          // then closed by the finally block.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is garbage-collected. Until then the statement
      // stays reserved, because every later subscription to the same Single reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Watches the row with the given id. The LiveData emits null while no such row exists and a
   * rebuilt venue once it does. Because it watches the whole table, any change to favorite_venues
   * makes it query again, even a change to another id.
   */
  @Override
  public LiveData<DatabaseVenue> getFavoriteVenue(int venueId) {
    // SELECT * returns the table's own column order, which is why the index lookups below start
    // with id. Names still decide the mapping, as in the list readers.
    final String _sql = "SELECT * FROM favorite_venues WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // venueId is bound once at index 1, before the LiveData is created. Every later query reuses
    // this binding, so one LiveData always tracks the same id.
    _statement.bindLong(_argIndex, venueId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"favorite_venues"}, false, new Callable<DatabaseVenue>() {
      @Override
      public DatabaseVenue call() throws Exception {
        // Each query opens a fresh cursor over the bound statement; it is closed in finally
        // whether or not a row was found.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The lookups cover the same 36 names as the list readers. A missing name throws before
          // any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfDefaultTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "default_template");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPriceRange = CursorUtil.getColumnIndexOrThrow(_cursor, "price_range");
          final int _cursorIndexOfResySelect = CursorUtil.getColumnIndexOrThrow(_cursor, "resy_select");
          final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfConfigallowBypassPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "configallow_bypass_payment_method");
          final int _cursorIndexOfConfigallowMultipleResys = CursorUtil.getColumnIndexOrThrow(_cursor, "configallow_multiple_resys");
          final int _cursorIndexOfConfigenableInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "configenable_invite");
          final int _cursorIndexOfConfigenableResypay = CursorUtil.getColumnIndexOrThrow(_cursor, "configenable_resypay");
          final int _cursorIndexOfConfigHospitalityIncluded = CursorUtil.getColumnIndexOrThrow(_cursor, "confighospitality_included");
          final int _cursorIndexOfWaitlistavailable = CursorUtil.getColumnIndexOrThrow(_cursor, "waitlistavailable");
          final int _cursorIndexOfWaitlistlabel = CursorUtil.getColumnIndexOrThrow(_cursor, "waitlistlabel");
          final int _cursorIndexOfWaitlistcurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "waitlistcurrent");
          final int _cursorIndexOfVenueGroupid = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_groupid");
          final int _cursorIndexOfVenueGroupname = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_groupname");
          final int _cursorIndexOfInventorytypeid = CursorUtil.getColumnIndexOrThrow(_cursor, "inventorytypeid");
          final int _cursorIndexOfLocationaddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationaddress_1");
          final int _cursorIndexOfLocationaddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationaddress_2");
          final int _cursorIndexOfLocationcountry = CursorUtil.getColumnIndexOrThrow(_cursor, "locationcountry");
          final int _cursorIndexOfLocationcountryIso3166 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationcountry_iso3166");
          final int _cursorIndexOfLocationcrossStreet1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationcross_street_1");
          final int _cursorIndexOfLocationcrossStreet2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationcross_street_2");
          final int _cursorIndexOfLocationid = CursorUtil.getColumnIndexOrThrow(_cursor, "locationid");
          final int _cursorIndexOfLocationlocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locationlocality");
          final int _cursorIndexOfLocationneighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "locationneighborhood");
          final int _cursorIndexOfLocationpostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "locationpostal_code");
          final int _cursorIndexOfLocationregion = CursorUtil.getColumnIndexOrThrow(_cursor, "locationregion");
          final int _cursorIndexOfLocationgeolat = CursorUtil.getColumnIndexOrThrow(_cursor, "locationgeolat");
          final int _cursorIndexOfLocationgeolon = CursorUtil.getColumnIndexOrThrow(_cursor, "locationgeolon");
          final int _cursorIndexOfSourcename = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcename");
          final int _cursorIndexOfSourcelogo = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcelogo");
          final int _cursorIndexOfSourceprivacyPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceprivacy_policy");
          final int _cursorIndexOfSourcetermsOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceterms_of_service");
          final DatabaseVenue _result;
          // Only the first row is read. If no row has this id, moveToFirst returns false and the
          // result is null instead of an exception.
          if (_cursor.moveToFirst()) {
            final Boolean _tmpFavorite;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            }
            if (_tmp == null) {
              _tmpFavorite = null;
            } else {
              // The same integer-to-Boolean rule applies: 0 gives false, any other value gives
              // true, and NULL gives null.
              _tmpFavorite = _tmp != 0;
            }
            final String _tmpDefault_template;
            _tmpDefault_template = _cursor.getString(_cursorIndexOfDefaultTemplate);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpPrice_range;
            if (_cursor.isNull(_cursorIndexOfPriceRange)) {
              _tmpPrice_range = null;
            } else {
              _tmpPrice_range = _cursor.getInt(_cursorIndexOfPriceRange);
            }
            final Integer _tmpResy_select;
            if (_cursor.isNull(_cursorIndexOfResySelect)) {
              _tmpResy_select = null;
            } else {
              _tmpResy_select = _cursor.getInt(_cursorIndexOfResySelect);
            }
            final Boolean _tmpTop;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTop)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfTop);
            }
            if (_tmp_1 == null) {
              _tmpTop = null;
            } else {
              _tmpTop = _tmp_1 != 0;
            }
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final VenueConfigV4 _tmpConfig;
            // The config is null only when all five config columns are NULL; one set column is
            // enough to build it.
            if (_cursor.isNull(_cursorIndexOfConfigallowBypassPaymentMethod) && _cursor.isNull(_cursorIndexOfConfigallowMultipleResys) && _cursor.isNull(_cursorIndexOfConfigenableInvite) && _cursor.isNull(_cursorIndexOfConfigenableResypay) && _cursor.isNull(_cursorIndexOfConfigHospitalityIncluded)) {
              _tmpConfig = null;
            } else {
              final Integer _tmpAllow_bypass_payment_method;
              if (_cursor.isNull(_cursorIndexOfConfigallowBypassPaymentMethod)) {
                _tmpAllow_bypass_payment_method = null;
              } else {
                _tmpAllow_bypass_payment_method = _cursor.getInt(_cursorIndexOfConfigallowBypassPaymentMethod);
              }
              final Integer _tmpAllow_multiple_resys;
              if (_cursor.isNull(_cursorIndexOfConfigallowMultipleResys)) {
                _tmpAllow_multiple_resys = null;
              } else {
                _tmpAllow_multiple_resys = _cursor.getInt(_cursorIndexOfConfigallowMultipleResys);
              }
              final Integer _tmpEnable_invite;
              if (_cursor.isNull(_cursorIndexOfConfigenableInvite)) {
                _tmpEnable_invite = null;
              } else {
                _tmpEnable_invite = _cursor.getInt(_cursorIndexOfConfigenableInvite);
              }
              final Integer _tmpEnable_resypay;
              if (_cursor.isNull(_cursorIndexOfConfigenableResypay)) {
                _tmpEnable_resypay = null;
              } else {
                _tmpEnable_resypay = _cursor.getInt(_cursorIndexOfConfigenableResypay);
              }
              final Integer _tmpHospitality_included;
              if (_cursor.isNull(_cursorIndexOfConfigHospitalityIncluded)) {
                _tmpHospitality_included = null;
              } else {
                _tmpHospitality_included = _cursor.getInt(_cursorIndexOfConfigHospitalityIncluded);
              }
              _tmpConfig = new VenueConfigV4(_tmpAllow_bypass_payment_method,_tmpAllow_multiple_resys,_tmpEnable_invite,_tmpEnable_resypay,_tmpHospitality_included);
            }
            final WaitlistRawV4 _tmpWaitlist;
            if (_cursor.isNull(_cursorIndexOfWaitlistavailable) && _cursor.isNull(_cursorIndexOfWaitlistlabel) && _cursor.isNull(_cursorIndexOfWaitlistcurrent)) {
              _tmpWaitlist = null;
            } else {
              final Integer _tmpAvailable;
              if (_cursor.isNull(_cursorIndexOfWaitlistavailable)) {
                _tmpAvailable = null;
              } else {
                _tmpAvailable = _cursor.getInt(_cursorIndexOfWaitlistavailable);
              }
              final String _tmpLabel;
              _tmpLabel = _cursor.getString(_cursorIndexOfWaitlistlabel);
              final Integer _tmpCurrent;
              if (_cursor.isNull(_cursorIndexOfWaitlistcurrent)) {
                _tmpCurrent = null;
              } else {
                _tmpCurrent = _cursor.getInt(_cursorIndexOfWaitlistcurrent);
              }
              _tmpWaitlist = new WaitlistRawV4(_tmpAvailable,_tmpLabel,_tmpCurrent);
            }
            final VenueGroupV4 _tmpVenue_group;
            // Either column being non-NULL builds the group. The id is then read as a primitive
            // int, and a NULL name comes back as null.
            if (_cursor.isNull(_cursorIndexOfVenueGroupid) && _cursor.isNull(_cursorIndexOfVenueGroupname)) {
              _tmpVenue_group = null;
            } else {
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfVenueGroupid);
              final String _tmpName_1;
              _tmpName_1 = _cursor.getString(_cursorIndexOfVenueGroupname);
              _tmpVenue_group = new VenueGroupV4(_tmpId,_tmpName_1);
            }
            final VenueInventoryV4 _tmpInventory;
            // An inventory is built only when inventorytypeid holds a value, and it then always
            // has a type with that id.
            if (!(_cursor.isNull(_cursorIndexOfInventorytypeid) && _cursor.isNull(_cursorIndexOfInventorytypeid))) {
              final VenueInventoryTypeV4 _tmpType_1;
              if (!(_cursor.isNull(_cursorIndexOfInventorytypeid) && _cursor.isNull(_cursorIndexOfInventorytypeid))) {
                final int _tmpId_1;
                _tmpId_1 = _cursor.getInt(_cursorIndexOfInventorytypeid);
                _tmpType_1 = new VenueInventoryTypeV4(_tmpId_1);
              } else {
                _tmpType_1 = null;
              }
              _tmpInventory = new VenueInventoryV4(_tmpType_1);
            } else {
              _tmpInventory = null;
            }
            final VenueLocationV4 _tmpLocation;
            // All thirteen location columns, including both geo columns, must be NULL for the
            // location to come back null.
            if (_cursor.isNull(_cursorIndexOfLocationaddress1) && _cursor.isNull(_cursorIndexOfLocationaddress2) && _cursor.isNull(_cursorIndexOfLocationcountry) && _cursor.isNull(_cursorIndexOfLocationcountryIso3166) && _cursor.isNull(_cursorIndexOfLocationcrossStreet1) && _cursor.isNull(_cursorIndexOfLocationcrossStreet2) && _cursor.isNull(_cursorIndexOfLocationid) && _cursor.isNull(_cursorIndexOfLocationlocality) && _cursor.isNull(_cursorIndexOfLocationneighborhood) && _cursor.isNull(_cursorIndexOfLocationpostalCode) && _cursor.isNull(_cursorIndexOfLocationregion) && _cursor.isNull(_cursorIndexOfLocationgeolat) && _cursor.isNull(_cursorIndexOfLocationgeolon)) {
              _tmpLocation = null;
            } else {
              final String _tmpAddress_1;
              _tmpAddress_1 = _cursor.getString(_cursorIndexOfLocationaddress1);
              final String _tmpAddress_2;
              _tmpAddress_2 = _cursor.getString(_cursorIndexOfLocationaddress2);
              final String _tmpCountry;
              _tmpCountry = _cursor.getString(_cursorIndexOfLocationcountry);
              final String _tmpCountry_iso3166;
              _tmpCountry_iso3166 = _cursor.getString(_cursorIndexOfLocationcountryIso3166);
              final String _tmpCross_street_1;
              _tmpCross_street_1 = _cursor.getString(_cursorIndexOfLocationcrossStreet1);
              final String _tmpCross_street_2;
              _tmpCross_street_2 = _cursor.getString(_cursorIndexOfLocationcrossStreet2);
              final Integer _tmpId_2;
              if (_cursor.isNull(_cursorIndexOfLocationid)) {
                _tmpId_2 = null;
              } else {
                _tmpId_2 = _cursor.getInt(_cursorIndexOfLocationid);
              }
              final String _tmpLocality;
              _tmpLocality = _cursor.getString(_cursorIndexOfLocationlocality);
              final String _tmpNeighborhood;
              _tmpNeighborhood = _cursor.getString(_cursorIndexOfLocationneighborhood);
              final String _tmpPostal_code;
              _tmpPostal_code = _cursor.getString(_cursorIndexOfLocationpostalCode);
              final String _tmpRegion;
              _tmpRegion = _cursor.getString(_cursorIndexOfLocationregion);
              final VenueLatLng _tmpGeo;
              // Either coordinate being non-NULL builds the geo point. Both are then read as
              // primitive doubles.
              if (_cursor.isNull(_cursorIndexOfLocationgeolat) && _cursor.isNull(_cursorIndexOfLocationgeolon)) {
                _tmpGeo = null;
              } else {
                final double _tmpLat;
                _tmpLat = _cursor.getDouble(_cursorIndexOfLocationgeolat);
                final double _tmpLon;
                _tmpLon = _cursor.getDouble(_cursorIndexOfLocationgeolon);
                _tmpGeo = new VenueLatLng(_tmpLat,_tmpLon);
              }
              _tmpLocation = new VenueLocationV4(_tmpAddress_1,_tmpAddress_2,_tmpCountry,_tmpCountry_iso3166,_tmpCross_street_1,_tmpCross_street_2,_tmpId_2,_tmpGeo,_tmpLocality,_tmpNeighborhood,_tmpPostal_code,_tmpRegion);
            }
            final VenueSourceV4 _tmpSource;
            if (_cursor.isNull(_cursorIndexOfSourcename) && _cursor.isNull(_cursorIndexOfSourcelogo) && _cursor.isNull(_cursorIndexOfSourceprivacyPolicy) && _cursor.isNull(_cursorIndexOfSourcetermsOfService)) {
              _tmpSource = null;
            } else {
              final String _tmpName_2;
              _tmpName_2 = _cursor.getString(_cursorIndexOfSourcename);
              final String _tmpLogo;
              _tmpLogo = _cursor.getString(_cursorIndexOfSourcelogo);
              final String _tmpPrivacy_policy;
              _tmpPrivacy_policy = _cursor.getString(_cursorIndexOfSourceprivacyPolicy);
              final String _tmpTerms_of_service;
              _tmpTerms_of_service = _cursor.getString(_cursorIndexOfSourcetermsOfService);
              _tmpSource = new VenueSourceV4(_tmpName_2,_tmpLogo,_tmpPrivacy_policy,_tmpTerms_of_service);
            }
            // The venue's id is read from the cursor inside the constructor call. The local name
            // that holds it in the list readers is used here for the venue group id.
            _result = new DatabaseVenue(_cursor.getInt(_cursorIndexOfId),_tmpFavorite,_tmpDefault_template,_tmpConfig,_tmpWaitlist,_tmpVenue_group,_tmpInventory,_tmpLocation,_tmpName,_tmpPrice_range,_tmpResy_select,null,_tmpTop,_tmpType,new ArrayList<VenueCollectionV4>(),new ArrayList<VenueContentV4>(),_tmpSource);
          } else {
            // A missing row gives null, which the LiveData passes to its observers as the current
            // value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the bound, pooled query reserved for the LiveData's whole life, and returns it to
      // Room's pool only when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Deletes every row whose id is not in venueIdList and returns how many rows were removed. The
   * SQL is built on each call because the number of placeholders depends on the list size, so the
   * statement is compiled fresh each time rather than taken from a pool. For example, [3, 7]
   * builds DELETE FROM favorite_venues where id not in (?,?), binds 3 and 7, and removes every
   * other row.
   */
  @Override
  public int deleteWhereNotIN(List<Integer> venueIdList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM favorite_venues where id not in (");
    // appendPlaceholders writes one question mark per element, separated by commas. An empty list
    // gives not in (), which SQLite accepts and treats as true for every row, so every row is
    // deleted.
    final int _inputSize = venueIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : venueIdList) {
      // A null element is bound as NULL. Under SQL's three-valued logic, id NOT IN a list that
      // contains NULL is never true, so a single null in the list means the statement deletes
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // SQLite parameters start at 1, so the nth list element goes to the nth placeholder in the
      // same order the placeholders were written.
      _argIndex ++;
    }
    // The delete runs in a transaction, so its change is committed as a unit and the LiveData
    // readers query again after endTransaction.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows deleted. Success is marked before
      // returning, so the finally block commits and the count reflects committed work.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empty because no column here needs a Room type converter: the booleans are turned into
   * integers and back inline in bind and in the readers, and every other field is stored as text,
   * integer or double.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
