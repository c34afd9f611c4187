/*
 * Holds the app id, app key and secret key as public static string constants.
 */
package net.welnobex.ydbus.tts;

public class ConfigParamter {

    public static final String appId = "YOUR_APP_ID";

    public static final String appKey = "YOUR_APP_KEY";

    public static final String secretKey = "YOUR_SECRET_KEY";

}
