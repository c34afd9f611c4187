package net.welnobex.model;

/**
 * 个性化定制 历史路线记录
 */
public interface RouteDesignHistoryDB {
    // 表名
    String TABLE_NAME = "route_design_history";
    // 开始地址名称
    String START_ADDRESS_NAME = "start_address_name";
    // 开始地址数据
    String START_ADDRESS_DATA = "start_address_data";
    // 结束地址名称
    String END_ADDRESS_NAME = "end_address_name";
    // 结束地址数据
    String END_ADDRESS_DATA = "end_address_data";
    // 插入时间
    String INSERT_TIME = "insert_time";
}
