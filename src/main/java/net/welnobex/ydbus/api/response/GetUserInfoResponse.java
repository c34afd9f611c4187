/*
 * Models a reply whose data key maps straight to a UserInfo.User object, with no wrapper.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.api.BaseResponse;

public class GetUserInfoResponse extends BaseResponse {
    @Expose
    public UserInfo.User data;
}
