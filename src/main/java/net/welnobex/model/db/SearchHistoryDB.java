/*
 * Names the search history tables and their columns, with three table variants declared beside one
 * set of column names.
 */
package net.welnobex.model.db;

public interface SearchHistoryDB {

    String TABLE_NAME = "search_history";
    String TABLE_NAME_FEEDER = "search_feeder_history";
    String TABLE_NAME_PARKBUS = "search_parkbus_history";

    String ID = "_id";
    String QUERY_KEY_WORD = "query_key_word";
    String QUERY_TYPE = "query_type";
    String INSERT_TIME = "insert_time";
    String HISTORY_DATA = "history_data";

    /**
     * These TYPE_ strings are values, not column names; the same three strings appear in
     * SearchHolidayHistoryDB.
     */
    String TYPE_LINE = "bus_line";
    String TYPE_STATION = "bus_station";
    String TYPE_ADDRESS = "address";

}
