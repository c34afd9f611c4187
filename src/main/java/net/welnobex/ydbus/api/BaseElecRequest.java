/*
 * Base request that stamps each call with a fixed user value and, when someone is logged in, the
 * stored token. It turns itself into JSON or a key-value map through GsonUtils. Subclasses
 * override the hooks to adjust fields before serializing, or to change entries after the map is
 * built.
 */
package net.welnobex.ydbus.api;

import com.google.gson.annotations.Expose;

import java.util.Map;

import net.welnobex.model.GsonUtils;
import net.welnobex.ydbus.keeper.UserKeeper;

public class BaseElecRequest {
    @Expose
    public String user;
    @Expose
    public String token;

    public BaseElecRequest() {

        user = "tbus";
        token = "";

        if (UserKeeper.getInstance().isLogin()) {
            token = UserKeeper.getInstance().getToken();
        }
    }

    protected void onBeforeToJsonParams() {

    }

    /**
     * 将 {@link String JsonParams} 转换成键值对请求参数
     */
    protected void onRequestParamsToMap(Map<String, Object> map) {
    }

    public String toJsonParams() {
        onBeforeToJsonParams();
        return GsonUtils.toJson(this);
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = GsonUtils.fromJson(this.toJsonParams(), Map.class);
        onRequestParamsToMap(map);
        return map;
    }

}
