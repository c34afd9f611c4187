package net.welnobex.ydbus.db;

import android.content.Context;

import androidx.room.Room;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.db.dao.AddressAndRouteDao;
import net.welnobex.ydbus.db.dao.AddressAndRouteLonglineDao;
import net.welnobex.ydbus.db.dao.AddressDao;
import net.welnobex.ydbus.db.dao.AddressTaxiDao;
import net.welnobex.ydbus.db.dao.ShuttleAddressDao;
import net.welnobex.ydbus.db.dao.ShuttleShlcDao;

/**
 * The app's search history database ({@link AppDatabase}), one per process.
 */
public class DBRoom {
    private AppDatabase mDatabase;

    private static DBRoom sInstance;

    public static DBRoom getInstance() {
        synchronized (DBRoom.class) {
            if (sInstance == null) {
                sInstance = new DBRoom(App.Instance());
            }
        }
        return sInstance;
    }

    /**
     * No migrations are supplied, so any version mismatch drops and recreates every table.
     */
    private DBRoom(Context context) {
        mDatabase = Room.databaseBuilder(context, AppDatabase.class, "ydbus.db")
                .fallbackToDestructiveMigration()
                .build();
    }

    /**
     * Empties every history table, not only one list.
     */
    public void clearAddressDao() {
        mDatabase.clearAllTables();
    }

    public AddressDao getAddressDao() {
        return mDatabase.addressDao();
    }

    public AddressTaxiDao getAddressTaxiDao() {
        return mDatabase.addressTaxiDao();
    }

    public AddressAndRouteDao getAddressAndRouteDao() {
        return mDatabase.addressAndRouteDao();
    }

    public AddressAndRouteLonglineDao getAddressAndRouteLonglineDao() {
        return mDatabase.addressAndRouteLonglineDao();
    }

    public ShuttleAddressDao getShuttleAddressDao() {
        return mDatabase.getShuttleAddressDao();
    }

    public ShuttleShlcDao getShuttleShlcDao() {
        return mDatabase.getShuttleShlcDao();
    }
}
