/*
 * Builds a fixed, in-memory list of operating cities on each call, with no network request. Each
 * entry gets an id, a name and, except for the first, a latitude and longitude, and is appended in
 * the order shown.
 */
package net.welnobex.ydbus.module.carpool.network;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.apibean.ConfigOperationCity;

public class CityConfig {
    public List<ConfigOperationCity> getOperationCities() {
        List<ConfigOperationCity> cities = new ArrayList<>();

        // The first entry sets only cityId 1 and a name, leaving lat and lng as the bean
        // initialises them, so it carries no position of its own.
        ConfigOperationCity cityDefault = new ConfigOperationCity();
        cityDefault.cityId = 1;
        cityDefault.name = "当前位置";
        cities.add(cityDefault);

        ConfigOperationCity city4 = new ConfigOperationCity();
        city4.cityId = 2;
        city4.lat = 22.485041;
        city4.lng = 113.916163;
        city4.name = "蛇口";
        cities.add(city4);

        ConfigOperationCity city3 = new ConfigOperationCity();
        city3.cityId = 3;
        city3.lat =  22.584792;
        city3.lng = 114.266503;
        city3.name = "盐田";
        cities.add(city3);

        ConfigOperationCity city5 = new ConfigOperationCity();
        city5.cityId = 4;
        city5.lat =  27.880302;
        city5.lng = 113.795311;
        city5.name = "上栗";
        cities.add(city5);

        ConfigOperationCity city1 = new ConfigOperationCity();
        city1.cityId = 5;
        city1.lat =  25.779178;
        city1.lng = 109.60613;
        city1.name = "三江";
        cities.add(city1);

        // From here the ids are not in list order: this entry sits at index 5 with cityId 7, and
        // the next sits at index 6 with cityId 6. Look cities up by cityId, not by position.
        ConfigOperationCity city2 = new ConfigOperationCity();
        city2.cityId = 7;
        city2.lat =  22.817746;
        city2.lng = 108.36637;
        city2.name = "南宁";
        cities.add(city2);

        ConfigOperationCity city6 = new ConfigOperationCity();
        city6.cityId = 6;
        city6.lat =  22.544623;
        city6.lng = 114.059906;
        city6.name = "福田区" ;
        cities.add(city6);

        return cities;
    }

}
