/*
 * Room data access contract for the address search history table: it streams the ten most recent
 * entries and upserts one entry at a time.
 */
package net.welnobex.ydbus.module.carpool.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.apibean.Address;

@Dao
public interface AddressDao {
    @Query("select * from route_search_history order by create_time desc limit 10")
    Flowable<List<Address>> getAll();

    /**
     * Replaces any row with the same key and returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Address address);
}
