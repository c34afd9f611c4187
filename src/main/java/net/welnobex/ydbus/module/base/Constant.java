/*
 * Gathers shared constants as implicit public static final fields of an interface. Classes
 * implement the interface to use the constants unqualified, as CommonEmptyDataItem does. It holds
 * Intent and Bundle extra keys, result codes 2001 to 2006, request codes 1001 to 1021, coordinate
 * system names and address type values.
 */
package net.welnobex.ydbus.module.base;

/**
 * 常量
 */
public interface Constant {
    /** 一天的毫秒数 */
    long MILLS_ONE_DAY = 24 * 3_600_000L;

    /** 数据为空时设置的ITEM_TYPE */
    int COMMON_EMPTY_DATA_ITEM = -1;

    /**
     * Extra keys must be read with the same constant that was used to write them. Two keys with
     * the same string would overwrite each other's value in one Bundle.
     */
    String EXTRA_CENTER_POINT = "extra_center_point";
    String EXTRA_VIEW_WIDTH = "extra_view_width";
    String EXTRA_VIEW_HEIGHT = "extra_view_height";
    String EXTRA_IS_FIRST_LOCATION = "extra_is_first_location";
    String EXTRA_TITLE = "extra_title";
    String EXTRA_RIDING_ROUTE = "extra_riding_route";
    String EXTRA_USER_ORDER = "extra_user_order";

    /** 乘车Activity中传入Id用的key **/
    String EXTRA_RIDING_ROUTE_ID = "extra_riding_route_id";
    /** 乘车Activity中传入路线type **/
    String EXTRA_RIDING_ROUTE_TYPE = "extra_riding_route_type";
    /** 乘车Activity中传入路线id **/
    String EXTRA_USER_ROUTE = "extra_user_route";
    /**
     * Key for passing an evaluation between screens.
     */
    String EXTRA_EVALUATION = "extra_evaluation";

    String EXTRA_LOCATION_INFO = "extra_location_info";
    String EXTRA_AIRPORT_ORDER_ID = "extra_airport_order_id";
    String EXTRA_PAYACITVITY_CURRENTCOUPON_ID = "extra_payacitvity_currentcoupon_id";
    String EXTRA_PRINT_TICKET = "extra_print_ticket";
    /**
     * Trip and result codes sit in the 2001 to 2006 range, separate from the 1001 to 1021 request
     * codes, so the two groups never share a number.
     */
    int TRIP_CANCEL = 2002;
    int TRIP_ARGUMENT = 2003;
    int TRIP_CLEAR_STATE = 2004;
    int TRIP_HAD_PAY = 2005;
    int RESULT_BACK_FROM_DETAIL = 2001;
    int RESULT_BACK_ACTIVITY = 2006;

    /* 请求码的定义 */
    int REQUEST_CODE_START_STATION = 1001;
    /**
     * Request codes from 1001 to 1021 are each used once but are not in declaration order. For
     * example, 1014 is declared before 1013 and 1012 comes later. A new code should take an unused
     * number such as 1022.
     */
    int REQUEST_CODE_END_STATION = 1002;
    int REQUEST_CODE_APPLY_CROWDFUNDING_ROUTE = 1003;
    int REQUEST_CODE_BUY_TIME_TICKET = 1004;
    int REQUEST_CODE_BUY_MONTH_TICKET = 1005;
    int REQUEST_CODE_RIDING = 1006;
    int REQUEST_CODE_LIST_MESSAGE = 1007;
    int REQUEST_CODE_USER = 1008;
    int REQUEST_CODE_APPLY_CROWDFUNDING_ROUTE_DETAIL = 1009;
    int REQUEST_CODE_CHOOSE_USERCOUPON = 1010;
    int REQUEST_REFRESH_ORDER_ITEM = 1011;
    /** 首页 -> 优惠券页面 **/
    int REQUEST_CODE_HOME_TO_COUPON = 1014;
    /** 首页 -> 乘车卷页面 **/
    int REQUEST_CODE_HOME_TO_MY_TICKET = 1013;
    /**
     * Request code 1012 for the address screen, declared apart from its numeric neighbours.
     */
    int REQUEST_FOR_ADDRESS = 1012;
    /** 首页 -> 定制线路 **/
    int REQUEST_CODE_HOME_TO_CUSTOMLINE = 1015;
    /** 首页 -> 深圳通页面 **/
    int REQUEST_CODE_HOME_TO_SZT = 1016;
    /** 首页 -> 赠送乘车卷页面 **/
    int REQUEST_CODE_HOME_TO_INVITE = 1017;
    /** 搜索页面 -> 下单页面 **/
    int REQUEST_CODE_ROUTE_SEARCH_TO_NEW = 1018;
    /** 出行人选择 -> 添加出行人 **/
    int REQUEST_CODE_PASSENGER_TO_ADD = 1019;
    /** 下单页面 -> 出行人选择 **/
    int REQUEST_CODE_BUY_TICKET_TO_PASSENGER = 1020;
    /** 下单页面 -> 下车地图指引 **/
    int REQUEST_CODE_GUIDE_MAP = 1021;

    /** 坐标系 */
    String COORDINATE_TYPE_BD11 = "bd11";
    /**
     * Coordinate system names are plain strings, so comparisons must match their exact lowercase
     * spelling.
     */
    String COORDINATE_TYPE_GCJ02 = "gcj02";
    String COORDINATE_TYPE_WGS84 = "wgs84";

    /** 地址类型：家 / 公司 */
    String EXTRA_ADDRESS_TYPE = "extra_address_type";
    /**
     * Values stored under EXTRA_ADDRESS_TYPE: 0 selects home and 1 selects company, matching the
     * two address keys below.
     */
    int EXTRA_ADDRESS_TYPE_HOME = 0;
    int EXTRA_ADDRESS_TYPE_COMPANY = 1;
    String EXTRA_ADDRESS_HOME = "extra_address_home";
    String EXTRA_ADDRESS_COMPANY = "extra_address_company";

    String EXTRA_SEARCH_FLAG = "extra_search_flag";
    //设置登录与注册页面
    String EXTRA_USER_NAME = "extra_user_name";
    /**
     * Key for passing the password entered on the login and register screens.
     */
    String EXTRA_USER_PASSWORD = "extra_user_password";
    String SYS_MSG_ID = "sys_msg_id";
    String EXTRA_USER_ORDER_ID = "extra_user_order_id";
    String EXTRA_USER_ORDER_LINE_ID  = "extra_user_order_line_id";
    //验证码
    String EXTRA_VERIFICATION_CODE = "extra_verification_code";
    //评价问题内容
    String EXTRA_PROBLEM_CONTENT ="extra_problem_content";
    //评价问题类型
    String EXTRA_PROBLEM_TYPE ="extra_problem_type";
    //评价问题类型集合
    String EXTRA_PROBLEM_TYPES ="extra_problem_types";
    //起点
    String EXTRA_START_LOCATION="extra_start_location";
    //终点
    String EXTRA_END_LOCATION="extra_end_location";

    /** 当前的fragment的标签 */
    String EXTRA_CURR_FRAGMENT_TAG = "extra_curr_fragment_tag";
    //电子广告牌详情
    String EXTRA_ELEC_BOARD_DETAIL = "EXTRA_ELEC_BOARD_DETAIL";

    /**
     * 身份判断标示量的extra_key
     */
    String EXTRA_SEARCH_FLAG_HASLOCATIONINFO = "extra_search_flag_haslocationinfo";
    /**
     * 站点名称的extra_key
     */
    String EXTRA_SEARCH_STATION_VALUE = "extra_search_station_value";
    /**
     * 缓存车辆行驶路线的key
     */
    String EXTRA_CACHE_CROWDFUNDING_ROUTE = "extra_cache_crowdfunding_route";
    String EXTRA_START_LOCATION_INFO = "extra_start_location_info";
    String EXTRA_END_LOCATION_INFO = "extra_end_location_info";

    //开通优惠劵
    String EXTRA_USERCOUPON_FLAG = "extra_usercoupon_flag";

    /**
     * Keys for passing an order's response time and its total price.
     */
    String EXTRA_USER_ORDER_RESPONSE_TIME = "extra_user_order_response_time";
    String EXTRA_USER_ORDER_TOTAL_PRICE = "extra_user_order_total_price";
    //JSON格式存储个人账户优惠券数据
    String EXTRA_USER_COUPON_JSON = "extra_user_coupon_json";


    //下单页面使用常量
    String PAY_FROM_PAGE = "pay_from_page";
    /**
     * Key for passing month bill data.
     */
    String EXTRA_MONTH_BILL = "extra_month_bill";
    //配置类型Intent.EXTRA
    String EXTRA_SET_USERINFO_TYPE = "extra_set_userinfo_type";
    /**
     * The string value is extra_set_userinfo_result, which differs from the constant's name.
     * Receivers must read it through this constant and not through a literal built from the name.
     */
    String EXTRA_SET_USERINFO_NICKNAME = "extra_set_userinfo_result";
    String EXTRA_STATION_NAME = "extra_station_name";
    String EXTRA_STATION_IMAGE_NAME = "extra_station_image_name";
    String EXTRA_SET_USERINFO_SEXUAL = "extra_set_userinfo_sexual";
    /** 购票跳转到车票详情携带的日期信息 */
    String EXTRA_USER_ORDER_TICKET_DAY_INFO = "extra_user_order_ticket_day_info";
    /**
     * Key for the second password entry used for confirmation, kept separate from
     * EXTRA_USER_PASSWORD.
     */
    String EXTRA_USER_PASSWORD_CONFIRM = "extra_user_password_confirm";
}
