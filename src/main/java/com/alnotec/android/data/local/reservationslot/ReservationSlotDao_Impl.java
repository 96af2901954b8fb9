/*
 * Stores reservation slots in one SQLite table through Room and reads them back as observable
 * data. Each ReservationSlot becomes one row of reservation_slots. Plain fields map to columns;
 * lists, date-times and nested add-on or guest lists pass through a shared Converters instance as
 * strings; Booleans are stored as 1/0 integers; and the optional ReservationEvent is spread over
 * four event_ columns. Writes go through insert (insert-or-replace), deleteReservations (a
 * reusable DELETE) and saveReservations (the interface's default body), and each runs inside a
 * database transaction. getReservations returns LiveData whose query reruns whenever the table is
 * invalidated, rebuilding every row into a ReservationSlot.
 */
package com.alnotec.android.data.local.reservationslot;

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
import com.alnotec.android.data.remote.model.reservations.ReservationEvent;
import com.alnotec.android.events.EventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Implements ReservationSlotDao with hand-bound SQL, so the write path (bind) and the read path
 * (getReservations) must stay in step: a column added to one and not the other is either never
 * written or never read back.
 */
@SuppressWarnings("unchecked")
public final class ReservationSlotDao_Impl implements ReservationSlotDao {
  /**
   * The database every operation here runs against; it supplies the transactions and the
   * invalidation tracker that drives the LiveData in getReservations.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds one ReservationSlot per execution; it is
   * created once in the constructor and reused for every insert call.
   */
  private final EntityInsertionAdapter<ReservationSlot> __insertionAdapterOfReservationSlot;

  /**
   * One Converters instance is shared by the bind and read paths, so each to-string conversion
   * used in bind must be undone by its matching from-string conversion in getReservations for a
   * slot to read back with equal values.
   */
  private final Converters __converters = new Converters();

  /**
   * A reusable DELETE statement that is acquired and released around each deleteReservations call
   * rather than rebuilt each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteReservations;

  /**
   * Builds the insertion adapter and the delete statement once, from the same database, so every
   * later call reuses them.
   */
  public ReservationSlotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReservationSlot = new EntityInsertionAdapter<ReservationSlot>(__db) {
      @Override
      public String createQuery() {
        // The 50 columns here must stay in the same order as the bind indexes 1 to 50 below. A
        // shift would write values into the wrong columns, often without any error when the types
        // match. nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is written
        // without an explicit id, while id 42 is written as 42. OR REPLACE makes a row that
        // clashes with an existing one on a unique constraint replace it instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `reservation_slots` (`id`,`add_ons`,`add_ons_template`,`attendee_token`,`attendee_type`,`background_color`,`badge`,`cancellation_allowed`,`cancellation_credit_cut_off`,`cancellation_fee_cut_off`,`cancellation_fee_amount`,`cancellation_fee_applies`,`cancellation_fee_display`,`cancellation_policy`,`cancellation_refund_cut_off`,`change_allowed`,`change_cut_off`,`day`,`features`,`features_template`,`font_color`,`images`,`is_live`,`no_show`,`num_seats`,`occasion`,`party`,`price`,`rating`,`rating_expired`,`resy_fee_amount`,`resy_token`,`secs_cancel`,`secs_change`,`service_charge`,`service_charge_amount`,`service_period`,`special_request`,`tax_amount`,`ticket_id`,`time_slot`,`type`,`type_template`,`venue_id`,`when_reservation`,`isPickup`,`event_name`,`event_eventType`,`event_eventUrlSlug`,`event_packageName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Writes each getter into its numbered placeholder. Nullable values get bindNull, so a
      // missing value is stored as SQL NULL and not as 0 or an empty string.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReservationSlot value) {
        // The id is bound as a long with no null check; the nullif in the SQL, not this line,
        // decides whether 0 is stored as NULL.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // The list goes to a string through the converter; the converter's result, not the list
        // itself, is tested for null, so a converter that returns null for any input stores NULL.
        _tmp = __converters.listToString(value.getAddOns());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        // Add-on templates use their own converter, which must match stringToReservationSlotAddOn
        // on the read side.
        _tmp_1 = __converters.reservationSlotAddOnToString(value.getAddOnsTemplate());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getAttendeeToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAttendeeToken());
        }
        if (value.getAttendeeType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttendeeType());
        }
        if (value.getBackgroundColor() == null) {
          stmt.bindNull(6);
        } else {
          // The Integer colour is widened to a long; on read it is narrowed back with getInt, so
          // any value that started as an int returns unchanged.
          stmt.bindLong(6, value.getBackgroundColor());
        }
        if (value.getBadge() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBadge());
        }
        // Boolean fields keep three states: true is stored as 1, false as 0 and null as NULL. The
        // same pattern is repeated for the other Boolean columns below.
        final Integer _tmp_2;
        if (value.getCancellationAllowed() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getCancellationAllowed() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        final String _tmp_3;
        // Date-times are stored as strings from dateTimeToString and parsed back with
        // stringToDateTime, so the stored text format is whatever that pair agrees on.
        _tmp_3 = __converters.dateTimeToString(value.getCancellationCreditCutOff());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.dateTimeToString(value.getCancellationFeeCutOff());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        if (value.getCancellationFeeAmount() == null) {
          stmt.bindNull(11);
        } else {
          // The Float amount is widened to double for binding. Widening a float is exact, so
          // reading it back with getFloat returns the same value, for example 12.5 stays 12.5.
          stmt.bindDouble(11, value.getCancellationFeeAmount());
        }
        final Integer _tmp_5;
        if (value.getCancellationFeeApplies() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getCancellationFeeApplies() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_5);
        }
        if (value.getCancellationFeeDisplay() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCancellationFeeDisplay());
        }
        final String _tmp_6;
        _tmp_6 = __converters.listToString(value.getCancellationPolicy());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __converters.dateTimeToString(value.getCancellationRefundCutOff());
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getChangeAllowed() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getChangeAllowed() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = __converters.dateTimeToString(value.getChangeCutOff());
        if (_tmp_9 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_9);
        }
        if (value.getDay() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDay());
        }
        final String _tmp_10;
        _tmp_10 = __converters.listToString(value.getFeatures());
        if (_tmp_10 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = __converters.listToString(value.getFeaturesTemplate());
        if (_tmp_11 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_11);
        }
        if (value.getFontColor() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getFontColor());
        }
        final String _tmp_12;
        _tmp_12 = __converters.listToString(value.getImages());
        if (_tmp_12 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_12);
        }
        final Integer _tmp_13;
        if (value.isLive() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.isLive() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_13);
        }
        if (value.getNoShow() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getNoShow());
        }
        if (value.getNumSeats() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getNumSeats());
        }
        if (value.getOccasion() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getOccasion());
        }
        final String _tmp_14;
        // The guest list has its own converter, paired with stringToReservationGuestList on the
        // read side.
        _tmp_14 = __converters.reservationGuestListToString(value.getParty());
        if (_tmp_14 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_14);
        }
        if (value.getPrice() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getPrice());
        }
        if (value.getRating() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getRating());
        }
        final Integer _tmp_15;
        if (value.getRatingExpired() == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = value.getRatingExpired() ? 1 : 0;
        }
        if (_tmp_15 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, _tmp_15);
        }
        if (value.getResyFeeAmount() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindDouble(31, value.getResyFeeAmount());
        }
        if (value.getResyToken() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getResyToken());
        }
        if (value.getSecsCancel() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getSecsCancel());
        }
        if (value.getSecsChange() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getSecsChange());
        }
        if (value.getServiceCharge() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getServiceCharge());
        }
        if (value.getServiceChargeAmount() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindDouble(36, value.getServiceChargeAmount());
        }
        if (value.getServicePeriod() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getServicePeriod());
        }
        if (value.getSpecialRequest() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getSpecialRequest());
        }
        if (value.getTaxAmount() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getTaxAmount());
        }
        if (value.getTicketId() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getTicketId());
        }
        if (value.getTimeSlot() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getTimeSlot());
        }
        if (value.getType() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getType());
        }
        if (value.getTypeTemplate() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getTypeTemplate());
        }
        if (value.getVenueId() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, value.getVenueId());
        }
        final String _tmp_16;
        _tmp_16 = __converters.dateTimeToString(value.getWhenReservation());
        if (_tmp_16 == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, _tmp_16);
        }
        // isPickup is a primitive boolean, so this column is always 0 or 1 and never NULL.
        final int _tmp_17;
        _tmp_17 = value.isPickup() ? 1 : 0;
        stmt.bindLong(46, _tmp_17);
        // The embedded event is read once into a local variable so the null check and the four
        // bindings below all see the same object.
        final ReservationEvent _tmpEvent = value.getEvent();
        // A present event fills the four event_ columns. An absent one takes the else branch,
        // which writes four NULLs.
        if (_tmpEvent != null) {
          if (_tmpEvent.getName() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpEvent.getName());
          }
          final int _tmp_18;
          // eventTypeToInt returns a primitive int, so a present event always leaves
          // event_eventType non-NULL, even when its name, slug and package name are all null.
          _tmp_18 = __converters.eventTypeToInt(_tmpEvent.getEventType());
          stmt.bindLong(48, _tmp_18);
          if (_tmpEvent.getEventUrlSlug() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpEvent.getEventUrlSlug());
          }
          if (_tmpEvent.getPackageName() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpEvent.getPackageName());
          }
        } else {
          // All four event columns are set to NULL together, which is exactly the state the read
          // path treats as no event.
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
        }
      }
    };
    // The statement takes no arguments and removes every row; it is compiled from this query when
    // it is first acquired.
    this.__preparedStmtOfDeleteReservations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reservation_slots";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list as one transaction, so either all rows are written or none are.
   */
  @Override
  public void insert(final List<ReservationSlot> reservations) {
    // Fails fast if this blocking call is made inside a coroutine-based Room transaction, where
    // blocking on the database is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes the statement once per element, in list order. With an
      // empty list nothing executes and the transaction commits with no change. With duplicates in
      // the list, the later element replaces the earlier one under OR REPLACE.
      __insertionAdapterOfReservationSlot.insert(reservations);
      // Reached only if every insert succeeded. If any insert throws, this is skipped and
      // endTransaction rolls back the rows already written in this call.
      __db.setTransactionSuccessful();
    } finally {
      // Always closes the transaction, committing or rolling back, so a failed insert never leaves
      // the database stuck inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Runs the interface's default saveReservations body inside one transaction, so all database
   * work it does through this DAO commits together or not at all.
   */
  @Override
  public void saveReservations(final List<ReservationSlot> reservations) {
    __db.beginTransaction();
    try {
      // Passing this instance makes the default body's DAO calls come back into the methods of
      // this class. Those methods begin their own transactions, which nest inside this one and
      // only take effect when this outer transaction commits.
      ReservationSlotDao.DefaultImpls.saveReservations(ReservationSlotDao_Impl.this, reservations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every slot in one statement. On an empty table it simply deletes nothing.
   */
  @Override
  public void deleteReservations() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and handed back only after it ends, so
    // it is never released while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReservations.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not used; callers only see the table become empty, and
      // LiveData from getReservations is notified through table invalidation.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens in the finally block after endTransaction, so the statement is returned
      // for reuse even when the delete throws.
      __preparedStmtOfDeleteReservations.release(_stmt);
    }
  }

  /**
   * Returns an observable list of all stored slots. The query runs when the LiveData is active and
   * again each time reservation_slots changes, and each run delivers a fresh list.
   */
  @Override
  public LiveData<List<ReservationSlot>> getReservations() {
    // Each table column is aliased back to its bare name so the lookups below can find it by name.
    // The event columns come first, but because columns are looked up by name, their position in
    // the result does not matter.
    final String _sql = "SELECT `event_name`, `event_eventType`, `event_eventUrlSlug`, `event_packageName`, `reservation_slots`.`id` AS `id`, `reservation_slots`.`add_ons` AS `add_ons`, `reservation_slots`.`add_ons_template` AS `add_ons_template`, `reservation_slots`.`attendee_token` AS `attendee_token`, `reservation_slots`.`attendee_type` AS `attendee_type`, `reservation_slots`.`background_color` AS `background_color`, `reservation_slots`.`badge` AS `badge`, `reservation_slots`.`cancellation_allowed` AS `cancellation_allowed`, `reservation_slots`.`cancellation_credit_cut_off` AS `cancellation_credit_cut_off`, `reservation_slots`.`cancellation_fee_cut_off` AS `cancellation_fee_cut_off`, `reservation_slots`.`cancellation_fee_amount` AS `cancellation_fee_amount`, `reservation_slots`.`cancellation_fee_applies` AS `cancellation_fee_applies`, `reservation_slots`.`cancellation_fee_display` AS `cancellation_fee_display`, `reservation_slots`.`cancellation_policy` AS `cancellation_policy`, `reservation_slots`.`cancellation_refund_cut_off` AS `cancellation_refund_cut_off`, `reservation_slots`.`change_allowed` AS `change_allowed`, `reservation_slots`.`change_cut_off` AS `change_cut_off`, `reservation_slots`.`day` AS `day`, `reservation_slots`.`features` AS `features`, `reservation_slots`.`features_template` AS `features_template`, `reservation_slots`.`font_color` AS `font_color`, `reservation_slots`.`images` AS `images`, `reservation_slots`.`is_live` AS `is_live`, `reservation_slots`.`no_show` AS `no_show`, `reservation_slots`.`num_seats` AS `num_seats`, `reservation_slots`.`occasion` AS `occasion`, `reservation_slots`.`party` AS `party`, `reservation_slots`.`price` AS `price`, `reservation_slots`.`rating` AS `rating`, `reservation_slots`.`rating_expired` AS `rating_expired`, `reservation_slots`.`resy_fee_amount` AS `resy_fee_amount`, `reservation_slots`.`resy_token` AS `resy_token`, `reservation_slots`.`secs_cancel` AS `secs_cancel`, `reservation_slots`.`secs_change` AS `secs_change`, `reservation_slots`.`service_charge` AS `service_charge`, `reservation_slots`.`service_charge_amount` AS `service_charge_amount`, `reservation_slots`.`service_period` AS `service_period`, `reservation_slots`.`special_request` AS `special_request`, `reservation_slots`.`tax_amount` AS `tax_amount`, `reservation_slots`.`ticket_id` AS `ticket_id`, `reservation_slots`.`time_slot` AS `time_slot`, `reservation_slots`.`type` AS `type`, `reservation_slots`.`type_template` AS `type_template`, `reservation_slots`.`venue_id` AS `venue_id`, `reservation_slots`.`when_reservation` AS `when_reservation`, `reservation_slots`.`isPickup` AS `isPickup` FROM reservation_slots";
    // The query has zero bind arguments. The pooled query object is kept for the life of the
    // LiveData and reused on every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Registering on reservation_slots makes any write to that table, from insert,
    // deleteReservations or saveReservations, trigger a fresh run of the callable. The false flag
    // runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"reservation_slots"}, false, new Callable<List<ReservationSlot>>() {
      @Override
      public List<ReservationSlot> call() throws Exception {
        // The cursor is used directly, without copying, and with no cancellation signal, so a long
        // query runs to completion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index is looked up once per run, before the row loop. A column missing from the
          // result throws here instead of yielding wrong data later.
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "event_name");
          final int _cursorIndexOfEventEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_eventType");
          final int _cursorIndexOfEventEventUrlSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "event_eventUrlSlug");
          final int _cursorIndexOfEventPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "event_packageName");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddOns = CursorUtil.getColumnIndexOrThrow(_cursor, "add_ons");
          final int _cursorIndexOfAddOnsTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_ons_template");
          final int _cursorIndexOfAttendeeToken = CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_token");
          final int _cursorIndexOfAttendeeType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_type");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
          final int _cursorIndexOfBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "badge");
          final int _cursorIndexOfCancellationAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellation_allowed");
          final int _cursorIndexOfCancellationCreditCutOff = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellation_credit_cut_off");
          final int _cursorIndexOfCancellationFeeCutOff = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellation_fee_cut_off");
          final int _cursorIndexOfCancellationFeeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellation_fee_amount");
          final int _cursorIndexOfCancellationFeeApplies = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellation_fee_applies");
          final int _cursorIndexOfCancellationFeeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellation_fee_display");
          final int _cursorIndexOfCancellationPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellation_policy");
          final int _cursorIndexOfCancellationRefundCutOff = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellation_refund_cut_off");
          final int _cursorIndexOfChangeAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "change_allowed");
          final int _cursorIndexOfChangeCutOff = CursorUtil.getColumnIndexOrThrow(_cursor, "change_cut_off");
          final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
          final int _cursorIndexOfFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "features");
          final int _cursorIndexOfFeaturesTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "features_template");
          final int _cursorIndexOfFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "font_color");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfIsLive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_live");
          final int _cursorIndexOfNoShow = CursorUtil.getColumnIndexOrThrow(_cursor, "no_show");
          final int _cursorIndexOfNumSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "num_seats");
          final int _cursorIndexOfOccasion = CursorUtil.getColumnIndexOrThrow(_cursor, "occasion");
          final int _cursorIndexOfParty = CursorUtil.getColumnIndexOrThrow(_cursor, "party");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfRatingExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_expired");
          final int _cursorIndexOfResyFeeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "resy_fee_amount");
          final int _cursorIndexOfResyToken = CursorUtil.getColumnIndexOrThrow(_cursor, "resy_token");
          final int _cursorIndexOfSecsCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "secs_cancel");
          final int _cursorIndexOfSecsChange = CursorUtil.getColumnIndexOrThrow(_cursor, "secs_change");
          final int _cursorIndexOfServiceCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "service_charge");
          final int _cursorIndexOfServiceChargeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "service_charge_amount");
          final int _cursorIndexOfServicePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "service_period");
          final int _cursorIndexOfSpecialRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "special_request");
          final int _cursorIndexOfTaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_amount");
          final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_id");
          final int _cursorIndexOfTimeSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_slot");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTypeTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "type_template");
          final int _cursorIndexOfVenueId = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_id");
          final int _cursorIndexOfWhenReservation = CursorUtil.getColumnIndexOrThrow(_cursor, "when_reservation");
          final int _cursorIndexOfIsPickup = CursorUtil.getColumnIndexOrThrow(_cursor, "isPickup");
          // The cursor's row count is only an initial capacity. An empty table gives an empty
          // list, never null.
          final List<ReservationSlot> _result = new ArrayList<ReservationSlot>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row one and
          // the loop ends after the last row.
          while(_cursor.moveToNext()) {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAddOns);
            final List<String> _tmpAddOns;
            // The stored string, which may be null, is passed straight to the converter, which
            // decides what a NULL column becomes.
            _tmpAddOns = __converters.stringToList(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAddOnsTemplate);
            final List<ReservationSlotAddOn> _tmpAddOnsTemplate;
            _tmpAddOnsTemplate = __converters.stringToReservationSlotAddOn(_tmp_1);
            final String _tmpAttendeeToken;
            _tmpAttendeeToken = _cursor.getString(_cursorIndexOfAttendeeToken);
            final String _tmpAttendeeType;
            _tmpAttendeeType = _cursor.getString(_cursorIndexOfAttendeeType);
            final Integer _tmpBackgroundColor;
            // getInt cannot report NULL, so isNull is checked first to keep a missing colour as
            // null instead of turning it into a number.
            if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
              _tmpBackgroundColor = null;
            } else {
              _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
            }
            final String _tmpBadge;
            _tmpBadge = _cursor.getString(_cursorIndexOfBadge);
            final Boolean _tmpCancellationAllowed;
            // The Boolean is rebuilt in two steps: NULL stays null, and any stored integer other
            // than 0 counts as true, so 1 and even 2 both read as true.
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCancellationAllowed)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfCancellationAllowed);
            }
            if (_tmp_2 == null) {
              _tmpCancellationAllowed = null;
            } else {
              _tmpCancellationAllowed = _tmp_2 != 0;
            }
            final DateTime _tmpCancellationCreditCutOff;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfCancellationCreditCutOff);
            // A NULL column reaches stringToDateTime as null, and the converter decides the
            // resulting DateTime.
            _tmpCancellationCreditCutOff = __converters.stringToDateTime(_tmp_3);
            final DateTime _tmpCancellationFeeCutOff;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfCancellationFeeCutOff);
            _tmpCancellationFeeCutOff = __converters.stringToDateTime(_tmp_4);
            final Float _tmpCancellationFeeAmount;
            if (_cursor.isNull(_cursorIndexOfCancellationFeeAmount)) {
              _tmpCancellationFeeAmount = null;
            } else {
              // The value was stored from a Float widened to double, so getFloat narrows it back
              // to the original value exactly.
              _tmpCancellationFeeAmount = _cursor.getFloat(_cursorIndexOfCancellationFeeAmount);
            }
            final Boolean _tmpCancellationFeeApplies;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCancellationFeeApplies)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCancellationFeeApplies);
            }
            if (_tmp_5 == null) {
              _tmpCancellationFeeApplies = null;
            } else {
              _tmpCancellationFeeApplies = _tmp_5 != 0;
            }
            final String _tmpCancellationFeeDisplay;
            _tmpCancellationFeeDisplay = _cursor.getString(_cursorIndexOfCancellationFeeDisplay);
            final List<String> _tmpCancellationPolicy;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfCancellationPolicy);
            _tmpCancellationPolicy = __converters.stringToList(_tmp_6);
            final DateTime _tmpCancellationRefundCutOff;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfCancellationRefundCutOff);
            _tmpCancellationRefundCutOff = __converters.stringToDateTime(_tmp_7);
            final Boolean _tmpChangeAllowed;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfChangeAllowed)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfChangeAllowed);
            }
            if (_tmp_8 == null) {
              _tmpChangeAllowed = null;
            } else {
              _tmpChangeAllowed = _tmp_8 != 0;
            }
            final DateTime _tmpChangeCutOff;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfChangeCutOff);
            _tmpChangeCutOff = __converters.stringToDateTime(_tmp_9);
            final String _tmpDay;
            _tmpDay = _cursor.getString(_cursorIndexOfDay);
            final List<String> _tmpFeatures;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfFeatures);
            _tmpFeatures = __converters.stringToList(_tmp_10);
            final List<String> _tmpFeaturesTemplate;
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfFeaturesTemplate);
            _tmpFeaturesTemplate = __converters.stringToList(_tmp_11);
            final Integer _tmpFontColor;
            if (_cursor.isNull(_cursorIndexOfFontColor)) {
              _tmpFontColor = null;
            } else {
              _tmpFontColor = _cursor.getInt(_cursorIndexOfFontColor);
            }
            final List<String> _tmpImages;
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfImages);
            _tmpImages = __converters.stringToList(_tmp_12);
            final Boolean _tmpIsLive;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfIsLive)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfIsLive);
            }
            if (_tmp_13 == null) {
              _tmpIsLive = null;
            } else {
              _tmpIsLive = _tmp_13 != 0;
            }
            final Integer _tmpNoShow;
            if (_cursor.isNull(_cursorIndexOfNoShow)) {
              _tmpNoShow = null;
            } else {
              _tmpNoShow = _cursor.getInt(_cursorIndexOfNoShow);
            }
            final Integer _tmpNumSeats;
            if (_cursor.isNull(_cursorIndexOfNumSeats)) {
              _tmpNumSeats = null;
            } else {
              _tmpNumSeats = _cursor.getInt(_cursorIndexOfNumSeats);
            }
            final String _tmpOccasion;
            _tmpOccasion = _cursor.getString(_cursorIndexOfOccasion);
            final List<ReservationSlotGuest> _tmpParty;
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParty);
            // Guests are parsed from their stored string by the converter paired with
            // reservationGuestListToString.
            _tmpParty = __converters.stringToReservationGuestList(_tmp_14);
            final Float _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            }
            final Integer _tmpRating;
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating = null;
            } else {
              _tmpRating = _cursor.getInt(_cursorIndexOfRating);
            }
            final Boolean _tmpRatingExpired;
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfRatingExpired)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfRatingExpired);
            }
            if (_tmp_15 == null) {
              _tmpRatingExpired = null;
            } else {
              _tmpRatingExpired = _tmp_15 != 0;
            }
            final Float _tmpResyFeeAmount;
            if (_cursor.isNull(_cursorIndexOfResyFeeAmount)) {
              _tmpResyFeeAmount = null;
            } else {
              _tmpResyFeeAmount = _cursor.getFloat(_cursorIndexOfResyFeeAmount);
            }
            final String _tmpResyToken;
            _tmpResyToken = _cursor.getString(_cursorIndexOfResyToken);
            final String _tmpSecsCancel;
            _tmpSecsCancel = _cursor.getString(_cursorIndexOfSecsCancel);
            final String _tmpSecsChange;
            _tmpSecsChange = _cursor.getString(_cursorIndexOfSecsChange);
            final String _tmpServiceCharge;
            _tmpServiceCharge = _cursor.getString(_cursorIndexOfServiceCharge);
            final Float _tmpServiceChargeAmount;
            if (_cursor.isNull(_cursorIndexOfServiceChargeAmount)) {
              _tmpServiceChargeAmount = null;
            } else {
              _tmpServiceChargeAmount = _cursor.getFloat(_cursorIndexOfServiceChargeAmount);
            }
            final Integer _tmpServicePeriod;
            if (_cursor.isNull(_cursorIndexOfServicePeriod)) {
              _tmpServicePeriod = null;
            } else {
              _tmpServicePeriod = _cursor.getInt(_cursorIndexOfServicePeriod);
            }
            final String _tmpSpecialRequest;
            _tmpSpecialRequest = _cursor.getString(_cursorIndexOfSpecialRequest);
            final Float _tmpTaxAmount;
            if (_cursor.isNull(_cursorIndexOfTaxAmount)) {
              _tmpTaxAmount = null;
            } else {
              _tmpTaxAmount = _cursor.getFloat(_cursorIndexOfTaxAmount);
            }
            final Integer _tmpTicketId;
            if (_cursor.isNull(_cursorIndexOfTicketId)) {
              _tmpTicketId = null;
            } else {
              _tmpTicketId = _cursor.getInt(_cursorIndexOfTicketId);
            }
            final String _tmpTimeSlot;
            _tmpTimeSlot = _cursor.getString(_cursorIndexOfTimeSlot);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpTypeTemplate;
            _tmpTypeTemplate = _cursor.getString(_cursorIndexOfTypeTemplate);
            final Integer _tmpVenueId;
            if (_cursor.isNull(_cursorIndexOfVenueId)) {
              _tmpVenueId = null;
            } else {
              _tmpVenueId = _cursor.getInt(_cursorIndexOfVenueId);
            }
            final DateTime _tmpWhenReservation;
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfWhenReservation);
            _tmpWhenReservation = __converters.stringToDateTime(_tmp_16);
            final boolean _tmpIsPickup;
            final int _tmp_17;
            // No isNull check is made, because bind always writes 0 or 1 here; 1 gives true and 0
            // gives false.
            _tmp_17 = _cursor.getInt(_cursorIndexOfIsPickup);
            _tmpIsPickup = _tmp_17 != 0;
            final ReservationEvent _tmpEvent;
            // An event is rebuilt if any of its four columns is non-NULL, and it is null only when
            // all four are NULL. Since a saved event always has a non-NULL event type, any slot
            // written with an event reads back with one.
            if (!(_cursor.isNull(_cursorIndexOfEventName) && _cursor.isNull(_cursorIndexOfEventEventType) && _cursor.isNull(_cursorIndexOfEventEventUrlSlug) && _cursor.isNull(_cursorIndexOfEventPackageName))) {
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfEventName);
              final EventType _tmpEventType;
              final int _tmp_18;
              _tmp_18 = _cursor.getInt(_cursorIndexOfEventEventType);
              // The stored integer is mapped back through intToEventType, which must invert the
              // eventTypeToInt used in bind.
              _tmpEventType = __converters.intToEventType(_tmp_18);
              final String _tmpEventUrlSlug;
              _tmpEventUrlSlug = _cursor.getString(_cursorIndexOfEventEventUrlSlug);
              final String _tmpPackageName;
              _tmpPackageName = _cursor.getString(_cursorIndexOfEventPackageName);
              // The event is built from the four columns in constructor order: name, type, URL
              // slug, package name.
              _tmpEvent = new ReservationEvent(_tmpName,_tmpEventType,_tmpEventUrlSlug,_tmpPackageName);
            }  else  {
              _tmpEvent = null;
            }
            final ReservationSlot _item;
            // Arguments follow the ReservationSlot constructor, not the column order. For example,
            // event comes before isPickup here, while the columns store isPickup first, so any
            // change to that constructor must be mirrored here.
            _item = new ReservationSlot(_tmpAddOns,_tmpAddOnsTemplate,_tmpAttendeeToken,_tmpAttendeeType,_tmpBackgroundColor,_tmpBadge,_tmpCancellationAllowed,_tmpCancellationCreditCutOff,_tmpCancellationFeeCutOff,_tmpCancellationFeeAmount,_tmpCancellationFeeApplies,_tmpCancellationFeeDisplay,_tmpCancellationPolicy,_tmpCancellationRefundCutOff,_tmpChangeAllowed,_tmpChangeCutOff,_tmpDay,_tmpFeatures,_tmpFeaturesTemplate,_tmpFontColor,_tmpImages,_tmpIsLive,_tmpNoShow,_tmpNumSeats,_tmpOccasion,_tmpParty,_tmpPrice,_tmpRating,_tmpRatingExpired,_tmpResyFeeAmount,_tmpResyToken,_tmpSecsCancel,_tmpSecsChange,_tmpServiceCharge,_tmpServiceChargeAmount,_tmpServicePeriod,_tmpSpecialRequest,_tmpTaxAmount,_tmpTicketId,_tmpTimeSlot,_tmpType,_tmpTypeTemplate,_tmpVenueId,_tmpWhenReservation,_tmpEvent,_tmpIsPickup);
            final int _tmpId;
            // The id is not a constructor parameter, so it is set after construction from the
            // row's id column.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          // The finished list holds one ReservationSlot per row, in the order the cursor returned
          // the rows.
          return _result;
        } finally {
          // The cursor is closed even if a converter throws partway through the rows, so a bad row
          // does not leak the cursor.
          _cursor.close();
        }
      }

      // The pooled query is returned only when this callable is garbage-collected, because the
      // same query object is reused on every rerun while the LiveData lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reports an empty list of required converter classes; the only converter this DAO uses is the
   * Converters instance it creates for itself in a field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
