/*
 * Chooses the base URL of the unified auth server once, when the class loads, from the isF() and
 * isD() checks inherited from Constants.
 */
package net.welnobex.ydbus.network.auth;

import net.welnobex.ydbus.base.Constants;

public class AuthUrl extends Constants {

    /**
     * isF() is checked first, so it wins over isD(), and the test host is used when both are
     * false.
     */
    private static final String HOST_AUTH_DEV = "https://dev.bus-auth.example/ydbus-zuul/";
    private static final String HOST_AUTH_TEST = "https://qa.bus-auth.example/ydbus-zuul/";
    private static final String HOST_AUTH_FACTORY = "https://www.bus-auth.example/ydbus-zuul/";

    /**
     * 服务器地址  统一认证服务器
     */
    public static final String HOST_AUTH = isF()
            ? HOST_AUTH_FACTORY : isD()
            ? HOST_AUTH_DEV : HOST_AUTH_TEST;

}
