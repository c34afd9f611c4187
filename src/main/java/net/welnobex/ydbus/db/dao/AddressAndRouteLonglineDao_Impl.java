/*
 * Persists and observes long-line route search history in route_search_history_long_line through a
 * RoomDatabase. One insertion adapter, created in the constructor, pairs an INSERT OR REPLACE
 * statement with a bind step that fills its eleven placeholders in column order. insert wraps that
 * adapter in a transaction. getAll acquires a pooled query with no arguments and passes Room a
 * Callable that turns each cursor row into an AddressAndRouteLongline, so subscribers get a fresh
 * list after every change to the table.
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

import net.welnobex.model.entity.AddressAndRouteLongline;

public final class AddressAndRouteLonglineDao_Impl implements AddressAndRouteLonglineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AddressAndRouteLongline> __insertionAdapterOfAddressAndRouteLongline;

  public AddressAndRouteLonglineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // All inserts go through this one adapter, which shares its compiled statement between calls.
    this.__insertionAdapterOfAddressAndRouteLongline = new EntityInsertionAdapter<AddressAndRouteLongline>(__db) {
      @Override
      public String createQuery() {
        // The column list order fixes the indexes used in bind; a row clashing on a key or unique
        // constraint is deleted and the new one inserted.
        return "INSERT OR REPLACE INTO `route_search_history_long_line` (`detail`,`lat`,`lng`,`name`,`district`,`create_time`,`startStationName`,`endStationName`,`lineId`,`lineType`,`lineNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressAndRouteLongline value) {
        // Nullable strings need the bindNull branch since bindString refuses null.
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
        // Index 6 is create_time; the stored value decides the row's rank in getAll's newest-first
        // order.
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
  public long insert(final AddressAndRouteLongline addressAndRouteLongline) {
    // Fails fast if this blocking insert is called inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter returns the SQLite row id of the row it wrote.
      long _result = __insertionAdapterOfAddressAndRouteLongline.insertAndReturnId(addressAndRouteLongline);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Reached on both success and exception; if setTransactionSuccessful has not run, the insert
      // is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<AddressAndRouteLongline>> getAll() {
    final String _sql = "select * from route_search_history_long_line order by create_time desc limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name tells Room which writes invalidate the query; each invalidation re-runs call
    // and emits its result.
    return RxRoom.createFlowable(__db, false, new String[]{"route_search_history_long_line"}, new Callable<List<AddressAndRouteLongline>>() {
      @Override
      protected void finalize() {
        // Hands the pooled statement back once the Callable is garbage collected, after
        // subscribers are gone.
        _statement.release();
      }

      @Override
      public List<AddressAndRouteLongline> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A missing column makes getColumnIndexOrThrow throw, which fails the stream instead of
          // reading a wrong field.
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
          // At most 10 rows because of the limit; zero rows yield an empty list.
          final List<AddressAndRouteLongline> _result = new ArrayList<AddressAndRouteLongline>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AddressAndRouteLongline _item;
            _item = new AddressAndRouteLongline();
            _item.addressDetail = _cursor.getString(_cursorIndexOfAddressDetail);
            // NULL in lat, lng or create_time reads back as 0, and NULL strings stay null.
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
          // Released even if a column lookup throws, so repeated re-runs do not leak cursors.
          _cursor.close();
        }
      }
    });
  }
}
