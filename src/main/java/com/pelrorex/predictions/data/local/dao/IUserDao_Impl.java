/*
 * Implements the user data-access operations on the Room table `user`. Each suspend call becomes a
 * Callable that CoroutinesRoom.execute runs against the shared database, so callers get their
 * result through the continuation. Whole-entity writes go through insertion, deletion and update
 * adapters, which bind values from the UserTable getters. Single-column updates and the profile
 * delete reuse shared prepared statements, which must be acquired, bound, executed and then
 * released. Every "my profile" query picks rows by `token IS NOT NULL`, so any row holding a token
 * counts as the profile, and getMyProfile returns the first such row or null.
 */
package com.pelrorex.predictions.data.local.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;

import com.pelrorex.predictions.data.local.table.UserTable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class IUserDao_Impl extends IUserDao {
  /**
   * The one database that every adapter and statement is tied to; it also opens and ends the
   * transactions below.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE: inserting a user whose id already has a row replaces that row instead of
   * failing on the conflict.
   */
  private final EntityInsertionAdapter<UserTable> __insertionAdapterOfUserTable;

  private final EntityDeletionOrUpdateAdapter<UserTable> __deletionAdapterOfUserTable;

  private final EntityDeletionOrUpdateAdapter<UserTable> __updateAdapterOfUserTable;

  /**
   * A SharedSQLiteStatement compiles its query once and hands the same statement out on acquire,
   * so each use below must release it afterwards for the next caller to reuse.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMyProfile;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSurname;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAvatar;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEmail;

  public IUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserTable = new EntityInsertionAdapter<UserTable>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indices below: id 1, token 2, email 3, name 4,
        // surname 5, avatar 6.
        return "INSERT OR REPLACE INTO `user` (`id`,`token`,`email`,`name`,`surname`,`avatar`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserTable value) {
        // The id is always bound, with no null branch, while each text column binds SQL NULL when
        // its getter returns null.
        stmt.bindLong(1, value.getId());
        // A null token matters: a row stored with NULL token is skipped by every `token IS NOT
        // NULL` statement and query in this class.
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSurname());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar());
        }
      }
    };
    // Deletion matches on id alone, so the other fields of the passed UserTable play no part.
    this.__deletionAdapterOfUserTable = new EntityDeletionOrUpdateAdapter<UserTable>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserTable value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // UPDATE OR IGNORE skips a row's update without error if the new values break a constraint; an
    // id with no row changes nothing.
    this.__updateAdapterOfUserTable = new EntityDeletionOrUpdateAdapter<UserTable>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `user` SET `id` = ?,`token` = ?,`email` = ?,`name` = ?,`surname` = ?,`avatar` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserTable value) {
        stmt.bindLong(1, value.getId());
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSurname());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar());
        }
        // Index 7 fills the WHERE clause with the same id bound at index 1, so each entity
        // rewrites its own row.
        stmt.bindLong(7, value.getId());
      }
    };
    // Removes every row that has a token, not just one; rows with a NULL token are kept.
    this.__preparedStmtOfDeleteMyProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user WHERE token IS NOT NULL";
        return _query;
      }
    };
    // This statement and the three after it each set one column on every row with a non-null
    // token; if there is no such row, nothing changes.
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user SET name = ? WHERE token IS NOT NULL";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSurname = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user SET surname = ? WHERE token IS NOT NULL";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAvatar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user SET avatar = ? WHERE token IS NOT NULL";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEmail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user SET email = ? WHERE token IS NOT NULL";
        return _query;
      }
    };
  }

  // Runs the inherited recreateUser inside a database transaction.
  @Override
  public Object recreateUser(final UserTable user, Continuation<? super Unit> continuation) {
    // withTransaction wraps the inherited recreateUser so that all its steps commit together, or
    // roll back if it throws.
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        return IUserDao_Impl.super.recreateUser(user, __cont);
      }
    }, continuation);
  }

  @Override
  public Object insert(final UserTable[] users, Continuation<? super Unit> continuation) {
    // The true flag runs the callable in transaction context; the explicit begin and end below
    // still bracket the write.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if the whole array is inserted; otherwise
        // endTransaction in finally rolls back, so a failure partway leaves none of the array
        // stored.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserTable.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final UserTable[] users, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the DELETE once per entity; an empty array issues no statements.
          __deletionAdapterOfUserTable.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final UserTable[] users, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same transaction pattern as insert; any failing row undoes the updates made to earlier
          // rows in the array.
          __updateAdapterOfUserTable.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final List<? extends UserTable> users, Continuation<? super Integer> continuation) {
    // Unlike the array overload, this one returns the number of rows changed. For example, three
    // users where one id has no row yields 2.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // _total starts at 0 and only takes handleMultiple's sum, so an empty list returns 0.
          _total +=__updateAdapterOfUserTable.handleMultiple(users);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateName(final String name, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it returns to the shared slot even when the update throws.
        SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
        // A null name binds SQL NULL and so clears the name on the profile rows.
        if (name == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, name);
        }
        __db.beginTransaction();
        try {
          // The affected-row count is discarded; callers only get Unit and cannot tell whether any
          // profile row existed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateName.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateSurname(final String surname, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire, bind, transact, release order as updateName; a null surname clears the
        // column.
        SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSurname.acquire();
        if (surname == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, surname);
        }
        __db.beginTransaction();
        try {
          // If no row has a token this changes zero rows and still succeeds.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSurname.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAvatar(final String avatar, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same shape as updateName; a null avatar binds SQL NULL.
        SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAvatar.acquire();
        if (avatar == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, avatar);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateAvatar.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateEmail(final String email, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same shape as updateName; the email is written to every row that has a token.
        SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEmail.acquire();
        if (email == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, email);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateEmail.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMyProfile(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The delete has no parameters, so nothing is bound before executing.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMyProfile.acquire();
        __db.beginTransaction();
        try {
          // The deleted-row count is dropped; zero matching rows is not an error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMyProfile.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getMyProfile(Continuation<? super UserTable> continuation) {
    // The query is built and acquired when getMyProfile is called, while the read itself runs
    // later inside the callable, which releases it in its finally block.
    final String _sql = "SELECT `user`.`id` AS `id`, `user`.`token` AS `token`, `user`.`email` AS `email`, `user`.`name` AS `name`, `user`.`surname` AS `surname`, `user`.`avatar` AS `avatar` FROM user WHERE token IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false runs this read without a transaction, since it only selects.
    return CoroutinesRoom.execute(__db, false, new Callable<UserTable>() {
      @Override
      public UserTable call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by the column aliases in the SELECT; a missing column throws
          // instead of returning -1.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final UserTable _result;
          // Only the first row is read. If several rows have a token, the query sets no order, so
          // which row is returned is not fixed; with no rows the result is null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            // The id is read with getInt, and the text columns come back as null where the stored
            // value is SQL NULL.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpSurname;
            _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _result = new UserTable(_tmpId,_tmpToken,_tmpEmail,_tmpName,_tmpSurname,_tmpAvatar);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both close and release run whether the row mapping succeeds or throws, so neither the
          // cursor nor the pooled query is leaked.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * An empty list means no type converters are needed, since every column maps straight to an int
   * or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
