/*
 * Integer constants for request and type codes: the 1000x range covers station, address and shop
 * searches, 20000 covers city selection, and the 3000x range covers location, ads, passengers and
 * results.
 */
package net.welnobex.ydbus.module.shuttle.bus;

/**
 * Fields of an interface are implicitly public static final constants, so each value is copied
 * into its callers when they compile.
 */
public interface RequestCode {
    // 小巴租包车站点查询
    int TYPE_SEARCH_END = 10001;
    int TYPE_SEARCH_START = 10000;
    int TYPE_SEARCH_HOME = 10003;
    int TYPE_SEARCH_COMPANY = 10004;
    int TYPE_SEARCH_SPELL_CAR = 10005;
    int TYPE_SEARCH_ENTERPRISE_LINE = 10006;
    int Type_SEARCH_INDEX_START = 10007;
    int TYPE_ADD_ADDRESS = 10007;
    int TYPE_SEARCH_INDEX_END = 10008;
    int TYPE_SEARCH_SHOP = 10009;

    // 选择城市
    int REQUEST_CITY_CODE = 20000;

    /**
     * 定位
     */
    int REQUEST_LOCATION_CODE = 30000;
    int TYPE_SHUTTLE_AD = 30001;
    int TYPE_EDIT_PASSENGER = 30002;
    int TYPE_ADD_PASSENGER = 30003;
    int TYPE_RESULT_BACK    = 30003;
    int TYPE_RESULT_SELECT    = 30004;

}
