/*
 * Gson target that reads a user profile from data.user.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * Description
 * 修改用户信息接口返回数据
 */

public class UpdateUserInfoResponse extends BaseResponse {
    @Expose
    public Data data;
    public class Data{
        @Expose
        public UserInfo user;
    }
}
