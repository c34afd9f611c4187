/*
 * Holds a phone number, a regCode string and an int city id as public fields.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

/**
 * 登陆接口请求体
 */
public class ShuttleLoginBody extends BaseBody {
    // cityId,regCode,phoneNum
    public String phoneNum;
    public String regCode;
    public int cityId;

}
