/*
 * Names a single holiday search history table whose column names and TYPE_ value strings match
 * SearchHistoryDB exactly.
 */
package net.welnobex.model.db;

public interface SearchHolidayHistoryDB {

    String TABLE_NAME = "search_holiday_history";

    String ID = "_id";
    String QUERY_KEY_WORD = "query_key_word";
    String QUERY_TYPE = "query_type";
    String INSERT_TIME = "insert_time";
    String HISTORY_DATA = "history_data";

    String TYPE_LINE = "bus_line";
    String TYPE_STATION = "bus_station";
    String TYPE_ADDRESS = "address";

}
