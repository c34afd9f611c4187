package net.welnobex.ydbus.module.citybus.adpter;

import android.content.Context;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.module.airport.search.AirportGriviewSearchAdapter;

/**
 * Grid of the end areas above the intercity destination search: the airport search's area grid.
 */
public class CityGriviewSearchAdapter extends AirportGriviewSearchAdapter {

    public CityGriviewSearchAdapter(Context context, List<OperationCity> cities) {
        super(context, cities);
    }
}
