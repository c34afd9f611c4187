/*
 * Stores and reads route search history in route_search_history_all through a RoomDatabase. The
 * constructor builds one insertion adapter whose column list and bind step share a fixed order.
 * insert runs that adapter inside a transaction and returns the row id. getAll prepares one pooled
 * query and gives Room a Callable that maps every cursor row to an AddressAndRoute; Room re-runs
 * it whenever the table changes.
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

import net.welnobex.model.entity.AddressAndRoute;

public final class AddressAndRouteDao_Impl implements AddressAndRouteDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call.
   */
  private final EntityInsertionAdapter<AddressAndRoute> __insertionAdapterOfAddressAndRoute;

  public AddressAndRouteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressAndRoute = new EntityInsertionAdapter<AddressAndRoute>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order matches the 1-based indexes in bind, so a column change must touch
        // both. OR REPLACE removes a row that clashes on a key or unique constraint before
        // inserting.
        return "INSERT OR REPLACE INTO `route_search_history_all` (`detail`,`lat`,`lng`,`name`,`district`,`create_time`,`startStationName`,`endStationName`,`lineId`,`lineType`,`lineNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressAndRoute value) {
        // Null strings go to bindNull because bindString rejects null; lat, lng and time are
        // primitives and are bound directly.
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
        // time fills create_time, which getAll sorts by, so it decides whether this entry is among
        // the ten shown.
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
  public long insert(final AddressAndRoute addressAndRoute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAddressAndRoute.insertAndReturnId(addressAndRoute);
      // Without this mark endTransaction rolls back, so an exception from the adapter leaves
      // nothing written.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<AddressAndRoute>> getAll() {
    final String _sql = "select * from route_search_history_all order by create_time desc limit 10";
    // No bind arguments; finalize releases this pooled statement once Room drops the Callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs call and emits a new list after each write to route_search_history_all; false
    // means the read is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"route_search_history_all"}, new Callable<List<AddressAndRoute>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<AddressAndRoute> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looked up by name on each run; a missing column throws instead of reading the wrong
          // one.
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
          // The limit keeps the count at 10 or less; an empty table gives an empty list, never
          // null.
          final List<AddressAndRoute> _result = new ArrayList<AddressAndRoute>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AddressAndRoute _item;
            _item = new AddressAndRoute();
            // getString gives null for a NULL column, while getDouble and getLong give 0.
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
          // Closed in finally so a failed read does not leak the cursor between re-runs.
          _cursor.close();
        }
      }
    });
  }
}
