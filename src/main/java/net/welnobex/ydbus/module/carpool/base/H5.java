/*
 * Full addresses of three H5 pages, each formed at class load by appending a fixed path to
 * SmallBusUrl.H5_HOST.
 */
package net.welnobex.ydbus.module.carpool.base;

public class H5 {

    //优惠券规则说明
    public static final String H5_COUPON_PROTOCOL = SmallBusUrl.H5_HOST + "uplus-h5/coupon_rule.html";
    //校车使用说明
    public static final String H5_SCHOOLBUS_PROTOCOL = SmallBusUrl.H5_HOST + "uplus-h5/school_bus_user_guid.html";
    //拼车公告
    public static final String H5_NOTICE_CARPOOL = SmallBusUrl.H5_HOST + "uplus-h5/notice_of_carpool.html";

}
