/*
 * Declares access to taxi search history: insert replaces a clashing row, and getAll streams the
 * ten entries with the latest time column.
 */
package net.welnobex.ydbus.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Flowable;

import java.util.List;

import net.welnobex.ydbus.module.taxi.bean.Address;

@Dao
public interface AddressTaxiDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Address address);

    @Query("select * from taxi_search_history order by time desc limit 10")
    Flowable<List<Address>> getAll();
}
