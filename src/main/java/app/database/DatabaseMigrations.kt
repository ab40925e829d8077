/*
 * Room schema migrations that step the database from version 1 to 8, one version at a time. Steps
 * 1→2 and 2→3 add columns to syravan_media. Steps 3→4 through 6→7 create, extend and rebuild
 * syravan_installed_video_effects, and step 7→8 drops that table. ALL_MIGRATIONS gathers every
 * step so Room can chain them from any older version up to 8.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The three ALTERs and the backfill run in one explicit transaction, so the table
            // gains all its new columns and the copied values together.
            database.beginTransaction()

            database.execSQL("ALTER TABLE syravan_media ADD COLUMN publicMediaUrl TEXT")
            database.execSQL("ALTER TABLE syravan_media ADD COLUMN privateMediaUrl TEXT")
            // SQLite accepts an added NOT NULL column only when it has a non-null default, so
            // DEFAULT 0 is required and fills every existing row.
            database.execSQL("ALTER TABLE syravan_media ADD COLUMN pendingDelete INTEGER DEFAULT 0 NOT NULL")

            // Each existing row gets its old mediaUrl copied into privateMediaUrl, while
            // publicMediaUrl stays null.
            database.execSQL("UPDATE syravan_media SET privateMediaUrl = mediaUrl")

            // Marking success before endTransaction makes the end call commit instead of rolling
            // back.
            database.setTransactionSuccessful()
            database.endTransaction()
        }
    }

    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE syravan_media ADD COLUMN exportable INTEGER DEFAULT 1 NOT NULL")
        }
    }

    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE syravan_installed_video_effects " +
                        "(id INTEGER, " +
                        "videoEffectId TEXT NOT NULL, " +
                        "pendingDelete INTEGER DEFAULT 0 NOT NULL, " +
                        "canBeDeleted INTEGER DEFAULT 0 NOT NULL, " +
                        "sizeInBytes INTEGER DEFAULT 0 NOT NULL, " +
                        "PRIMARY KEY(id))"
            )
        }
    }

    val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE syravan_installed_video_effects ADD COLUMN imageUri TEXT")
        }
    }

    val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE syravan_installed_video_effects ADD COLUMN videoEffectUri TEXT")
        }
    }

    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Rebuilding the table discards every stored effect row; the new schema makes imageUri
            // and videoEffectUri NOT NULL and has no pendingDelete column.
            database.execSQL("DROP TABLE syravan_installed_video_effects")
            database.execSQL(
                "CREATE TABLE syravan_installed_video_effects " +
                        "(id INTEGER, " +
                        "videoEffectId TEXT NOT NULL, " +
                        "imageUri TEXT NOT NULL, " +
                        "videoEffectUri TEXT NOT NULL, " +
                        "canBeDeleted INTEGER DEFAULT 0 NOT NULL, " +
                        "sizeInBytes INTEGER DEFAULT 0 NOT NULL, " +
                        "PRIMARY KEY(id))"
            )
        }
    }

    val MIGRATION_7_8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // IF EXISTS lets this step succeed whether or not the table survived earlier steps.
            database.execSQL("DROP TABLE IF EXISTS syravan_installed_video_effects")
        }
    }

    /**
     * Each step is listed here once in version order; a new schema version needs its migration
     * appended so Room can still reach it from every older version.
     */
    val ALL_MIGRATIONS = arrayOf(
        MIGRATION_1_2,
        MIGRATION_2_3,
        MIGRATION_3_4,
        MIGRATION_4_5,
        MIGRATION_5_6,
        MIGRATION_6_7,
        MIGRATION_7_8
    )
}
