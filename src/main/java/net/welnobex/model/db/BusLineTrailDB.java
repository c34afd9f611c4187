/*
 * Names the tables and columns for stored line trails: three table variants, a line-and-direction
 * key column, a station list, a trail node list and an insert time.
 */
package net.welnobex.model.db;

public interface BusLineTrailDB {

    String TABLE_NAME = "bus_line_trail";
    String TABLE_NAME_FEEDER = "bus_feeder_line_trail";
    String TABLE_NAME_PARKBUS = "bus_park_line_trail";

    String LINE_ID_DIR = "line_id_dir";
    String STATION_LIST = "station_list";
    String INSERT_TIME = "insert_time";
    String LINE_TRAIL_NODE_LIST = "trail_node_list";

}
