package net.welnobex.model;

/**
 * QUERY_TYPE stores one of the TYPE_ strings below, so changing those values would leave rows
 * already saved unmatched.
 */
public interface SearchHistoryDB {
    /*-------表名----------*/
    String TABLE_NAME = "search_history";

    /*---------列名----------*/
    // 关键字
    String QUERY_KEY_WORD = "query_key_word";
    // 插入时间
    String INSERT_TIME = "insert_time";
    // 查询类型
    String QUERY_TYPE = "query_type";
    // 查询结果数据
    String HISTORY_DATA = "history_data";
    // 唯一键
    String ID = "_id";

    /*-------查询类型数据----------*/
    // 站点
    String TYPE_STATION = "bus_station";
    // 地址
    String TYPE_ADDRESS = "address";
    // 路线
    String TYPE_LINE = "bus_line";
}
