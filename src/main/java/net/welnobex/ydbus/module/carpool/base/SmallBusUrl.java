/*
 * Provides the app's endpoint constants and shared keys. Each public host (web pages, main API,
 * airport, school bus, data, user behavior, GPS and websocket) is chosen from three variants by
 * isF, isD and isT. Since isF returns true, every selection resolves to its production variant.
 * The choices are made once when the class initializes, so later calls do not change them. The
 * class also stores a network-type integer through DBUtils, and its nested interfaces group extra
 * keys, request codes and constants.
 */
package net.welnobex.ydbus.module.carpool.base;

import com.mdroid.lib.core.base.BaseExtraKeys;
import com.mdroid.lib.core.utils.DBUtils;

public class SmallBusUrl {

    // The production environment is the active one.
    public static boolean isF() {
        return true;
    }

    /**
     * isD is read only when isF is false and decides between the dev and test variants.
     */
    public static boolean isD() {
        return false;
    }

    /**
     * Not read by any selection here; the test variant is simply the fallback when isF and isD are
     * both false.
     */
    public static boolean isT() {
        return false;
    }

    private static final String H5_DEV = "https://dev.shuttle-app.example/";
    private static final String H5_TEST = "https://qa.shuttle-app.example/";
    private static final String H5_FACTORY = "https://www.shuttle-app.example/";

    /**
     * Selection pattern used by every host below: isF true gives the production variant; otherwise
     * isD true gives dev; otherwise test. Being static final, the value is fixed at class
     * initialization.
     */
    public static final String H5_HOST = isF() ? H5_FACTORY : (isD() ? H5_DEV : H5_TEST);

    private final static String HOST_TEST = "https://qa.shuttle-app.example/uplus/api-v3/";
    private final static String HOST_FACTORY = "https://www.shuttle-app.example/uplus/api-v3/";
    private final static String HOST_DEV = "https://dev.shuttle-app.example/uplus/api-v3/";

    public final static String HOST = isF() ? HOST_FACTORY : (isD() ? HOST_DEV : HOST_TEST);


    private final static String HOST_AIRPORT_DEV = "https://dev.shuttle-app.example/carpool/api/";

    private final static String HOST_AIRPORT_TEST = "https://qa.shuttle-app.example/carpool/api/";
    private final static String HOST_AIRPORT_FACTORY = "https://www.shuttle-app.example/carpool/api/";

    public final static String HOST_AIRPORT = isF() ? HOST_AIRPORT_FACTORY : (isD() ? HOST_AIRPORT_DEV : HOST_AIRPORT_TEST);

    private static final String HOST_SCHOOLBUS_TEST = "https://qa.shuttle-app.example/uplus-school-api/api/";
    private final static String HOST_SCHOOLBUS_DEV = "https://dev.shuttle-app.example/uplus-school-api/api/";
    private static final String HOST_SCHOOLBUS_FACTORY = "https://www.shuttle-app.example/uplus-school-api/api/";
    public final static String HOST_SCHOOLBUS = isF() ? HOST_SCHOOLBUS_FACTORY : (isD() ? HOST_SCHOOLBUS_DEV : HOST_SCHOOLBUS_TEST);

    /**
     * 充值记录
     */
    private static final String HOST_CHARGE_DETAIL_TEST = "https://qa.shuttle-app.example/uplus-h5/uplus-detail-of-fee.html";
    private static final String HOST_CHARGE_DETAIL_FACTORY = "https://dev.shuttle-app.example/uplus-h5/uplus-detail-of-fee.html";
    private final static String HOST_CHARGE_DETAIL_DEV = "https://www.shuttle-app.example/uplus-h5/uplus-detail-of-fee.html";

    /**
     * The data and GPS variants hold identical strings per environment, so HOST_DATA and HOST_GPS
     * resolve to the same base. The user-behavior variants are that base plus one path segment.
     */
    private static final String HOST_DATA_DEV = "http://data.shuttle-app.example/dev/";
    private static final String HOST_DATA_TEST = "http://data.shuttle-app.example/qa/";
    private static final String HOST_DATA_FACTORY = "http://data.shuttle-app.example/prod/";
    //埋点域名
    public static final String HOST_DATA = isF() ? HOST_DATA_FACTORY : (isD() ? HOST_DATA_DEV : HOST_DATA_TEST);

    //埋点域名
    private static final String HOST_BURIED_DEV = "http://data.shuttle-app.example/dev/user_behavior";
    private static final String HOST_BURIED_TEST = "http://data.shuttle-app.example/qa/user_behavior";
    private static final String HOST_BURIED_FACTORY = "http://data.shuttle-app.example/prod/user_behavior";

    public static final String HOST_BURIED = isF() ? HOST_BURIED_FACTORY : (isD() ? HOST_BURIED_DEV : HOST_BURIED_TEST);

    /**
     * gps域名
     */
    private static final String HOST_GPS_DEV = "http://data.shuttle-app.example/dev/";
    private static final String HOST_GPS_TEST = "http://data.shuttle-app.example/qa/";
    private static final String HOST_GPS_FACTORY = "http://data.shuttle-app.example/prod/";
    public static final String HOST_GPS = isF() ? HOST_GPS_FACTORY : (isD() ? HOST_GPS_DEV : HOST_GPS_TEST);

    private final static String WSS_TEST = "wss://qa.shuttle-app.example/uplus/im-v3/";
    private final static String WSS_DEV = "wss://dev.shuttle-app.example/uplus/im-v3/";
    private final static String WSS_FACTORY = "wss://www.shuttle-app.example/uplus/im-v3/";
    /**
     * Websocket base for the messaging endpoint, using the same three-way selection.
     */
    public final static String WSS = isF() ? WSS_FACTORY : (isD() ? WSS_DEV : WSS_TEST);


    /**
     * Environment codes: 0 is production and also the default that getNetworkType returns when
     * nothing has been stored.
     */
    private static final int ENVIRONMENT_F = 0;// 正式环境
    private static final int ENVIRONMENT_D = 1; // 开发环境
    private static final int ENVIRONMENT_T = 2; // 测试环境

    /**
     * Persists the type under "network_type". The host constants above are already fixed and do
     * not consult this value.
     */
    public static void setNetworkType(int type) {
        DBUtils.write("network_type", type);
    }

    /**
     * Returns the stored type, or 0 (production) if none was written.
     */
    public static int getNetworkType() {
        return DBUtils.read("network_type", ENVIRONMENT_F);
    }

    public static String RSA_PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCH5PdfmTCTtQ6ky0gpxweYuBzsLe7mIgbc3lrqNW/Fnls5spQOXANSe5iKqfdEeFCJxc8evb37n8WI6BUrd5yZiDiUUXHfGheETusihhm2SdVDW8z9HCRIgIS/x+sqBVKQ8yKcVS0PIp/rkTa9KXbGxNLKF4EAzyAhte+fm7wqswIDAQAB";

    /**
     * 请求字段
     */
    public interface ExtraKey extends BaseExtraKeys {
        /**
         * Interface fields are implicitly public static final. ExtraKey also inherits the
         * constants of BaseExtraKeys, so a same-named field here would hide the inherited one.
         */
        String KET_SHARE = "share";//分享

        String EXTRA_USER_ORDER = "extra_user_order";//带往返类型的意向
        String EXTRA_START_LOCATION = "extra_start_location";
        String EXTRA_END_LOCATION = "extra_end_location";
        String EXTRA_SERVICE_AREA = "extra_service_area";
        String AIRPORT_AREA = "key_airport_area";
        String KEY_APPOINTMENT_SUCCESS_TIP = "key_appointment_success_tip";

        String KEY_MATCH_CODE = "match_code";//拼车匹配条件

        String KEY_CURRENT_CITY = "current_city";//当前服务城市 start--传进搜索页

        String KEY_TYPE = "type";
        String KEY_FROM = "from";
        String KEY_ORDER_ID = "order_id";
        String KEY_CARPOOL_ID = "carpool_id";
        String KEY_TICKET_ID = "ticket_id";
        String KEY_DATA = "data";
        String KEY_BIZ_NAME = "key_biz_name";//已开通的城市


        String KEY_CHANNEL_ID = "channel_id";
        String KEY_CARPOOL_BODY = "carpool_body";
        String KEY_LINE_TYPE = "line_type";

        String KEY_SEARCH_TYPE = "search_type";//搜索类型

        String KEY_TICKET = "key_ticket";

        String KEY_LINE_ID = "line_id";

        String KEY_PASSWAY = "key_passway";
        String KEY_OPERATION_PASSWAY = "key_operation_passway";
        String KEY_OPERATION = "key_operation";
        String KEY_OPERATIONTIME = "key_operationTime";
        String KEY_ON_STATION = "on_station";
        String KEY_OFF_STATION = "off_station";

        String KEY_LOCATIONINFO = "key_locationinfo";
        String KEY_SUPPORT_APPOINTMENT = "key_support_appointment";

        String KEY_CITY = "city";//选择城市时传入

        String KEY_STATION_LIST = "key_station_list";

        String KEY_AREA_ID = "key_area_id";//地区id

        String KEY_IS_SPEL = "key_is_spel";//是否跳夜开设置

        String KEY_SMALLBUS_RECOMMEND_STATION = "key_smallbus_recommendstation";
        String KEY_SMALLBUS_PASSENGERNUM = "key_smallbus_PassengerNum";

        String KEY_APPOINTMEN = "key_appointmen";//我的-预约校车

        String KEY_START_ADDRESS = "start_address";//开始地址
        String KEY_END_ADDRESS = "end_address";//结束地址

        String KEY_SHOW = "key_show";//离开挽留页本次不在显示

        String KEY_BookingMatchLine = "KEY_BookingMatchLine";//预约的专线

    }

    /**
     * 请求码
     */
    public interface RequestCode {

        /**
         * These two strings equal ExtraKey.KEY_ON_STATION and KEY_OFF_STATION, so either constant
         * addresses the same entry.
         */
        String KEY_ON_STATION = "on_station";
        String KEY_OFF_STATION = "off_station";
        /**
         * 城际拼车-司机首页
         */
        int CITY_CARPOOL_DRIVER = 2000;

        /**
         * 首页刷新
         */
        int REQUEST_REFRESH_HOME = 1000;
        /**
         * Codes 2000, 1000, 1005 and 1006 are distinct, so a result handler can tell them apart.
         */
        int REQUEST_CODE_BUY_MONTH_TICKET = 1005;
        /**
         * 小巴推荐上车点
         */
        int SMALLBUS_RECOMMEND_CODE = 1006;

    }

    /**
     * 常量数据
     */
    public interface NormalCons {
        /**
         * Interface int and String constants are compile-time constants that callers inline, so
         * changing a value takes effect only where callers are recompiled.
         */
        int LIMIT_10 = 10;
        int LIMIT_20 = 20;
    }
}
