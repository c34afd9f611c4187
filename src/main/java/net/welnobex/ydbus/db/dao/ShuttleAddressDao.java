/*
 * Declares Room access for shuttle_search_history_all: insert replaces a conflicting row and
 * returns its row id, and getAll streams the ten newest rows by create_time.
 */
package net.welnobex.ydbus.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchAddress;

@Dao
public interface ShuttleAddressDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ShuttleSearchAddress shuttleSearchAddress);


    @Query("select * from shuttle_search_history_all order by create_time desc limit 10")
    Flowable<List<ShuttleSearchAddress>> getAll();
}
