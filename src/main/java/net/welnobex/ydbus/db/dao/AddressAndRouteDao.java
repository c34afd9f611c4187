/*
 * Declares access to route search history: insert replaces a row that clashes on a key, and getAll
 * streams the ten rows with the latest create_time.
 */
package net.welnobex.ydbus.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.model.entity.AddressAndRoute;

@Dao
public interface AddressAndRouteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(AddressAndRoute addressAndRoute);

    @Query("select * from route_search_history_all order by create_time desc limit 10")
    Flowable<List<AddressAndRoute>> getAll();
}
