/*
 * Creates and migrates the local SQLite file elec_bus.db. The file holds saved lines, search
 * histories, line trails and route-planning histories for three line families: ordinary, feeder
 * and park-and-ride. Callers normally use the one-argument constructor, which fixes the file name
 * and schema version; SQLiteOpenHelper then calls onCreate on a fresh file, or onUpgrade when the
 * stored version is lower. Every CREATE statement uses IF NOT EXISTS, so onUpgrade can call
 * onCreate or re-run single statements without failing on tables that already exist. The only step
 * that deletes data is the drop of favorite_line for databases at versions 1 to 3.
 */
package net.welnobex.model;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地文件创建sqlite数据库
 */
public class BusDBHelper extends SQLiteOpenHelper
{
    /**
     * 数据库文件名
     */
    private static final String DB_NAME = "elec_bus.db";

    /**
     * 收藏表
     */
    private static final String CREATE_BUS_LINE = "CREATE TABLE IF NOT EXISTS favorite_line" +
            "(local_save_id text primary key," +
            "_id varchar(20) , " +
            "name varchar(50)," +
            "start_station varchar(50)," +
            "end_station varchar(50)," +
            "start_time varchar(30)," +
            "end_time varchar(30)," +
            "direction varchar(20)," +
            "favorite_type integer," +
            "open_times integer," +
            "station_list BLOB," +
            "wait_station varchar(50)," +
            "wait_station_obj BLOB," +
            "user_id varchar(50)," +
            "update_time INTEGER" +
            ")";

    /**
     * 接驳巴士收藏表
     */
    private static final String CREATE_FEEDER_BUS_LINE = "CREATE TABLE IF NOT EXISTS feeder_line" +
            "(local_save_id text primary key," +
            "_id varchar(20) , " +
            "name varchar(50)," +
            "start_station varchar(50)," +
            "end_station varchar(50)," +
            "start_time varchar(30)," +
            "end_time varchar(30)," +
            "direction varchar(20)," +
            "favorite_type integer," +
            "open_times integer," +
            "station_list BLOB," +
            "wait_station varchar(50)," +
            "wait_station_obj BLOB," +
            "near_station varchar(50)," +
            "near_station_id varchar(50)," +
            "user_id varchar(50)," +
            "update_time INTEGER" +
            ")";
    /**
     * 停车接驳巴士收藏表
     */
    private static final String CREATE_PARK_BUS_LINE = "CREATE TABLE IF NOT EXISTS parkbus_line" +
            "(local_save_id text primary key," +
            "_id varchar(20) , " +
            "name varchar(50)," +
            "start_station varchar(50)," +
            "end_station varchar(50)," +
            "start_time varchar(30)," +
            "end_time varchar(30)," +
            "direction varchar(20)," +
            "favorite_type integer," +
            "open_times integer," +
            "station_list BLOB," +
            "wait_station varchar(50)," +
            "wait_station_obj BLOB," +
            "user_id varchar(50)," +
            "update_time INTEGER" +
            ")";
    /**
     * 搜索记录表
     */
    private static final String CREATE_SEARCH_HISTORY = "CREATE TABLE IF NOT EXISTS search_history" +
            "(_id integer primary key autoincrement," +
            "insert_time varchar(30)," +
            "query_type varchar(20)," +
            "query_key_word varchar(50)," +
            "history_data text" +
            ")";

    /**
     * 节假日搜索表
     */
    private static final String CREATE_SEARCH_HOLIDAY_HISTORY = "CREATE TABLE IF NOT EXISTS search_holiday_history" +
            "(_id integer primary key autoincrement," +
            "insert_time varchar(30)," +
            "query_type varchar(20)," +
            "query_key_word varchar(50)," +
            "history_data text" +
            ")";

    /**
     * 接驳巴士搜索表
     */
    private static final String CREATE_SEARCH_FEEDER_HISTORY = "CREATE TABLE IF NOT EXISTS search_feeder_history" +
            "(_id integer primary key autoincrement," +
            "insert_time varchar(30)," +
            "query_type varchar(20)," +
            "query_key_word varchar(50)," +
            "history_data text" +
            ")";
    /**
     * 停车接驳巴士搜索表
     */
    private static final String CREATE_SEARCH_PSRKBUS_HISTORY = "CREATE TABLE IF NOT EXISTS search_parkbus_history" +
            "(_id integer primary key autoincrement," +
            "insert_time varchar(30)," +
            "query_type varchar(20)," +
            "query_key_word varchar(50)," +
            "history_data text" +
            ")";

    /**
     * 公交巴士轨迹表
     */
    private static final String CREATE_BUS_LINE_TRAIL = "CREATE TABLE IF NOT EXISTS bus_line_trail" +
            "(_id INTEGER primary key autoincrement," +
            "insert_time INTEGER," +
            "line_id_dir varchar(30) UNIQUE," +
            "station_list BLOB," +
            "trail_node_list BLOB" +
            ")";
    /**
     * 接驳公交巴士轨迹表
     */
    private static final String CREATE_BUS_FEEDER_LINE_TRAIL = "CREATE TABLE IF NOT EXISTS bus_feeder_line_trail" +
            "(_id INTEGER primary key autoincrement," +
            "insert_time INTEGER," +
            "line_id_dir varchar(30) UNIQUE," +
            "station_list BLOB," +
            "trail_node_list BLOB" +
            ")";
    /**
     * 停车接驳巴士轨迹表
     */
    private static final String CREATE_BUS_Park_LINE_TRAIL = "CREATE TABLE IF NOT EXISTS bus_park_line_trail" +
            "(_id INTEGER primary key autoincrement," +
            "insert_time INTEGER," +
            "line_id_dir varchar(30) UNIQUE," +
            "station_list BLOB," +
            "trail_node_list BLOB" +
            ")";

    /**
     * 路线规划历史
     */
    private static final String CREATE_ROUTE_DESIGN_HISTORY = "CREATE TABLE IF NOT EXISTS route_design_history" +
            "(_id INTEGER primary key autoincrement," +
            "start_address_name varchar(30)," +
            "end_address_name varchar(30)," +
            "start_address_data BOLB," +
            "end_address_data BOLB," +
            "insert_time INTEGER" +
            ")";
    /**
     * 接驳路线规划历史
     */
    private static final String CREATE_ROUTE_DESIGN_FEEDER_HISTORY = "CREATE TABLE IF NOT EXISTS route_design_feeder_history" +
            "(_id INTEGER primary key autoincrement," +
            "start_address_name varchar(30)," +
            "end_address_name varchar(30)," +
            "start_address_data BOLB," +
            "end_address_data BOLB," +
            "insert_time INTEGER" +
            ")";

    /**
     * Schema version handed to SQLiteOpenHelper. Raising it makes onUpgrade run with the device's
     * stored version as oldVersion, so onUpgrade needs a matching case for every older value. It
     * currently handles values up to 7.
     */
    private static final int VERSION = 8;

    /**
     * The name argument is not passed on, so the file is always DB_NAME. Factory and version are
     * forwarded with no error handler.
     */
    public BusDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                       int version)
    {
        this(context, DB_NAME, factory, version, null);
    }

    /**
     * Runs once on a file that has no schema yet and creates all twelve tables. Their order does
     * not matter because no table references another.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_BUS_LINE);
        db.execSQL(CREATE_SEARCH_HISTORY);
        db.execSQL(CREATE_BUS_LINE_TRAIL);
        db.execSQL(CREATE_ROUTE_DESIGN_HISTORY);
        db.execSQL(CREATE_SEARCH_HOLIDAY_HISTORY);
        db.execSQL(CREATE_FEEDER_BUS_LINE);
        db.execSQL(CREATE_SEARCH_FEEDER_HISTORY);
        db.execSQL(CREATE_ROUTE_DESIGN_FEEDER_HISTORY);
        db.execSQL(CREATE_BUS_FEEDER_LINE_TRAIL);
        db.execSQL(CREATE_BUS_Park_LINE_TRAIL);
        db.execSQL(CREATE_PARK_BUS_LINE);
        db.execSQL(CREATE_SEARCH_PSRKBUS_HISTORY);
    }

    /**
     * Deletes the favorites table together with every saved row. Only the version 1 to 3 upgrade
     * paths use it.
     */
    private static final String DROP_TABLE_FAVORITE_LINE = "drop table if exists favorite_line";
    private static final String DROP_TABLE_FEEDER_LINE = "drop table if exists feeder_line";

    /**
     * Worked path for oldVersion 4: the holiday search table is created first. Control then falls
     * through case 5, which adds the four feeder tables, and cases 6 and 7, which add the three
     * park tables, before reaching the break.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only oldVersion is examined and newVersion is ignored; each case brings the schema up to
        // version 8. An oldVersion of 8 or more matches no case and changes nothing.
        switch (oldVersion)
        {
            case 1:

                db.execSQL(CREATE_ROUTE_DESIGN_HISTORY);
                db.execSQL(CREATE_SEARCH_HOLIDAY_HISTORY);
                //有些版本升级没有多温馨提示先删除后增加
                db.execSQL(DROP_TABLE_FAVORITE_LINE);
                // Recreates favorite_line empty and adds every other missing table, so versions 1
                // to 3 end with the full schema. The explicit creates above it are already covered
                // by this call.
                onCreate(db);
                break;
            case 2:
            case 3:

                db.execSQL(CREATE_SEARCH_HOLIDAY_HISTORY);
                db.execSQL(DROP_TABLE_FAVORITE_LINE);
                // Same result as case 1: saved favorites are lost, and every table, including the
                // route-design history, exists afterwards.
                onCreate(db);
                break;
            case 4:

                db.execSQL(CREATE_SEARCH_HOLIDAY_HISTORY);
            // No break from case 4 through case 7, so an older version collects every later set of
            // tables. A break here would leave a version-4 database without the feeder and park
            // tables.
            case 5:
                db.execSQL(CREATE_FEEDER_BUS_LINE);
                db.execSQL(CREATE_SEARCH_FEEDER_HISTORY);
                db.execSQL(CREATE_ROUTE_DESIGN_FEEDER_HISTORY);
                db.execSQL(CREATE_BUS_FEEDER_LINE_TRAIL);
            case 6:
            // Databases at 6 or 7 only lack the three park-and-ride tables.
            case 7:
                db.execSQL(CREATE_PARK_BUS_LINE);
                db.execSQL(CREATE_SEARCH_PSRKBUS_HISTORY);
                db.execSQL(CREATE_BUS_Park_LINE_TRAIL);
                break;
        }

    }

    /**
     * Forwards every argument unchanged to SQLiteOpenHelper, including name. A null errorHandler
     * leaves the platform's default corruption handling.
     */
    public BusDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                       int version, DatabaseErrorHandler errorHandler)
    {
        super(context, name, factory, version, errorHandler);

    }

    public BusDBHelper(Context context)
    {
        // Goes through the four-argument constructor, which discards the name passed here and uses
        // DB_NAME itself; the schema version is VERSION.
        this(context, DB_NAME, null, VERSION);
    }


}
