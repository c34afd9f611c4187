/*
 * Lazily creates one process-wide Room database from the application context and hands out its two
 * DAOs and a clear-all operation. Callers reach all of these through getInstance().
 */
package net.welnobex.ydbus.module.carpool.db;

import android.content.Context;

import androidx.room.Room;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.db.dao.AddressAndRouteDao;
import net.welnobex.ydbus.module.carpool.db.dao.AddressDao;

public class DBRoom {
    private AppDatabase mDatabase;

    private static DBRoom sInstance;

    public static DBRoom getInstance() {
        // Locking on every call stops two threads from building two database instances on first
        // use.
        synchronized (DBRoom.class) {
            if (sInstance == null) {
                sInstance = new DBRoom(App.Instance());
            }
        }
        return sInstance;
    }

    private DBRoom(Context context) {
        // With destructive fallback, a schema version change that has no migration drops and
        // recreates the tables, so stored history is lost instead of the open failing.
        mDatabase = Room.databaseBuilder(context, AppDatabase.class, "uplus.db")
                .fallbackToDestructiveMigration()
                .build();
    }

    public void clearAddressDao() {
        // Clears every table of AppDatabase, including both history tables. Room rejects this call
        // on the main thread.
        mDatabase.clearAllTables();
    }

    public AddressDao getAddressDao() {
        return mDatabase.addressDao();
    }

    public AddressAndRouteDao getAddressAndRouteDao() {
        return mDatabase.addressAndRouteDao();
    }
}
