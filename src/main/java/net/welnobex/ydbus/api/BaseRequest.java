/*
 * Base request that carries the stored login token under "token" and a t_flag that starts as true,
 * and turns itself into JSON or a map through GsonUtils.
 */
package net.welnobex.ydbus.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import net.welnobex.model.GsonUtils;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.utils.ValidateUtils;

public class BaseRequest implements Constant {
    @Expose
    @SerializedName("token")
    public String accessToken;
    @Expose
    @SerializedName("t_flag")
    public boolean shouldCheckToken;

    public BaseRequest() {

        accessToken = "";
        shouldCheckToken = true;

        // The token is copied only when the keeper holds a non-empty one; otherwise the empty
        // default stays.
        if (ValidateUtils.isNotEmptyText(UserKeeper.getInstance().getToken())) {
            accessToken = UserKeeper.getInstance().getToken();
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
        // The map is built by a round trip through JSON, so it holds only what GsonUtils writes
        // out; onRequestParamsToMap then edits that map in place.
        Map<String, Object> map = GsonUtils.fromJson(this.toJsonParams(), Map.class);
        onRequestParamsToMap(map);
        return map;
    }

}
