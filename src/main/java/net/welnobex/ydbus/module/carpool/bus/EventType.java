/*
 * Defines the integer type codes for events sent over the app's event bus, plus a thin event class
 * that carries one code and an optional payload. Publishers build an EventType from a code and
 * data, and receivers tell events apart by comparing its type with these constants. The number,
 * not the constant's name, is what identifies an event.
 */
package net.welnobex.ydbus.module.carpool.bus;

import com.mdroid.lib.core.eventbus.EventBusEvent;

/**
 * Adds no state of its own; both constructors hand the type code and payload straight to
 * EventBusEvent.
 */
public class EventType extends EventBusEvent {
    /**
     * For events that need no payload: it delegates with null data, so receivers must not assume a
     * payload is present.
     */
    public EventType(int type) {
        this(type, null);
    }

    /**
     * data may be any object; the class a receiver expects depends on the type code, and nothing
     * here checks it.
     */
    public EventType(int type, Object data) {
        super(type, data);
    }

    /**
     * The constants are not kept in numeric order, so before adding one, search the whole class
     * for its value, since matching is by number.
     */
    public static final int TYPE_RECOVERY_SMALL_BUS_MAIN = 4000;
    public static final int TYPE_FINISH_CANCEL_ORDER_ACT = 4001;
    public static final int TYPE_HAD_CANCEL_BUS = 4002;
    public static final int TYPE_CALL_BUS = 1000;
    public static final int TYPE_CONNECT = 503;
    /**
     * 5001 to 5007 form a consecutive block of carpool order events, with 5000
     * (TYPE_EVENT_RECOMMEND_LINE) just before it.
     */
    public static final int TYPE_EVENT_CARPOOL_PROCESS = 5001;
    public static final int TYPE_EVENT_CARPOOL_WAIT_PAY = 5002;
    public static final int TYPE_EVENT_CARPOOL_SUCCESS = 5003;
    public static final int TYPE_EVENT_CANCEL_TRIP = 5004;
    public static final int TYPE_EVENT_CARPOOL_TICKET_UPDATE = 5005;
    public static final int TYPE_EVENT_CARPOOL_TICKET_CANCEL_BY_SYSTEM = 5006;
    public static final int TYPE_EVENT_CARPOOL_TICKET_CANCEL_ADMIN = 5007;
    public static final int TYPE_EVENT_RECOMMEND_LINE = 5000;
    public static final int TYPE_ROUTE_REQUEST = 1001;
    public static final int TYPE_ARRIVAL_NOTIFY = 1008;
    public static final int TYPE_ROUTE_UPDATE = 1002;
    public static final int TYPE_CONFIRM = 1004;
    public static final int TYPE_BUA_ARRIVAL = 1005;
    public static final int TYPE_ROUTE_CHANGED = 1003;
    // 选择行程
    public static final int TYPE_TRIP_SELECT = 1086;
    public static final int TYPE_SCAN_RESULT = 2020;
    public static final int TYPE_HOME_CONFIG = 300;
    /**
     * Takes TYPE_HOME_CONFIG's value instead of a new number, so a logout event and a home-config
     * event both carry code 300. Any receiver that handles one also receives the other.
     */
    public static final int TYPE_LOGIN_OUT = TYPE_HOME_CONFIG;
    public static final int TYPE_LOGIN = 301;
    public static final int TYPE_LOCATION = 302;
    public static final int TYPE_TOKEN_ERROR = 402;

    //点击开始地图
    public static final int TYPE_SEARCH_START = 1100;
    //选择地图上车点成功
    public static final int TYPE_STATION_PICKUP_START = 1101;
    public static final int TYPE_SEARCH_END = 1200;
    //更线来开始自动定位上下车站点
    public static final int TYPE_CHANGE_START = 1300;
    //更线来结束自动定位上下车站点
    public static final int TYPE_CHANGE_END = 1400;
    public static final int TYPE_ACTIVITY_FINISH = 1500;
    //选择地图结束
    public static final int TYPE_ACTIVITY_FINISH_MAP = 1501;
    public static final int TYPE_LOCATION_REQUESTPERMISSIONS = 1600;

    //点击去开启定位
    public static final int TYPE_GUIDE_FINISH = 1600;
    //点击不去开启定位
    public static final int TYPE_GUIDE1_FINISH = 1700;
    public static final int TYPE_MATCH_SUCCESS = 1006;

    //附加导航进入地图
    public static final int TYPE_NAVI_ROUTE = 1007;

    //车辆未在安全区域 提示去指定站点乘坐电车
    public static final int TYPE_OFF_STATION_NO = 2005;
    //车辆在在安全区域 去指定站点坐车
    public static final int TYPE_ON_STATION_NO = 2004;
    /**
     * 6001 begins the 6000 block that the school-bus and address-setting events further down
     * continue (6002 to 6004).
     */
    public static final int TYPE_SCHOOLBUS_STATION = 6001;

    //该类型 表示 模拟导航使用轨迹点
    public static final int CHECK_TICKET_CAR_NAVIGATION = 609;

    /**
     * 小巴地图引导路线结束
     */
    public static final int GUIDE_FINISH_CAR_NAVIGATION = 7001;

    /**
     * Values in the 2000s are shared by several features here, among them charging payment, city
     * selection, coupons and passenger count, so check a new code against all of them.
     */
    public static final int TYPE_PASSENGER_NUM = 2003;
    //真实上车日期
    public static final int TYPE_SHOW_REAL_BOOKINGIME = 3001;

    /**
     * 小巴重新划线
     */
    public static final int TYPE_RESET_MAP = 2009;
    /**
     * 避码口线路选择请求刷新
     */
    public static final int TYPE_CITYPOOL_PAY_UNPAY = 10;
    /**
     * 避码口线路 已支付 刷新
     */
    public static final int TYPE_CITYPOOL_PAY_PAID = 20;

    /**
     * 避码口线路 退款成功 刷新
     */
    public static final int TYPE_CITYPOOL_PAY_REFUNDED = 30;
    //充电站支付支付返回
    public static final int TYPE_CHARGING_WECHAT_PAY = 2000;

    public static final int TYPE_SELECT_COUPON = 2002;

    public static final int TYPE_CITY_SELECTION = 2001;
    
    /**
     * 学校搜索地址 发现页
     */
    public static final int TYPE_SCHOOL_SEARCH = 6002;

    /**
     * 学校 确定购买
     */
    public static final int TYPE_SCHOOLBUS_BUY_TICKET = 6003;

    /**
     * 选择城市之后 更换城市 刷新数据
     */
    public static final int TYPE_CITY_SELECTION_CHANGED = 2006;

    /**
     * 选择城市之后 切换城市
     */
    public static final int TYPE_CITY_CITYBUS_SELECTION = 2008;

    /**
     * 选择城市之后 选择站点
     */
    public static final int TYPE_SELECTION_STATION = 2007;

    public static final int TYPE_AIRPORT_STATION_END = 2007;

    /**
     * 取消再次预约 结束页面
     */
    public static final int TYPE_CANCEL_BUAGAIN_FINISH = 2010;

    /**
     * 修改上下车点
     */
    public static final int TYPE_SETTING_ADDRESS_CHANGED = 6004;

}
