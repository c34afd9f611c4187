/*
 * Writes and observes address search history in route_search_history through a RoomDatabase. The
 * constructor builds an insertion adapter whose seven placeholders bind fills in column order.
 * insert runs that adapter in a transaction and returns the row id. getAll gives Room a Callable
 * over one pooled query; it maps cursor rows to Address objects and is re-run after each write to
 * the table.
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

import net.welnobex.model.entity.Address;

public final class AddressDao_Impl implements AddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Address> __insertionAdapterOfAddress;

  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddress = new EntityInsertionAdapter<Address>(__db) {
      @Override
      public String createQuery() {
        // cityName sits at index 6 and create_time at index 7, so bind must follow this exact
        // order; OR REPLACE swaps out a row that clashes on a key.
        return "INSERT OR REPLACE INTO `route_search_history` (`detail`,`lat`,`lng`,`name`,`district`,`cityName`,`create_time`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Address value) {
        // Null strings take bindNull because bindString does not accept null.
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
        if (value.cityName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.cityName);
        }
        // time becomes create_time, the sort key for getAll's newest ten.
        stmt.bindLong(7, value.time);
      }
    };
  }

  @Override
  public long insert(final Address address) {
    // Blocking insert; Room asserts it is not inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAddress.insertAndReturnId(address);
      // endTransaction commits only after this mark; an exception before it rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Address>> getAll() {
    final String _sql = "select * from route_search_history order by create_time desc limit 10";
    // Zero arguments; finalize returns this pooled statement once the Callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each write to route_search_history makes Room re-run call and emit a new list.
    return RxRoom.createFlowable(__db, false, new String[]{"route_search_history"}, new Callable<List<Address>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Address> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAddressDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          // Sized from getCount, which the limit caps at 10; an empty table gives an empty list.
          final List<Address> _result = new ArrayList<Address>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Address _item;
            _item = new Address();
            _item.addressDetail = _cursor.getString(_cursorIndexOfAddressDetail);
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lng = _cursor.getDouble(_cursorIndexOfLng);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.district = _cursor.getString(_cursorIndexOfDistrict);
            _item.cityName = _cursor.getString(_cursorIndexOfCityName);
            // A NULL create_time reads as 0, as do NULL lat and lng.
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a read that throws still frees the cursor.
          _cursor.close();
        }
      }
    });
  }
}
