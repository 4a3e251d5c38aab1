/*
 * Builds the app's single Room database of prediction and user tables, with schema upgrades from
 * version 6 up to 10. getInstance creates it once per process and returns that same object to
 * later callers. buildDatabase registers four migrations that Room chains in order, so a version 7
 * file runs 7→8, 8→9 and 9→10.
 */
package com.pelrorex.predictions.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.pelrorex.predictions.data.local.dao.IPredictionDao
import com.pelrorex.predictions.data.local.dao.IUserDao
import com.pelrorex.predictions.data.local.table.PredictionTable
import com.pelrorex.predictions.data.local.table.UserTable

/**
 * Raising version needs a matching Migration ending at the new number, or the destructive fallback
 * wipes stored data.
 */
@Database(
    entities = [PredictionTable::class, UserTable::class],
    version = 10,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
	abstract fun predictionsDao(): IPredictionDao
	abstract fun userDao(): IUserDao

	companion object {
		@Volatile
		private var INSTANCE: AppDatabase? = null

		fun getInstance(context: Context): AppDatabase {
			// The second null check inside the lock stops two threads that both saw null from
			// building two databases.
			return INSTANCE ?: synchronized(this) {
				INSTANCE ?: buildDatabase(context).also {
					INSTANCE = it
				}
			}
		}

		private fun buildDatabase(context: Context): AppDatabase {
			return Room.databaseBuilder(
				context,
				AppDatabase::class.java,
				"predictions"
			).run {
				addMigrations(MIGRATION_6_7)
				addMigrations(MIGRATION_7_8)
				addMigrations(MIGRATION_8_9)
				addMigrations(MIGRATION_9_10)
				// Upgrades with no migration chain, such as from version 5, drop and recreate all
				// tables, losing stored rows.
				fallbackToDestructiveMigration()
				build()
			}
		}

		val MIGRATION_6_7 = object : Migration(6, 7) {
			override fun migrate(database: SupportSQLiteDatabase) {
				// Existing predictions get countComments 0, and the new user table starts empty.
				database.execSQL("ALTER table prediction ADD COLUMN countComments INTEGER NOT NULL DEFAULT 0")
				database.execSQL(
					"CREATE TABLE IF NOT EXISTS user(" +
							"id INTEGER NOT NULL UNIQUE, " +
							"token TEXT, " +
							"email TEXT, " +
							"name TEXT, " +
							"surname TEXT, " +
							"avatar TEXT, " +
							"PRIMARY KEY(id)" +
							")",
				)
			}
		}
		val MIGRATION_7_8 = object : Migration(7, 8) {
			override fun migrate(database: SupportSQLiteDatabase) {
				database.execSQL("ALTER table prediction ADD COLUMN price_type TEXT NOT NULL DEFAULT 'free'")
			}
		}
		val MIGRATION_8_9 = object : Migration(8, 9) {
			override fun migrate(db: SupportSQLiteDatabase) {
				// SQLite cannot change a column's type in place, so the table is renamed, rebuilt
				// with status as TEXT, filled from the old copy, then dropped.
				db.execSQL("ALTER TABLE prediction RENAME TO prediction_old;")

				// The index keeps its name after the rename, so it is dropped to free
				// index_prediction_id for the new table.
				db.execSQL("DROP INDEX IF EXISTS index_prediction_id")
				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_prediction_id_old` ON `prediction_old` (`id`)")

				db.execSQL("CREATE TABLE `prediction` (`analytics` TEXT, `background` TEXT, `forecasts` TEXT, `resultIsViewed` INTEGER NOT NULL, `purchased` INTEGER NOT NULL, `type` INTEGER NOT NULL, `guest_team` TEXT NOT NULL, `home_team` TEXT NOT NULL, `id` INTEGER NOT NULL, `league_name` TEXT NOT NULL, `score` TEXT, `scoreExtra` TEXT, `start_time` TEXT NOT NULL, `status` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `bookmaker` TEXT, `countComments` INTEGER NOT NULL DEFAULT 0, `price_type` TEXT NOT NULL DEFAULT 'free', PRIMARY KEY(`id`))")
				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_prediction_id` ON `prediction` (`id`)")
				// Status codes become text: 1→'success', 2→'fail', 3→'return', anything else
				// including null→'unknown', filling the NOT NULL column.
				db.execSQL("INSERT INTO prediction (`analytics`, `background`, `forecasts`, `resultIsViewed`, `purchased`, `type`, `guest_team`, `home_team`, `id`, `league_name`, `score`, `scoreExtra`, `start_time`, `status`, `lastUpdateTime`, `bookmaker`, `countComments`, `price_type` ) SELECT `analytics`, `background`, `forecasts`, `resultIsViewed`, `purchased`, `type`, `guest_team`, `home_team`, `id`, `league_name`, `score`, `scoreExtra`, `start_time`, CASE `status` WHEN 1 THEN 'success' WHEN 2 THEN 'fail' WHEN 3 THEN 'return' ELSE 'unknown' END `status`, `lastUpdateTime`, `bookmaker`, `countComments`, `price_type` FROM prediction_old")

				db.execSQL("DROP INDEX IF EXISTS index_prediction_id_old")
				db.execSQL("DROP TABLE IF EXISTS prediction_old")
			}
		}

		val MIGRATION_9_10 = object : Migration(9, 10) {
			override fun migrate(database: SupportSQLiteDatabase) {
				// Existing predictions get purchase_type 0.
				database.execSQL("ALTER table prediction ADD COLUMN purchase_type INTEGER NOT NULL DEFAULT 0")
			}
		}
	}
}
