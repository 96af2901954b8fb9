/*
 * Room DAO implementation that moves Notification objects to and from the notifications table.
 * Writes pass each Notification through the insertion adapter's bind, which spreads it over 59
 * columns using Converters, and every write call runs inside its own transaction; deletes match
 * rows by id alone. Reads go through __readAll, which turns each cursor row back into a
 * Notification with __entityCursorConverter_Notification, either once (findNotifications) or as
 * LiveData that __liveList recomputes when the table changes. The constructor creates the insert,
 * delete-by-id and delete-all statements once, and later calls share them.
 */
package com.alnotec.android.data.local.notification;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnotec.android.data.local.Converters;
import com.alnotec.android.data.remote.model.finder.Rating;
import com.alnotec.android.data.remote.model.finder.VenueSource;
import com.alnotec.android.data.remote.model.reservations.ReservationEvent;
import com.alnotec.android.dineathome.DineAtHome;
import com.alnotec.android.events.Event;
import com.alnotec.android.events.EventType;
import com.alnotec.android.events.ResponsiveImages;
import com.alnotec.android.models.DetailVenueContent;
import com.alnotec.android.models.find.Notify;
import com.alnotec.android.models.find.NotifyOption;
import com.alnotec.android.models.find.Slot;
import com.alnotec.android.models.find.Venue;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Room access for the notifications table. The embedded venue takes the columns prefixed "venue",
 * its lists and nested objects stored as JSON text through Converters; the event, when present,
 * takes the four columns prefixed "event". Day and times are stored as "YYYY-MM-dd" and "HH:mm:ss"
 * text, so they compare in SQL as they do in time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  // Every statement, transaction and query of this DAO runs against this database.
  private final RoomDatabase __db;

  // Writes whole Notification objects through INSERT OR REPLACE; built once in the constructor and
  // shared by all insert calls.
  private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  // One Converters per DAO, so every JSON column is written and read with the same Gson set up for
  // the Joda types.
  private final Converters __converters = new Converters();

  // Binds only the id, so deleting a Notification removes whatever row has that id, regardless of
  // its other fields.
  private final EntityDeletionOrUpdateAdapter<Notification> __deletionAdapterOfNotification;

  // Compiled statement for clearing the table; acquired and released around each
  // deleteNotifications call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNotifications;

  // Static Type tokens, one per JSON column read back in __entityCursorConverter_Notification; for
  // the generic ones the token keeps the element types, so Gson builds, for example, an ArrayList
  // of Notify rather than a list of untyped maps.
  private static final Type __typeArraylistNotify = new TypeToken<ArrayList<Notify>>(){}.getType();

  private static final Type __typeArraylistNotifyoption = new TypeToken<ArrayList<NotifyOption>>(){}.getType();

  private static final Type __typeArraylistSlot = new TypeToken<ArrayList<Slot>>(){}.getType();

  private static final Type __typeListDineathome = new TypeToken<List<DineAtHome>>(){}.getType();

  private static final Type __typeListEvent = new TypeToken<List<Event>>(){}.getType();

  private static final Type __typeListRating = new TypeToken<List<Rating>>(){}.getType();

  private static final Type __typeMapStringDetailvenuecontent = new TypeToken<Map<String, DetailVenueContent>>(){}.getType();

  private static final Type __typeResponsiveimages = new TypeToken<ResponsiveImages>(){}.getType();

  private static final Type __typeStringarray = new TypeToken<String[]>(){}.getType();

  private static final Type __typeVenuesource = new TypeToken<VenueSource>(){}.getType();

  private static final Type __typeIntarray = new TypeToken<int[]>(){}.getType();

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new row gets the next AUTOINCREMENT id, and a
        // row read back with its id replaces the stored one.
        return "INSERT OR REPLACE INTO `notifications` (`id`,`day`,`venue_id`,`party_size`,`service_period`,`time_preferred_end`,`time_preferred_start`,`venueaddress1`,`venueaddress2`,`venuedistance`,`venuedividerText`,`venuefavorite`,`venueenableResyPay`,`venueenableInvite`,`venuehospitalityIncluded`,`venueallowBypassPaymentMethod`,`venueallowMultipleReservations`,`venueextra`,`venueimages`,`venueisDivider`,`venueisSelect`,`venuelatitude`,`venuelongitude`,`venuelocationCode`,`venuelocality`,`venuematchedNotify`,`venuenotifies`,`venuenotifyOptions`,`venueraters`,`venuename`,`venueneighborhood`,`venuepostalCode`,`venuesupportsPickups`,`venuecurrencySymbol`,`venuecurrencyCode`,`venuepriceRange`,`venueresyRating`,`venueraterName`,`venueraterScore`,`venueraterScale`,`venuetotalRatings`,`venueraterScores`,`venueregion`,`venueresyId`,`venueurlSlug`,`venueserviceTypes`,`venueslots`,`venuesource`,`venueevents`,`venuetimeZone`,`venuetop`,`venuetype`,`venueresponsiveImages`,`venuecontent`,`venuedineAtHomes`,`eventname`,`eventeventType`,`eventeventUrlSlug`,`eventpackageName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binding indexes follow the column list of createQuery one to one, so adding or moving a
      // column means renumbering every later index here and keeping
      // __entityCursorConverter_Notification in step.
      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // An unsaved Notification with id 0 binds 0, which becomes a new row; one with id 12 binds
        // 12 and overwrites row 12.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // A null day binds NULL; otherwise the text from localDateToString, the same form
        // findNotifications compares against.
        _tmp = __converters.localDateToString(value.getDay());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Venue id, party size and service period are plain ints bound without a null branch.
        stmt.bindLong(3, value.getVenueId());
        stmt.bindLong(4, value.getPartySize());
        stmt.bindLong(5, value.getServicePeriod());
        final String _tmp_1;
        // Column 6 is the end time and column 7 the start, matching the column list, so the end is
        // bound first.
        _tmp_1 = __converters.localTimeToString(value.getTimePreferredEnd());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.localTimeToString(value.getTimePreferredStart());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        // The embedded venue spans columns 8 to 55.
        final Venue _tmpVenue = value.getVenue();
        // getVenue() is dereferenced without a check, so every Notification written here must
        // carry a venue.
        if (_tmpVenue.getAddress1() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpVenue.getAddress1());
        }
        if (_tmpVenue.getAddress2() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmpVenue.getAddress2());
        }
        // Distance is a float widened to double for binding; reading it back with getFloat narrows
        // it again.
        stmt.bindDouble(10, _tmpVenue.getDistance());
        if (_tmpVenue.getDividerText() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmpVenue.getDividerText());
        }
        // favorite keeps three states: NULL for a null Boolean, 1 for true and 0 for false; the
        // reader restores null through isNull.
        if (_tmpVenue.getFavorite() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmpVenue.getFavorite() ? 1 : 0);
        }
        // The non-nullable flags are stored as 1 or 0 and read back as true for any nonzero value.
        stmt.bindLong(13, _tmpVenue.getEnableResyPay() ? 1 : 0);
        stmt.bindLong(14, _tmpVenue.getEnableInvite() ? 1 : 0);
        stmt.bindLong(15, _tmpVenue.getHospitalityIncluded() ? 1 : 0);
        stmt.bindLong(16, _tmpVenue.getAllowBypassPaymentMethod() ? 1 : 0);
        stmt.bindLong(17, _tmpVenue.getAllowMultipleReservations() ? 1 : 0);
        if (_tmpVenue.getExtra() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmpVenue.getExtra());
        }
        // images goes in as JSON and is read back as a String array through __typeStringarray.
        final String _tmpVenueImages = __converters.toJson(_tmpVenue.getImages());
        if (_tmpVenueImages == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmpVenueImages);
        }
        stmt.bindLong(20, _tmpVenue.isDivider() ? 1 : 0);
        stmt.bindLong(21, _tmpVenue.isSelect() ? 1 : 0);
        // Latitude and longitude are text columns, not numbers, and are read back with getString.
        if (_tmpVenue.getLatitude() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmpVenue.getLatitude());
        }
        if (_tmpVenue.getLongitude() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmpVenue.getLongitude());
        }
        if (_tmpVenue.getLocationCode() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmpVenue.getLocationCode());
        }
        if (_tmpVenue.getLocality() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmpVenue.getLocality());
        }
        stmt.bindLong(26, _tmpVenue.getMatchedNotify() ? 1 : 0);
        // notifies and notifyOptions are JSON arrays read back as ArrayLists of Notify and
        // NotifyOption.
        final String _tmpVenueNotifies = __converters.toJson(_tmpVenue.getNotifies());
        if (_tmpVenueNotifies == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmpVenueNotifies);
        }
        final String _tmpVenueNotifyOptions = __converters.toJson(_tmpVenue.getNotifyOptions());
        if (_tmpVenueNotifyOptions == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmpVenueNotifyOptions);
        }
        stmt.bindLong(29, _tmpVenue.getRaters());
        if (_tmpVenue.getName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmpVenue.getName());
        }
        if (_tmpVenue.getNeighborhood() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmpVenue.getNeighborhood());
        }
        if (_tmpVenue.getPostalCode() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, _tmpVenue.getPostalCode());
        }
        stmt.bindLong(33, _tmpVenue.getSupportsPickups() ? 1 : 0);
        if (_tmpVenue.getCurrencySymbol() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmpVenue.getCurrencySymbol());
        }
        if (_tmpVenue.getCurrencyCode() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, _tmpVenue.getCurrencyCode());
        }
        stmt.bindLong(36, _tmpVenue.getPriceRange());
        stmt.bindDouble(37, _tmpVenue.getResyRating());
        if (_tmpVenue.getRaterName() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, _tmpVenue.getRaterName());
        }
        stmt.bindDouble(39, _tmpVenue.getRaterScore());
        stmt.bindLong(40, _tmpVenue.getRaterScale());
        stmt.bindLong(41, _tmpVenue.getTotalRatings());
        // raterScores becomes a JSON list of Rating; a null list binds NULL and reads back as
        // null.
        final String _tmpVenueRaterScores = __converters.toJson(_tmpVenue.getRaterScores());
        if (_tmpVenueRaterScores == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, _tmpVenueRaterScores);
        }
        if (_tmpVenue.getRegion() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmpVenue.getRegion());
        }
        stmt.bindLong(44, _tmpVenue.getResyId());
        if (_tmpVenue.getUrlSlug() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, _tmpVenue.getUrlSlug());
        }
        // serviceTypes is an int array stored as JSON, for example [1,2] for two entries, and read
        // back through __typeIntarray.
        final String _tmpVenueServiceTypes = __converters.toJson(_tmpVenue.getServiceTypes());
        if (_tmpVenueServiceTypes == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, _tmpVenueServiceTypes);
        }
        final String _tmpVenueSlots = __converters.toJson(_tmpVenue.getSlots());
        if (_tmpVenueSlots == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, _tmpVenueSlots);
        }
        // source is a single object, not a list, stored as one JSON object and read back as
        // VenueSource.
        final String _tmpVenueSource = __converters.toJson(_tmpVenue.getSource());
        if (_tmpVenueSource == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, _tmpVenueSource);
        }
        final String _tmpVenueEvents = __converters.toJson(_tmpVenue.getEvents());
        if (_tmpVenueEvents == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, _tmpVenueEvents);
        }
        if (_tmpVenue.getTimeZone() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, _tmpVenue.getTimeZone());
        }
        stmt.bindLong(51, _tmpVenue.getTop() ? 1 : 0);
        if (_tmpVenue.getType() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, _tmpVenue.getType());
        }
        final String _tmpVenueResponsiveImages = __converters.toJson(_tmpVenue.getResponsiveImages());
        if (_tmpVenueResponsiveImages == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, _tmpVenueResponsiveImages);
        }
        // content is a map from string keys to DetailVenueContent, stored as one JSON object keyed
        // the same way.
        final String _tmpVenueContent = __converters.toJson(_tmpVenue.getContent());
        if (_tmpVenueContent == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, _tmpVenueContent);
        }
        final String _tmpVenueDineAtHomes = __converters.toJson(_tmpVenue.getDineAtHomes());
        if (_tmpVenueDineAtHomes == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, _tmpVenueDineAtHomes);
        }
        // The event spans columns 56 to 59; a null event writes NULL to all four.
        final ReservationEvent _tmpEvent = value.getEvent();
        // Name, slug and package go to bindString with no null branch, so an event written here
        // needs all three set; the event type is stored as its integer id through eventTypeToInt.
        if (_tmpEvent != null) {
          stmt.bindString(56, _tmpEvent.getName());
          stmt.bindLong(57, __converters.eventTypeToInt(_tmpEvent.getEventType()));
          stmt.bindString(58, _tmpEvent.getEventUrlSlug());
          stmt.bindString(59, _tmpEvent.getPackageName());
        } else {
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
        }
      }
    };
    this.__deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notifications` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // The id is the only value bound, so a Notification with id 0 matches no row written by
        // this DAO, since nullif keeps 0 out of the id column.
        stmt.bindLong(1, value.getId());
      }
    };
    // Shared statement that empties the whole table; it takes no arguments, so one compiled copy
    // serves every call.
    this.__preparedStmtOfDeleteNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications";
        return _query;
      }
    };
  }

  // All rows go in under one transaction: if any insert throws, endTransaction runs without
  // setTransactionSuccessful and none of the list is kept.
  @Override
  public void insert(final List<Notification> notifications) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes each Notification in list order; an empty list runs no
      // statement but still commits an empty transaction.
      __insertionAdapterOfNotification.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Notification> notifications) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element deletes by its id; ids with no row change nothing, and the affected count
      // that handleMultiple returns is not used.
      __deletionAdapterOfNotification.handleMultiple(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The interface's default body runs inside one transaction, so the table is replaced as a whole
  // or not at all.
  @Override
  public void saveNotifications(final List<Notification> notifications) {
    __db.beginTransaction();
    try {
      // The default body calls this DAO's own methods, whose transactions nest inside this one and
      // take effect only when this outer transaction ends successfully.
      NotificationDao.DefaultImpls.saveNotifications(NotificationDao_Impl.this, notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotifications() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; release in the finally block returns it
    // even after a failure, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotifications.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is not used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotifications.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Notification>> getNotifications() {
    // Every row as LiveData; with no ORDER BY, row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __liveList(_statement);
  }

  @Override
  public LiveData<List<Notification>> getNotifications(final int venueId, final int partySize) {
    // Filters on the exact venue id and party size; all days and times are included.
    final String _sql = "SELECT * FROM notifications WHERE venue_id = ? AND party_size = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, venueId);
    _statement.bindLong(2, partySize);
    return __liveList(_statement);
  }

  // Both bounds are inclusive; the times compare as "HH:mm:ss" text.
  @Override
  public List<Notification> findNotifications(final int venueId, final int partySize, final LocalDate day, final LocalTime start, final LocalTime end) {
    // A row matches when its start or its end falls inside the queried range. Example: for 18:00
    // to 20:00, a stored window 19:00 to 22:00 matches by its start and 17:00 to 18:30 by its end,
    // while 17:00 to 21:00 passes neither test.
    final String _sql = "SELECT * FROM notifications WHERE venue_id = ? AND party_size = ? AND day = ? AND ((time_preferred_start <= ? AND time_preferred_start >= ?) OR (time_preferred_end <= ? AND time_preferred_end >= ?))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    _statement.bindLong(1, venueId);
    _statement.bindLong(2, partySize);
    // day passes through the same converter used when rows were written, so equal dates give
    // identical text.
    _statement.bindString(3, __converters.localDateToString(day));
    // Placeholders 4 and 6 are the upper bounds and take the end time; 5 and 7 are the lower
    // bounds and take the start.
    final String _end = __converters.localTimeToString(end);
    final String _start = __converters.localTimeToString(start);
    _statement.bindString(4, _end);
    _statement.bindString(5, _start);
    _statement.bindString(6, _end);
    _statement.bindString(7, _start);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Notification> _result = __readAll(_statement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // This query runs once, so its statement is released right after the read, in finally.
      _statement.release();
    }
  }

  // Reruns the query whenever the notifications table is invalidated.
  private LiveData<List<Notification>> __liveList(final RoomSQLiteQuery _statement) {
    // The true argument asks Room to run the callable in a transaction; the callable runs when the
    // LiveData becomes active and again after each invalidation of notifications, each time with
    // the same bound statement.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, true, new Callable<List<Notification>>() {
      @Override
      public List<Notification> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Notification> _result = __readAll(_statement);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }

      // The statement is released only when the callable is garbage collected, because every rerun
      // reuses it; releasing it after one run could return it to Room's query pool while later
      // reruns still need its bound arguments.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the query and converts every row; the list is presized to the row count, and the cursor
  // is closed even when a row fails to convert.
  private List<Notification> __readAll(final RoomSQLiteQuery _statement) {
    // maybeCopy false reads straight from the cursor without copying it, and no cancellation
    // signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Notification(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Builds one Notification from the cursor's current row; columns are looked up by name.
  private Notification __entityCursorConverter_Notification(final Cursor _cursor) {
    // getColumnIndexOrThrow throws IllegalArgumentException when a column name is missing, so a
    // renamed column fails here on the first read rather than yielding defaults.
    final LocalDate _tmpDay = __converters.stringToLocalDate(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "day")));
    final int _tmpVenueId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venue_id"));
    final int _tmpPartySize = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "party_size"));
    final int _tmpServicePeriod = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "service_period"));
    // End is read before start, the same order in which the Notification constructor below takes
    // them.
    final LocalTime _tmpTimePreferredEnd = __converters.stringToLocalTime(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "time_preferred_end")));
    final LocalTime _tmpTimePreferredStart = __converters.stringToLocalTime(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "time_preferred_start")));
    final String _tmpVenueAddress1 = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueaddress1"));
    final String _tmpVenueAddress2 = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueaddress2"));
    final float _tmpVenueDistance = _cursor.getFloat(CursorUtil.getColumnIndexOrThrow(_cursor, "venuedistance"));
    final String _tmpVenueDividerText = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuedividerText"));
    // favorite is the one venue flag read with an isNull check, so NULL becomes null rather than
    // false.
    final int _indexFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "venuefavorite");
    final Boolean _tmpVenueFavorite = _cursor.isNull(_indexFavorite) ? null : _cursor.getInt(_indexFavorite) != 0;
    final boolean _tmpVenueEnableResyPay = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venueenableResyPay")) != 0;
    final boolean _tmpVenueEnableInvite = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venueenableInvite")) != 0;
    final boolean _tmpVenueHospitalityIncluded = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venuehospitalityIncluded")) != 0;
    final boolean _tmpVenueAllowBypassPaymentMethod = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venueallowBypassPaymentMethod")) != 0;
    final boolean _tmpVenueAllowMultipleReservations = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venueallowMultipleReservations")) != 0;
    final String _tmpVenueExtra = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueextra"));
    // A NULL JSON column gives null from fromJson, so images and the other JSON-backed fields can
    // be null here.
    final String[] _tmpVenueImages = __converters.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueimages")), __typeStringarray);
    final boolean _tmpVenueIsDivider = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venueisDivider")) != 0;
    final boolean _tmpVenueIsSelect = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venueisSelect")) != 0;
    final String _tmpVenueLatitude = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuelatitude"));
    final String _tmpVenueLongitude = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuelongitude"));
    final String _tmpVenueLocationCode = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuelocationCode"));
    final String _tmpVenueLocality = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuelocality"));
    final boolean _tmpVenueMatchedNotify = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venuematchedNotify")) != 0;
    final ArrayList<Notify> _tmpVenueNotifies = __converters.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuenotifies")), __typeArraylistNotify);
    final ArrayList<NotifyOption> _tmpVenueNotifyOptions = __converters.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuenotifyOptions")), __typeArraylistNotifyoption);
    final int _tmpVenueRaters = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venueraters"));
    final String _tmpVenueName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuename"));
    final String _tmpVenueNeighborhood = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueneighborhood"));
    final String _tmpVenuePostalCode = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuepostalCode"));
    final boolean _tmpVenueSupportsPickups = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venuesupportsPickups")) != 0;
    final String _tmpVenueCurrencySymbol = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuecurrencySymbol"));
    final String _tmpVenueCurrencyCode = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuecurrencyCode"));
    final int _tmpVenuePriceRange = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venuepriceRange"));
    final float _tmpVenueResyRating = _cursor.getFloat(CursorUtil.getColumnIndexOrThrow(_cursor, "venueresyRating"));
    final String _tmpVenueRaterName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueraterName"));
    final float _tmpVenueRaterScore = _cursor.getFloat(CursorUtil.getColumnIndexOrThrow(_cursor, "venueraterScore"));
    final int _tmpVenueRaterScale = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venueraterScale"));
    final int _tmpVenueTotalRatings = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venuetotalRatings"));
    final List<Rating> _tmpVenueRaterScores = __converters.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueraterScores")), __typeListRating);
    final String _tmpVenueRegion = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueregion"));
    final int _tmpVenueResyId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venueresyId"));
    final String _tmpVenueUrlSlug = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueurlSlug"));
    // serviceTypes comes back as a primitive int array through __typeIntarray, matching the JSON
    // array written in bind.
    final int[] _tmpVenueServiceTypes = __converters.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueserviceTypes")), __typeIntarray);
    final ArrayList<Slot> _tmpVenueSlots = __converters.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueslots")), __typeArraylistSlot);
    final VenueSource _tmpVenueSource = __converters.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuesource")), __typeVenuesource);
    final List<Event> _tmpVenueEvents = __converters.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueevents")), __typeListEvent);
    final String _tmpVenueTimeZone = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuetimeZone"));
    final boolean _tmpVenueTop = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "venuetop")) != 0;
    final String _tmpVenueType = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuetype"));
    final ResponsiveImages _tmpVenueResponsiveImages = __converters.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venueresponsiveImages")), __typeResponsiveimages);
    final Map<String, DetailVenueContent> _tmpVenueContent = __converters.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuecontent")), __typeMapStringDetailvenuecontent);
    final List<DineAtHome> _tmpVenueDineAtHomes = __converters.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "venuedineAtHomes")), __typeListDineathome);
    // Arguments follow the venue column order of the insert, from address1 through dineAtHomes.
    final Venue _tmpVenue = new Venue(_tmpVenueAddress1,_tmpVenueAddress2,_tmpVenueDistance,_tmpVenueDividerText,_tmpVenueFavorite,_tmpVenueEnableResyPay,_tmpVenueEnableInvite,_tmpVenueHospitalityIncluded,_tmpVenueAllowBypassPaymentMethod,_tmpVenueAllowMultipleReservations,_tmpVenueExtra,_tmpVenueImages,_tmpVenueIsDivider,_tmpVenueIsSelect,_tmpVenueLatitude,_tmpVenueLongitude,_tmpVenueLocationCode,_tmpVenueLocality,_tmpVenueMatchedNotify,_tmpVenueNotifies,_tmpVenueNotifyOptions,_tmpVenueRaters,_tmpVenueName,_tmpVenueNeighborhood,_tmpVenuePostalCode,_tmpVenueSupportsPickups,_tmpVenueCurrencySymbol,_tmpVenueCurrencyCode,_tmpVenuePriceRange,_tmpVenueResyRating,_tmpVenueRaterName,_tmpVenueRaterScore,_tmpVenueRaterScale,_tmpVenueTotalRatings,_tmpVenueRaterScores,_tmpVenueRegion,_tmpVenueResyId,_tmpVenueUrlSlug,_tmpVenueServiceTypes,_tmpVenueSlots,_tmpVenueSource,_tmpVenueEvents,_tmpVenueTimeZone,_tmpVenueTop,_tmpVenueType,_tmpVenueResponsiveImages,_tmpVenueContent,_tmpVenueDineAtHomes);
    final int _indexEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventname");
    final int _indexEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventeventType");
    final ReservationEvent _tmpEvent;
    // A row written with a null event has NULL in every event column.
    if (_cursor.isNull(_indexEventName) && _cursor.isNull(_indexEventType)) {
      _tmpEvent = null;
    } else {
      // Only name and type decide whether the event exists; once either is non-null, all four
      // event columns are read and passed to ReservationEvent.
      final EventType _tmpEventType = __converters.intToEventType(_cursor.getInt(_indexEventType));
      _tmpEvent = new ReservationEvent(_cursor.getString(_indexEventName), _tmpEventType, _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "eventeventUrlSlug")), _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "eventpackageName")));
    }
    final Notification _item = new Notification(_tmpDay,_tmpVenueId,_tmpPartySize,_tmpServicePeriod,_tmpTimePreferredEnd,_tmpTimePreferredStart,_tmpVenue,_tmpEvent);
    // The id is not a constructor argument, so it is set afterwards from the id column.
    _item.setId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
    return _item;
  }

  // Converters is constructed directly in this class, so the database has to supply none.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
