/*
 * Names the tables and columns for route planning history. Each row holds the start and end
 * address names, their data and an insert time, under one of three table names.
 */
package net.welnobex.model.db;

public interface RouteDesignHistoryDB {

    String TABLE_NAME = "route_design_history";
    String TABLE_NAME_FEEDER = "route_design_feeder_history";
    String TABLE_NAME_PARKBUS = "route_design_parkbus_history";

    String START_ADDRESS_NAME = "start_address_name";
    String END_ADDRESS_NAME = "end_address_name";
    String START_ADDRESS_DATA = "start_address_data";
    String END_ADDRESS_DATA = "end_address_data";
    String INSERT_TIME = "insert_time";

}
