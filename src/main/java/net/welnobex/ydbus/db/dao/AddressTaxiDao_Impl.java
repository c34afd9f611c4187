/*
 * Writes and observes taxi search history in taxi_search_history through a RoomDatabase. An
 * insertion adapter fills six placeholders in column order, and insert runs it in a transaction.
 * getAll hands Room a Callable over one pooled query; it maps each cursor row to an Address and
 * re-runs after every write to the table.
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

import net.welnobex.ydbus.module.taxi.bean.Address;

public final class AddressTaxiDao_Impl implements AddressTaxiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Address> __insertionAdapterOfAddress;

  public AddressTaxiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddress = new EntityInsertionAdapter<Address>(__db) {
      @Override
      public String createQuery() {
        // The sort column here is named time, not create_time, and distance is stored; bind
        // indexes follow this column order.
        return "INSERT OR REPLACE INTO `taxi_search_history` (`distance`,`lat`,`lng`,`name`,`district`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Address value) {
        // distance, lat, lng and time are primitives bound without null checks; only name and
        // district can bind NULL.
        stmt.bindDouble(1, value.distance);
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
  public long insert(final Address address) {
    // Room asserts that this blocking call is not inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAddress.insertAndReturnId(address);
      // Without this mark endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Address>> getAll() {
    final String _sql = "select * from taxi_search_history order by time desc limit 10";
    // Pooled statement with no arguments, released by finalize when the Callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs call and emits a new list each time taxi_search_history changes.
    return RxRoom.createFlowable(__db, false, new String[]{"taxi_search_history"}, new Callable<List<Address>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Address> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          // The limit caps the count at 10; an empty table yields an empty list.
          final List<Address> _result = new ArrayList<Address>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Address _item;
            _item = new Address();
            // NULL numeric columns read back as 0; a NULL name or district stays null.
            _item.distance = _cursor.getDouble(_cursorIndexOfDistance);
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lng = _cursor.getDouble(_cursorIndexOfLng);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.district = _cursor.getString(_cursorIndexOfDistrict);
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failed lookup does not leak the cursor.
          _cursor.close();
        }
      }
    });
  }
}
