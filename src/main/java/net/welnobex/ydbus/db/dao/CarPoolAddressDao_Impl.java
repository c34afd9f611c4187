/*
 * Saves car-pool address searches to the carpool_route_search_history table through Room and reads
 * back the latest ones. The constructor builds one insertion adapter whose SQL and binder every
 * insert call reuses. insert runs that adapter inside a transaction. getAll wraps a fixed query in
 * a Flowable that re-reads the table whenever Room reports a change to it. Columns are matched by
 * position when writing and by name when reading, so both lists must name the same columns.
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

import net.welnobex.model.entity.CarPoolAddress;

public final class CarPoolAddressDao_Impl implements CarPoolAddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CarPoolAddress> __insertionAdapterOfCarPoolAddress;

  public CarPoolAddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is built once per DAO. bind fills placeholders 1 to 6 in the order of the column
    // list in createQuery, so create_time, the sixth column, takes value.time at index 6.
    this.__insertionAdapterOfCarPoolAddress = new EntityInsertionAdapter<CarPoolAddress>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint replaces the row it clashes
        // with, so the insert does not fail on that clash.
        return "INSERT OR REPLACE INTO `carpool_route_search_history` (`detail`,`lat`,`lng`,`name`,`district`,`create_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CarPoolAddress value) {
        // Each nullable String goes through bindNull because bindString does not accept null; lat,
        // lng and time are primitives and bind directly.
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
        stmt.bindLong(6, value.time);
      }
    };
  }

  @Override
  public long insert(final CarPoolAddress shuttleSearchAddress) {
    // Room rejects this blocking call inside a suspending transaction on the same thread. The
    // write counts only after setTransactionSuccessful, and endTransaction in finally rolls it
    // back if insertAndReturnId throws. The value returned is the SQLite row id of the written
    // row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCarPoolAddress.insertAndReturnId(shuttleSearchAddress);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<CarPoolAddress>> getAll() {
    // Only the ten rows with the largest create_time are returned, newest first.
    final String _sql = "select * from carpool_route_search_history order by create_time desc limit 10";
    // The statement comes from Room's shared pool with zero bind arguments. finalize below hands
    // it back once the callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells Room which invalidations re-run call(), and each re-run emits a new
    // list. The false flag runs the query outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"carpool_route_search_history"}, new Callable<List<CarPoolAddress>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<CarPoolAddress> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by name, so the column order of select * does not matter. A
          // missing column throws before any row is read.
          final int _cursorIndexOfAddressDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          // On an empty table the loop never runs and an empty list is emitted, not null.
          final List<CarPoolAddress> _result = new ArrayList<CarPoolAddress>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CarPoolAddress _item;
            _item = new CarPoolAddress();
            final String _tmpAddressDetail;
            _tmpAddressDetail = _cursor.getString(_cursorIndexOfAddressDetail);
            _item.addressDetail = _tmpAddressDetail;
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
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item.time = _tmpTime;
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if a getter throws, but the pooled statement is kept for the
          // next re-run.
          _cursor.close();
        }
      }
    });
  }
}
