/*
 * Request fields for an area query, with platform and channel preset to fixed defaults.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

public class ShuttleAreaCondition {
    public String userId;
    public String token;
    public String deviceId;
    public int cityId;
    public int version;
    public String platform = "android";
    public int channel = 1000;

}
