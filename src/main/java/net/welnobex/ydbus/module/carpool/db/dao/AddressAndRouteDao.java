/*
 * Room data access contract for the route search history table: it streams the newest ten entries
 * and upserts one entry at a time.
 */
package net.welnobex.ydbus.module.carpool.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.smartbusbean.AddressAndRoute;

@Dao
public interface AddressAndRouteDao {
    @Query("select * from route_search_history_all order by create_time desc limit 10")
    Flowable<List<AddressAndRoute>> getAll();

    /**
     * A row whose key clashes with an existing one replaces it; the new row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(AddressAndRoute address);
}
