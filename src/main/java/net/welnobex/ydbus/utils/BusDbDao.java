/*
 * Stores and reads the app's local bus data in SQLite through one shared helper: saved lines in
 * three parallel tables (favorite_line, feeder_line, parkbus_line), keyword search histories,
 * start/end route-plan histories and cached line trails. Most public writers are check-then-write
 * pairs: a has or exist query decides whether a private update or a private insert runs, so a key
 * (local_save_id, keyword plus type, or start plus end name) keeps one row while writes go through
 * those pairs. Line rows carry the user id from UserKeeper, and the favorite and open-time lists
 * keep only the current user's rows. Reads take positional columns from select *, so they depend
 * on each table's column order, and each cursor is closed before its method returns.
 */
package net.welnobex.ydbus.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.model.BusDBHelper;
import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RouteDesignHistory;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.api.response.BusLineTrailResponse;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.keeper.UserKeeper;

/**
 * 封装对收藏线路的数据库操作,单例
 */
public class BusDbDao {

    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot both see null and
     * build two helpers.
     */
    private static BusDbDao sInstance;

    /**
     * The only source of database handles; each method asks it for a readable or writable database
     * on every call instead of keeping one in a field.
     */
    private BusDBHelper mDBHelper;

    /**
     * One helper serves every method. The helper keeps its one database open for all of them, so
     * a query on one thread never closes it under a query on another.
     */
    private BusDbDao() {
        mDBHelper = new BusDBHelper(App.Instance());
    }

    /**
     * Called only from updateLineOpenTimes, after hasLineDetailRecord found the row. It reads the
     * current open_times, adds one and writes it back together with the wait station fields and a
     * fresh update_time. If no row matches, moveToNext is false and nothing is written. Example: a
     * stored count of 4 becomes 5. Because update_time changes too, the line moves to the head of
     * queryLineByOpenTime, which sorts on that column.
     */
    private void addBusOpenTimes(BusLineDetail busLineDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // local_save_id is the row key used by every lookup and update on the three line tables;
        // the update below matches on the same value.
        Cursor cursor = db.rawQuery("select open_times from favorite_line where local_save_id =?",
                new String[]{busLineDetail.getLocalSaveId()});
        int open_times;
        if (cursor.moveToNext()) {
            open_times = cursor.getInt(0);
            ContentValues values = new ContentValues();
            values.put("wait_station", busLineDetail.waitStationName);
            values.put("wait_station_obj", busLineDetail.waitStationStr);
            open_times++;
            values.put("open_times", open_times);
            values.put("update_time", System.currentTimeMillis());
            db.update("favorite_line", values, "local_save_id=?", new String[]{busLineDetail.getLocalSaveId()});
        }
        cursor.close();
    }

    /**
     * Same read, add one and write back as addBusOpenTimes, but on feeder_line, reached from
     * updateFeederLineOpenTimes. The near station columns that insertNewFeederLine wrote are left
     * as they were.
     */
    private void addFeederBusOpenTimes(BusLineDetail busLineDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select open_times from feeder_line where local_save_id =?",
                new String[]{busLineDetail.getLocalSaveId()});
        int open_times;
        if (cursor.moveToNext()) {
            open_times = cursor.getInt(0);
            ContentValues values = new ContentValues();
            values.put("wait_station", busLineDetail.waitStationName);
            values.put("wait_station_obj", busLineDetail.waitStationStr);
            open_times++;
            values.put("open_times", open_times);
            values.put("update_time", System.currentTimeMillis());
            db.update("feeder_line", values, "local_save_id=?", new String[]{busLineDetail.getLocalSaveId()});
        }
        cursor.close();
    }

    /**
     * Same read, add one and write back on parkbus_line, reached from updateParkBusLineOpenTimes;
     * only the wait station fields, open_times and update_time change.
     */
    private void addParkBusOpenTimes(BusLineDetail busLineDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select open_times from parkbus_line where local_save_id =?",
                new String[]{busLineDetail.getLocalSaveId()});
        int open_times;
        if (cursor.moveToNext()) {
            open_times = cursor.getInt(0);
            ContentValues values = new ContentValues();
            values.put("wait_station", busLineDetail.waitStationName);
            values.put("wait_station_obj", busLineDetail.waitStationStr);
            open_times++;
            values.put("open_times", open_times);
            values.put("update_time", System.currentTimeMillis());
            db.update("parkbus_line", values, "local_save_id=?", new String[]{busLineDetail.getLocalSaveId()});
        }
        cursor.close();
    }

    /**
     * Synchronized so the null check and the construction happen as one step; the first call
     * builds the helper from App.Instance(), and every later call returns that same object.
     */
    public synchronized static BusDbDao getInstance() {
        if (sInstance == null) {
            sInstance = new BusDbDao();
        }
        return sInstance;
    }

    /**
     * Counts feeder route-plan rows with exactly these start and end names; any count above zero
     * means the pair was saved before and should be updated rather than inserted.
     */
    private boolean hasDesignFeederHistoryRecord(String start, String end) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from route_design_feeder_history where start_address_name=? AND end_address_name =? ",
                new String[]{start, end});

        boolean result = cursor.getCount() > 0 ? true : false;
        cursor.close();
        return result;
    }

    /**
     * Same exact-name check on route_design_history; saveRouteDesignHistory uses it to choose
     * between updateAddressData and insertRouteDesignHistory.
     */
    private boolean hasDesignHistoryRecord(String start, String end) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from route_design_history where start_address_name=? AND end_address_name =? ",
                new String[]{start, end});

        boolean result = cursor.getCount() > 0 ? true : false;
        cursor.close();
        return result;
    }

    /**
     * Adds a feeder search-history row holding the keyword, the object serialized to JSON text by
     * GsonUtils, the type tag and a formatted time. Only insertFeederSearchHistory calls it, after
     * existFeederSearchHistory found no row with this keyword and type.
     */
    private void insertFeederNewHistory(String key, String type, Object object) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("query_key_word", key);
        values.put("history_data", GsonUtils.toJson(object));
        // The + "" turns the formatted date into a String; insert_time here is text, not the epoch
        // millis used by the line and route-plan tables, and queryFeederHistory sorts on it
        // descending.
        values.put("insert_time", StringUtils.formatDateToStandard(new Date()) + "");
        values.put("query_type", type);

        db.insert("search_feeder_history", null, values);
    }

    /**
     * Inserts one feeder route-plan row. The names go in as plain text so
     * hasDesignFeederHistoryRecord and updateFeederAddressData can match on them; the full
     * addresses go in as UTF-8 JSON blobs that queryLocalFeederDesignHistory decodes back into
     * Address objects.
     */
    private void insertFeederRouteDesignHistory(Address startAddress, Address endAddress) {
        // Both addresses are read for their names and JSON below, so either being null ends the
        // call before the database is touched.
        if (startAddress == null || endAddress == null) return;

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("start_address_name", startAddress.name);
        values.put("end_address_name", endAddress.name);

        byte[] startAddressByteArray = null, endAddressByteArray = null;
        // Every Java platform must support UTF-8, so the catch does not trigger in practice and
        // both arrays are filled before they are stored.
        try {
            startAddressByteArray = GsonUtils.toJson(startAddress).getBytes("utf-8");
            endAddressByteArray = GsonUtils.toJson(endAddress).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        values.put("start_address_data", startAddressByteArray);
        values.put("end_address_data", endAddressByteArray);
        // Epoch millis, which queryLocalFeederDesignHistory orders by to list the newest pairs
        // first.
        values.put("insert_time", System.currentTimeMillis());
        db.insert("route_design_feeder_history", null, values);
    }

    /**
     * Creates a feeder_line row for a line seen for the first time, with open_times starting at 1
     * and favorite_type copied from the detail. It is the insert branch of both
     * insertOrUpdateFeederLineFavoriteType and updateFeederLineOpenTimes, so a line first saved by
     * either path gets the same columns. Unlike favorite_line, this table also gets the near
     * station name and id, which queryFeederLineByOpenTime and queryFeederLineByType read back.
     */
    private void insertNewFeederLine(BusLineDetail busLineDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("direction", busLineDetail.direction);
        values.put("end_station", busLineDetail.endStation);
        values.put("end_time", busLineDetail.endTime);
        values.put("favorite_type", busLineDetail.favoriteType);
        // _id takes the raw line id, while local_save_id takes getLocalSaveId(), the key that all
        // lookups and updates match on.
        values.put("_id", busLineDetail.lineId);
        values.put("local_save_id", busLineDetail.getLocalSaveId());
        values.put("name", busLineDetail.lineName);
        values.put("open_times", 1);
        values.put("start_station", busLineDetail.startStation);
        values.put("start_time", busLineDetail.startTime);
        values.put("station_list", busLineDetail.busStationListStr);
        values.put("wait_station", busLineDetail.waitStationName);
        values.put("wait_station_obj", busLineDetail.waitStationStr);
        values.put("near_station", busLineDetail.nearStationName);
        values.put("near_station_id", busLineDetail.nearStationId);
        // Ties the row to the signed-in user; queryAllFavoriteFeederLine and
        // queryFeederLineByOpenTime keep only rows whose user id equals UserKeeper's current one.
        values.put("user_id", UserKeeper.getInstance().getUserId());
        // update_time is the sort key of every feeder line list, so a new line starts at the head.
        values.put("update_time", System.currentTimeMillis());
        db.insert("feeder_line", null, values);
    }

    /**
     * Insert branch of insertSearchHistory on search_history. queryHistory later picks the class
     * to decode by the stored type tag, so the type must be address, bus_line or bus_station for
     * the entry to come back.
     */
    private void insertNewHistory(String key, String type, Object object) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("query_key_word", key);
        values.put("history_data", GsonUtils.toJson(object));
        values.put("insert_time", StringUtils.formatDateToStandard(new Date()) + "");
        values.put("query_type", type);

        db.insert("search_history", null, values);
    }

    /**
     * 添加节假日搜索路线历史
     * @param key 关键字
     * @param type 类型，bus_line、address、bus_station
     * @param object BusLineDetail、Address、BusStation类的实例
     */
    private void insertNewHolidayHistory(String key, String type, Object object) {
        // Same row shape as insertNewHistory, written to search_holiday_history; a type string
        // outside the three tags queryHolidayHistory switches on is stored but skipped when read.
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("query_key_word", key);
        values.put("history_data", GsonUtils.toJson(object));
        values.put("insert_time", StringUtils.formatDateToStandard(new Date()) + "");
        values.put("query_type", type);

        db.insert("search_holiday_history", null, values);
    }

    /**
     * Creates a favorite_line row with open_times 1, the current user id and the given
     * favorite_type; it is the insert branch of both insertOrUpdateLineFavoriteType and
     * updateLineOpenTimes. No near station columns are written for this table, and its readers
     * take user_id from column 13 rather than the 15 used for feeder_line.
     */
    private void insertNewLine(BusLineDetail busLineDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("direction", busLineDetail.direction);
        values.put("end_station", busLineDetail.endStation);
        values.put("end_time", busLineDetail.endTime);
        values.put("favorite_type", busLineDetail.favoriteType);
        values.put("_id", busLineDetail.lineId);
        values.put("local_save_id", busLineDetail.getLocalSaveId());
        values.put("name", busLineDetail.lineName);
        values.put("open_times", 1);
        values.put("start_station", busLineDetail.startStation);
        values.put("start_time", busLineDetail.startTime);
        values.put("station_list", busLineDetail.busStationListStr);
        values.put("wait_station", busLineDetail.waitStationName);
        values.put("wait_station_obj", busLineDetail.waitStationStr);
        values.put("user_id", UserKeeper.getInstance().getUserId());
        values.put("update_time", System.currentTimeMillis());
        db.insert("favorite_line", null, values);
    }


    /**
     * Creates a parkbus_line row with open_times 1 and the current user id; it writes near_station
     * but not near_station_id, and is the insert branch of insertOrUpdateParkBusLineFavoriteType
     * and updateParkBusLineOpenTimes.
     */
    private void insertNewParkBusLine(BusLineDetail busLineDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("direction", busLineDetail.direction);
        values.put("end_station", busLineDetail.endStation);
        values.put("end_time", busLineDetail.endTime);
        values.put("favorite_type", busLineDetail.favoriteType);
        values.put("_id", busLineDetail.lineId);
        values.put("local_save_id", busLineDetail.getLocalSaveId());
        values.put("name", busLineDetail.lineName);
        values.put("open_times", 1);
        values.put("start_station", busLineDetail.startStation);
        values.put("start_time", busLineDetail.startTime);
        values.put("station_list", busLineDetail.busStationListStr);
        values.put("wait_station", busLineDetail.waitStationName);
        values.put("near_station", busLineDetail.nearStationName);
        values.put("wait_station_obj", busLineDetail.waitStationStr);
        values.put("user_id", UserKeeper.getInstance().getUserId());
        values.put("update_time", System.currentTimeMillis());
        db.insert("parkbus_line", null, values);
    }

    /**
     * Insert branch of insertParkBusSearchHistory, writing the same keyword, JSON, time and type
     * columns to search_parkbus_history.
     */
    private void insertParkBusNewHistory(String key, String type, Object object) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("query_key_word", key);
        values.put("history_data", GsonUtils.toJson(object));
        values.put("insert_time", StringUtils.formatDateToStandard(new Date()) + "");
        values.put("query_type", type);

        db.insert("search_parkbus_history", null, values);
    }

    private void insertParkBusRouteDesignHistory(Address startAddress, Address endAddress) {
        if (startAddress == null || endAddress == null) return;

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("start_address_name", startAddress.name);
        values.put("end_address_name", endAddress.name);

        byte[] startAddressByteArray = null, endAddressByteArray = null;
        try {
            startAddressByteArray = GsonUtils.toJson(startAddress).getBytes("utf-8");
            endAddressByteArray = GsonUtils.toJson(endAddress).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        values.put("start_address_data", startAddressByteArray);
        values.put("end_address_data", endAddressByteArray);
        values.put("insert_time", System.currentTimeMillis());
        db.insert("route_design_parkbus_history", null, values);
    }
    /**
     * Inserts one route_design_history row: names as text for matching, both addresses as UTF-8
     * JSON blobs and insert_time in millis. saveRouteDesignHistory reaches it only when
     * hasDesignHistoryRecord found no row for this name pair.
     */
    private void insertRouteDesignHistory(Address startAddress, Address endAddress) {
        if (startAddress == null || endAddress == null) return;

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("start_address_name", startAddress.name);
        values.put("end_address_name", endAddress.name);

        // Both arrays start null and are filled by the UTF-8 encoding, which every Java platform
        // supports.
        byte[] startAddressByteArray = null, endAddressByteArray = null;
        try {
            startAddressByteArray = GsonUtils.toJson(startAddress).getBytes("utf-8");
            endAddressByteArray = GsonUtils.toJson(endAddress).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        values.put("start_address_data", startAddressByteArray);
        values.put("end_address_data", endAddressByteArray);
        values.put("insert_time", System.currentTimeMillis());
        db.insert("route_design_history", null, values);
    }

    /**
     * Update branch of saveRouteDesignHistory: rewrites the stored address blobs of rows matching
     * both names and sets insert_time to now, which moves the pair to the front of
     * queryLocalDesignHistory. The names are not in the values because they are the match key and
     * do not change.
     */
    private void updateAddressData(Address startAddress, Address endAddress) {
        if (startAddress == null || endAddress == null) return;

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        byte[] startAddressByteArray = null, endAddressByteArray = null;
        try {
            startAddressByteArray = GsonUtils.toJson(startAddress).getBytes("utf-8");
            endAddressByteArray = GsonUtils.toJson(endAddress).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        values.put("start_address_data", startAddressByteArray);
        values.put("end_address_data", endAddressByteArray);
        values.put("insert_time", System.currentTimeMillis());
        // SQLite's default comparison on text is exact and case-sensitive, so names that differ
        // only in case or spacing count as a different pair and end up inserted as a new row.
        db.update("route_design_history", values, "start_address_name=? AND end_address_name=?",
                new String[]{startAddress.name, endAddress.name});
    }

    /**
     * Same as updateAddressData on route_design_feeder_history; saveFeederRouteDesignHistory calls
     * it when hasDesignFeederHistoryRecord finds the pair.
     */
    private void updateFeederAddressData(Address startAddress, Address endAddress) {
        if (startAddress == null || endAddress == null) return;

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        byte[] startAddressByteArray = null, endAddressByteArray = null;
        try {
            startAddressByteArray = GsonUtils.toJson(startAddress).getBytes("utf-8");
            endAddressByteArray = GsonUtils.toJson(endAddress).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        values.put("start_address_data", startAddressByteArray);
        values.put("end_address_data", endAddressByteArray);
        values.put("insert_time", System.currentTimeMillis());
        db.update("route_design_feeder_history", values, "start_address_name=? AND end_address_name=?",
                new String[]{startAddress.name, endAddress.name});
    }

    /**
     * Update branch of insertOrUpdateFeederLineFavoriteType: only favorite_type and update_time
     * change, so open_times and the station fields keep their values. A type outside 1 to 3 drops
     * the line from queryAllFavoriteFeederLine but not from queryFeederLineByOpenTime, which has
     * no type filter.
     */
    private void updateFeederLineFavoriteType(BusLineDetail busLineDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favorite_type", busLineDetail.favoriteType);
        values.put("update_time", System.currentTimeMillis());
        db.update("feeder_line", values, "local_save_id=?", new String[]{busLineDetail.getLocalSaveId()});
    }

    /**
     * Update branch of insertFeederSearchHistory: rewrites the JSON and the time of the row with
     * this keyword and type. The keyword and type are written with the same values they are
     * matched on, so they stay as they were, and the new insert_time brings the entry to the front
     * of queryFeederHistory.
     */
    private void updateFeederSearchHistory(String key, String type, Object keyDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("query_key_word", key);
        values.put("history_data", GsonUtils.toJson(keyDetail));
        values.put("insert_time", StringUtils.formatDateToStandard(new Date()) + "");
        values.put("query_type", type);

        db.update("search_feeder_history", values, "query_key_word=? and query_type=?", new String[]{key, type});
    }

    /**
     * Update branch of insertOrUpdateLineFavoriteType on favorite_line; refreshing update_time
     * also moves the line to the head of queryAllFavoriteLine and queryLineByOpenTime.
     */
    private void updateLineFavoriteType(BusLineDetail busLineDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favorite_type", busLineDetail.favoriteType);
        values.put("update_time", System.currentTimeMillis());
        db.update("favorite_line", values, "local_save_id=?", new String[]{busLineDetail.getLocalSaveId()});
    }


    /**
     * Same type and time update on parkbus_line, for insertOrUpdateParkBusLineFavoriteType.
     */
    private void updateParkBusLineFavoriteType(BusLineDetail busLineDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favorite_type", busLineDetail.favoriteType);
        values.put("update_time", System.currentTimeMillis());
        db.update("parkbus_line", values, "local_save_id=?", new String[]{busLineDetail.getLocalSaveId()});
    }

    /**
     * Update branch of insertParkBusSearchHistory on search_parkbus_history; the fresh time moves
     * a repeated search to the front instead of adding a second row.
     */
    private void updateParkBusSearchHistory(String key, String type, Object keyDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("query_key_word", key);
        values.put("history_data", GsonUtils.toJson(keyDetail));
        values.put("insert_time", StringUtils.formatDateToStandard(new Date()) + "");
        values.put("query_type", type);

        db.update("search_parkbus_history", values, "query_key_word=? and query_type=?", new String[]{key, type});
    }


    /**
     * Update branch of insertSearchHistory; the fresh insert_time moves a repeated search to the
     * front of queryHistory instead of adding a second row.
     */
    private void updateSearchHistory(String key, String type, Object keyDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("query_key_word", key);
        values.put("history_data", GsonUtils.toJson(keyDetail));
        values.put("insert_time", StringUtils.formatDateToStandard(new Date()) + "");
        values.put("query_type", type);

        db.update("search_history", values, "query_key_word=? and query_type=?", new String[]{key, type});
    }

    /**
     * 更新节假日搜索路线历史记录
     * @param key 关键字
     * @param type 类型，bus_line、address、bus_station
     * @param keyDetail BusLineDetail、Address、BusStation类的实例
     */
    private void updateSearchHolidayHistory(String key, String type, Object keyDetail) {
        // Same as updateSearchHistory on search_holiday_history, reached from
        // insertSearchHolidayHistory.
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("query_key_word", key);
        values.put("history_data", GsonUtils.toJson(keyDetail));
        values.put("insert_time", StringUtils.formatDateToStandard(new Date()) + "");
        values.put("query_type", type);

        db.update("search_holiday_history", values, "query_key_word=? and query_type=?", new String[]{key, type});
    }

    /**
     * A null where clause deletes every row. Route-plan inserts write no user id, so this clears
     * the pairs saved under any user.
     */
    public void clearDesignHistory() {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.delete("route_design_history", null, null);
    }

    /**
     * Deletes every row of route_design_feeder_history, the table saveFeederRouteDesignHistory
     * writes.
     */
    public void clearFeederDesignHistory() {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.delete("route_design_feeder_history", null, null);
    }

    /**
     * Removes all feeder search entries, whatever their keyword or type.
     */
    public void clearFeederSearchHistory() {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.delete("search_feeder_history", null, null);
    }

    /**
     * Removes all park bus search entries, whatever their keyword or type.
     */
    public void clearParkBusSearchHistory() {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.delete("search_parkbus_history", null, null);
    }

    /**
     * 清空生态通车查询线路历史
     */
    public void clearSearchHistory() {
        // The null where clause removes every row, whatever the keyword or type.
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.delete("search_history", null, null);
    }

    /**
     * 清空节假日专线查询线路历史
     */
    public void clearSearchHolidayHistory() {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.delete("search_holiday_history", null, null);
    }

    /**
     * Matches on both keyword and type, so one keyword saved as an address and as a bus line is
     * two separate entries. Passing null as the column list selects all columns, but only the row
     * count is used.
     */
    public boolean existFeederSearchHistory(String key, String type) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.query("search_feeder_history", null, "query_key_word=? and query_type=?",
                new String[]{key, type}, null, null, null);
        boolean result = cursor.getCount() != 0 ? true : false;
        cursor.close();
        return result;
    }

    /**
     * Same two-column match on search_parkbus_history; insertParkBusSearchHistory uses it to
     * choose update or insert.
     */
    public boolean existParkBusSearchHistory(String key, String type) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.query("search_parkbus_history", null, "query_key_word=? and query_type=?",
                new String[]{key, type}, null, null, null);
        boolean result = cursor.getCount() != 0 ? true : false;
        cursor.close();
        return result;
    }

    /**
     * 判断生态通车查询线路历史是否存在
     * @param key 关键字
     * @param type 类型，bus_line、address、bus_station
     * @return 是否存在
     */
    public boolean existSearchHistory(String key, String type) {
        // Only the row count is used; the columns selected do not matter.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.query("search_history", null, "query_key_word=? and query_type=?",
                new String[]{key, type}, null, null, null);
        boolean result = cursor.getCount() != 0 ? true : false;
        cursor.close();
        return result;
    }

    /**
     * 判断节假日专线查询线路历史是否存在
     * @param key 关键字
     * @param type 类型，bus_line、address、bus_station
     * @return 是否存在
     */
    public boolean existSearchHolidayHistory(String key, String type) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.query("search_holiday_history", null, "query_key_word=? and query_type=?",
                new String[]{key, type}, null, null, null);
        boolean result = cursor.getCount() != 0 ? true : false;
        cursor.close();
        return result;
    }


    /**
     * Returns 4 when the detail is null, when no feeder_line row has its local_save_id, or when
     * the stored favorite_type is 0, so a caller never gets 0 back. Example: a row holding 2 gives
     * 2, a row holding 0 gives 4, and an unknown line gives 4.
     */
    public int getFeederLineFavoriteType(BusLineDetail busLineDetail) {
        int favoriteType = 4;
        if (busLineDetail == null) return 4;
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select favorite_type from feeder_line where local_save_id =?",
                new String[]{busLineDetail.getLocalSaveId()});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                favoriteType = cursor.getInt(0);
                // 0 means no type stored, fall back to the default
                if (favoriteType == 0) {
                    favoriteType = 4;
                }
            }
            cursor.close();
        }
        return favoriteType;
    }

    /**
     * Same lookup on favorite_line: 4 for a null detail, a missing row or a stored 0, otherwise
     * the stored type. queryLocalThroughList reads the same column but parses it as text and keeps
     * a stored 0.
     */
    public int getLineFavoriteType(BusLineDetail busLineDetail) {
        int favoriteType = 4;
        if (busLineDetail == null) return 4;
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select favorite_type from favorite_line where local_save_id =?",
                new String[]{busLineDetail.getLocalSaveId()});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                favoriteType = cursor.getInt(0);
                if (favoriteType == 0) {
                    favoriteType = 4;
                }
            }
            cursor.close();
        }
        return favoriteType;
    }

    /**
     * detail must be non-null, since getLocalSaveId is called at once. The count is read as text
     * and parsed, so an empty or non-numeric value gives 0, as does a missing row. Example: a
     * stored 7 returns 7; a line just inserted by insertNewLine returns 1; a line never saved
     * returns 0.
     */
    public int getLineOpenTimes(BusLineDetail detail) {
        int openTime = 0;
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select open_times from favorite_line where local_save_id=?",
                new String[]{detail.getLocalSaveId()});
        if (cursor.moveToFirst()) {
            String times = cursor.getString(0);
            if (ValidateUtils.isNotEmptyText(times)) {
                try {
                    openTime = Integer.parseInt(times);
                } catch (Exception e) {
                    openTime = 0;
                }
            }
        }
        cursor.close();
        return openTime;
    }

    /**
     * Same default-to-4 rule on parkbus_line: a null detail, a missing row or a stored 0 all give
     * 4.
     */
    public int getParkBusLineFavoriteType(BusLineDetail busLineDetail) {
        int favoriteType = 4;
        if (busLineDetail == null) return 4;
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select favorite_type from parkbus_line where local_save_id =?",
                new String[]{busLineDetail.getLocalSaveId()});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                favoriteType = cursor.getInt(0);
                if (favoriteType == 0) {
                    favoriteType = 4;
                }
            }
            cursor.close();
        }
        return favoriteType;
    }

    /**
     * True when feeder_line holds a row with the detail's local_save_id; it decides update versus
     * insert for insertOrUpdateFeederLineFavoriteType and updateFeederLineOpenTimes. detail must
     * be non-null.
     */
    public boolean hasFeederLineDetailRecord(BusLineDetail detail) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from feeder_line where local_save_id=?",
                new String[]{detail.getLocalSaveId()});
        boolean result = cursor.getCount() != 0 ? true : false;
        cursor.close();
        return result;
    }

    /**
     * Same row check on favorite_line, for insertOrUpdateLineFavoriteType and updateLineOpenTimes;
     * detail must be non-null.
     */
    public boolean hasLineDetailRecord(BusLineDetail detail) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from favorite_line where local_save_id=?",
                new String[]{detail.getLocalSaveId()});
        boolean result = cursor.getCount() != 0 ? true : false;
        cursor.close();
        return result;
    }

    /**
     * Same row check on parkbus_line, for insertOrUpdateParkBusLineFavoriteType and
     * updateParkBusLineOpenTimes.
     */
    public boolean hasParkBusLineDetailRecord(BusLineDetail detail) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from parkbus_line where local_save_id=?",
                new String[]{detail.getLocalSaveId()});
        boolean result = cursor.getCount() != 0 ? true : false;
        cursor.close();
        return result;
    }

    /**
     * existFeederSearchHistory picks between rewriting the existing row and adding one, so a
     * keyword-and-type pair keeps one row while writes come through here.
     */
    public void insertFeederSearchHistory(String key, String type, Object object) {
        if (existFeederSearchHistory(key, type)) {
            updateFeederSearchHistory(key, type, object);
        } else {
            insertFeederNewHistory(key, type, object);
        }
    }
    /**
     * An existing row keeps its counters and station fields and only gets the new type and time; a
     * new line gets every column and open_times 1.
     */
    public void insertOrUpdateFeederLineFavoriteType(BusLineDetail busLineDetail) {
        if (hasFeederLineDetailRecord(busLineDetail)) {
            updateFeederLineFavoriteType(busLineDetail);
        } else {
            insertNewFeederLine(busLineDetail);
        }
    }

    /**
     * Same choice on favorite_line: update the type of a known line or insert a full row for a new
     * one.
     */
    public void insertOrUpdateLineFavoriteType(BusLineDetail busLineDetail) {
        if (hasLineDetailRecord(busLineDetail)) {
            updateLineFavoriteType(busLineDetail);
        } else {
            insertNewLine(busLineDetail);
        }
    }


    /**
     * Caches a line's trail under the key lineId + direction, e.g. lineId "12" and direction "1"
     * give "121". A new key gets a row with the time and both lists; a known key keeps its row and
     * has the time and lists replaced, which restarts the one-day window loadLocalTrail checks.
     * Stations and route nodes are stored as UTF-8 JSON blobs.
     */
    public void insertOrUpdateLineTrail(BusLineTrailResponse response, String lineId, String direction) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from bus_line_trail where line_id_dir=?",
                new String[]{lineId + direction});
        // The row count of this first query picks insert or update; the cursor stays open until
        // both branches are done and is closed at the end.
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("line_id_dir", lineId + direction);
            values.put("insert_time", System.currentTimeMillis());
            // If reading response.data or serializing throws, the exception is swallowed and the
            // row is still inserted with only the key and time, so loadLocalTrail later returns a
            // status 200 response whose lists stay unset.
            try {
                values.put("station_list", GsonUtils.toJson(response.data.stations).getBytes("utf-8"));
                values.put("trail_node_list", GsonUtils.toJson(response.data.routeNodes).getBytes("utf-8"));
            } catch (Exception e) {

            }
            db.insert("bus_line_trail", null, values);
        } else {
            ContentValues values = new ContentValues();
            values.put("insert_time", System.currentTimeMillis());
            // On this branch a swallowed exception leaves only insert_time in the values, so the
            // old lists stay and count as fresh for another day.
            try {
                values.put("station_list", GsonUtils.toJson(response.data.stations).getBytes("utf-8"));
                values.put("trail_node_list", GsonUtils.toJson(response.data.routeNodes).getBytes("utf-8"));
            } catch (Exception e) {

            }
            db.update("bus_line_trail", values, "line_id_dir=?", new String[]{lineId + direction});
        }

        cursor.close();
    }

    /**
     * Same choice on parkbus_line: update the type of a known line or insert a full row for a new
     * one.
     */
    public void insertOrUpdateParkBusLineFavoriteType(BusLineDetail busLineDetail) {
        if (hasParkBusLineDetailRecord(busLineDetail)) {
            updateParkBusLineFavoriteType(busLineDetail);
        } else {
            insertNewParkBusLine(busLineDetail);
        }
    }

    /**
     * Upserts a park bus search entry, keeping one row per keyword and type while writes go
     * through here.
     */
    public void insertParkBusSearchHistory(String key, String type, Object object) {
        if (existParkBusSearchHistory(key, type)) {
            updateParkBusSearchHistory(key, type, object);
        } else {
            insertParkBusNewHistory(key, type, object);
        }
    }

    /**
     * 保存一条生态通车查询线路历史
     * @param key 关键字
     * @param type 类型，bus_line、address、bus_station
     * @param object BusLineDetail、Address、BusStation类的实例
     */
    public void insertSearchHistory(String key, String type, Object object) {
        // A repeated keyword and type rewrites the existing row instead of adding another.
        if (existSearchHistory(key, type)) {
            updateSearchHistory(key, type, object);
        } else {
            insertNewHistory(key, type, object);
        }
    }

    /**
     * 保存一条节假日专线搜索线路历史
     * @param key 关键字
     * @param type 类型，bus_line、address、bus_station
     * @param object BusLineDetail、Address、BusStation类的实例
     */
    public void insertSearchHolidayHistory(String key, String type, Object object) {
        // A repeated keyword and type rewrites the existing holiday row instead of adding another.
        if (existSearchHolidayHistory(key, type)) {
            updateSearchHolidayHistory(key, type, object);
        } else {
            insertNewHolidayHistory(key, type, object);
        }
    }

    /**
     * Reads a cached feeder trail from bus_feeder_line_trail under lineId + direction. It returns
     * null when there is no row or when the row is a day old or older; otherwise it builds a
     * response with status 200 and the decoded lists. Column 1 is read as the save time in millis
     * and columns 3 and 4 as the station and route-node blobs, so the table's column order must
     * match.
     */
    public BusLineTrailResponse loadFeederLocalTrail(String lineId, String direction){
        BusLineTrailResponse response=null;
        String id = lineId + direction;
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from bus_feeder_line_trail where line_id_dir=?", new String[]{id});
        if(cursor.getCount()==0) {
            cursor.close();
            return null;
        }
        if (cursor.moveToNext()){
            long lastTime = cursor.getLong(1);
            // 60 * 60 * 24 * 1000 is 86,400,000 ms, one day, which fits in an int. Example: saved
            // 23 hours ago gives 82,800,000, below the limit, so the cache is used; saved 25 hours
            // ago gives 90,000,000, response stays null and the caller has to fetch again.
            int expire = 60 * 60 * 24 * 1000;
            if(System.currentTimeMillis()-lastTime<expire){//1天内
                response = new BusLineTrailResponse();
                response.status = 200;
                // Body is an inner class of BusLineTrailResponse, so it is created through the
                // response instance.
                response.data = response.new Body();
                byte[] bytes_stationList = cursor.getBlob(3);
                byte[] bytes_trail_node_list = cursor.getBlob(4);

                // A null blob leaves that list unset without failing the whole response; the other
                // list is still decoded.
                if (bytes_stationList != null) {
                    try {
                        response.data.stations = GsonUtils.fromJson(new String(bytes_stationList, "utf-8"), new TypeToken<List<BusStation>>() {
                        });
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                if (bytes_trail_node_list != null) {
                    try {
                        response.data.routeNodes = GsonUtils.fromJson(new String(bytes_trail_node_list, "utf-8"), new TypeToken<List<RouteNode>>() {
                        });
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
        }
        cursor.close();
        return response;
    }

    /**
     * Same as loadFeederLocalTrail on bus_line_trail, the table insertOrUpdateLineTrail writes;
     * only the first matching row is read.
     */
    public BusLineTrailResponse loadLocalTrail(String lineId, String direction) {
        BusLineTrailResponse response=null;
        String id = lineId + direction;
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from bus_line_trail where line_id_dir=?", new String[]{id});
        if(cursor.getCount()==0) {
            cursor.close();
            return null;
        }
        if (cursor.moveToNext()){
            long lastTime = cursor.getLong(1);
            int expire = 60 * 60 * 24 * 1000;
            // The age test uses the insert_time that insertOrUpdateLineTrail writes on both insert
            // and update, so each refresh restarts the one-day window.
            if(System.currentTimeMillis()-lastTime<expire){//1天内
                response = new BusLineTrailResponse();
                response.status = 200;
                response.data = response.new Body();
                byte[] bytes_stationList = cursor.getBlob(3);
                byte[] bytes_trail_node_list = cursor.getBlob(4);

                if (bytes_stationList != null) {
                    try {
                        response.data.stations = GsonUtils.fromJson(new String(bytes_stationList, "utf-8"), new TypeToken<List<BusStation>>() {
                        });
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                if (bytes_trail_node_list != null) {
                    try {
                        response.data.routeNodes = GsonUtils.fromJson(new String(bytes_trail_node_list, "utf-8"), new TypeToken<List<RouteNode>>() {
                        });
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
        }
        cursor.close();
        return response;
    }

    /**
     * Same one-day cache read on bus_park_line_trail, with the same column positions.
     */
    public BusLineTrailResponse loadParkBusLocalTrail(String lineId, String direction){
        BusLineTrailResponse response=null;
        String id = lineId + direction;
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from bus_park_line_trail where line_id_dir=?", new String[]{id});
        if(cursor.getCount()==0) {
            cursor.close();
            return null;
        }
        if (cursor.moveToNext()){
            long lastTime = cursor.getLong(1);
            int expire = 60 * 60 * 24 * 1000;
            if(System.currentTimeMillis()-lastTime<expire){//1天内
                response = new BusLineTrailResponse();
                response.status = 200;
                response.data = response.new Body();
                byte[] bytes_stationList = cursor.getBlob(3);
                byte[] bytes_trail_node_list = cursor.getBlob(4);

                if (bytes_stationList != null) {
                    try {
                        response.data.stations = GsonUtils.fromJson(new String(bytes_stationList, "utf-8"), new TypeToken<List<BusStation>>() {
                        });
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                if (bytes_trail_node_list != null) {
                    try {
                        response.data.routeNodes = GsonUtils.fromJson(new String(bytes_trail_node_list, "utf-8"), new TypeToken<List<RouteNode>>() {
                        });
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
        }
        cursor.close();
        return response;
    }

    /**
     * Lists the current user's feeder lines with favorite_type 1, 2 or 3, newest update_time
     * first. The user filter runs in Java on column 15 rather than in SQL, so rows of other users
     * are read and dropped. The station list blob is not read, so busStations stays unset; the
     * near station name comes from column 13.
     */
    public List<BusLineDetail> queryAllFavoriteFeederLine() {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from feeder_line where favorite_type=1 or favorite_type=2 or favorite_type=3 ORDER BY update_time desc", new String[]{});
        List<BusLineDetail> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String userId = cursor.getString(15);
            // The current user id is fetched again for each row; rows whose stored id differs are
            // skipped and add nothing to the list.
            if (userId.equals(UserKeeper.getInstance().getUserId())) {
                BusLineDetail detail = new BusLineDetail();

                detail.localSaveId = cursor.getString(0);
                detail.lineId = cursor.getString(1);
                detail.lineName = cursor.getString(2);
                detail.startStation = cursor.getString(3);
                detail.endStation = cursor.getString(4);
                detail.startTime = cursor.getString(5);
                detail.endTime = cursor.getString(6);
                detail.direction = cursor.getString(7);
                detail.favoriteType = cursor.getInt(8);
                detail.waitStationName = cursor.getString(11);
                detail.waitStationStr = cursor.getBlob(12);
                detail.nearStationName = cursor.getString(13);
                list.add(detail);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Same favorite list on favorite_line, where the user id sits at column 13; no near station is
     * read for this table.
     */
    public List<BusLineDetail> queryAllFavoriteLine() {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from favorite_line where favorite_type=1 or favorite_type=2 or favorite_type=3 ORDER BY update_time desc", new String[]{});
        List<BusLineDetail> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String userId = cursor.getString(13);
            if (userId.equals(UserKeeper.getInstance().getUserId())) {
                BusLineDetail detail = new BusLineDetail();
                detail.localSaveId = cursor.getString(0);
                detail.lineId = cursor.getString(1);
                detail.lineName = cursor.getString(2);
                detail.startStation = cursor.getString(3);
                detail.endStation = cursor.getString(4);
                detail.startTime = cursor.getString(5);
                detail.endTime = cursor.getString(6);
                detail.direction = cursor.getString(7);
                detail.favoriteType = cursor.getInt(8);
                detail.waitStationName = cursor.getString(11);
                detail.waitStationStr = cursor.getBlob(12);
                list.add(detail);
            }
        }
        cursor.close();
        return list;
    }
    /**
     * Returns the current user's parkbus_line rows with favorite_type 1, 2 or 3, newest first,
     * with the user id at column 13.
     */
    public List<BusLineDetail> queryAllParkBusLine() {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from parkbus_line where favorite_type=1 or favorite_type=2 or favorite_type=3 ORDER BY update_time desc", new String[]{});
        List<BusLineDetail> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String userId = cursor.getString(13);
            if (userId.equals(UserKeeper.getInstance().getUserId())) {
                BusLineDetail detail = new BusLineDetail();
                detail.localSaveId = cursor.getString(0);
                detail.lineId = cursor.getString(1);
                detail.lineName = cursor.getString(2);
                detail.startStation = cursor.getString(3);
                detail.endStation = cursor.getString(4);
                detail.startTime = cursor.getString(5);
                detail.endTime = cursor.getString(6);
                detail.direction = cursor.getString(7);
                detail.favoriteType = cursor.getInt(8);
                detail.waitStationName = cursor.getString(11);
                detail.waitStationStr = cursor.getBlob(12);
                list.add(detail);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns up to num decoded feeder search entries, newest insert_time first, as a raw List
     * mixing Address, BusLineDetail and BusStation objects chosen by the type column. The counter
     * grows for every row read, so rows with an unknown type or JSON that fails to parse still use
     * up the quota. Example: num 5 with one row of another type among the newest five returns at
     * most 4 items; num 0 or below returns an empty list.
     */
    public List queryFeederHistory(int num) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from search_feeder_history ORDER BY insert_time DESC", null);
        List searchs = new ArrayList<>();
        int times = 0;

        while (cursor.moveToNext() && times < num) {
            // Column 2 is read as the type tag and column 4 as the JSON text, following the
            // table's column order under select *.
            String type = cursor.getString(2);
            String objectStr = cursor.getString(4);
            switch (type) {
                case "address":
                    try {
                        // A parse failure is swallowed so one bad row does not lose the rest of
                        // the history.
                        searchs.add(GsonUtils.fromJson(objectStr, Address.class));
                    } catch (Exception e) {
                    }
                    break;
                case "bus_line":
                    try {
                        searchs.add(GsonUtils.fromJson(objectStr, BusLineDetail.class));
                    } catch (Exception e) {
                    }
                    break;
                case "bus_station":
                    try {
                        searchs.add(GsonUtils.fromJson(objectStr, BusStation.class));
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
            times++;
        }

        cursor.close();
        return searchs;
    }


    /**
     * Returns the current user's feeder lines ordered by update_time, which open counts, favorite
     * changes and station list updates all refresh, so the most recently touched lines come first.
     * There is no favorite_type filter, so lines never marked as favorites are included.
     */
    public List<BusLineDetail> queryFeederLineByOpenTime(int limit) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from feeder_line ORDER BY update_time desc", null);
        List<BusLineDetail> list = new ArrayList<>();
        // limit is the maximum number of rows to return. Rows of other users
        // are skipped and do not count toward it. A value of 0 or less returns an empty list.
        while (cursor.moveToNext() && list.size() < limit) {
            String user = cursor.getString(15);
            if (user.equals(UserKeeper.getInstance().getUserId())) {
                BusLineDetail detail = new BusLineDetail();
                detail.localSaveId = cursor.getString(0);
                detail.lineId = cursor.getString(1);
                detail.lineName = cursor.getString(2);
                detail.startStation = cursor.getString(3);
                detail.endStation = cursor.getString(4);
                detail.startTime = cursor.getString(5);
                detail.endTime = cursor.getString(6);
                detail.direction = cursor.getString(7);
                detail.favoriteType = cursor.getInt(8);
                detail.busStationListStr = cursor.getBlob(10);
                detail.waitStationName = cursor.getString(11);
                detail.waitStationStr = cursor.getBlob(12);
                detail.nearStationName = cursor.getString(13);

                // A decoding failure leaves busStations unset but keeps the line in the list;
                // busStationListStr holds the raw bytes either way.
                if (detail.busStationListStr != null) {
                    try {
                        detail.busStations = GsonUtils.fromJson(new String(detail.busStationListStr, "utf-8"), new TypeToken<List<BusStation>>() {
                        });
                    } catch (Exception e) {
                        //忽略
                    }
                }
                list.add(detail);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns feeder lines with exactly this favorite_type, newest first, with no user id check,
     * so rows saved under any user come back. It fills the near station name and id from columns
     * 13 and 14 but not the station list or the wait station.
     */
    public List<BusLineDetail> queryFeederLineByType(int type) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from feeder_line where favorite_type=? ORDER BY update_time desc", new String[]{String.valueOf(type)});
        List<BusLineDetail> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            BusLineDetail detail = new BusLineDetail();
            detail.localSaveId = cursor.getString(0);
            detail.lineId = cursor.getString(1);
            detail.lineName = cursor.getString(2);
            detail.startStation = cursor.getString(3);
            detail.endStation = cursor.getString(4);
            detail.startTime = cursor.getString(5);
            detail.endTime = cursor.getString(6);
            detail.direction = cursor.getString(7);
            detail.favoriteType = cursor.getInt(8);
            detail.nearStationName = cursor.getString(13);
            detail.nearStationId = cursor.getString(14);
            list.add(detail);
        }
        cursor.close();
        return list;
    }

    /**
     * Same capped read as queryFeederHistory on search_history: num limits the rows read, not the
     * items returned, so skipped rows still count.
     */
    public List queryHistory(int num) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from search_history ORDER BY insert_time DESC", null);
        List searchs = new ArrayList<>();
        int times = 0;

        while (cursor.moveToNext() && times < num) {
            String type = cursor.getString(2);
            String objectStr = cursor.getString(4);
            switch (type) {
                case "address":
                    try {
                        searchs.add(GsonUtils.fromJson(objectStr, Address.class));
                    } catch (Exception e) {
                    }
                    break;
                case "bus_line":
                    try {
                        searchs.add(GsonUtils.fromJson(objectStr, BusLineDetail.class));
                    } catch (Exception e) {
                    }
                    break;
                case "bus_station":
                    try {
                        searchs.add(GsonUtils.fromJson(objectStr, BusStation.class));
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
            times++;
        }

        cursor.close();
        return searchs;
    }

    /**
     * 查询并返回节假日专线查询线路历史
     * @param num 要取出的条数
     * @return 节假日专线查询线路历史集合
     */
    public List queryHolidayHistory(int num) {
        // Same capped read on search_holiday_history; a row whose type is not one of the three
        // tags counts toward num but adds nothing.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from search_holiday_history ORDER BY insert_time DESC", null);
        List searchs = new ArrayList<>();
        int times = 0;

        while (cursor.moveToNext() && times < num) {
            String type = cursor.getString(2);
            String objectStr = cursor.getString(4);
            switch (type) {
                case "address":
                    try {
                        searchs.add(GsonUtils.fromJson(objectStr, Address.class));
                    } catch (Exception e) {
                    }
                    break;
                case "bus_line":
                    try {
                        searchs.add(GsonUtils.fromJson(objectStr, BusLineDetail.class));
                    } catch (Exception e) {
                    }
                    break;
                case "bus_station":
                    try {
                        searchs.add(GsonUtils.fromJson(objectStr, BusStation.class));
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
            times++;
        }

        cursor.close();
        return searchs;
    }


    /**
     * Same as queryFeederLineByOpenTime on favorite_line: the current user's lines by update_time,
     * with the station list decoded, the user id at column 13 and no near station.
     */
    public List<BusLineDetail> queryLineByOpenTime(int limit) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from favorite_line ORDER BY update_time desc", null);
        List<BusLineDetail> list = new ArrayList<>();
        // The limit counts only the current user's rows. For example, limit 3 returns at most 3
        // lines even if more rows exist.
        while (cursor.moveToNext() && list.size() < limit) {
            String user = cursor.getString(13);
            if (user.equals(UserKeeper.getInstance().getUserId())) {
                BusLineDetail detail = new BusLineDetail();
                detail.localSaveId = cursor.getString(0);
                detail.lineId = cursor.getString(1);
                detail.lineName = cursor.getString(2);
                detail.startStation = cursor.getString(3);
                detail.endStation = cursor.getString(4);
                detail.startTime = cursor.getString(5);
                detail.endTime = cursor.getString(6);
                detail.direction = cursor.getString(7);
                detail.favoriteType = cursor.getInt(8);
                detail.busStationListStr = cursor.getBlob(10);
                detail.waitStationName = cursor.getString(11);
                detail.waitStationStr = cursor.getBlob(12);

                if (detail.busStationListStr != null) {
                    try {
                        detail.busStations = GsonUtils.fromJson(new String(detail.busStationListStr, "utf-8"), new TypeToken<List<BusStation>>() {
                        });
                    } catch (Exception e) {
                        //忽略
                    }
                }
                list.add(detail);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Lines of exactly this favorite_type from favorite_line for any user, newest first; only the
     * basic line fields are filled.
     */
    public List<BusLineDetail> queryLineByType(int type) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from favorite_line where favorite_type=? ORDER BY update_time desc", new String[]{String.valueOf(type)});
        List<BusLineDetail> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            BusLineDetail detail = new BusLineDetail();
            detail.localSaveId = cursor.getString(0);
            detail.lineId = cursor.getString(1);
            detail.lineName = cursor.getString(2);
            detail.startStation = cursor.getString(3);
            detail.endStation = cursor.getString(4);
            detail.startTime = cursor.getString(5);
            detail.endTime = cursor.getString(6);
            detail.direction = cursor.getString(7);
            detail.favoriteType = cursor.getInt(8);
            list.add(detail);
        }
        cursor.close();
        return list;
    }

    /**
     * Builds up to maxSize route-plan pairs from the 100 newest route_design_history rows, keyed
     * start name + "_" + end name in a LinkedHashMap so iteration keeps newest-first order. A row
     * is kept only when its start blob is present, both addresses decode and both names are
     * non-empty. The size check follows the put, so maxSize 0 or below still returns one pair when
     * any row is valid. Example: maxSize 3 with rows A, B, an invalid row, C, D yields A, B, C.
     */
    public Map<String, RouteDesignHistory> queryLocalDesignHistory(int maxSize) {
        Map<String, RouteDesignHistory> map = new LinkedHashMap<>();
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // LIMIT 100 bounds the scan, so fewer than maxSize pairs come back when the valid pairs
        // lie beyond the 100th row.
        Cursor cursor = db.rawQuery("select * from route_design_history ORDER BY insert_time desc LIMIT 100", new String[]{});

        while (cursor.moveToNext()) {
            String startAddressName = cursor.getString(1);
            String endAddressName = cursor.getString(2);
            byte[] startAddressData = cursor.getBlob(3);
            byte[] endAddressData = cursor.getBlob(4);

            Address startAddress = null, endAddress = null;
            if (startAddressData != null) {
                try {
                    startAddress = GsonUtils.fromJson(new String(startAddressData, "utf-8"), Address.class);
                    endAddress = GsonUtils.fromJson(new String(endAddressData, "utf-8"), Address.class);
                } catch (UnsupportedEncodingException e) {
                }
            }
            if (startAddress != null && endAddress != null
                    && ValidateUtils.isNotEmptyText(startAddressName) && ValidateUtils.isNotEmptyText(endAddressName)) {
                String id = startAddressName.concat("_").concat(endAddressName);
                RouteDesignHistory history = new RouteDesignHistory();
                history.startAddress = startAddress;
                history.endAddress = endAddress;
                // put on a key already in the map replaces the value in place, without changing
                // its position or growing the size.
                map.put(id, history);
                if (map.size() >= maxSize) {
                    break;
                }
            }
        }
        cursor.close();
        return map;
    }

    /**
     * Same capped build on route_design_feeder_history: newest first, at most 100 rows scanned,
     * and at least one pair returned when any row is valid.
     */
    public Map<String, RouteDesignHistory> queryLocalFeederDesignHistory(int maxSize) {
        Map<String, RouteDesignHistory> map = new LinkedHashMap<>();
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from route_design_feeder_history ORDER BY insert_time desc LIMIT 100", new String[]{});

        while (cursor.moveToNext()) {
            String startAddressName = cursor.getString(1);
            String endAddressName = cursor.getString(2);
            byte[] startAddressData = cursor.getBlob(3);
            byte[] endAddressData = cursor.getBlob(4);

            Address startAddress = null, endAddress = null;
            if (startAddressData != null) {
                try {
                    startAddress = GsonUtils.fromJson(new String(startAddressData, "utf-8"), Address.class);
                    endAddress = GsonUtils.fromJson(new String(endAddressData, "utf-8"), Address.class);
                } catch (UnsupportedEncodingException e) {
                }
            }
            if (startAddress != null && endAddress != null
                    && ValidateUtils.isNotEmptyText(startAddressName) && ValidateUtils.isNotEmptyText(endAddressName)) {
                String id = startAddressName.concat("_").concat(endAddressName);
                RouteDesignHistory history = new RouteDesignHistory();
                history.startAddress = startAddress;
                history.endAddress = endAddress;
                map.put(id, history);
                if (map.size() >= maxSize) {
                    break;
                }
            }
        }
        cursor.close();
        return map;
    }

    /**
     * Fills in localSaveId and favoriteType on each line of the given list and returns that same
     * list, not a copy. One database handle serves the whole loop.
     */
    public List<BusLineDetail> queryLocalThroughList(List<BusLineDetail> throughLineList) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        for (BusLineDetail busLineDetail : throughLineList) {
            // Lines that already have a localSaveId are left alone, so their favoriteType keeps
            // whatever it had; only lines without one get the key lineId + direction and a type
            // looked up in favorite_line.
            if (ValidateUtils.isEmptyText(busLineDetail.localSaveId)) {
                busLineDetail.localSaveId = busLineDetail.lineId + busLineDetail.direction;
                Cursor cursor = db.rawQuery("select favorite_type from favorite_line where local_save_id=?", new String[]{busLineDetail.localSaveId});
                if (cursor.moveToNext()) {
                    // The type is read as text and parsed: a missing row, empty text or a
                    // non-number all give 4, while a stored 0 stays 0, unlike getLineFavoriteType.
                    String favoriteTypeStr = cursor.getString(0);
                    if (ValidateUtils.isEmptyText(favoriteTypeStr)) {
                        busLineDetail.favoriteType = 4;
                    } else {
                        int favoriteType = 4;
                        try {
                            favoriteType = Integer.parseInt(favoriteTypeStr);
                        } catch (Exception e) {
                            favoriteType = 4;
                        }
                        busLineDetail.favoriteType = favoriteType;
                    }
                } else {
                    busLineDetail.favoriteType = 4;
                }
                // Each iteration opens its own cursor, so it is closed here before the next line
                // is looked up.
                cursor.close();
            }
        }
        return throughLineList;
    }

    /**
     * Same capped read on search_parkbus_history; unknown types and failed parses count toward
     * num.
     */
    public List queryParkBusHistory(int num) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from search_parkbus_history ORDER BY insert_time DESC", null);
        List searchs = new ArrayList<>();
        int times = 0;

        while (cursor.moveToNext() && times < num) {
            String type = cursor.getString(2);
            String objectStr = cursor.getString(4);
            switch (type) {
                case "address":
                    try {
                        searchs.add(GsonUtils.fromJson(objectStr, Address.class));
                    } catch (Exception e) {
                    }
                    break;
                case "bus_line":
                    try {
                        searchs.add(GsonUtils.fromJson(objectStr, BusLineDetail.class));
                    } catch (Exception e) {
                    }
                    break;
                case "bus_station":
                    try {
                        searchs.add(GsonUtils.fromJson(objectStr, BusStation.class));
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
            times++;
        }

        cursor.close();
        return searchs;
    }

    /**
     * Same as queryLineByOpenTime on parkbus_line: the current user's lines by update_time, with
     * the station list decoded; the near station that insertNewParkBusLine stores is not read
     * back.
     */
    public List<BusLineDetail> queryParkBusLineByOpenTime(int limit) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from parkbus_line ORDER BY update_time desc", null);
        List<BusLineDetail> list = new ArrayList<>();
        // The limit counts only the current user's rows. For example, limit 3 returns at most 3
        // lines.
        while (cursor.moveToNext() && list.size() < limit) {
            String user = cursor.getString(13);
            if (user.equals(UserKeeper.getInstance().getUserId())) {
                BusLineDetail detail = new BusLineDetail();
                detail.localSaveId = cursor.getString(0);
                detail.lineId = cursor.getString(1);
                detail.lineName = cursor.getString(2);
                detail.startStation = cursor.getString(3);
                detail.endStation = cursor.getString(4);
                detail.startTime = cursor.getString(5);
                detail.endTime = cursor.getString(6);
                detail.direction = cursor.getString(7);
                detail.favoriteType = cursor.getInt(8);
                detail.busStationListStr = cursor.getBlob(10);
                detail.waitStationName = cursor.getString(11);
                detail.waitStationStr = cursor.getBlob(12);

                if (detail.busStationListStr != null) {
                    try {
                        detail.busStations = GsonUtils.fromJson(new String(detail.busStationListStr, "utf-8"), new TypeToken<List<BusStation>>() {
                        });
                    } catch (Exception e) {
                        //忽略
                    }
                }
                list.add(detail);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Lines of exactly this favorite_type from parkbus_line for any user, newest first, with only
     * the basic line fields filled.
     */
    public List<BusLineDetail> queryParkBusLineByType(int type) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from parkbus_line where favorite_type=? ORDER BY update_time desc", new String[]{String.valueOf(type)});
        List<BusLineDetail> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            BusLineDetail detail = new BusLineDetail();
            detail.localSaveId = cursor.getString(0);
            detail.lineId = cursor.getString(1);
            detail.lineName = cursor.getString(2);
            detail.startStation = cursor.getString(3);
            detail.endStation = cursor.getString(4);
            detail.startTime = cursor.getString(5);
            detail.endTime = cursor.getString(6);
            detail.direction = cursor.getString(7);
            detail.favoriteType = cursor.getInt(8);
            list.add(detail);
        }
        cursor.close();
        return list;
    }

    /**
     * Keeps one feeder route-plan row per name pair: a known pair has its blobs and time
     * refreshed, a new pair is inserted. Null addresses return at once, before their names are
     * read.
     */
    public void saveFeederRouteDesignHistory(Address startAddress, Address endAddress) {
        if (startAddress == null || endAddress == null) return;
        if (hasDesignFeederHistoryRecord(startAddress.name, endAddress.name)) {
            updateFeederAddressData(startAddress, endAddress);
        } else {
            insertFeederRouteDesignHistory(startAddress, endAddress);
        }
    }
    public void saveParkBusRouteDesignHistory(Address startAddress, Address endAddress) {
        if (startAddress == null || endAddress == null) return;
        if (hasDesignFeederHistoryRecord(startAddress.name, endAddress.name)) {
            updateFeederAddressData(startAddress, endAddress);
        } else {
            insertFeederRouteDesignHistory(startAddress, endAddress);
        }
    }

    /**
     * Same one-row-per-pair rule on route_design_history; the null check here runs before
     * startAddress.name and endAddress.name are read for the lookup.
     */
    public void saveRouteDesignHistory(Address startAddress, Address endAddress) {
        if (startAddress == null || endAddress == null) return;
        if (hasDesignHistoryRecord(startAddress.name, endAddress.name)) {
            updateAddressData(startAddress, endAddress);
        } else {
            insertRouteDesignHistory(startAddress, endAddress);
        }
    }


    /**
     * Records one more open of a feeder line: an existing row gets open_times + 1 and new wait
     * station fields, a new line gets a full row with open_times 1. Both paths set update_time, so
     * the line heads queryFeederLineByOpenTime.
     */
    public void updateFeederLineOpenTimes(BusLineDetail detail) {
        if (hasFeederLineDetailRecord(detail)) {
            addFeederBusOpenTimes(detail);
        } else {
            insertNewFeederLine(detail);
        }
    }

    /**
     * Replaces only station_list and update_time; a line with no feeder_line row stays unsaved
     * because the update matches nothing.
     */
    public void updateFeederLineStationList(BusLineDetail busLineDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("station_list", busLineDetail.busStationListStr);
        values.put("update_time", System.currentTimeMillis());
        db.update("feeder_line", values, "local_save_id=?", new String[]{busLineDetail.getLocalSaveId()});
    }



    /**
     * Same open count rule on favorite_line: add one to a known line, or insert a new line
     * starting at 1.
     */
    public void updateLineOpenTimes(BusLineDetail detail) {
        if (hasLineDetailRecord(detail)) {
            addBusOpenTimes(detail);
        } else {
            insertNewLine(detail);
        }
    }

    /**
     * Replaces only station_list and update_time on favorite_line; a line with no row is not
     * created here.
     */
    public void updateLineStationList(BusLineDetail busLineDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("station_list", busLineDetail.busStationListStr);
        values.put("update_time", System.currentTimeMillis());
        db.update("favorite_line", values, "local_save_id=?", new String[]{busLineDetail.getLocalSaveId()});
    }

    /**
     * Same open count rule on parkbus_line: add one to a known line, or insert a new line starting
     * at 1.
     */
    public void updateParkBusLineOpenTimes(BusLineDetail detail) {
        if (hasParkBusLineDetailRecord(detail)) {
            addParkBusOpenTimes(detail);
        } else {
            insertNewParkBusLine(detail);
        }
    }

    /**
     * Replaces only station_list and update_time on parkbus_line; if no row has this
     * local_save_id, nothing changes.
     */
    public void updateParkBusLineStationList(BusLineDetail busLineDetail) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("station_list", busLineDetail.busStationListStr);
        values.put("update_time", System.currentTimeMillis());
        db.update("parkbus_line", values, "local_save_id=?", new String[]{busLineDetail.getLocalSaveId()});
    }
}
