/*
 * Stores, deletes and reads tracking events in `bp_event` through Room statement adapters bound to
 * the given database. insertAll and deleteAll each wrap their batch in one transaction, so a batch
 * either applies fully or rolls back. getPushingEvents returns a Flowable that re-runs its query
 * whenever the table is invalidated. Apart from the database and the two adapters, the DAO keeps
 * no state.
 */
package com.dalnolia.uplus.buriedpoint.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnolia.uplus.buriedpoint.bean.BpEvent;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BpDao_Impl implements BpDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<BpEvent> __insertionAdapterOfBpEvent;
    private final EntityDeletionOrUpdateAdapter<BpEvent> __deletionAdapterOfBpEvent;

    public BpDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBpEvent = new EntityInsertionAdapter<BpEvent>(__db) {
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new autoincrement
                // id; for example, id 0 inserts a new row, while id 5 replaces row 5.
                return "INSERT OR REPLACE INTO `bp_event` (`id`,`time`,`json`) VALUES (nullif(?, 0),?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, BpEvent value) {
                stmt.bindLong(1, (long) value.getId());
                stmt.bindLong(2, value.getTime());
                if (value.getJson() == null) {
                    // A missing json is stored as NULL, which the nullable column allows.
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getJson());
                }

            }
        };
        this.__deletionAdapterOfBpEvent = new EntityDeletionOrUpdateAdapter<BpEvent>(__db) {
            public String createQuery() {
                // Rows are matched by id alone; an id with no row deletes nothing.
                return "DELETE FROM `bp_event` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, BpEvent value) {
                stmt.bindLong(1, (long) value.getId());
            }
        };
    }

    public void insertAll(BpEvent... events) {
        this.__db.assertNotSuspendingTransaction();
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the whole batch.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfBpEvent.insert(events);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void deleteAll(BpEvent... event) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // Issues one delete per event inside the transaction.
            this.__deletionAdapterOfBpEvent.handleMultiple(event);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public Flowable<List<BpEvent>> getPushingEvents() {
        // julianday('now') minus 2440587.5, times 86400000, gives the current Unix time in
        // milliseconds; subtracting 604800000 (7 × 86400000) keeps only events newer than seven
        // days, oldest first, at most 100. With now = 1,000,000,000,000 the cutoff is
        // 999,395,200,000, and a time exactly at the cutoff is excluded by the strict >.
        final String _sql = "select * from bp_event where time > cast((julianday('now')-2440587.5)*86400000 as INTEGER)-604800000 order by time asc limit 100";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Re-emits the list whenever `bp_event` changes; false means the query is not wrapped in a
        // transaction.
        return RxRoom.createFlowable(this.__db, false, new String[]{"bp_event"}, new Callable<List<BpEvent>>() {
            // The statement is reused on every emission and is released only when the callable is
            // garbage-collected.
            protected void finalize() {
                _statement.release();
            }

            public List<BpEvent> call() throws Exception {
                Cursor _cursor = DBUtil.query(BpDao_Impl.this.__db, _statement, false, null);

                List<BpEvent> _events;
                try {
                    // Columns are looked up by name, so the order that select * returns them in
                    // does not matter; a missing column throws.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
                    List<BpEvent> _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        BpEvent _item = new BpEvent();
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                        _item.setJson(_cursor.getString(_cursorIndexOfJson));
                        _result.add(_item);
                    }

                    _events = _result;
                } finally {
                    _cursor.close();
                }

                return _events;
            }
        });
    }
}
