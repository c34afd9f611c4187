/*
 * Chooses the shuttle base URL once, at class load: isF() picks the factory host, otherwise isT()
 * picks the test host, otherwise the dev host is used. ShopApi's slash-led paths replace this
 * URL's path part.
 */
package net.welnobex.ydbus.network.shuttle;

import net.welnobex.ydbus.base.Constants;

/**
 * 请求域名和接口名分离
 */
public class ShuttleUrl extends Constants {
    public static final String HOST_SHUTTLE_DEV = "https://devtoc.busapp.example/shuttle-bus-api/";
    public static final String HOST_SHUTTLE_TEST = "https://qatoc.busapp.example/shuttle-bus-api/";
    public static final String HOST_SHUTTLE_FACTORY = "https://www.busapp.example/shuttle-bus-api/";
    public static final String HOST_SHUTTLE = isF() ? HOST_SHUTTLE_FACTORY
            : isT() ? HOST_SHUTTLE_TEST : HOST_SHUTTLE_DEV;

}
