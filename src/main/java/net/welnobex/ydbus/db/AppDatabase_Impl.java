package net.welnobex.ydbus.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.welnobex.ydbus.db.dao.AddressDao;
import net.welnobex.ydbus.db.dao.AddressDao_Impl;
import net.welnobex.ydbus.db.dao.AddressTaxiDao;
import net.welnobex.ydbus.db.dao.AddressTaxiDao_Impl;
import net.welnobex.ydbus.db.dao.AddressAndRouteDao;
import net.welnobex.ydbus.db.dao.AddressAndRouteDao_Impl;
import net.welnobex.ydbus.db.dao.AddressAndRouteLonglineDao;
import net.welnobex.ydbus.db.dao.AddressAndRouteLonglineDao_Impl;
import net.welnobex.ydbus.db.dao.ShuttleAddressDao;
import net.welnobex.ydbus.db.dao.ShuttleAddressDao_Impl;
import net.welnobex.ydbus.db.dao.ShuttleShlcDao;
import net.welnobex.ydbus.db.dao.ShuttleShlcDao_Impl;
import net.welnobex.ydbus.db.dao.CarPoolAddressDao;
import net.welnobex.ydbus.db.dao.CarPoolAddressDao_Impl;

/**
 * Room implementation of {@link AppDatabase} (version 13): creates and checks the seven search
 * history tables and hands out their DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile AddressDao _addressDao;

  private volatile AddressTaxiDao _addressTaxiDao;

  private volatile AddressAndRouteDao _addressAndRouteDao;

  private volatile AddressAndRouteLonglineDao _addressAndRouteLonglineDao;

  private volatile ShuttleAddressDao _shuttleAddressDao;

  private volatile ShuttleShlcDao _shuttleShlcDao;

  private volatile CarPoolAddressDao _carPoolAddressDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `route_search_history` (`detail` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `district` TEXT, `cityName` TEXT, `create_time` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `route_search_history_all` (`detail` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `district` TEXT, `create_time` INTEGER NOT NULL, `startStationName` TEXT, `endStationName` TEXT, `lineId` TEXT, `lineType` TEXT, `lineNo` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `route_search_history_long_line` (`detail` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `district` TEXT, `create_time` INTEGER NOT NULL, `startStationName` TEXT, `endStationName` TEXT, `lineId` TEXT, `lineType` TEXT, `lineNo` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shuttle_search_history_all` (`lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `district` TEXT, `cityName` TEXT, `create_time` INTEGER NOT NULL, `startStationName` TEXT, `endStationName` TEXT, `lineId` TEXT, `lineName` TEXT, `aapointLineid` INTEGER NOT NULL, `isBreakfast` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `taxi_search_history` (`distance` REAL NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `district` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `carpool_route_search_history` (`detail` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `district` TEXT, `create_time` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shuttle_search_shlc_history_all` (`lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `district` TEXT, `cityName` TEXT, `create_time` INTEGER NOT NULL, `startStationName` TEXT, `endStationName` TEXT, `lineId` TEXT, `lineName` TEXT, `aapointLineid` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ffac10cd2e5f279bda2d13db09b1fe07')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `route_search_history`");
        _db.execSQL("DROP TABLE IF EXISTS `route_search_history_all`");
        _db.execSQL("DROP TABLE IF EXISTS `route_search_history_long_line`");
        _db.execSQL("DROP TABLE IF EXISTS `shuttle_search_history_all`");
        _db.execSQL("DROP TABLE IF EXISTS `taxi_search_history`");
        _db.execSQL("DROP TABLE IF EXISTS `carpool_route_search_history`");
        _db.execSQL("DROP TABLE IF EXISTS `shuttle_search_shlc_history_all`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns1 = new HashMap<String, TableInfo.Column>(7);
        _columns1.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns1.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns1.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns1.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns1.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns1.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns1.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys1 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices1 = new HashSet<TableInfo.Index>(0);
        final TableInfo _info1 = new TableInfo("route_search_history", _columns1, _foreignKeys1, _indices1);
        final TableInfo _existing1 = TableInfo.read(_db, "route_search_history");
        if (! _info1.equals(_existing1)) {
          return new RoomOpenHelper.ValidationResult(false, "route_search_history(net.welnobex.model.entity.Address).\n"
                  + " Expected:\n" + _info1 + "\n"
                  + " Found:\n" + _existing1);
        }
        final HashMap<String, TableInfo.Column> _columns2 = new HashMap<String, TableInfo.Column>(11);
        _columns2.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("startStationName", new TableInfo.Column("startStationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("endStationName", new TableInfo.Column("endStationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("lineId", new TableInfo.Column("lineId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("lineType", new TableInfo.Column("lineType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns2.put("lineNo", new TableInfo.Column("lineNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _info2 = new TableInfo("route_search_history_all", _columns2, _foreignKeys2, _indices2);
        final TableInfo _existing2 = TableInfo.read(_db, "route_search_history_all");
        if (! _info2.equals(_existing2)) {
          return new RoomOpenHelper.ValidationResult(false, "route_search_history_all(net.welnobex.model.entity.AddressAndRoute).\n"
                  + " Expected:\n" + _info2 + "\n"
                  + " Found:\n" + _existing2);
        }
        final HashMap<String, TableInfo.Column> _columns3 = new HashMap<String, TableInfo.Column>(11);
        _columns3.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns3.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns3.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns3.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns3.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns3.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns3.put("startStationName", new TableInfo.Column("startStationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns3.put("endStationName", new TableInfo.Column("endStationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns3.put("lineId", new TableInfo.Column("lineId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns3.put("lineType", new TableInfo.Column("lineType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns3.put("lineNo", new TableInfo.Column("lineNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys3 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _info3 = new TableInfo("route_search_history_long_line", _columns3, _foreignKeys3, _indices3);
        final TableInfo _existing3 = TableInfo.read(_db, "route_search_history_long_line");
        if (! _info3.equals(_existing3)) {
          return new RoomOpenHelper.ValidationResult(false, "route_search_history_long_line(net.welnobex.model.entity.AddressAndRouteLongline).\n"
                  + " Expected:\n" + _info3 + "\n"
                  + " Found:\n" + _existing3);
        }
        final HashMap<String, TableInfo.Column> _columns4 = new HashMap<String, TableInfo.Column>(12);
        _columns4.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns4.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns4.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns4.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns4.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns4.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns4.put("startStationName", new TableInfo.Column("startStationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns4.put("endStationName", new TableInfo.Column("endStationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns4.put("lineId", new TableInfo.Column("lineId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns4.put("lineName", new TableInfo.Column("lineName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns4.put("aapointLineid", new TableInfo.Column("aapointLineid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns4.put("isBreakfast", new TableInfo.Column("isBreakfast", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys4 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices4 = new HashSet<TableInfo.Index>(0);
        final TableInfo _info4 = new TableInfo("shuttle_search_history_all", _columns4, _foreignKeys4, _indices4);
        final TableInfo _existing4 = TableInfo.read(_db, "shuttle_search_history_all");
        if (! _info4.equals(_existing4)) {
          return new RoomOpenHelper.ValidationResult(false, "shuttle_search_history_all(net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchAddress).\n"
                  + " Expected:\n" + _info4 + "\n"
                  + " Found:\n" + _existing4);
        }
        final HashMap<String, TableInfo.Column> _columns5 = new HashMap<String, TableInfo.Column>(6);
        _columns5.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns5.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns5.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns5.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns5.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns5.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys5 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices5 = new HashSet<TableInfo.Index>(0);
        final TableInfo _info5 = new TableInfo("taxi_search_history", _columns5, _foreignKeys5, _indices5);
        final TableInfo _existing5 = TableInfo.read(_db, "taxi_search_history");
        if (! _info5.equals(_existing5)) {
          return new RoomOpenHelper.ValidationResult(false, "taxi_search_history(net.welnobex.ydbus.module.taxi.bean.Address).\n"
                  + " Expected:\n" + _info5 + "\n"
                  + " Found:\n" + _existing5);
        }
        final HashMap<String, TableInfo.Column> _columns6 = new HashMap<String, TableInfo.Column>(6);
        _columns6.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns6.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns6.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns6.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns6.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns6.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys6 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices6 = new HashSet<TableInfo.Index>(0);
        final TableInfo _info6 = new TableInfo("carpool_route_search_history", _columns6, _foreignKeys6, _indices6);
        final TableInfo _existing6 = TableInfo.read(_db, "carpool_route_search_history");
        if (! _info6.equals(_existing6)) {
          return new RoomOpenHelper.ValidationResult(false, "carpool_route_search_history(net.welnobex.model.entity.CarPoolAddress).\n"
                  + " Expected:\n" + _info6 + "\n"
                  + " Found:\n" + _existing6);
        }
        final HashMap<String, TableInfo.Column> _columns7 = new HashMap<String, TableInfo.Column>(11);
        _columns7.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns7.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns7.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns7.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns7.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns7.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns7.put("startStationName", new TableInfo.Column("startStationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns7.put("endStationName", new TableInfo.Column("endStationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns7.put("lineId", new TableInfo.Column("lineId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns7.put("lineName", new TableInfo.Column("lineName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns7.put("aapointLineid", new TableInfo.Column("aapointLineid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys7 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices7 = new HashSet<TableInfo.Index>(0);
        final TableInfo _info7 = new TableInfo("shuttle_search_shlc_history_all", _columns7, _foreignKeys7, _indices7);
        final TableInfo _existing7 = TableInfo.read(_db, "shuttle_search_shlc_history_all");
        if (! _info7.equals(_existing7)) {
          return new RoomOpenHelper.ValidationResult(false, "shuttle_search_shlc_history_all(net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchShlc).\n"
                  + " Expected:\n" + _info7 + "\n"
                  + " Found:\n" + _existing7);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ffac10cd2e5f279bda2d13db09b1fe07", "c759fef3b8dfe69b031083f5b9fd2e56");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "route_search_history","route_search_history_all","route_search_history_long_line","shuttle_search_history_all","taxi_search_history","carpool_route_search_history","shuttle_search_shlc_history_all");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `route_search_history`");
      _db.execSQL("DELETE FROM `route_search_history_all`");
      _db.execSQL("DELETE FROM `route_search_history_long_line`");
      _db.execSQL("DELETE FROM `shuttle_search_history_all`");
      _db.execSQL("DELETE FROM `taxi_search_history`");
      _db.execSQL("DELETE FROM `carpool_route_search_history`");
      _db.execSQL("DELETE FROM `shuttle_search_shlc_history_all`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AddressDao addressDao() {
    if (_addressDao != null) {
      return _addressDao;
    } else {
      synchronized(this) {
        if(_addressDao == null) {
          _addressDao = new AddressDao_Impl(this);
        }
        return _addressDao;
      }
    }
  }

  @Override
  public AddressTaxiDao addressTaxiDao() {
    if (_addressTaxiDao != null) {
      return _addressTaxiDao;
    } else {
      synchronized(this) {
        if(_addressTaxiDao == null) {
          _addressTaxiDao = new AddressTaxiDao_Impl(this);
        }
        return _addressTaxiDao;
      }
    }
  }

  @Override
  public AddressAndRouteDao addressAndRouteDao() {
    if (_addressAndRouteDao != null) {
      return _addressAndRouteDao;
    } else {
      synchronized(this) {
        if(_addressAndRouteDao == null) {
          _addressAndRouteDao = new AddressAndRouteDao_Impl(this);
        }
        return _addressAndRouteDao;
      }
    }
  }

  @Override
  public AddressAndRouteLonglineDao addressAndRouteLonglineDao() {
    if (_addressAndRouteLonglineDao != null) {
      return _addressAndRouteLonglineDao;
    } else {
      synchronized(this) {
        if(_addressAndRouteLonglineDao == null) {
          _addressAndRouteLonglineDao = new AddressAndRouteLonglineDao_Impl(this);
        }
        return _addressAndRouteLonglineDao;
      }
    }
  }

  @Override
  public ShuttleAddressDao getShuttleAddressDao() {
    if (_shuttleAddressDao != null) {
      return _shuttleAddressDao;
    } else {
      synchronized(this) {
        if(_shuttleAddressDao == null) {
          _shuttleAddressDao = new ShuttleAddressDao_Impl(this);
        }
        return _shuttleAddressDao;
      }
    }
  }

  @Override
  public ShuttleShlcDao getShuttleShlcDao() {
    if (_shuttleShlcDao != null) {
      return _shuttleShlcDao;
    } else {
      synchronized(this) {
        if(_shuttleShlcDao == null) {
          _shuttleShlcDao = new ShuttleShlcDao_Impl(this);
        }
        return _shuttleShlcDao;
      }
    }
  }

  @Override
  public CarPoolAddressDao getCarPoolAddressDao() {
    if (_carPoolAddressDao != null) {
      return _carPoolAddressDao;
    } else {
      synchronized(this) {
        if(_carPoolAddressDao == null) {
          _carPoolAddressDao = new CarPoolAddressDao_Impl(this);
        }
        return _carPoolAddressDao;
      }
    }
  }
}
