/*
 * Persists and reads User rows in the users table through Room on top of SQLite. The constructor
 * builds an insert-or-replace adapter that binds eighteen User properties in column order and a
 * reusable delete-all statement, both tied to the shared RoomDatabase. Booleans are written as 1
 * or 0. The two list properties, payment methods and venue credits, pass through a Converters
 * instance that turns them into strings on write and back into lists on read. Writes are grouped
 * into transactions that commit only after setTransactionSuccessful. Reads return LiveData that
 * re-queries whenever the users table is invalidated, either as a full list or as a single row.
 */
package com.alnotec.android.data.local.user;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnotec.android.data.local.Converters;
import com.alnotec.android.data.local.credit.VenueCredit;
import com.alnotec.android.models.PaymentMethodModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Shared database; statements, transactions and the invalidation tracker all come from it.
  private final RoomDatabase __db;

  // Batch inserter built in the constructor; its statement text and bind order must stay in step
  // with the column list.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUsers;

  // One instance is used in both directions, so the string written by its ToString methods must be
  // one its stringTo methods can read back.
  private final Converters __converters = new Converters();

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder n receives the nth column in the INSERT list, e.g. placeholder 6 is
    // email_verified; a row that conflicts with an existing key replaces it.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `users` (`id`,`allergies`,`bio`,`dob`,`email`,`email_verified`,`first_name`,`is_active`,`is_concierge`,`is_marketable`,`last_name`,`mobile`,`mobile_verified`,`num_bookings`,`image_url`,`payment_methods`,`resy_select`,`credits`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // The id is bound directly with no null check, unlike the string properties that follow.
        stmt.bindLong(1, value.getId());
        if (value.getAllergies() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAllergies());
        }
        if (value.getBio() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBio());
        }
        if (value.getDateOfBirth() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDateOfBirth());
        }
        if (value.getEmailAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmailAddress());
        }
        // Primitive booleans cannot be null, so email_verified is always written as 1 for true or
        // 0 for false.
        final int _tmp;
        _tmp = value.getEmailIsVerified() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getFirstName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirstName());
        }
        // The same 1 or 0 mapping covers is_active, is_concierge and is_marketable, so this
        // adapter never writes NULL to these columns.
        final int _tmp_1;
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isConcierge() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isMarketable() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        if (value.getLastName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastName());
        }
        if (value.getMobileNumber() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMobileNumber());
        }
        final int _tmp_4;
        _tmp_4 = value.getMobileIsVerified() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        // The booking count is bound as a number with no null branch.
        stmt.bindLong(14, value.getNumBookings());
        if (value.getProfileImageUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getProfileImageUrl());
        }
        // The payment method list is serialized first; if the converter returns null the column
        // gets SQL NULL, otherwise it gets the text the converter produced.
        final String _tmp_5 = __converters.paymentMethodsToString(value.getPaymentMethods());
        if (_tmp_5 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_5);
        }
        final int _tmp_6;
        _tmp_6 = value.getResySelect() ? 1 : 0;
        stmt.bindLong(17, _tmp_6);
        // Credits follow the same pattern as payment methods: converter output, then NULL or the
        // string.
        final String _tmp_7 = __converters.venueCreditsToString(value.getCredits());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_7);
        }
      }
    };
    // Single reusable DELETE statement; each use must acquire it and release it when done.
    this.__preparedStmtOfDeleteUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<User> users) {
    // Blocking write that Room refuses when the thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so one failing row rolls back every row of
      // the call.
      __insertionAdapterOfUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveUsers(List<User> users) {
    // Wraps the interface's default saveUsers body in a transaction so all of its database work
    // commits or rolls back as one unit.
    __db.beginTransaction();
    try {
      UserDao.DefaultImpls.saveUsers(UserDao_Impl.this, users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUsers() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after it ends, so the
    // statement goes back for reuse even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUsers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUsers.release(_stmt);
    }
  }

  // Full-table view of users, rebuilt as a new list on every invalidation.
  @Override
  public LiveData<List<User>> getUsers() {
    final String _sql = "SELECT `users`.`id` AS `id`, `users`.`allergies` AS `allergies`, `users`.`bio` AS `bio`, `users`.`dob` AS `dob`, `users`.`email` AS `email`, `users`.`email_verified` AS `email_verified`, `users`.`first_name` AS `first_name`, `users`.`is_active` AS `is_active`, `users`.`is_concierge` AS `is_concierge`, `users`.`is_marketable` AS `is_marketable`, `users`.`last_name` AS `last_name`, `users`.`mobile` AS `mobile`, `users`.`mobile_verified` AS `mobile_verified`, `users`.`num_bookings` AS `num_bookings`, `users`.`image_url` AS `image_url`, `users`.`payment_methods` AS `payment_methods`, `users`.`resy_select` AS `resy_select`, `users`.`credits` AS `credits` FROM users";
    // The select has no parameters, so the pooled query holds zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs this callable off the main thread on first observation and again after each change
    // to users while observers are active; the false flag means no enclosing transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved by alias once per run; a renamed or missing column throws here
          // rather than misreading data.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAllergies = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "allergies");
          final int _cursorIndexOfBio = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfDateOfBirth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
          final int _cursorIndexOfEmailAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfEmailIsVerified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "email_verified");
          final int _cursorIndexOfFirstName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfIsConcierge = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_concierge");
          final int _cursorIndexOfIsMarketable = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_marketable");
          final int _cursorIndexOfLastName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfMobileNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfMobileIsVerified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_verified");
          final int _cursorIndexOfNumBookings = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "num_bookings");
          final int _cursorIndexOfProfileImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfPaymentMethods = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "payment_methods");
          final int _cursorIndexOfResySelect = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "resy_select");
          final int _cursorIndexOfCredits = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          // Presized to the row count so the list does not grow while rows are added.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final int _tmpId;
            // Each row is decoded column by column into locals, then passed to the User
            // constructor.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAllergies;
            // String columns need no null check: getString yields null for a NULL cell, and that
            // null is passed on to User as is.
            _tmpAllergies = _cursor.getString(_cursorIndexOfAllergies);
            final String _tmpBio;
            _tmpBio = _cursor.getString(_cursorIndexOfBio);
            final String _tmpDateOfBirth;
            _tmpDateOfBirth = _cursor.getString(_cursorIndexOfDateOfBirth);
            final String _tmpEmailAddress;
            _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
            final boolean _tmpEmailIsVerified;
            // Any non-zero stored value counts as true, e.g. 1 becomes true and 0 becomes false,
            // mirroring the 1 or 0 the adapter writes.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEmailIsVerified);
            _tmpEmailIsVerified = _tmp != 0;
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final boolean _tmpIsActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp_1 != 0;
            final boolean _tmpIsConcierge;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsConcierge);
            _tmpIsConcierge = _tmp_2 != 0;
            final boolean _tmpIsMarketable;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsMarketable);
            _tmpIsMarketable = _tmp_3 != 0;
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpMobileNumber;
            _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            final boolean _tmpMobileIsVerified;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfMobileIsVerified);
            _tmpMobileIsVerified = _tmp_4 != 0;
            final int _tmpNumBookings;
            _tmpNumBookings = _cursor.getInt(_cursorIndexOfNumBookings);
            final String _tmpProfileImageUrl;
            _tmpProfileImageUrl = _cursor.getString(_cursorIndexOfProfileImageUrl);
            final List<PaymentMethodModel> _tmpPaymentMethods;
            final String _tmp_5;
            // The raw text, possibly null, is handed to the converter to rebuild the payment
            // method list.
            _tmp_5 = _cursor.getString(_cursorIndexOfPaymentMethods);
            _tmpPaymentMethods = __converters.stringToPaymentMethods(_tmp_5);
            final boolean _tmpResySelect;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfResySelect);
            _tmpResySelect = _tmp_6 != 0;
            final List<VenueCredit> _tmpCredits;
            final String _tmp_7;
            // Credits are rebuilt the same way from their stored string.
            _tmp_7 = _cursor.getString(_cursorIndexOfCredits);
            _tmpCredits = __converters.stringToVenueCredits(_tmp_7);
            // Constructor arguments follow the column order used on insert, from id through
            // credits.
            _item = new User(_tmpId,_tmpAllergies,_tmpBio,_tmpDateOfBirth,_tmpEmailAddress,_tmpEmailIsVerified,_tmpFirstName,_tmpIsActive,_tmpIsConcierge,_tmpIsMarketable,_tmpLastName,_tmpMobileNumber,_tmpMobileIsVerified,_tmpNumBookings,_tmpProfileImageUrl,_tmpPaymentMethods,_tmpResySelect,_tmpCredits);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when a converter or the constructor
          // throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query back when the LiveData's callable is garbage collected.
        _statement.release();
      }
    });
  }

  // Single-row view of users with the same columns as getUsers but LIMIT 1 and no ORDER BY, so the
  // row is whichever one SQLite yields first.
  @Override
  public LiveData<User> getUser() {
    final String _sql = "SELECT `users`.`id` AS `id`, `users`.`allergies` AS `allergies`, `users`.`bio` AS `bio`, `users`.`dob` AS `dob`, `users`.`email` AS `email`, `users`.`email_verified` AS `email_verified`, `users`.`first_name` AS `first_name`, `users`.`is_active` AS `is_active`, `users`.`is_concierge` AS `is_concierge`, `users`.`is_marketable` AS `is_marketable`, `users`.`last_name` AS `last_name`, `users`.`mobile` AS `mobile`, `users`.`mobile_verified` AS `mobile_verified`, `users`.`num_bookings` AS `num_bookings`, `users`.`image_url` AS `image_url`, `users`.`payment_methods` AS `payment_methods`, `users`.`resy_select` AS `resy_select`, `users`.`credits` AS `credits` FROM users LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queried whenever users changes, so observers see the row update, or vanish, after inserts
    // and deletes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAllergies = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "allergies");
          final int _cursorIndexOfBio = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfDateOfBirth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
          final int _cursorIndexOfEmailAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfEmailIsVerified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "email_verified");
          final int _cursorIndexOfFirstName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfIsConcierge = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_concierge");
          final int _cursorIndexOfIsMarketable = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_marketable");
          final int _cursorIndexOfLastName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfMobileNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfMobileIsVerified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_verified");
          final int _cursorIndexOfNumBookings = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "num_bookings");
          final int _cursorIndexOfProfileImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfPaymentMethods = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "payment_methods");
          final int _cursorIndexOfResySelect = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "resy_select");
          final int _cursorIndexOfCredits = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final User _result;
          // moveToFirst is false only when the result is empty, which is the only case that yields
          // null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAllergies;
            _tmpAllergies = _cursor.getString(_cursorIndexOfAllergies);
            final String _tmpBio;
            _tmpBio = _cursor.getString(_cursorIndexOfBio);
            final String _tmpDateOfBirth;
            _tmpDateOfBirth = _cursor.getString(_cursorIndexOfDateOfBirth);
            final String _tmpEmailAddress;
            _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
            final boolean _tmpEmailIsVerified;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEmailIsVerified);
            _tmpEmailIsVerified = _tmp != 0;
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final boolean _tmpIsActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp_1 != 0;
            final boolean _tmpIsConcierge;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsConcierge);
            _tmpIsConcierge = _tmp_2 != 0;
            final boolean _tmpIsMarketable;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsMarketable);
            _tmpIsMarketable = _tmp_3 != 0;
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpMobileNumber;
            _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            final boolean _tmpMobileIsVerified;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfMobileIsVerified);
            _tmpMobileIsVerified = _tmp_4 != 0;
            final int _tmpNumBookings;
            _tmpNumBookings = _cursor.getInt(_cursorIndexOfNumBookings);
            final String _tmpProfileImageUrl;
            _tmpProfileImageUrl = _cursor.getString(_cursorIndexOfProfileImageUrl);
            final List<PaymentMethodModel> _tmpPaymentMethods;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfPaymentMethods);
            // Converters are applied exactly as in getUsers, so both reads return the same User
            // for the same row.
            _tmpPaymentMethods = __converters.stringToPaymentMethods(_tmp_5);
            final boolean _tmpResySelect;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfResySelect);
            _tmpResySelect = _tmp_6 != 0;
            final List<VenueCredit> _tmpCredits;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfCredits);
            _tmpCredits = __converters.stringToVenueCredits(_tmp_7);
            _result = new User(_tmpId,_tmpAllergies,_tmpBio,_tmpDateOfBirth,_tmpEmailAddress,_tmpEmailIsVerified,_tmpFirstName,_tmpIsActive,_tmpIsConcierge,_tmpIsMarketable,_tmpLastName,_tmpMobileNumber,_tmpMobileIsVerified,_tmpNumBookings,_tmpProfileImageUrl,_tmpPaymentMethods,_tmpResySelect,_tmpCredits);
          } else {
            // An empty users table emits null rather than throwing, so observers must handle a
            // missing user.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query once the callable is collected.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list; this DAO constructs its own Converters instance in a field.
    return Collections.emptyList();
  }
}
