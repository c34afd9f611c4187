/*
 * Declares the SQLite table and column names for saved bus lines as string constants, plus integer
 * favorite categories. One set of column names is listed alongside three table names.
 */
package net.welnobex.model.db;

public interface BusLineDB {

    String TABLE_NAME = "favorite_line";
    String TABLE_NAME_FEEDER = "feeder_line";
    String TABLE_NAME_PARKBUS = "parkbus_line";

    String ID = "_id";
    String NAME = "name";
    String DIRECTION = "direction";
    String OPEN_TIMES = "open_times";
    String START_STATION = "start_station";
    String END_STATION = "end_station";
    String FAVORITE_TYPE = "favorite_type";
    String UPDATE_TIME = "update_time";
    String WAIT_STATION = "wait_station";
    String WAIT_STATION_OBJ = "wait_station_obj";
    String NEAR_STATION = "near_station";
    String NEAR_STATION_ID = "near_station_id";
    String STATION_LIST = "station_list";
    String START_TIME = "start_time";
    String END_TIME = "end_time";
    String LOCAL_SAVE_ID = "local_save_id";
    String USER_ID = "user_id";


    /**
     * Favorite category codes. BusLineDetail.favoriteType starts at TYPE_NONE (4) until a category
     * from 1 to 3 is assigned.
     */
    int TYPE_NORMAL = 1;
    int TYPE_HOME = 2;
    int TYPE_COMPANY = 3;
    int TYPE_NONE = 4;

}
