/*
 * Generic response envelope holding the server's status code, message, time, version and typed
 * payload, with checks that compare the status against the named code constants.
 */
package net.welnobex.ydbus.maidian.bean;

public class ApiResult<T> {
    /**
     * 正常返回
     */
    public static final int OK = 0;
    /**
     * 访问被禁止
     */
    public static final int FORBIDDEN = 403;
    /**
     * 认证错误
     */
    public static final int AUTH_ERROR = 401;
    /**
     * 令牌有误，请重新登录
     */
    public static final int TOKEN_ERROR = 402;
    /**
     * 超出范围
     */
    public static final int OUT_OF_RANGE = 413;
    /**
     * 服务器内部错误
     */
    public static final int SYSTEM_ERROR = 500;
    /**
     * 参数有误
     */
    public static final int PARAM_ERROR = 400;
    /**
     * 其他设备登录
     */
    public static final int OTHER_DEVICE_LOGIN = 420;
    /**
     * 其他错误
     */
    public static final int OTHER_ERROR = 444;
    /**
     * 资源已存在
     */
    public static final int DUPLICATED = 409;
    /**
     * 状态错误
     */
    public static final int STATUS_ERROR = 410;
    /**
     * 资源不存在
     */
    public static final int NOT_FOUND = 404;

    /**
     * This is compared against the constants above, so success is 0, not an HTTP-style 200.
     */
    public int status;
    public String time;
    public String msg;
    public String version;
    /**
     * The caller's generic argument fixes the payload type; DataUploadApi uses the raw type, so
     * data is untyped there.
     */
    public T data;

    public int getCode() {
        return status;
    }

    public String getMessage() {
        return msg;
    }

    public boolean isForbidden() {
        return status == FORBIDDEN;
    }
    public boolean isTokenError() {
        return status == TOKEN_ERROR;
    }
    /**
     * Only an exact 0 counts as success; every other value, listed or not, is a failure.
     */
    public boolean isSuccess() {
        return status == OK;
    }
    public boolean isOtherDeviceLogin() {
        return status == OTHER_DEVICE_LOGIN;
    }
    public boolean isNotFound() {
        return status == NOT_FOUND;
    }
}
