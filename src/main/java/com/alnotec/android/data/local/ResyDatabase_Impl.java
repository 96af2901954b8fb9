/*
 * Implements the app's Room database by building the SQLite open helper whose delegate creates,
 * drops, validates and opens eight app tables, registering those tables for change tracking,
 * wiping them on request, and handing out eight DAOs that are each built on first request. Opening
 * runs from createOpenHelper through the factory held in the DatabaseConfiguration to
 * RoomOpenHelper, which calls back into the delegate. On a fresh file it creates the tables; on a
 * version change it runs migrations between onPreMigrate and onPostMigrate and checks the result
 * with onValidateSchema, or drops everything for a destructive migration; onOpen runs last. onOpen
 * stores the live connection in mDatabase and starts the InvalidationTracker, whose table list in
 * createInvalidationTracker must use the same table names as the SQL. The DAO getters share the
 * instance lock and the volatile fields, so each DAO is built at most once per database object.
 */
package com.alnotec.android.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alnotec.android.data.local.location.LocationDao;
import com.alnotec.android.data.local.location.LocationDao_Impl;
import com.alnotec.android.data.local.notification.NotificationDao;
import com.alnotec.android.data.local.notification.NotificationDao_Impl;
import com.alnotec.android.data.local.reservationslot.ReservationSlotDao;
import com.alnotec.android.data.local.reservationslot.ReservationSlotDao_Impl;
import com.alnotec.android.data.local.reservationvenue.FavoriteVenueDao;
import com.alnotec.android.data.local.reservationvenue.FavoriteVenueDao_Impl;
import com.alnotec.android.data.local.reservationvenue.ReservationVenueDao;
import com.alnotec.android.data.local.reservationvenue.ReservationVenueDao_Impl;
import com.alnotec.android.data.local.user.UserDao;
import com.alnotec.android.data.local.user.UserDao_Impl;
import com.alnotec.android.searchv2.RecentLocationSearchesDao;
import com.alnotec.android.searchv2.RecentLocationSearchesDao_Impl;
import com.alnotec.android.searchv2.RecentSearchVenueDao;
import com.alnotec.android.searchv2.RecentSearchVenueDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class that the builder instantiates; every schema fact below (table SQL,
 * validation layouts, tracked table names, cleared tables) must describe the same eight tables, or
 * opening, observing or clearing will disagree with what is on disk.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ResyDatabase_Impl extends ResyDatabase {
  // Cached DAO instances, each null until its getter first runs; volatile so a thread that sees a
  // non-null value outside the lock also sees the fully constructed DAO it refers to.
  private volatile LocationDao _locationDao;

  private volatile NotificationDao _notificationDao;

  private volatile ReservationSlotDao _reservationSlotDao;

  private volatile ReservationVenueDao _reservationVenueDao;

  private volatile FavoriteVenueDao _favoriteVenueDao;

  private volatile UserDao _userDao;

  private volatile RecentLocationSearchesDao _recentLocationSearchesDao;

  private volatile RecentSearchVenueDao _recentSearchVenueDao;

  // Builds the helper that owns the SQLite connection; nothing touches the file here, because the
  // delegate callbacks only run when the helper first opens a readable or writable database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 36 given to the Delegate is the schema version; RoomOpenHelper compares it with the
    // version stored in the file to decide between creating, migrating or simply opening, so any
    // change to the tables below needs a new version and a matching migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(36) {
      // Runs on a database file with no schema yet, and after dropAllTables during a destructive
      // migration; every statement uses IF NOT EXISTS so a repeat run leaves existing tables and
      // their rows untouched instead of failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by the text column code rather than a number, so inserting a second row with the
        // same code breaks the primary key unless the DAO replaces it; the remaining columns
        // accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`code` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `name` TEXT, `radius` INTEGER, `show_in_app` INTEGER, `time_zone` TEXT, PRIMARY KEY(`code`))");
        // Rows take their id from AUTOINCREMENT, so ids keep rising and a deleted id is never
        // handed out again; the columns prefixed with venue and event hold nested objects
        // flattened into this one row, which is why there are 59 columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `day` TEXT NOT NULL, `venue_id` INTEGER NOT NULL, `party_size` INTEGER NOT NULL, `service_period` INTEGER NOT NULL, `time_preferred_end` TEXT NOT NULL, `time_preferred_start` TEXT NOT NULL, `venueaddress1` TEXT, `venueaddress2` TEXT, `venuedistance` REAL NOT NULL, `venuedividerText` TEXT, `venuefavorite` INTEGER, `venueenableResyPay` INTEGER NOT NULL, `venueenableInvite` INTEGER NOT NULL, `venuehospitalityIncluded` INTEGER NOT NULL, `venueallowBypassPaymentMethod` INTEGER NOT NULL, `venueallowMultipleReservations` INTEGER NOT NULL, `venueextra` TEXT, `venueimages` TEXT NOT NULL, `venueisDivider` INTEGER NOT NULL, `venueisSelect` INTEGER NOT NULL, `venuelatitude` TEXT, `venuelongitude` TEXT, `venuelocationCode` TEXT NOT NULL, `venuelocality` TEXT, `venuematchedNotify` INTEGER NOT NULL, `venuenotifies` TEXT, `venuenotifyOptions` TEXT, `venueraters` INTEGER NOT NULL, `venuename` TEXT NOT NULL, `venueneighborhood` TEXT, `venuepostalCode` TEXT, `venuesupportsPickups` INTEGER NOT NULL, `venuecurrencySymbol` TEXT NOT NULL, `venuecurrencyCode` TEXT NOT NULL, `venuepriceRange` INTEGER NOT NULL, `venueresyRating` REAL NOT NULL, `venueraterName` TEXT, `venueraterScore` REAL NOT NULL, `venueraterScale` INTEGER NOT NULL, `venuetotalRatings` INTEGER NOT NULL, `venueraterScores` TEXT NOT NULL, `venueregion` TEXT, `venueresyId` INTEGER NOT NULL, `venueurlSlug` TEXT NOT NULL, `venueserviceTypes` TEXT NOT NULL, `venueslots` TEXT NOT NULL, `venuesource` TEXT, `venueevents` TEXT NOT NULL, `venuetimeZone` TEXT, `venuetop` INTEGER NOT NULL, `venuetype` TEXT, `venueresponsiveImages` TEXT, `venuecontent` TEXT NOT NULL, `venuedineAtHomes` TEXT NOT NULL, `eventname` TEXT, `eventeventType` INTEGER, `eventeventUrlSlug` TEXT, `eventpackageName` TEXT)");
        // Reservation rows also number themselves with AUTOINCREMENT; apart from id,
        // add_ons_template and isPickup every column accepts NULL, so readers must handle missing
        // values for most fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reservation_slots` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_ons` TEXT, `add_ons_template` TEXT NOT NULL, `attendee_token` TEXT, `attendee_type` TEXT, `background_color` INTEGER, `badge` TEXT, `cancellation_allowed` INTEGER, `cancellation_credit_cut_off` TEXT, `cancellation_fee_cut_off` TEXT, `cancellation_fee_amount` REAL, `cancellation_fee_applies` INTEGER, `cancellation_fee_display` TEXT, `cancellation_policy` TEXT, `cancellation_refund_cut_off` TEXT, `change_allowed` INTEGER, `change_cut_off` TEXT, `day` TEXT, `features` TEXT, `features_template` TEXT, `font_color` INTEGER, `images` TEXT, `is_live` INTEGER, `no_show` INTEGER, `num_seats` INTEGER, `occasion` TEXT, `party` TEXT, `price` REAL, `rating` INTEGER, `rating_expired` INTEGER, `resy_fee_amount` REAL, `resy_token` TEXT, `secs_cancel` TEXT, `secs_change` TEXT, `service_charge` TEXT, `service_charge_amount` REAL, `service_period` INTEGER, `special_request` TEXT, `tax_amount` REAL, `ticket_id` INTEGER, `time_slot` TEXT, `type` TEXT, `type_template` TEXT, `venue_id` INTEGER, `when_reservation` TEXT, `isPickup` INTEGER NOT NULL, `event_name` TEXT, `event_eventType` INTEGER, `event_eventUrlSlug` TEXT, `event_packageName` TEXT)");
        // Here id is a plain INTEGER primary key with no AUTOINCREMENT, so callers supply it;
        // venue_slug, location_id, resy_select and id are the only NOT NULL columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `venues` (`id` INTEGER NOT NULL, `address_1` TEXT, `address_2` TEXT, `cross_street_1` TEXT, `cross_street_2` TEXT, `enable_resy_pay` INTEGER, `enable_invite` INTEGER, `hospitality_included` INTEGER, `images` TEXT, `latitude` REAL, `longitude` REAL, `locality` TEXT, `menu_items` TEXT, `name` TEXT, `neighborhood` TEXT, `num_ratings` INTEGER, `phone_number` TEXT, `postal_code` TEXT, `price_range` INTEGER, `resy_rating` REAL, `resy_select` INTEGER NOT NULL, `rater_name` TEXT, `rater_score` REAL, `rater_scale` INTEGER, `region` TEXT, `survey_version` INTEGER, `time_zone` TEXT, `type` TEXT, `venue_slug` TEXT NOT NULL, `location_id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Like venues, favorite_venues is keyed by a caller-supplied id; the config, waitlist,
        // venue_group, inventory, location and source prefixes mark nested objects stored inline
        // as extra columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_venues` (`id` INTEGER NOT NULL, `favorite` INTEGER, `default_template` TEXT NOT NULL, `name` TEXT, `price_range` INTEGER, `resy_select` INTEGER, `top` INTEGER, `type` TEXT, `configallow_bypass_payment_method` INTEGER, `configallow_multiple_resys` INTEGER, `configenable_invite` INTEGER, `configenable_resypay` INTEGER, `confighospitality_included` INTEGER, `waitlistavailable` INTEGER, `waitlistlabel` TEXT, `waitlistcurrent` INTEGER, `venue_groupid` INTEGER, `venue_groupname` TEXT, `inventorytypeid` INTEGER, `locationaddress_1` TEXT, `locationaddress_2` TEXT, `locationcountry` TEXT, `locationcountry_iso3166` TEXT, `locationcross_street_1` TEXT, `locationcross_street_2` TEXT, `locationid` INTEGER, `locationlocality` TEXT, `locationneighborhood` TEXT, `locationpostal_code` TEXT, `locationregion` TEXT, `locationgeolat` REAL, `locationgeolon` REAL, `sourcename` TEXT, `sourcelogo` TEXT, `sourceprivacy_policy` TEXT, `sourceterms_of_service` TEXT, PRIMARY KEY(`id`))");
        // One row per user id; the verification, activity and booking-count flags plus
        // payment_methods are NOT NULL, so writes must always supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER NOT NULL, `allergies` TEXT, `bio` TEXT, `dob` TEXT, `email` TEXT, `email_verified` INTEGER NOT NULL, `first_name` TEXT, `is_active` INTEGER NOT NULL, `is_concierge` INTEGER NOT NULL, `is_marketable` INTEGER NOT NULL, `last_name` TEXT, `mobile` TEXT, `mobile_verified` INTEGER NOT NULL, `num_bookings` INTEGER NOT NULL, `image_url` TEXT, `payment_methods` TEXT NOT NULL, `resy_select` INTEGER NOT NULL, `credits` TEXT, PRIMARY KEY(`id`))");
        // Every column is NOT NULL and id comes from AUTOINCREMENT, so two searches for the same
        // placeId are stored as two rows unless the DAO prevents it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_searches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `placeId` TEXT NOT NULL, `address` TEXT NOT NULL, `latLng` TEXT NOT NULL)");
        // The key here is primaryKey, not id: id is an ordinary NOT NULL column with no uniqueness
        // rule, so the same id may appear in several rows, each with its own rising primaryKey.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_search_venue` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inserted` TEXT NOT NULL, `name` TEXT NOT NULL, `locality` TEXT NOT NULL, `currencySymbol` TEXT NOT NULL, `resySelect` INTEGER NOT NULL, `neighborhood` TEXT NOT NULL, `cuisine` TEXT NOT NULL, `priceRangeId` INTEGER NOT NULL, `images` TEXT, `id` INTEGER NOT NULL, `location` TEXT NOT NULL, `latLng` TEXT NOT NULL, `average` REAL NOT NULL, `count` INTEGER NOT NULL)");
        // Bookkeeping table read by RoomOpenHelper; it holds a single row used to check that the
        // file matches the schema this class expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the schema identity hash into row 42 with INSERT OR REPLACE, so re-running
        // creation overwrites the row instead of adding another; the string must equal the first
        // hash passed to RoomOpenHelper below, or opening will report a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ecffefe61381204d8d0be127b579ac34')");
      }

      // Used when RoomOpenHelper falls back to a destructive migration; all eight tables are
      // dropped with IF EXISTS so a partly built file does not cause errors, and room_master_table
      // is kept because its row is rewritten afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `locations`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `reservation_slots`");
        _db.execSQL("DROP TABLE IF EXISTS `venues`");
        _db.execSQL("DROP TABLE IF EXISTS `favorite_venues`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_searches`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_search_venue`");
        // mCallbacks holds the callbacks given to the builder and stays null when none were added,
        // hence the check; each one hears about the destructive migration after the tables are
        // already gone, so any data they need must be saved before this point.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a newly created file and only forwards the event, so builder
      // callbacks can seed initial rows into the empty tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the file is opened, after RoomOpenHelper has checked the stored identity,
      // whether it was just created, migrated or unchanged.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection before change tracking starts, because the tracker and later calls
        // on this database use mDatabase; the reverse order would set up tracking before the
        // database field is set.
        mDatabase = _db;
        // Prepares the InvalidationTracker on this connection before any builder callback runs, so
        // writes made in those callbacks are already seen by observers of the eight tracked
        // tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before any migration step runs, and only when a migration path exists from the
      // stored version to 36.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the triggers Room adds to keep FTS tables in sync, so migration SQL can change
        // tables freely; onPostMigrate recreates none, since no table here is declared as an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the tables on disk against the layout this class expects, one table at a time, and
      // returns at the first table that differs; RoomOpenHelper treats a false result as a schema
      // error and shows its message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each expected layout map is sized to the number of columns it will hold, here 7 for
        // locations, so the HashMap never needs to grow while being filled.
        final HashMap<String, TableInfo.Column> _columnsLocations = new HashMap<String, TableInfo.Column>(7);
        // The Column arguments are name, SQL type, NOT NULL flag, position in the primary key,
        // default value and origin; code is NOT NULL and the sole key column, so it gets true and
        // 1, while every non-key column gets 0.
        _columnsLocations.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("radius", new TableInfo.Column("radius", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("show_in_app", new TableInfo.Column("show_in_app", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("time_zone", new TableInfo.Column("time_zone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets state that the table has no foreign keys and no indices; TableInfo.equals
        // would report a mismatch if the file held a foreign key that is not listed here.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocations = new HashSet<TableInfo.Index>(0);
        // The expected layout is built purely from the maps above, so it must stay in step with
        // the CREATE TABLE string for the same table by hand.
        final TableInfo _infoLocations = new TableInfo("locations", _columnsLocations, _foreignKeysLocations, _indicesLocations);
        // Reads the actual layout of the named table from SQLite's table metadata on this
        // connection; if the table is missing, the result has no columns and the comparison below
        // fails.
        final TableInfo _existingLocations = TableInfo.read(_db, "locations");
        // TableInfo.equals compares name, columns, foreign keys and indices; for example, a
        // migration that left latitude declared as TEXT instead of REAL would fail here even if
        // every row still read correctly.
        if (! _infoLocations.equals(_existingLocations)) {
          // The message names the table and its entity class and prints both layouts, which is
          // usually enough to spot the column that a migration got wrong.
          return new RoomOpenHelper.ValidationResult(false, "locations(com.alnotec.android.data.local.location.Location).\n"
                  + " Expected:\n" + _infoLocations + "\n"
                  + " Found:\n" + _existingLocations);
        }
        // 59 slots for the notifications columns; the flattened venue and event fields each need
        // their own entry, and a field added to either nested object needs a new column here, in
        // the CREATE TABLE string and in a migration.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(59);
        _columnsNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("day", new TableInfo.Column("day", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venue_id", new TableInfo.Column("venue_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("party_size", new TableInfo.Column("party_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("service_period", new TableInfo.Column("service_period", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("time_preferred_end", new TableInfo.Column("time_preferred_end", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("time_preferred_start", new TableInfo.Column("time_preferred_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueaddress1", new TableInfo.Column("venueaddress1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueaddress2", new TableInfo.Column("venueaddress2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // venuedistance is REAL and NOT NULL, so the nested distance field must always hold a
        // value when the row is written.
        _columnsNotifications.put("venuedistance", new TableInfo.Column("venuedistance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuedividerText", new TableInfo.Column("venuedividerText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuefavorite", new TableInfo.Column("venuefavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueenableResyPay", new TableInfo.Column("venueenableResyPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueenableInvite", new TableInfo.Column("venueenableInvite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuehospitalityIncluded", new TableInfo.Column("venuehospitalityIncluded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueallowBypassPaymentMethod", new TableInfo.Column("venueallowBypassPaymentMethod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueallowMultipleReservations", new TableInfo.Column("venueallowMultipleReservations", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueextra", new TableInfo.Column("venueextra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueimages", new TableInfo.Column("venueimages", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueisDivider", new TableInfo.Column("venueisDivider", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueisSelect", new TableInfo.Column("venueisSelect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // venuelatitude and venuelongitude are declared TEXT in this table, while venues stores
        // latitude and longitude as REAL; the expected type has to match each table's own CREATE
        // statement or validation fails.
        _columnsNotifications.put("venuelatitude", new TableInfo.Column("venuelatitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuelongitude", new TableInfo.Column("venuelongitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuelocationCode", new TableInfo.Column("venuelocationCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuelocality", new TableInfo.Column("venuelocality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuematchedNotify", new TableInfo.Column("venuematchedNotify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuenotifies", new TableInfo.Column("venuenotifies", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuenotifyOptions", new TableInfo.Column("venuenotifyOptions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueraters", new TableInfo.Column("venueraters", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuename", new TableInfo.Column("venuename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueneighborhood", new TableInfo.Column("venueneighborhood", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuepostalCode", new TableInfo.Column("venuepostalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuesupportsPickups", new TableInfo.Column("venuesupportsPickups", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuecurrencySymbol", new TableInfo.Column("venuecurrencySymbol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuecurrencyCode", new TableInfo.Column("venuecurrencyCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuepriceRange", new TableInfo.Column("venuepriceRange", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueresyRating", new TableInfo.Column("venueresyRating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueraterName", new TableInfo.Column("venueraterName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueraterScore", new TableInfo.Column("venueraterScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueraterScale", new TableInfo.Column("venueraterScale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuetotalRatings", new TableInfo.Column("venuetotalRatings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueraterScores", new TableInfo.Column("venueraterScores", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueregion", new TableInfo.Column("venueregion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueresyId", new TableInfo.Column("venueresyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueurlSlug", new TableInfo.Column("venueurlSlug", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueserviceTypes", new TableInfo.Column("venueserviceTypes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueslots", new TableInfo.Column("venueslots", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuesource", new TableInfo.Column("venuesource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueevents", new TableInfo.Column("venueevents", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuetimeZone", new TableInfo.Column("venuetimeZone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuetop", new TableInfo.Column("venuetop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuetype", new TableInfo.Column("venuetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venueresponsiveImages", new TableInfo.Column("venueresponsiveImages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuecontent", new TableInfo.Column("venuecontent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("venuedineAtHomes", new TableInfo.Column("venuedineAtHomes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The event columns accept NULL, which lets a notification row be stored without any event
        // attached.
        _columnsNotifications.put("eventname", new TableInfo.Column("eventname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("eventeventType", new TableInfo.Column("eventeventType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("eventeventUrlSlug", new TableInfo.Column("eventeventUrlSlug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("eventpackageName", new TableInfo.Column("eventpackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
        if (! _infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "notifications(com.alnotec.android.data.local.notification.Notification).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // 50 entries for reservation_slots; most are nullable to match the CREATE statement, so a
        // column's NOT NULL flag here must change in step with the SQL.
        final HashMap<String, TableInfo.Column> _columnsReservationSlots = new HashMap<String, TableInfo.Column>(50);
        _columnsReservationSlots.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("add_ons", new TableInfo.Column("add_ons", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("add_ons_template", new TableInfo.Column("add_ons_template", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("attendee_token", new TableInfo.Column("attendee_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("attendee_type", new TableInfo.Column("attendee_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("background_color", new TableInfo.Column("background_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("badge", new TableInfo.Column("badge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("cancellation_allowed", new TableInfo.Column("cancellation_allowed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("cancellation_credit_cut_off", new TableInfo.Column("cancellation_credit_cut_off", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("cancellation_fee_cut_off", new TableInfo.Column("cancellation_fee_cut_off", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("cancellation_fee_amount", new TableInfo.Column("cancellation_fee_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("cancellation_fee_applies", new TableInfo.Column("cancellation_fee_applies", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("cancellation_fee_display", new TableInfo.Column("cancellation_fee_display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("cancellation_policy", new TableInfo.Column("cancellation_policy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("cancellation_refund_cut_off", new TableInfo.Column("cancellation_refund_cut_off", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("change_allowed", new TableInfo.Column("change_allowed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("change_cut_off", new TableInfo.Column("change_cut_off", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("features", new TableInfo.Column("features", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("features_template", new TableInfo.Column("features_template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("font_color", new TableInfo.Column("font_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("is_live", new TableInfo.Column("is_live", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("no_show", new TableInfo.Column("no_show", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("num_seats", new TableInfo.Column("num_seats", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("occasion", new TableInfo.Column("occasion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("party", new TableInfo.Column("party", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("rating", new TableInfo.Column("rating", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("rating_expired", new TableInfo.Column("rating_expired", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("resy_fee_amount", new TableInfo.Column("resy_fee_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("resy_token", new TableInfo.Column("resy_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("secs_cancel", new TableInfo.Column("secs_cancel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("secs_change", new TableInfo.Column("secs_change", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("service_charge", new TableInfo.Column("service_charge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("service_charge_amount", new TableInfo.Column("service_charge_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("service_period", new TableInfo.Column("service_period", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("special_request", new TableInfo.Column("special_request", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("tax_amount", new TableInfo.Column("tax_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("ticket_id", new TableInfo.Column("ticket_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("time_slot", new TableInfo.Column("time_slot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("type_template", new TableInfo.Column("type_template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("venue_id", new TableInfo.Column("venue_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("when_reservation", new TableInfo.Column("when_reservation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isPickup is one of only three NOT NULL columns in reservation_slots, so writes must
        // always supply it.
        _columnsReservationSlots.put("isPickup", new TableInfo.Column("isPickup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The event_ prefixed columns are stored with an underscore here, unlike the event prefix
        // in notifications, so the two tables use different column names for the same kind of
        // nested field.
        _columnsReservationSlots.put("event_name", new TableInfo.Column("event_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("event_eventType", new TableInfo.Column("event_eventType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("event_eventUrlSlug", new TableInfo.Column("event_eventUrlSlug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservationSlots.put("event_packageName", new TableInfo.Column("event_packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReservationSlots = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReservationSlots = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReservationSlots = new TableInfo("reservation_slots", _columnsReservationSlots, _foreignKeysReservationSlots, _indicesReservationSlots);
        final TableInfo _existingReservationSlots = TableInfo.read(_db, "reservation_slots");
        if (! _infoReservationSlots.equals(_existingReservationSlots)) {
          return new RoomOpenHelper.ValidationResult(false, "reservation_slots(com.alnotec.android.data.local.reservationslot.ReservationSlot).\n"
                  + " Expected:\n" + _infoReservationSlots + "\n"
                  + " Found:\n" + _existingReservationSlots);
        }
        // Expected layout of venues, 30 columns, keyed by id at primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsVenues = new HashMap<String, TableInfo.Column>(30);
        _columnsVenues.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("address_1", new TableInfo.Column("address_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("address_2", new TableInfo.Column("address_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("cross_street_1", new TableInfo.Column("cross_street_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("cross_street_2", new TableInfo.Column("cross_street_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("enable_resy_pay", new TableInfo.Column("enable_resy_pay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("enable_invite", new TableInfo.Column("enable_invite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("hospitality_included", new TableInfo.Column("hospitality_included", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("menu_items", new TableInfo.Column("menu_items", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("neighborhood", new TableInfo.Column("neighborhood", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("num_ratings", new TableInfo.Column("num_ratings", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("postal_code", new TableInfo.Column("postal_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("price_range", new TableInfo.Column("price_range", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("resy_rating", new TableInfo.Column("resy_rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // resy_select is NOT NULL in venues but nullable in favorite_venues, so each table's flag
        // follows its own CREATE statement rather than a shared rule.
        _columnsVenues.put("resy_select", new TableInfo.Column("resy_select", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("rater_name", new TableInfo.Column("rater_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("rater_score", new TableInfo.Column("rater_score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("rater_scale", new TableInfo.Column("rater_scale", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("survey_version", new TableInfo.Column("survey_version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("time_zone", new TableInfo.Column("time_zone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // venue_slug and location_id are the two NOT NULL text columns in venues, so a row cannot
        // be saved without both.
        _columnsVenues.put("venue_slug", new TableInfo.Column("venue_slug", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVenues.put("location_id", new TableInfo.Column("location_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVenues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVenues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVenues = new TableInfo("venues", _columnsVenues, _foreignKeysVenues, _indicesVenues);
        final TableInfo _existingVenues = TableInfo.read(_db, "venues");
        if (! _infoVenues.equals(_existingVenues)) {
          return new RoomOpenHelper.ValidationResult(false, "venues(com.alnotec.android.data.local.reservationvenue.ReservationVenue).\n"
                  + " Expected:\n" + _infoVenues + "\n"
                  + " Found:\n" + _existingVenues);
        }
        // Expected layout of favorite_venues: 36 columns, of which only id and default_template
        // are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsFavoriteVenues = new HashMap<String, TableInfo.Column>(36);
        _columnsFavoriteVenues.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("default_template", new TableInfo.Column("default_template", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("price_range", new TableInfo.Column("price_range", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("resy_select", new TableInfo.Column("resy_select", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("top", new TableInfo.Column("top", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("configallow_bypass_payment_method", new TableInfo.Column("configallow_bypass_payment_method", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("configallow_multiple_resys", new TableInfo.Column("configallow_multiple_resys", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("configenable_invite", new TableInfo.Column("configenable_invite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("configenable_resypay", new TableInfo.Column("configenable_resypay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("confighospitality_included", new TableInfo.Column("confighospitality_included", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("waitlistavailable", new TableInfo.Column("waitlistavailable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("waitlistlabel", new TableInfo.Column("waitlistlabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("waitlistcurrent", new TableInfo.Column("waitlistcurrent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("venue_groupid", new TableInfo.Column("venue_groupid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("venue_groupname", new TableInfo.Column("venue_groupname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("inventorytypeid", new TableInfo.Column("inventorytypeid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("locationaddress_1", new TableInfo.Column("locationaddress_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("locationaddress_2", new TableInfo.Column("locationaddress_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("locationcountry", new TableInfo.Column("locationcountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("locationcountry_iso3166", new TableInfo.Column("locationcountry_iso3166", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("locationcross_street_1", new TableInfo.Column("locationcross_street_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("locationcross_street_2", new TableInfo.Column("locationcross_street_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("locationid", new TableInfo.Column("locationid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("locationlocality", new TableInfo.Column("locationlocality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("locationneighborhood", new TableInfo.Column("locationneighborhood", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("locationpostal_code", new TableInfo.Column("locationpostal_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("locationregion", new TableInfo.Column("locationregion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The geographic coordinates are stored as REAL under the location prefix, so a null
        // nested location leaves these columns NULL rather than zero.
        _columnsFavoriteVenues.put("locationgeolat", new TableInfo.Column("locationgeolat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("locationgeolon", new TableInfo.Column("locationgeolon", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("sourcename", new TableInfo.Column("sourcename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("sourcelogo", new TableInfo.Column("sourcelogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("sourceprivacy_policy", new TableInfo.Column("sourceprivacy_policy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVenues.put("sourceterms_of_service", new TableInfo.Column("sourceterms_of_service", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteVenues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteVenues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteVenues = new TableInfo("favorite_venues", _columnsFavoriteVenues, _foreignKeysFavoriteVenues, _indicesFavoriteVenues);
        final TableInfo _existingFavoriteVenues = TableInfo.read(_db, "favorite_venues");
        if (! _infoFavoriteVenues.equals(_existingFavoriteVenues)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite_venues(com.alnotec.android.data.local.reservationvenue.DatabaseVenue).\n"
                  + " Expected:\n" + _infoFavoriteVenues + "\n"
                  + " Found:\n" + _existingFavoriteVenues);
        }
        // Expected layout of users: 18 columns keyed by id, with the flags, num_bookings,
        // payment_methods and resy_select all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(18);
        _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("allergies", new TableInfo.Column("allergies", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("dob", new TableInfo.Column("dob", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("email_verified", new TableInfo.Column("email_verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("is_concierge", new TableInfo.Column("is_concierge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("is_marketable", new TableInfo.Column("is_marketable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("mobile_verified", new TableInfo.Column("mobile_verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("num_bookings", new TableInfo.Column("num_bookings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // payment_methods is a TEXT column that is NOT NULL, so a user with no payment methods
        // must still store a non-null value.
        _columnsUsers.put("payment_methods", new TableInfo.Column("payment_methods", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("resy_select", new TableInfo.Column("resy_select", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("credits", new TableInfo.Column("credits", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.alnotec.android.data.local.user.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // Expected layout of recent_searches, the only table here with just four columns, all NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsRecentSearches = new HashMap<String, TableInfo.Column>(4);
        _columnsRecentSearches.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearches.put("placeId", new TableInfo.Column("placeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearches.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearches.put("latLng", new TableInfo.Column("latLng", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentSearches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentSearches = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentSearches = new TableInfo("recent_searches", _columnsRecentSearches, _foreignKeysRecentSearches, _indicesRecentSearches);
        final TableInfo _existingRecentSearches = TableInfo.read(_db, "recent_searches");
        if (! _infoRecentSearches.equals(_existingRecentSearches)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_searches(com.alnotec.android.searchv2.AutoCompletePlaceFull).\n"
                  + " Expected:\n" + _infoRecentSearches + "\n"
                  + " Found:\n" + _existingRecentSearches);
        }
        // Expected layout of recent_search_venue: 15 columns, all NOT NULL except images.
        final HashMap<String, TableInfo.Column> _columnsRecentSearchVenue = new HashMap<String, TableInfo.Column>(15);
        // primaryKey, not id, sits at primary-key position 1; id below carries position 0 because
        // it is an ordinary column.
        _columnsRecentSearchVenue.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("inserted", new TableInfo.Column("inserted", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("locality", new TableInfo.Column("locality", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("currencySymbol", new TableInfo.Column("currencySymbol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("resySelect", new TableInfo.Column("resySelect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("neighborhood", new TableInfo.Column("neighborhood", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("cuisine", new TableInfo.Column("cuisine", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("priceRangeId", new TableInfo.Column("priceRangeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("latLng", new TableInfo.Column("latLng", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("average", new TableInfo.Column("average", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentSearchVenue.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentSearchVenue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentSearchVenue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentSearchVenue = new TableInfo("recent_search_venue", _columnsRecentSearchVenue, _foreignKeysRecentSearchVenue, _indicesRecentSearchVenue);
        final TableInfo _existingRecentSearchVenue = TableInfo.read(_db, "recent_search_venue");
        if (! _infoRecentSearchVenue.equals(_existingRecentSearchVenue)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_search_venue(com.alnotec.android.data.remote.SearchVenueV4).\n"
                  + " Expected:\n" + _infoRecentSearchVenue + "\n"
                  + " Found:\n" + _existingRecentSearchVenue);
        }
        // Reached only when all eight tables matched; a null message is passed because valid
        // results carry no error text.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty because onPreMigrate removed only FTS sync triggers and no table here needs
      // them rebuilt.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "ecffefe61381204d8d0be127b579ac34", "b7bd27d5231ec7f55e0a0891f28c40ee");
    // Wraps the Context, file name and the RoomOpenHelper callback into the configuration the
    // helper factory expects; a null name gives an in-memory database under the
    // SupportSQLiteOpenHelper contract.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the kind of SQLite helper used is
    // chosen there; this method only returns what the factory builds.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that notifies observers when one of the listed tables changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist here, so both maps are empty and the tracker watches
    // only the plain table names listed next.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the SQL table names exactly; a table missing from this list would never
    // trigger observers, and a name absent from the schema would make tracker setup fail when it
    // installs its triggers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "locations","notifications","reservation_slots","venues","favorite_venues","users","recent_searches","recent_search_venue");
  }

  // Deletes every row from all eight tables in one transaction, then compacts the file;
  // room_master_table is not touched, so the schema identity survives.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below can take a long time.
    super.assertNotMainThread();
    // Opening a writable database here may itself trigger creation or migration if the file has
    // not been opened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes run inside one transaction so they commit together; if one fails,
      // setTransactionSuccessful is skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      // No table declares foreign keys, so the order of these deletes does not matter.
      _db.execSQL("DELETE FROM `locations`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `reservation_slots`");
      _db.execSQL("DELETE FROM `venues`");
      _db.execSQL("DELETE FROM `favorite_venues`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `recent_searches`");
      _db.execSQL("DELETE FROM `recent_search_venue`");
      // Marks the transaction for commit; it is reached only when all eight deletes succeeded.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even after a failed delete, committing or rolling back, so the
      // connection is never left inside an open transaction.
      super.endTransaction();
      // A FULL WAL checkpoint copies pending write-ahead log pages into the main file; the cursor
      // is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller had already
      // opened an outer transaction; in that case the freed pages stay in the file.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file without the pages freed by the deletes, shrinking it on disk.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation needs; Room uses the
  // map to check that converters supplied through the builder cover what each DAO requires.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each list comes from the DAO implementation's static getRequiredConverters, so this map
    // stays correct without listing converter classes here.
    _typeConvertersMap.put(LocationDao.class, LocationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReservationSlotDao.class, ReservationSlotDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReservationVenueDao.class, ReservationVenueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteVenueDao.class, FavoriteVenueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentLocationSearchesDao.class, RecentLocationSearchesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentSearchVenueDao.class, RecentSearchVenueDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Lazily builds the DAO with double-checked locking: the unlocked read serves every call after
  // the first, and the second check under the lock stops two racing threads from each building an
  // instance.
  @Override
  public LocationDao locationDao() {
    // Fast path: once the field is set it is returned without taking the lock; volatile makes this
    // read see a fully built object.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      // Locks on the database object itself, the same monitor every DAO getter here uses, so
      // building one DAO briefly blocks first calls to the others.
      synchronized(this) {
        // Re-checked under the lock because another thread may have built the DAO between the
        // unlocked read and acquiring the lock.
        if(_locationDao == null) {
          // The DAO receives this database, so all its queries share this connection and
          // invalidation tracker.
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  // Same lazy pattern as locationDao, for the notification DAO.
  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  // Same lazy pattern, so at most one reservation slot DAO ever exists for this database object.
  @Override
  public ReservationSlotDao reservationSlotDao() {
    if (_reservationSlotDao != null) {
      return _reservationSlotDao;
    } else {
      synchronized(this) {
        if(_reservationSlotDao == null) {
          _reservationSlotDao = new ReservationSlotDao_Impl(this);
        }
        return _reservationSlotDao;
      }
    }
  }

  // Same lazy pattern for the venue DAO; after the first call every caller gets the same instance.
  @Override
  public ReservationVenueDao reservationVenueDao() {
    if (_reservationVenueDao != null) {
      return _reservationVenueDao;
    } else {
      synchronized(this) {
        if(_reservationVenueDao == null) {
          _reservationVenueDao = new ReservationVenueDao_Impl(this);
        }
        return _reservationVenueDao;
      }
    }
  }

  // Same lazy pattern for the favorite venue DAO, sharing the instance lock with the other
  // getters.
  @Override
  public FavoriteVenueDao favoriteVenueDao() {
    if (_favoriteVenueDao != null) {
      return _favoriteVenueDao;
    } else {
      synchronized(this) {
        if(_favoriteVenueDao == null) {
          _favoriteVenueDao = new FavoriteVenueDao_Impl(this);
        }
        return _favoriteVenueDao;
      }
    }
  }

  // Same lazy pattern for the user DAO.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // The getter is named recentSearches while the field and type use RecentLocationSearchesDao; the
  // lazy single-instance logic is the same as the other getters.
  @Override
  public RecentLocationSearchesDao recentSearches() {
    if (_recentLocationSearchesDao != null) {
      return _recentLocationSearchesDao;
    } else {
      synchronized(this) {
        if(_recentLocationSearchesDao == null) {
          _recentLocationSearchesDao = new RecentLocationSearchesDao_Impl(this);
        }
        return _recentLocationSearchesDao;
      }
    }
  }

  // Same lazy pattern for the recent search venue DAO, the last of the eight getters; each is
  // built on first use and then reused.
  @Override
  public RecentSearchVenueDao recentSearchVenue() {
    if (_recentSearchVenueDao != null) {
      return _recentSearchVenueDao;
    } else {
      synchronized(this) {
        if(_recentSearchVenueDao == null) {
          _recentSearchVenueDao = new RecentSearchVenueDao_Impl(this);
        }
        return _recentSearchVenueDao;
      }
    }
  }
}
