/*
 * Holds the table name "favorite_line" and the column names for a saved bus line, plus
 * "update_time". It also holds the integer codes written to the favorite_type column: TYPE_NORMAL
 * 1, TYPE_HOME 2, TYPE_COMPANY 3 and TYPE_NONE 4.
 */
package net.welnobex.model;

public interface BusLineDB {

    // 保存时间
    String UPDATE_TIME = "update_time";

    /*----------------键值----------------*/
    // 唯一键
    String ID = "_id";
    // 本地保存id
    String LOCAL_SAVE_ID = "local_save_id";
    // 名称
    String NAME = "name";
    // 起点
    String START_STATION = "start_station";
    // 终点
    String END_STATION = "end_station";
    // 方向
    String DIRECTION = "direction";
    // 站点列表
    String STATION_LIST = "station_list";
    // 开始时间
    String START_TIME = "start_time";
    // 结束时间
    String END_TIME = "end_time";
    // 开放时间
    String OPEN_TIMES = "open_times";
    // 收藏类型
    String FAVORITE_TYPE = "favorite_type";
    /* ---------------表名---------------*/
    String TABLE_NAME = "favorite_line";

    /*-------------公交类型---------------*/
    int TYPE_NORMAL = 1;

    int TYPE_HOME = 2;

    int TYPE_COMPANY = 3;

    /**
     * The four codes are distinct, so a stored favorite_type value maps back to exactly one
     * constant.
     */
    int TYPE_NONE = 4;
}
