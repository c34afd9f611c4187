package net.welnobex.ydbus.module.carpool.base;

/**
 * H5 notices and rules of the carpool services, on SmallBusUrl.H5_HOST like H5.
 */
public class UrlConstant {
    public static final String H5_PROTOCOL = SmallBusUrl.H5_HOST + "uplus-h5/user_protocol.html";
    public static final String H5_TICKET_NOTICE = SmallBusUrl.H5_HOST + "uplus-h5/notice_of_ticket.html";
    public static final String H5_CARPOOL_NOTICE = SmallBusUrl.H5_HOST + "uplus-h5/notice_of_carpool_service.html";
    public static final String H5_CITYBUS_NOTICE = SmallBusUrl.H5_HOST + "uplus-h5/notice_of_citybus.html";
    public static final String H5_STATION_NOTICE = SmallBusUrl.H5_HOST + "uplus-h5/notice_of_station.html";
    public static final String H5_AIRPORT_GUIDE = SmallBusUrl.H5_HOST + "uplus-h5/airport_guide.html";
    public static final String H5_CANCEL_RULE = SmallBusUrl.H5_HOST + "uplus-h5/cancel_rule.html";
    public static final String H5_CITYPOOL_CANCEL_RULE = SmallBusUrl.H5_HOST + "uplus-h5/citypool_cancel_rule.html";
    public static final String H5_CITY_BUS_CANCEL_RULE = SmallBusUrl.H5_HOST + "uplus-h5/citybus_cancel_rule.html";
    public static final String H5_CARPOOL_FEE_DETAIL = SmallBusUrl.H5_HOST + "uplus-h5/carpool_detail_of_fee.html";
}
