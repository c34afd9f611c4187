/*
 * Implements AddressDao over route_search_history, mapping eighteen Address columns in both
 * directions. insert binds every field into a prepared INSERT OR REPLACE inside a transaction.
 * getAll returns an RxRoom Flowable that re-queries the ten newest rows whenever the table
 * changes. Booleans are stored as 0 or 1, and areaName, showAreaName and showGap go through
 * accessors instead of fields.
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

import net.welnobex.ydbus.module.carpool.bean.apibean.Address;

@SuppressWarnings("unchecked")
public final class AddressDao_Impl implements AddressDao {
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by every insert call.
   */
  private final EntityInsertionAdapter<Address> __insertionAdapterOfAddress;

  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddress = new EntityInsertionAdapter<Address>(__db) {
      @Override
      public String createQuery() {
        // bind fills these eighteen placeholders by index, so adding a column means changing this
        // list and bind in step.
        return "INSERT OR REPLACE INTO `route_search_history` (`lat`,`lng`,`name`,`district`,`create_time`,`systemStationTag`,`stationId`,`cityName`,`cityId`,`alias`,`areaNo`,`supportAppointment`,`position`,`isOutOfServiceTime`,`cycleType`,`areaName`,`showAreaName`,`showGap`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Address value) {
        // lat and lng are primitive doubles and can never be null, so they are bound
        // unconditionally, unlike the string columns that follow.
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
        // time goes to create_time, the key getAll sorts on to pick the newest ten.
        stmt.bindLong(5, value.time);
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false. getAll
        // turns them back with != 0.
        _tmp = value.systemStationTag ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Int fields such as stationId, cityId, areaNo and supportAppointment are widened for
        // bindLong and read back with getInt.
        stmt.bindLong(7, value.stationId);
        if (value.cityName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.cityName);
        }
        stmt.bindLong(9, value.cityId);
        if (value.alias == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.alias);
        }
        stmt.bindLong(11, value.areaNo);
        stmt.bindLong(12, value.supportAppointment);
        if (value.position == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.position);
        }
        final int _tmp_1;
        _tmp_1 = value.isOutOfServiceTime ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.cycleType == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.cycleType);
        }
        // areaName, showAreaName and showGap are reached through getters here and through setters
        // in getAll, not through fields.
        if (value.getAreaName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAreaName());
        }
        final int _tmp_2;
        _tmp_2 = value.isShowAreaName() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isShowGap() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
      }
    };
  }

  @Override
  public long insert(final Address address) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAddress.insertAndReturnId(address);
      // Marking success before endTransaction commits the insert; if insertAndReturnId throws, the
      // finally block ends the transaction without it and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Address>> getAll() {
    final String _sql = "select * from route_search_history order by create_time desc limit 10";
    // Acquired once and reused by every re-query, then released in the callable's finalize, not
    // after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only route_search_history is watched, so only writes to it make the Flowable query again and
    // emit a fresh list.
    return RxRoom.createFlowable(__db, false, new String[]{"route_search_history"}, new Callable<List<Address>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Address> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Name lookups make the mapping independent of column order, but a column missing from
          // the table throws before any row is read.
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfSystemStationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "systemStationTag");
          final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfAreaNo = CursorUtil.getColumnIndexOrThrow(_cursor, "areaNo");
          final int _cursorIndexOfSupportAppointment = CursorUtil.getColumnIndexOrThrow(_cursor, "supportAppointment");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfIsOutOfServiceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isOutOfServiceTime");
          final int _cursorIndexOfCycleType = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleType");
          final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
          final int _cursorIndexOfShowAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "showAreaName");
          final int _cursorIndexOfShowGap = CursorUtil.getColumnIndexOrThrow(_cursor, "showGap");
          // The limit caps the list at ten items; with 3 stored rows it holds 3, and with none it
          // is empty, not null.
          final List<Address> _result = new ArrayList<Address>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Address _item;
            _item = new Address();
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lng = _cursor.getDouble(_cursorIndexOfLng);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.district = _cursor.getString(_cursorIndexOfDistrict);
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSystemStationTag);
            // Any nonzero value reads as true, so a stored 1 or 2 becomes true and only 0 becomes
            // false.
            _item.systemStationTag = _tmp != 0;
            _item.stationId = _cursor.getInt(_cursorIndexOfStationId);
            _item.cityName = _cursor.getString(_cursorIndexOfCityName);
            _item.cityId = _cursor.getInt(_cursorIndexOfCityId);
            _item.alias = _cursor.getString(_cursorIndexOfAlias);
            _item.areaNo = _cursor.getInt(_cursorIndexOfAreaNo);
            _item.supportAppointment = _cursor.getInt(_cursorIndexOfSupportAppointment);
            _item.position = _cursor.getString(_cursorIndexOfPosition);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsOutOfServiceTime);
            _item.isOutOfServiceTime = _tmp_1 != 0;
            _item.cycleType = _cursor.getString(_cursorIndexOfCycleType);
            _item.setAreaName(_cursor.getString(_cursorIndexOfAreaName));
            final boolean _tmpShowAreaName;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShowAreaName);
            _tmpShowAreaName = _tmp_2 != 0;
            _item.setShowAreaName(_tmpShowAreaName);
            final boolean _tmpShowGap;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShowGap);
            _tmpShowGap = _tmp_3 != 0;
            _item.setShowGap(_tmpShowGap);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a lookup or a read throws.
          _cursor.close();
        }
      }
    });
  }
}
