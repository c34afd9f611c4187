/*
 * Implements AddressAndRouteDao over route_search_history_all. insert binds each AddressAndRoute
 * field into a prepared INSERT OR REPLACE and runs it inside a transaction. getAll wraps a fixed
 * query in an RxRoom Flowable, which reruns the query whenever that table is written and maps each
 * cursor row into a new object. Both methods share the RoomDatabase passed to the constructor.
 */
package net.welnobex.ydbus.module.carpool.db.dao;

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

import net.welnobex.ydbus.module.carpool.bean.smartbusbean.AddressAndRoute;

@SuppressWarnings("unchecked")
public final class AddressAndRouteDao_Impl implements AddressAndRouteDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused for every insert, so the SQL text and binding logic are set up
   * only here.
   */
  private final EntityInsertionAdapter<AddressAndRoute> __insertionAdapterOfAddressAndRoute;

  public AddressAndRouteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressAndRoute = new EntityInsertionAdapter<AddressAndRoute>(__db) {
      @Override
      public String createQuery() {
        // bind fills the eleven placeholders by position 1 to 11, so they must follow this column
        // order.
        return "INSERT OR REPLACE INTO `route_search_history_all` (`detail`,`lat`,`lng`,`name`,`district`,`create_time`,`startStationName`,`endStationName`,`lineId`,`lineType`,`lineNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressAndRoute value) {
        // Nullable strings get an explicit bindNull because SQLite statement bindString does not
        // accept null. Primitives such as lat, lng and time are bound directly.
        if (value.addressDetail == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.addressDetail);
        }
        stmt.bindDouble(2, value.lat);
        stmt.bindDouble(3, value.lng);
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.district == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.district);
        }
        // time is written to create_time, the column getAll sorts on, so it decides which entries
        // count as the newest.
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
        if (value.lineType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.lineType);
        }
        if (value.lineNo == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.lineNo);
        }
      }
    };
  }

  @Override
  public long insert(final AddressAndRoute address) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAddressAndRoute.insertAndReturnId(address);
      // Marking success before endTransaction is what commits the insert. If insertAndReturnId
      // throws, this step is skipped and the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<AddressAndRoute>> getAll() {
    final String _sql = "select * from route_search_history_all order by create_time desc limit 10";
    // The statement is acquired once per getAll call and reused for every re-query the Flowable
    // makes. It is therefore released only when the callable is finalized, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query runs outside a transaction. The table-name array is what Room watches,
    // so writes to any other table trigger no new emission.
    return RxRoom.createFlowable(__db, false, new String[]{"route_search_history_all"}, new Callable<List<AddressAndRoute>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<AddressAndRoute> call() throws Exception {
        // Runs on every emission: once at subscribe and again after each change to
        // route_search_history_all.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, not by position, so the column order of select * does
          // not matter, but a missing column throws.
          final int _cursorIndexOfAddressDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfStartStationName = CursorUtil.getColumnIndexOrThrow(_cursor, "startStationName");
          final int _cursorIndexOfEndStationName = CursorUtil.getColumnIndexOrThrow(_cursor, "endStationName");
          final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "lineId");
          final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
          final int _cursorIndexOfLineNo = CursorUtil.getColumnIndexOrThrow(_cursor, "lineNo");
          // Sized from the row count, which the limit caps at ten: with 14 stored rows, only the
          // 10 newest by create_time are mapped. An empty table yields an empty list, not null.
          final List<AddressAndRoute> _result = new ArrayList<AddressAndRoute>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AddressAndRoute _item;
            _item = new AddressAndRoute();
            _item.addressDetail = _cursor.getString(_cursorIndexOfAddressDetail);
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lng = _cursor.getDouble(_cursorIndexOfLng);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.district = _cursor.getString(_cursorIndexOfDistrict);
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            _item.startStationName = _cursor.getString(_cursorIndexOfStartStationName);
            _item.endStationName = _cursor.getString(_cursorIndexOfEndStationName);
            _item.lineId = _cursor.getString(_cursorIndexOfLineId);
            _item.lineType = _cursor.getString(_cursorIndexOfLineType);
            _item.lineNo = _cursor.getString(_cursorIndexOfLineNo);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a read throws.
          _cursor.close();
        }
      }
    });
  }
}
