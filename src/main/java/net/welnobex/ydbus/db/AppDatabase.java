/*
 * Room database for locally stored addresses and address-route records, spanning the general,
 * taxi, carpool and shuttle flows. Callers reach each table through its DAO accessor, and Room
 * implements these abstract methods when the database is built.
 */
package net.welnobex.ydbus.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.AddressAndRoute;
import net.welnobex.model.entity.AddressAndRouteLongline;
import net.welnobex.model.entity.CarPoolAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchShlc;
import net.welnobex.ydbus.db.dao.AddressAndRouteDao;
import net.welnobex.ydbus.db.dao.AddressAndRouteLonglineDao;
import net.welnobex.ydbus.db.dao.AddressDao;
import net.welnobex.ydbus.db.dao.AddressTaxiDao;
import net.welnobex.ydbus.db.dao.CarPoolAddressDao;
import net.welnobex.ydbus.db.dao.ShuttleAddressDao;
import net.welnobex.ydbus.db.dao.ShuttleShlcDao;

/**
 * Every listed entity becomes a table at schema version 13. Under Room's rules, changing any
 * entity's fields requires raising the version and supplying a migration, or opening the existing
 * database will fail. The taxi Address is written with its full name because another Address class
 * is already imported.
 */
@Database(entities = {
        Address.class,
        AddressAndRoute.class,
        AddressAndRouteLongline.class,
        ShuttleSearchAddress.class,
        net.welnobex.ydbus.module.taxi.bean.Address.class,
        CarPoolAddress.class,
        ShuttleSearchShlc.class
}, version = 13)
public abstract class AppDatabase extends RoomDatabase {
    public abstract AddressDao addressDao();

    public abstract AddressTaxiDao addressTaxiDao();

    public abstract AddressAndRouteDao addressAndRouteDao();

    public abstract AddressAndRouteLonglineDao addressAndRouteLonglineDao();

    public abstract ShuttleAddressDao getShuttleAddressDao();

    public abstract ShuttleShlcDao getShuttleShlcDao();

    public abstract CarPoolAddressDao getCarPoolAddressDao();
}
