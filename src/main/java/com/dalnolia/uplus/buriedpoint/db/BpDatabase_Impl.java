/*
 * Sets up a Room database holding a single event table, `bp_event`, and hands out one shared DAO
 * over it. createOpenHelper wraps a RoomOpenHelper whose delegate creates the table, drops it on
 * destructive migration, checks its columns on open and forwards lifecycle events to any
 * registered RoomDatabase callbacks. The configured factory then builds the helper.
 * createInvalidationTracker watches the same table so observers re-query after writes.
 * clearAllTables empties it and compacts the file, and getBpDao creates the DAO lazily, once.
 */
package com.dalnolia.uplus.buriedpoint.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalnolia.uplus.buriedpoint.db.dao.BpDao;
import com.dalnolia.uplus.buriedpoint.db.dao.BpDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BpDatabase_Impl extends BpDatabase {
    /**
     * Volatile so the unlocked first check in getBpDao sees a fully built instance; null until the
     * first request.
     */
    private volatile BpDao bpDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; the first hash string below must equal the one createAllTables writes
        // into room_master_table.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column types and nullability here must agree with onValidateSchema, or
                // validation fails on every open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bp_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `json` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9d2f48f9477bdca1a0eedb4e9903c3c4')");
            }

            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Reached only on destructive migration; each registered callback is then notified
                // after the table is gone.
                _db.execSQL("DROP TABLE IF EXISTS `bp_event`");
                if (BpDatabase_Impl.this.mCallbacks != null) {
                    int _size = BpDatabase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback) BpDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }

            }

            protected void onCreate(SupportSQLiteDatabase _db) {
                if (BpDatabase_Impl.this.mCallbacks != null) {
                    int _size = BpDatabase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback) BpDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }

            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored before the tracker and callbacks run, so they can already
                // use it.
                BpDatabase_Impl.this.mDatabase = _db;
                BpDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (BpDatabase_Impl.this.mCallbacks != null) {
                    int _size = BpDatabase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback) BpDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration step.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsBpEvent = new HashMap(3);
                // id is a non-null INTEGER at primary key position 1, time is a non-null INTEGER,
                // json is nullable TEXT; no foreign keys or indices are expected.
                _columnsBpEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1));
                _columnsBpEvent.put("time", new TableInfo.Column("time", "INTEGER", true, 0, (String) null, 1));
                _columnsBpEvent.put("json", new TableInfo.Column("json", "TEXT", false, 0, (String) null, 1));
                HashSet _foreignKeysBpEvent = new HashSet(0);
                HashSet _indicesBpEvent = new HashSet(0);
                TableInfo _infoBpEvent = new TableInfo("bp_event", _columnsBpEvent, _foreignKeysBpEvent, _indicesBpEvent);
                TableInfo _existingBpEvent = TableInfo.read(_db, "bp_event");
                // Any difference in columns, foreign keys or indices fails the open, with a
                // message listing the expected and the found table.
                if (!_infoBpEvent.equals(_existingBpEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "bp_event(com.dalnolia.uplus.buriedpoint.bean.BpEvent).\n Expected:\n" + _infoBpEvent + "\n Found:\n" + _existingBpEvent);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, (String) null);
                }
            }
        }, "9d2f48f9477bdca1a0eedb4e9903c3c4", "8e58349278f296da43f79b1e554deb71");
        // Passes the context, database name and open callback on; the factory from the
        // configuration chooses the helper implementation.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so only `bp_event` is tracked.
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"bp_event"});
    }

    public void clearAllTables() {
        // Refuses to run on the main thread, because the delete and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            // The delete runs in a transaction so observers see a single invalidation.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `bp_event`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // These steps sit in finally after the transaction ends; the FULL checkpoint moves WAL
            // contents into the main file before VACUUM reclaims space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when the caller holds
            // an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    public BpDao getBpDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check under the lock stops two threads from each creating one.
        if (this.bpDao != null) {
            return this.bpDao;
        } else {
            synchronized (this) {
                if (this.bpDao == null) {
                    this.bpDao = new BpDao_Impl(this);
                }

                return this.bpDao;
            }
        }
    }
}
