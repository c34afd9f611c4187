/*
 * Declares access to carpool route search history: insert replaces a clashing row, and getAll
 * streams the ten entries with the latest create_time.
 */
package net.welnobex.ydbus.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.model.entity.CarPoolAddress;

@Dao
public interface CarPoolAddressDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(CarPoolAddress address);

    @Query("select * from carpool_route_search_history order by create_time desc limit 10")
    Flowable<List<CarPoolAddress>> getAll();
}
