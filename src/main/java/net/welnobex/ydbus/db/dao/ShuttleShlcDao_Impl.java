/*
 * Keeps a history of shuttle searches in shuttle_search_shlc_history_all. The constructor prepares
 * an insertion adapter that binds eleven fields by position, and insert runs that adapter inside a
 * transaction and returns the new row id. getAll hands Room a callable that queries the ten newest
 * rows and rebuilds the objects by column name. Room reruns that callable and emits a new list
 * each time the table is written. The record carries no boolean field, so every column maps
 * directly to a SQLite type.
 */
package net.welnobex.ydbus.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchShlc;

public final class ShuttleShlcDao_Impl implements ShuttleShlcDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ShuttleSearchShlc> __insertionAdapterOfShuttleSearchShlc;

  public ShuttleShlcDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter lives as long as the DAO. Positions in bind follow the column list in
    // createQuery: lat is 1, create_time is 6 and aapointLineid is 11.
    this.__insertionAdapterOfShuttleSearchShlc = new EntityInsertionAdapter<ShuttleSearchShlc>(__db) {
      @Override
      public String createQuery() {
        // On a uniqueness conflict the old row is deleted and this one written, so a clash does
        // not fail the insert.
        return "INSERT OR REPLACE INTO `shuttle_search_shlc_history_all` (`lat`,`lng`,`name`,`district`,`cityName`,`create_time`,`startStationName`,`endStationName`,`lineId`,`lineName`,`aapointLineid`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShuttleSearchShlc value) {
        // The two coordinates are primitive doubles and never null. Only the String fields below
        // need the bindNull branch, since bindString refuses null.
        stmt.bindDouble(1, value.lat);
        stmt.bindDouble(2, value.lng);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.district == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.district);
        }
        if (value.cityName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cityName);
        }
        // This value becomes create_time, the column getAll orders by, so a larger value puts the
        // record nearer the front of the newest ten.
        stmt.bindLong(6, value.time);
        if (value.startStationName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.startStationName);
        }
        if (value.endStationName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.endStationName);
        }
        if (value.lineId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.lineId);
        }
        if (value.lineName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.lineName);
        }
        stmt.bindLong(11, value.aapointLineid);
      }
    };
  }

  @Override
  public long insert(final ShuttleSearchShlc shuttleSearchAddress) {
    // Room forbids running this call within a suspending transaction on the same thread. If
    // insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfShuttleSearchShlc.insertAndReturnId(shuttleSearchAddress);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<ShuttleSearchShlc>> getAll() {
    // Rows come back newest first, capped at ten. Older rows are not deleted, only left out.
    final String _sql = "select * from shuttle_search_shlc_history_all order by create_time desc limit 10";
    // The pooled statement is released only when the callable is finalized, because the Flowable
    // may run it again on later changes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing this table makes Room rerun call() after writes to it. The false flag means no
    // transaction wraps the read.
    return RxRoom.createFlowable(__db, false, new String[]{"shuttle_search_shlc_history_all"}, new Callable<List<ShuttleSearchShlc>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ShuttleSearchShlc> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by name, so the column order in the table does not matter.
          // Looking them up once before the loop avoids a lookup per row.
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfStartStationName = CursorUtil.getColumnIndexOrThrow(_cursor, "startStationName");
          final int _cursorIndexOfEndStationName = CursorUtil.getColumnIndexOrThrow(_cursor, "endStationName");
          final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "lineId");
          final int _cursorIndexOfLineName = CursorUtil.getColumnIndexOrThrow(_cursor, "lineName");
          final int _cursorIndexOfAapointLineid = CursorUtil.getColumnIndexOrThrow(_cursor, "aapointLineid");
          // With no rows the loop is skipped and an empty list is emitted.
          final List<ShuttleSearchShlc> _result = new ArrayList<ShuttleSearchShlc>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ShuttleSearchShlc _item;
            _item = new ShuttleSearchShlc();
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lat = _tmpLat;
            final double _tmpLng;
            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            _item.lng = _tmpLng;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final String _tmpDistrict;
            _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
            _item.district = _tmpDistrict;
            final String _tmpCityName;
            _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            _item.cityName = _tmpCityName;
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item.time = _tmpTime;
            final String _tmpStartStationName;
            _tmpStartStationName = _cursor.getString(_cursorIndexOfStartStationName);
            _item.startStationName = _tmpStartStationName;
            final String _tmpEndStationName;
            _tmpEndStationName = _cursor.getString(_cursorIndexOfEndStationName);
            _item.endStationName = _tmpEndStationName;
            final String _tmpLineId;
            _tmpLineId = _cursor.getString(_cursorIndexOfLineId);
            _item.lineId = _tmpLineId;
            final String _tmpLineName;
            _tmpLineName = _cursor.getString(_cursorIndexOfLineName);
            _item.lineName = _tmpLineName;
            // aapointLineid is read with getLong, so a NULL in this column comes back as 0.
            final long _tmpAapointLineid;
            _tmpAapointLineid = _cursor.getLong(_cursorIndexOfAapointLineid);
            _item.aapointLineid = _tmpAapointLineid;
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is always closed, even when reading a row throws.
          _cursor.close();
        }
      }
    });
  }
}
