/*
 * Saves shuttle address search records in shuttle_search_history_all and streams back the latest
 * ten. The constructor builds an insertion adapter holding an INSERT OR REPLACE statement and a
 * binder that maps twelve fields to its placeholders. insert runs that adapter in a transaction
 * and returns the row id. getAll returns a Flowable that reruns the query and rebuilds the objects
 * each time Room sees the table change. isBreakfast is stored as an integer and turned back into a
 * boolean on read.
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

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchAddress;

public final class ShuttleAddressDao_Impl implements ShuttleAddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ShuttleSearchAddress> __insertionAdapterOfShuttleSearchAddress;

  public ShuttleAddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Every insert call shares this adapter. createQuery and bind must agree on positions: lineId
    // is the ninth column and is bound at index 9, and isBreakfast is the twelfth, bound at 12.
    this.__insertionAdapterOfShuttleSearchAddress = new EntityInsertionAdapter<ShuttleSearchAddress>(__db) {
      @Override
      public String createQuery() {
        // A row that breaks a uniqueness constraint replaces the existing row instead of making
        // the insert throw.
        return "INSERT OR REPLACE INTO `shuttle_search_history_all` (`lat`,`lng`,`name`,`district`,`cityName`,`create_time`,`startStationName`,`endStationName`,`lineId`,`lineName`,`aapointLineid`,`isBreakfast`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShuttleSearchAddress value) {
        // lat and lng are doubles and cannot be null, so they bind at once. Each String field
        // below is checked for null first, because bindString does not take null.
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
        // time fills create_time, the column getAll sorts by, so it decides whether this record
        // appears among the newest ten.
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
        // aapointLineid is a primitive long, so it binds without a null check.
        stmt.bindLong(11, value.aapointLineid);
        final int _tmp;
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        _tmp = value.isBreakfast ? 1 : 0;
        stmt.bindLong(12, _tmp);
      }
    };
  }

  @Override
  public long insert(final ShuttleSearchAddress shuttleSearchAddress) {
    // Room refuses this call inside a suspending transaction on the same thread. The insert
    // commits only after setTransactionSuccessful, and endTransaction in finally rolls it back if
    // the adapter throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfShuttleSearchAddress.insertAndReturnId(shuttleSearchAddress);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<ShuttleSearchAddress>> getAll() {
    // Newest ten by create_time. Older rows stay in the table, but this query never returns them.
    final String _sql = "select * from shuttle_search_history_all order by create_time desc limit 10";
    // This is a pooled statement with no arguments. It goes back to the pool in finalize, not
    // after each run, because call() may run many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns call() after each change it records on shuttle_search_history_all. The false
    // flag means the read is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"shuttle_search_history_all"}, new Callable<List<ShuttleSearchAddress>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ShuttleSearchAddress> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is found by name once, before the loop, and reused for every row. A
          // column missing from the result throws here.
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
          final int _cursorIndexOfIsBreakfast = CursorUtil.getColumnIndexOrThrow(_cursor, "isBreakfast");
          // The list is sized to the row count, at most 10. An empty table gives an empty list,
          // not null.
          final List<ShuttleSearchAddress> _result = new ArrayList<ShuttleSearchAddress>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ShuttleSearchAddress _item;
            _item = new ShuttleSearchAddress();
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
            final long _tmpAapointLineid;
            _tmpAapointLineid = _cursor.getLong(_cursorIndexOfAapointLineid);
            _item.aapointLineid = _tmpAapointLineid;
            final boolean _tmpIsBreakfast;
            final int _tmp;
            // Any nonzero stored value reads back as true, so 1 and 2 both give isBreakfast true.
            // A NULL in the column reads as 0, which gives false.
            _tmp = _cursor.getInt(_cursorIndexOfIsBreakfast);
            _tmpIsBreakfast = _tmp != 0;
            _item.isBreakfast = _tmpIsBreakfast;
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including a failed read, so each rerun of call()
          // leaves no cursor open.
          _cursor.close();
        }
      }
    });
  }
}
