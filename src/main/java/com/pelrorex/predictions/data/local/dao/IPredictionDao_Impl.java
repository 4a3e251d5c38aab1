/*
 * Stores and reads PredictionTable rows in the `prediction` table through Room, with each
 * operation exposed as a suspending call that reports back through a Continuation. The constructor
 * builds three statement adapters on one RoomDatabase: insert-or-replace, delete by id, and
 * update-or-ignore by id. The write methods run those adapters inside an explicit transaction. The
 * two queries turn cursor columns back into PredictionTable instances through its 19-argument
 * constructor. Each `?` in the SQL strings is filled by position, so the column order in the SQL
 * text, in the bind methods and in the constructor calls must stay in step.
 */
package com.pelrorex.predictions.data.local.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.pelrorex.predictions.data.local.table.PredictionTable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements IPredictionDao on top of one RoomDatabase. Writes go through the prebuilt adapters,
 * while reads build a fresh query object on each call.
 */
public final class IPredictionDao_Impl implements IPredictionDao {
  /**
   * Shared by every adapter and every call here. Transactions begin and end on this object, and
   * queries run against it.
   */
  private final RoomDatabase __db;

  /**
   * Statement for insert; it holds the INSERT OR REPLACE text and the binding of all 19 columns.
   */
  private final EntityInsertionAdapter<PredictionTable> __insertionAdapterOfPredictionTable;

  /**
   * Statement for delete; only the id column is bound, so the other fields of the passed entity do
   * not affect which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<PredictionTable> __deletionAdapterOfPredictionTable;

  /**
   * Statement for update; it rewrites all 19 columns of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<PredictionTable> __updateAdapterOfPredictionTable;

  public IPredictionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPredictionTable = new EntityInsertionAdapter<PredictionTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when the new row breaks a uniqueness constraint, such as a
        // duplicate key, SQLite deletes the clashing row and inserts this one instead of failing.
        // There are 19 placeholders, one per column in the order listed, so positions 1 to 19 in
        // bind below must follow this list exactly.
        return "INSERT OR REPLACE INTO `prediction` (`analytics`,`background`,`forecasts`,`resultIsViewed`,`purchased`,`type`,`guest_team`,`home_team`,`id`,`league_name`,`score`,`scoreExtra`,`start_time`,`status`,`lastUpdateTime`,`bookmaker`,`countComments`,`price_type`,`purchase_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PredictionTable value) {
        // Each nullable string field is bound with bindNull when it is null, so the column stores
        // SQL NULL. Reading it back with getString then gives null again, and the value
        // round-trips unchanged.
        if (value.getAnalytics() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAnalytics());
        }
        if (value.getBackground() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBackground());
        }
        if (value.getForecasts() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getForecasts());
        }
        // Booleans are stored as integers, with true as 1 and false as 0. The read side treats any
        // nonzero value as true, so a stored 5 would also read back as true.
        final int tmp = value.getResultIsViewed() ? 1 : 0;
        stmt.bindLong(4, tmp);
        final int tmp_1 = value.getPurchased() ? 1 : 0;
        stmt.bindLong(5, tmp_1);
        // type is a non-nullable int and is always bound as a number, never as NULL.
        stmt.bindLong(6, value.getType());
        if (value.getGuest_team() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGuest_team());
        }
        if (value.getHome_team() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHome_team());
        }
        // id sits at position 9 of the column list, not first. Position 9 must match the ninth
        // name in the INSERT text.
        stmt.bindLong(9, value.getId());
        if (value.getLeague_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLeague_name());
        }
        if (value.getScore() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getScore());
        }
        if (value.getScoreExtra() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getScoreExtra());
        }
        if (value.getStart_time() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStart_time());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStatus());
        }
        // lastUpdateTime is bound as a long, and the read side fetches it with getLong, so values
        // beyond int range survive.
        stmt.bindLong(15, value.getLastUpdateTime());
        if (value.getBookmaker() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBookmaker());
        }
        stmt.bindLong(17, value.getCountComments());
        if (value.getPrice_type() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPrice_type());
        }
        // purchase_type fills the last of the 19 placeholders. Adding a column means extending the
        // SQL list, the placeholders and these binds together.
        stmt.bindLong(19, value.getPurchase_type());
      }
    };
    this.__deletionAdapterOfPredictionTable = new EntityDeletionOrUpdateAdapter<PredictionTable>(__db) {
      @Override
      public String createQuery() {
        // One placeholder, filled with the entity's id. An entity whose id matches no row deletes
        // nothing and raises no error.
        return "DELETE FROM `prediction` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PredictionTable value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPredictionTable = new EntityDeletionOrUpdateAdapter<PredictionTable>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means that if changing a row would break a constraint, that row is silently
        // left as it was and the statement goes on. Placeholders 1 to 19 set the columns, and
        // placeholder 20 in the WHERE clause picks the row.
        return "UPDATE OR IGNORE `prediction` SET `analytics` = ?,`background` = ?,`forecasts` = ?,`resultIsViewed` = ?,`purchased` = ?,`type` = ?,`guest_team` = ?,`home_team` = ?,`id` = ?,`league_name` = ?,`score` = ?,`scoreExtra` = ?,`start_time` = ?,`status` = ?,`lastUpdateTime` = ?,`bookmaker` = ?,`countComments` = ?,`price_type` = ?,`purchase_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PredictionTable value) {
        // Binding here follows the same positions and null handling as the insert adapter, since
        // the SET list uses the same column order.
        if (value.getAnalytics() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAnalytics());
        }
        if (value.getBackground() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBackground());
        }
        if (value.getForecasts() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getForecasts());
        }
        final int tmp = value.getResultIsViewed() ? 1 : 0;
        stmt.bindLong(4, tmp);
        final int tmp_1 = value.getPurchased() ? 1 : 0;
        stmt.bindLong(5, tmp_1);
        stmt.bindLong(6, value.getType());
        if (value.getGuest_team() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGuest_team());
        }
        if (value.getHome_team() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHome_team());
        }
        // id is also written back into the id column. Because position 20 uses the same value, the
        // row keeps its id.
        stmt.bindLong(9, value.getId());
        if (value.getLeague_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLeague_name());
        }
        if (value.getScore() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getScore());
        }
        if (value.getScoreExtra() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getScoreExtra());
        }
        if (value.getStart_time() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStart_time());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStatus());
        }
        stmt.bindLong(15, value.getLastUpdateTime());
        if (value.getBookmaker() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBookmaker());
        }
        stmt.bindLong(17, value.getCountComments());
        if (value.getPrice_type() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPrice_type());
        }
        stmt.bindLong(19, value.getPurchase_type());
        // The WHERE id is taken from the entity itself. If an entity carries an id that is not in
        // the table, no row matches, nothing changes and the count for it is 0.
        stmt.bindLong(20, value.getId());
      }
    };
  }

  /**
   * Inserts every entity in the array as a single unit and returns Unit once done. The Object
   * return value belongs to the Continuation-based suspending call convention.
   */
  @Override
  public Object insert(final PredictionTable[] predictionTables, Continuation<? super Unit> continuation) {
    // The true flag asks for the callable to run in a transaction. The result reaches the caller
    // through continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // With an explicit transaction, either all rows land or none do. If insert throws part
        // way, setTransactionSuccessful is skipped and endTransaction rolls back the rows written
        // so far.
        __db.beginTransaction();
        try {
          // The adapter binds and runs its statement once per entity in the array. An empty array
          // runs nothing and still commits.
          __insertionAdapterOfPredictionTable.insert(predictionTables);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes each entity by its id inside one transaction, with the same rollback behaviour as
   * insert.
   */
  @Override
  public Object delete(final PredictionTable[] predictionTables, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple returns the number of rows it affected, but this method drops that
          // count and returns Unit.
          __deletionAdapterOfPredictionTable.handleMultiple(predictionTables);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Array form of update; it applies the update adapter to every entity in one transaction and
   * does not report how many rows changed.
   */
  @Override
  public Object update(final PredictionTable[] predictionTables, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPredictionTable.handleMultiple(predictionTables);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * List form of update that, unlike the array form, returns how many rows were changed. Example:
   * a list of three entities where two ids exist in the table gives 2. Rows skipped by OR IGNORE
   * add 0.
   */
  @Override
  public Object update(final List<? extends PredictionTable> predictionTables,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // _total starts at 0 and receives the single handleMultiple result. That result is the
          // sum of the rows changed by each entity's statement.
          _total +=__updateAdapterOfPredictionTable.handleMultiple(predictionTables);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Loads the row with the given id, or gives null when no such row exists.
   */
  @Override
  public Object getPrediction(final int id, Continuation<? super PredictionTable> continuation) {
    final String _sql = "SELECT `prediction`.`analytics` AS `analytics`, `prediction`.`background` AS `background`, `prediction`.`forecasts` AS `forecasts`, `prediction`.`resultIsViewed` AS `resultIsViewed`, `prediction`.`purchased` AS `purchased`, `prediction`.`type` AS `type`, `prediction`.`guest_team` AS `guest_team`, `prediction`.`home_team` AS `home_team`, `prediction`.`id` AS `id`, `prediction`.`league_name` AS `league_name`, `prediction`.`score` AS `score`, `prediction`.`scoreExtra` AS `scoreExtra`, `prediction`.`start_time` AS `start_time`, `prediction`.`status` AS `status`, `prediction`.`lastUpdateTime` AS `lastUpdateTime`, `prediction`.`bookmaker` AS `bookmaker`, `prediction`.`countComments` AS `countComments`, `prediction`.`price_type` AS `price_type`, `prediction`.`purchase_type` AS `purchase_type` FROM prediction WHERE id = ?";
    // acquire reserves a query object with room for one bound argument, taken from Room's shared
    // pool. It must be given back with release once the query ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before execution starts, on the calling side. The callable only runs the
    // already bound statement.
    _statement.bindLong(_argIndex, id);
    // false means no transaction for this read, which is a single SELECT.
    return CoroutinesRoom.execute(__db, false, new Callable<PredictionTable>() {
      @Override
      public PredictionTable call() throws Exception {
        // The false argument asks for the cursor to be returned as is, not copied into memory
        // first. Null means the query has no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once, before any row is read, so later reads do
          // not depend on the order of the SELECT list.
          final int _cursorIndexOfAnalytics = CursorUtil.getColumnIndex(_cursor, "analytics");
          final int _cursorIndexOfBackground = CursorUtil.getColumnIndex(_cursor, "background");
          final int _cursorIndexOfForecasts = CursorUtil.getColumnIndex(_cursor, "forecasts");
          final int _cursorIndexOfResultIsViewed = CursorUtil.getColumnIndex(_cursor, "resultIsViewed");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndex(_cursor, "purchased");
          final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
          final int _cursorIndexOfGuestTeam = CursorUtil.getColumnIndex(_cursor, "guest_team");
          final int _cursorIndexOfHomeTeam = CursorUtil.getColumnIndex(_cursor, "home_team");
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfLeagueName = CursorUtil.getColumnIndex(_cursor, "league_name");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndex(_cursor, "score");
          final int _cursorIndexOfScoreExtra = CursorUtil.getColumnIndex(_cursor, "scoreExtra");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(_cursor, "start_time");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndex(_cursor, "lastUpdateTime");
          final int _cursorIndexOfBookmaker = CursorUtil.getColumnIndex(_cursor, "bookmaker");
          final int _cursorIndexOfCountComments = CursorUtil.getColumnIndex(_cursor, "countComments");
          final int _cursorIndexOfPriceType = CursorUtil.getColumnIndex(_cursor, "price_type");
          final int _cursorIndexOfPurchaseType = CursorUtil.getColumnIndex(_cursor, "purchase_type");
          final PredictionTable _result;
          // Only the first row is read. Since the WHERE clause matches on id, any further matching
          // rows would be ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpAnalytics;
            _tmpAnalytics = _cursor.getString(_cursorIndexOfAnalytics);
            final String _tmpBackground;
            _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
            final String _tmpForecasts;
            _tmpForecasts = _cursor.getString(_cursorIndexOfForecasts);
            final boolean _tmpResultIsViewed;
            final int _tmp;
            // Stored integer flags become booleans here, with 0 as false and any other value as
            // true.
            _tmp = _cursor.getInt(_cursorIndexOfResultIsViewed);
            _tmpResultIsViewed = _tmp != 0;
            final boolean _tmpPurchased;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_1 != 0;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpGuest_team;
            _tmpGuest_team = _cursor.getString(_cursorIndexOfGuestTeam);
            final String _tmpHome_team;
            _tmpHome_team = _cursor.getString(_cursorIndexOfHomeTeam);
            final int _tmpId;
            // id is read with getInt, so the value in the table is expected to fit in an int.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLeague_name;
            _tmpLeague_name = _cursor.getString(_cursorIndexOfLeagueName);
            final String _tmpScore;
            _tmpScore = _cursor.getString(_cursorIndexOfScore);
            final String _tmpScoreExtra;
            _tmpScoreExtra = _cursor.getString(_cursorIndexOfScoreExtra);
            final String _tmpStart_time;
            _tmpStart_time = _cursor.getString(_cursorIndexOfStartTime);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpLastUpdateTime;
            _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            final String _tmpBookmaker;
            _tmpBookmaker = _cursor.getString(_cursorIndexOfBookmaker);
            final int _tmpCountComments;
            _tmpCountComments = _cursor.getInt(_cursorIndexOfCountComments);
            final String _tmpPrice_type;
            _tmpPrice_type = _cursor.getString(_cursorIndexOfPriceType);
            final int _tmpPurchase_type;
            _tmpPurchase_type = _cursor.getInt(_cursorIndexOfPurchaseType);
            // The arguments follow the constructor's parameter order, which matches the column
            // order in the INSERT text. Reordering either one without the other would put values
            // into the wrong fields.
            _result = new PredictionTable(_tmpAnalytics,_tmpBackground,_tmpForecasts,_tmpResultIsViewed,_tmpPurchased,_tmpType,_tmpGuest_team,_tmpHome_team,_tmpId,_tmpLeague_name,_tmpScore,_tmpScoreExtra,_tmpStart_time,_tmpStatus,_tmpLastUpdateTime,_tmpBookmaker,_tmpCountComments,_tmpPrice_type,_tmpPurchase_type);
          } else {
            // No matching row gives null, which the caller sees as the result of the suspending
            // call.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed first, and then release returns the query object to the pool.
          // Both run in finally, so an exception while mapping columns still frees them.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Loads every row in the table, ordered by id from highest to lowest. An empty table gives an
   * empty list, not null.
   */
  @Override
  public Object getPredictions(Continuation<? super List<PredictionTable>> continuation) {
    final String _sql = "SELECT `prediction`.`analytics` AS `analytics`, `prediction`.`background` AS `background`, `prediction`.`forecasts` AS `forecasts`, `prediction`.`resultIsViewed` AS `resultIsViewed`, `prediction`.`purchased` AS `purchased`, `prediction`.`type` AS `type`, `prediction`.`guest_team` AS `guest_team`, `prediction`.`home_team` AS `home_team`, `prediction`.`id` AS `id`, `prediction`.`league_name` AS `league_name`, `prediction`.`score` AS `score`, `prediction`.`scoreExtra` AS `scoreExtra`, `prediction`.`start_time` AS `start_time`, `prediction`.`status` AS `status`, `prediction`.`lastUpdateTime` AS `lastUpdateTime`, `prediction`.`bookmaker` AS `bookmaker`, `prediction`.`countComments` AS `countComments`, `prediction`.`price_type` AS `price_type`, `prediction`.`purchase_type` AS `purchase_type` FROM prediction ORDER BY id DESC";
    // Zero bound arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<PredictionTable>>() {
      @Override
      public List<PredictionTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAnalytics = CursorUtil.getColumnIndex(_cursor, "analytics");
          final int _cursorIndexOfBackground = CursorUtil.getColumnIndex(_cursor, "background");
          final int _cursorIndexOfForecasts = CursorUtil.getColumnIndex(_cursor, "forecasts");
          final int _cursorIndexOfResultIsViewed = CursorUtil.getColumnIndex(_cursor, "resultIsViewed");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndex(_cursor, "purchased");
          final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
          final int _cursorIndexOfGuestTeam = CursorUtil.getColumnIndex(_cursor, "guest_team");
          final int _cursorIndexOfHomeTeam = CursorUtil.getColumnIndex(_cursor, "home_team");
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfLeagueName = CursorUtil.getColumnIndex(_cursor, "league_name");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndex(_cursor, "score");
          final int _cursorIndexOfScoreExtra = CursorUtil.getColumnIndex(_cursor, "scoreExtra");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(_cursor, "start_time");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
          final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndex(_cursor, "lastUpdateTime");
          final int _cursorIndexOfBookmaker = CursorUtil.getColumnIndex(_cursor, "bookmaker");
          final int _cursorIndexOfCountComments = CursorUtil.getColumnIndex(_cursor, "countComments");
          final int _cursorIndexOfPriceType = CursorUtil.getColumnIndex(_cursor, "price_type");
          final int _cursorIndexOfPurchaseType = CursorUtil.getColumnIndex(_cursor, "purchase_type");
          // The list is sized to the cursor's row count up front, so it does not need to grow
          // while rows are added.
          final List<PredictionTable> _result = new ArrayList<PredictionTable>(_cursor.getCount());
          // A new cursor sits before the first row, so moveToNext reads row one first and returns
          // false once the rows run out.
          while(_cursor.moveToNext()) {
            final PredictionTable _item;
            final String _tmpAnalytics;
            _tmpAnalytics = _cursor.getString(_cursorIndexOfAnalytics);
            final String _tmpBackground;
            _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
            final String _tmpForecasts;
            _tmpForecasts = _cursor.getString(_cursorIndexOfForecasts);
            final boolean _tmpResultIsViewed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfResultIsViewed);
            _tmpResultIsViewed = _tmp != 0;
            final boolean _tmpPurchased;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_1 != 0;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpGuest_team;
            _tmpGuest_team = _cursor.getString(_cursorIndexOfGuestTeam);
            final String _tmpHome_team;
            _tmpHome_team = _cursor.getString(_cursorIndexOfHomeTeam);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLeague_name;
            _tmpLeague_name = _cursor.getString(_cursorIndexOfLeagueName);
            final String _tmpScore;
            _tmpScore = _cursor.getString(_cursorIndexOfScore);
            final String _tmpScoreExtra;
            _tmpScoreExtra = _cursor.getString(_cursorIndexOfScoreExtra);
            final String _tmpStart_time;
            _tmpStart_time = _cursor.getString(_cursorIndexOfStartTime);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpLastUpdateTime;
            _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            final String _tmpBookmaker;
            _tmpBookmaker = _cursor.getString(_cursorIndexOfBookmaker);
            final int _tmpCountComments;
            _tmpCountComments = _cursor.getInt(_cursorIndexOfCountComments);
            final String _tmpPrice_type;
            _tmpPrice_type = _cursor.getString(_cursorIndexOfPriceType);
            final int _tmpPurchase_type;
            _tmpPurchase_type = _cursor.getInt(_cursorIndexOfPurchaseType);
            // Each row builds its own PredictionTable, and the list keeps the query's order of id
            // descending.
            _item = new PredictionTable(_tmpAnalytics,_tmpBackground,_tmpForecasts,_tmpResultIsViewed,_tmpPurchased,_tmpType,_tmpGuest_team,_tmpHome_team,_tmpId,_tmpLeague_name,_tmpScore,_tmpScoreExtra,_tmpStart_time,_tmpStatus,_tmpLastUpdateTime,_tmpBookmaker,_tmpCountComments,_tmpPrice_type,_tmpPurchase_type);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list because this DAO uses no type converters: every column maps to a string,
   * int, long or boolean handled directly above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
