package net.welnobex.ydbus.base;

import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;

/**
 * Hosts and H5 pages of the app's own servers. The environment (isF/isD/isT and the stored network
 * type) is the one SmallBusUrl keeps, so both sets of hosts always agree.
 */
public class Constants {

    public static boolean isF() {
        return SmallBusUrl.isF();
    }

    public static boolean isD() {
        return SmallBusUrl.isD();
    }

    public static boolean isT() {
        return SmallBusUrl.isT();
    }

    public static void setNetworkType(int type) {
        SmallBusUrl.setNetworkType(type);
    }

    public static int getNetworkType() {
        return SmallBusUrl.getNetworkType();
    }

    private static String select(String factory, String dev, String test) {
        return isF() ? factory : (isD() ? dev : test);
    }

    public static final String HOST = select("https://www.transit.example/bus-api/",
            "https://devtoc.transit.example/bus-api/", "https://qatoc.transit.example/bus-api/");

    public static final String BUS_SERVICE_HOST = select("https://www.transit.example/bus-service/api/",
            "https://devtoc.transit.example/bus-service/api/", "https://qatoc.transit.example/bus-service/api/");

    public static final String HOST_V2 = select("https://www.busapp.example/ydbus-api/",
            "https://devtoc.busapp.example/ydbus-api/", "https://qatoc.busapp.example/ydbus-api/");

    public static final String H5_HOST = select("https://www.transit.example/",
            "https://devtoc.transit.example/", "https://qatoc.transit.example/");

    public static final String WSS = select("wss://www.transit.example/bus-push/",
            "wss://devtoc.transit.example/bus-push/", "wss://qatoc.transit.example/bus-push/");

    private static final String H5_PAGES = H5_HOST + "chuxing-h5/";

    public static final String H5_PAY = H5_PAGES + "pay/pay.html";
    public static final String H5_PAY_NEW = H5_PAGES + "pay/pay-new.html";
    public static final String H5_FEE_DETAIL = H5_PAGES + "shuttle/detail-of-fee.html";
    public static final String H5_TRAFFIC_CARD = H5_PAGES + "traffic-card/index.html";
    public static final String H5_ADD_TRAFFIC_CARD = H5_PAGES + "traffic-card/add.html";
    public static final String H5_LINE_APPLY = H5_PAGES + "company/line-apply.html";
    public static final String H5_CUSTOM_FLOW = H5_PAGES + "company/custom-flow.html";
    public static final String HOST_TAXI_H5_CANCEL_RULE = H5_PAGES + "taxi/cancel-rule.html";
    public static final String H5_TAXI_DETAIL_OF_FEE = H5_PAGES + "taxi/detail-of-fee.html";
    public static final String H5_TAXI_NOTICE_OF_FEE = H5_PAGES + "taxi/notice-of-fee.html";
    public static final String RENT_FEE_RULE = H5_PAGES + "rent/fee-rule.html";
    public static final String RENT_FEE_DETAIL = H5_PAGES + "rent/detail-of-fee.html";
}
