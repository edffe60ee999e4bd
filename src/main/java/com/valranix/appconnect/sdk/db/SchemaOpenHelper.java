package com.valranix.appconnect.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.dao.DaoMaster;
import com.valranix.appconnect.dao.GoalSchemaDBObjectDao;
import com.valranix.appconnect.dao.InboxSchemaDBObjectDao;
import com.valranix.appconnect.sdk.util.Logger;

/**
 * <p>
 * {@link android.database.sqlite.SQLiteOpenHelper} subclass.
 * </p>
 * Creates a database if needed in {@link #onCreate} method.
 * Makes migration to the new schemas with an incremental strategy.
 */
final class SchemaOpenHelper extends DaoMaster.OpenHelper {

    @NonNull
    private final Logger logger;

    SchemaOpenHelper(final @NonNull Context context,
                     final @NonNull Logger logger) {
        // The file name is fixed, so every instance opens the same database; a null factory uses
        // the default cursor factory.
        super(context, "AppConnect", null);
        this.logger = logger;
    }

    /**
     * On downgrade, all tables are dropped and the database is created again.
     *
     * @param database   {@link SQLiteDatabase} instance
     * @param oldVersion current database version
     * @param newVersion new database version to be downgraded
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onDowngrade(final @Nullable SQLiteDatabase database,
                            final int oldVersion,
                            final int newVersion) {
        // Downgrading discards every stored record, because older schemas cannot be trusted to
        // read newer tables.
        logger.verbose("Downgrade schema from version "
                + oldVersion + " to " + newVersion + " by dropping all tables");
        // Passing true drops tables only if they exist, so a partly created schema does not fail
        // here.
        DaoMaster.dropAllTables(database, true);
        // Rebuilds every table at the schema version of this code.
        onCreate(database);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onUpgrade(final @Nullable SQLiteDatabase database,
                          final int oldVersion,
                          final int newVersion) {

        logger.verbose("Upgrading database schema from version "
                + oldVersion + " to " + newVersion);

        // Each step runs when its version lies in the range from oldVersion (exclusive) to
        // newVersion (inclusive), so an upgrade from 1 to 4 applies all three in order.
        if (shouldApplyMigration(oldVersion, newVersion, 2)) {
            logger.verbose("Dropping all tables");
            // Upgrading past version 2 wipes all data; this already creates the inbox and goal
            // tables, which the later steps then skip.
            DaoMaster.dropAllTables(database, true);

            logger.verbose("Creating database from scratch");
            onCreate(database);
        }

        if (shouldApplyMigration(oldVersion, newVersion, 3)) {
            logger.verbose("Upgrading schema by creating inbox table");
            // The if-not-exists flag lets this follow the version 2 rebuild without failing on a
            // table that already exists.
            InboxSchemaDBObjectDao.createTable(database, true);
        }

        if (shouldApplyMigration(oldVersion, newVersion, 4)) {
            logger.verbose("Upgrading schema by creating goal table");
            // The if-not-exists flag makes this step harmless after the version 2 rebuild.
            GoalSchemaDBObjectDao.createTable(database, true);
        }

    }

    /**
     * Checks whether oldVersion is lesser than the targetVersion,
     * and whether newVersion is greater than or equal to
     * the targetVersion.
     *
     * @param oldVersion    the previous database version of the SQLiteDatabase instance
     * @param newVersion    the new database version to be migrated
     * @param targetVersion the version in which a migration will be applied
     * @return whether the migration should be applied from old to new
     */
    private static boolean shouldApplyMigration(final int oldVersion,
                                                final int newVersion,
                                                final int targetVersion) {
        // Example: old 2, new 4, target 3 gives true; old 3, new 4, target 3 gives false because
        // that step already ran.
        return oldVersion < targetVersion && newVersion >= targetVersion;
    }

}
