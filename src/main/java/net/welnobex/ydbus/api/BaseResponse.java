/*
 * Models the envelope fields shared by server replies (seq, time, status and msg), names the
 * status codes, and offers checks on status that callers branch on.
 */
package net.welnobex.ydbus.api;

import com.google.gson.annotations.Expose;

import net.welnobex.model.BaseModel;
import net.welnobex.ydbus.R;

public class BaseResponse extends BaseModel {

    /**
     * 请求成功
     */
    public static final int OK = 200;
    /**
     * 没有找到
     */
    public static final int NOT_FOUND = 404;
    /**
     * 参数错误
     */
    public static final int PARAM_ERROR = 400;
    /**
     * 重复操作
     */
    public static final int DUPLICATED = 409;
    /**
     * 认证失败
     */
    public static final int AUTH_ERROR = 401;
    /**
     * 没有权限
     */
    public static final int FORBIDDEN = 403;
    /**
     * 其他错误
     */
    public static final int OTHER_ERROR = 444;
    /**
     * 超出范围
     */
    public static final int OUT_OF_RANGE = 413;
    /**
     * token过期
     */
    public static final int TOKEN_ERROR = 402;
    /**
     * 服务器错误
     */
    public static final int SYSTEM_ERROR = 500;
    /**
     * 状态有误
     */
    public static final int STATUS_ERROR = 410;

    @Expose
    public String seq;
    @Expose
    public String time;
    @Expose
    public int status;
    @Expose
    public String msg;

    public int getErrorMessageResId() {
        // Returns the same system-error string resource whatever the status is.
        return R.string.prompt_system_error;
    }

    public boolean isAuthError() {
        return status == AUTH_ERROR;
    }

    public boolean isDuplicate() {
        return status == DUPLICATED;
    }

    public boolean isFailure() {
        // 404 does not count as a failure: status 404 makes isFailure false and isNotFound true,
        // while 401 or 500 make isFailure true.
        return status != OK && status != NOT_FOUND;
    }

    public boolean isNotFound() {
        return status == NOT_FOUND;
    }


    public boolean isParamError() {
        return status == PARAM_ERROR;
    }

    public boolean isResponseOK() {
        return status == OK;
    }
}
