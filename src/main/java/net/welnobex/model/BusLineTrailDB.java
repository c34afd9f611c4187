package net.welnobex.model;

/**
 * 公交轨迹
 */
public interface BusLineTrailDB {
    // 线id_方向
    String LINE_ID_DIR = "line_id_dir";
    // 站点列表
    String STATION_LIST = "station_list";
    // 轨迹点列表
    String LINE_TRAIL_NODE_LIST = "trail_node_list";
    // 插入时间
    String INSERT_TIME = "insert_time";
    // 表名
    String TABLE_NAME = "bus_line_trail";
}
