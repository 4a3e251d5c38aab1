/*
 * Room's concrete database behind AppDatabase: it opens the SQLite file at schema version 10 with
 * a prediction table and a user table, creating both on a fresh file and validating them against
 * the expected columns and indices. onOpen stores the opened database and starts invalidation
 * tracking for both tables, so observers of queries on them learn of writes. The two DAO getters
 * build their instance on first use and return that same object afterwards. clearAllTables empties
 * both tables in one transaction and then compacts the file.
 */
package com.pelrorex.predictions.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import com.pelrorex.predictions.data.local.dao.IPredictionDao;
import com.pelrorex.predictions.data.local.dao.IPredictionDao_Impl;
import com.pelrorex.predictions.data.local.dao.IUserDao;
import com.pelrorex.predictions.data.local.dao.IUserDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so a DAO built under the lock in predictionsDao is seen fully constructed by threads
  // that read it without the lock.
  private volatile IPredictionDao _iPredictionDao;

  // Holds the user DAO under the same lazy, locked creation as _iPredictionDao.
  private volatile IUserDao _iUserDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 10 is the schema version the helper compares with the file's; the first hash string passed
    // at the end of this call must equal the one createAllTables writes to room_master_table, or
    // opening the file fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns, types, nullability and defaults here must agree with onValidateSchema; rows
        // inserted without the last three columns get 0, 'free' and 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `prediction` (`analytics` TEXT, `background` TEXT, `forecasts` TEXT, `resultIsViewed` INTEGER NOT NULL, `purchased` INTEGER NOT NULL, `type` INTEGER NOT NULL, `guest_team` TEXT NOT NULL, `home_team` TEXT NOT NULL, `id` INTEGER NOT NULL, `league_name` TEXT NOT NULL, `score` TEXT, `scoreExtra` TEXT, `start_time` TEXT NOT NULL, `status` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `bookmaker` TEXT, `countComments` INTEGER NOT NULL DEFAULT 0, `price_type` TEXT NOT NULL DEFAULT 'free', `purchase_type` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        // A unique index on the primary key column; onValidateSchema expects it by this name, so
        // changing it here alone would fail validation.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_prediction_id` ON `prediction` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `token` TEXT, `email` TEXT, `name` TEXT, `surname` TEXT, `avatar` TEXT, PRIMARY KEY(`id`))");
        // The schema identity is kept in a single row with id 42; INSERT OR REPLACE keeps it one
        // row when it is written again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '526f72ec28dcbf5b2ca5596d7e7efcec')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when the file is dropped and rebuilt instead of migrated, so all rows in both
        // tables are lost; registered callbacks are told afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `prediction`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after the tables exist on a new file, so registered callbacks see the created
        // schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before invalidation tracking starts, since tracking works on this
        // database; callbacks run last and find both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the sync triggers Room keeps for FTS tables before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 19 equals the column count. Each Column gives name, SQL type, not-null flag,
        // position in the primary key (0 when not in it) and default; id is the only key column,
        // at position 1.
        final HashMap<String, TableInfo.Column> _columnsPrediction = new HashMap<String, TableInfo.Column>(19);
        _columnsPrediction.put("analytics", new TableInfo.Column("analytics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("background", new TableInfo.Column("background", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("forecasts", new TableInfo.Column("forecasts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("resultIsViewed", new TableInfo.Column("resultIsViewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("purchased", new TableInfo.Column("purchased", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("guest_team", new TableInfo.Column("guest_team", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("home_team", new TableInfo.Column("home_team", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("league_name", new TableInfo.Column("league_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("scoreExtra", new TableInfo.Column("scoreExtra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("start_time", new TableInfo.Column("start_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("bookmaker", new TableInfo.Column("bookmaker", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Defaults are compared as SQL text: numbers appear bare and the string default as 'free'
        // with its quotes.
        _columnsPrediction.put("countComments", new TableInfo.Column("countComments", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("price_type", new TableInfo.Column("price_type", "TEXT", true, 0, "'free'", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrediction.put("purchase_type", new TableInfo.Column("purchase_type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrediction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrediction = new HashSet<TableInfo.Index>(1);
        _indicesPrediction.add(new TableInfo.Index("index_prediction_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoPrediction = new TableInfo("prediction", _columnsPrediction, _foreignKeysPrediction, _indicesPrediction);
        // Reads the columns, foreign keys and indices the file actually has.
        final TableInfo _existingPrediction = TableInfo.read(_db, "prediction");
        // A mismatch returns an invalid result with expected and found descriptions, which Room
        // turns into an exception; the user table is then not checked.
        if (! _infoPrediction.equals(_existingPrediction)) {
          return new RoomOpenHelper.ValidationResult(false, "prediction(com.pelrorex.predictions.data.local.table.PredictionTable).\n"
                  + " Expected:\n" + _infoPrediction + "\n"
                  + " Found:\n" + _existingPrediction);
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(6);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("surname", new TableInfo.Column("surname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.pelrorex.predictions.data.local.table.UserTable).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Both tables match what the entities describe.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "526f72ec28dcbf5b2ca5596d7e7efcec", "33747fff0b2556b6b0ca1edbc2403110");
    // The callback above is what the helper runs when the file is created, upgraded or opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite implementation backs the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so only the two named tables are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "prediction","user");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `prediction`");
      _db.execSQL("DELETE FROM `user`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete fails; the checkpoint moves write-ahead log content into the main
      // file before VACUUM shrinks it.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // they were supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(IPredictionDao.class, IPredictionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IUserDao.class, IUserDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so there are no specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public IPredictionDao predictionsDao() {
    // Once the DAO exists, it is returned without taking the lock.
    if (_iPredictionDao != null) {
      return _iPredictionDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both passed the first check build only
        // one instance.
        if(_iPredictionDao == null) {
          _iPredictionDao = new IPredictionDao_Impl(this);
        }
        return _iPredictionDao;
      }
    }
  }

  @Override
  public IUserDao userDao() {
    // Same double-checked creation as predictionsDao.
    if (_iUserDao != null) {
      return _iUserDao;
    } else {
      synchronized(this) {
        if(_iUserDao == null) {
          _iUserDao = new IUserDao_Impl(this);
        }
        return _iUserDao;
      }
    }
  }
}
