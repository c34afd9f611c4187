/*
 * Holds the context attached to tracked events, such as user and session, device, network, screen
 * and position. toString renders these fields as a JSON string.
 */
package net.welnobex.ydbus.maidian.bean;

import org.json.JSONObject;

public class EvenHead {

    public String userId;// 用户ID
    /**
     * isLogin and wifi are int flags rather than booleans, so they serialise as numbers.
     */
    public int isLogin;// 是否登录
    public String sessionId;// sessionId
    public long time;// 触发时间
    public String platformType;// 平台类型
    public String version;// 版本号
    public String ip;// ip
    public String city;// 城市
    public String ipIsp;// 运营商
    public String deviceId;// 设备id
    public String brand;// 手机品牌
    public String manufacturer;// 手机制造商
    public String model;// 手机型号
    public String os;// 操作系统名
    public String osVersion;// 操作系统版本
    public String wxVersion;// 微信版本
    public String networkType;// 网络类型
    public int wifi;// 是否wifi网络
    public int screenHeight;// 屏幕高度
    public int screenWidth;// 屏幕宽度
    public double longitude;// 经度
    public double latitude;// 纬度


    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key instead of writing null, so unset
            // string fields are left out of the output.
            jsonObject.put("userId",userId);
            jsonObject.put("isLogin",isLogin);
            jsonObject.put("sessionId",sessionId);
            jsonObject.put("time",time);
            jsonObject.put("platformType",platformType);
            jsonObject.put("version",version);
            jsonObject.put("ip",ip);
            jsonObject.put("city",city);
            jsonObject.put("ipIsp",ipIsp);
            jsonObject.put("deviceId",deviceId);
            jsonObject.put("brand",brand);
            jsonObject.put("manufacturer",manufacturer);
            jsonObject.put("model",model);
            jsonObject.put("os",os);
            jsonObject.put("osVersion",osVersion);
            jsonObject.put("wxVersion",wxVersion);
            jsonObject.put("networkType",networkType);
            jsonObject.put("wifi",wifi);
            jsonObject.put("screenHeight",screenHeight);
            jsonObject.put("screenWidth",screenWidth);
            // put rejects NaN and infinite doubles with a JSONException, which the catch below
            // turns into the "{}" result.
            jsonObject.put("longitude",longitude);
            jsonObject.put("latitude", latitude);
            return jsonObject.toString();
        } catch (Exception ignored) {
        }
        // Any failure discards the partly built object and returns an empty JSON object.
        return "{}";
    }
}
