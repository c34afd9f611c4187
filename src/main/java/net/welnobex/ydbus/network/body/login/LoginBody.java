/*
 * Body for LoginApi.login whose phone, code, city id and push id fields are set directly.
 */
package net.welnobex.ydbus.network.body.login;

import net.welnobex.ydbus.network.body.BaseBody;

public class LoginBody extends BaseBody {
    public String phoneNum;
    public String regCode;
    public int cityId;
    public String pushId;
}
