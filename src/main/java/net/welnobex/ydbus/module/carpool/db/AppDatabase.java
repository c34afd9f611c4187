/*
 * Declares the Room database holding the two search-history entities and exposes one DAO accessor
 * for each. Room supplies the implementations of these abstract accessors.
 */
package net.welnobex.ydbus.module.carpool.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.smartbusbean.AddressAndRoute;
import net.welnobex.ydbus.module.carpool.db.dao.AddressAndRouteDao;
import net.welnobex.ydbus.module.carpool.db.dao.AddressDao;

/**
 * Raising version without a migration wipes both tables, because DBRoom builds this database with
 * destructive fallback.
 */
@Database(entities = {Address.class, AddressAndRoute.class}, version = 9)
public abstract class AppDatabase extends RoomDatabase {
    public abstract AddressDao addressDao();

    public abstract AddressAndRouteDao addressAndRouteDao();
}
