package net.welnobex.ydbus.module.carpool.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import net.welnobex.ydbus.module.carpool.db.dao.AddressAndRouteDao;
import net.welnobex.ydbus.module.carpool.db.dao.AddressAndRouteDao_Impl;
import net.welnobex.ydbus.module.carpool.db.dao.AddressDao;
import net.welnobex.ydbus.module.carpool.db.dao.AddressDao_Impl;

/**
 * Room implementation of {@link AppDatabase} (version 9, uplus.db): creates the two search
 * history tables and hands out their DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile AddressDao _addressDao;

  private volatile AddressAndRouteDao _addressAndRouteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `route_search_history` (`lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `district` TEXT, `create_time` INTEGER NOT NULL, `systemStationTag` INTEGER NOT NULL, `stationId` INTEGER NOT NULL, `cityName` TEXT, `cityId` INTEGER NOT NULL, `alias` TEXT, `areaNo` INTEGER NOT NULL, `supportAppointment` INTEGER NOT NULL, `position` TEXT, `isOutOfServiceTime` INTEGER NOT NULL, `cycleType` TEXT, `areaName` TEXT, `showAreaName` INTEGER NOT NULL, `showGap` INTEGER NOT NULL, PRIMARY KEY(`systemStationTag`, `name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `route_search_history_all` (`detail` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `district` TEXT, `create_time` INTEGER NOT NULL, `startStationName` TEXT, `endStationName` TEXT, `lineId` TEXT, `lineType` TEXT, `lineNo` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c1a9d6a0b8e64d0f9f3b2e7a5c4d8e91')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `route_search_history`");
        _db.execSQL("DROP TABLE IF EXISTS `route_search_history_all`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c1a9d6a0b8e64d0f9f3b2e7a5c4d8e91", "c1a9d6a0b8e64d0f9f3b2e7a5c4d8e91");
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "route_search_history", "route_search_history_all");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `route_search_history`");
      _db.execSQL("DELETE FROM `route_search_history_all`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AddressDao addressDao() {
    synchronized (this) {
      if (_addressDao == null) {
        _addressDao = new AddressDao_Impl(this);
      }
      return _addressDao;
    }
  }

  @Override
  public AddressAndRouteDao addressAndRouteDao() {
    synchronized (this) {
      if (_addressAndRouteDao == null) {
        _addressAndRouteDao = new AddressAndRouteDao_Impl(this);
      }
      return _addressAndRouteDao;
    }
  }
}
