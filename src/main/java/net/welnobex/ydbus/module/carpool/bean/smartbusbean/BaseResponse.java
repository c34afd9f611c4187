/*
 * Common envelope for server replies, with a numeric status plus message, time and sequence
 * fields. The status codes follow HTTP-style numbers, and the helper checks compare status with
 * them so callers can branch without repeating the constants.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

public class BaseResponse extends BaseModel {
    public static final int DUPLICATED = 409;   // 重复提交
    public static final int FORBIDDEN = 403;    // 禁止访问
    public static final int PARAM_ERROR = 400;  // 请求的参数问题
    public static final int SYSTEM_ERROR = 500; // 服务器问题
    public static final int OTHER_ERROR = 444;  // 业务其他逻辑错误
    public static final int TOKEN_ERROR = 402;  // token失效
    public static final int AUTH_ERROR = 401;   // 账号问题
    public static final int OUT_OF_RANGE = 413; // 超出范围
    public static final int STATUS_ERROR = 410; // 状态不对
    public static final int NOT_FOUND = 404;    // 未找到资源
    public static final int OK = 200;           // 成功

    @Expose
    public int status;
    @Expose
    public String msg;
    @Expose
    public String time;
    @Expose
    public String seq;

    public boolean isResponseOK() {
        return status == OK;
    }

    /**
     * 遇到不知道怎么处理的错误时
     *
     * @return 出错时的提示文案资源 ID
     */
    public int getErrorMessageResId() {
        // Returns the same generic system-error string resource whatever the status, so it gives
        // no per-code message.
        return R.string.prompt_system_error;
    }

    public boolean isParamError() {
        return status == PARAM_ERROR;
    }

    /**
     * A 404 reply does not count as failure here: status 200 or 404 gives false, while 400, 500 or
     * any other code gives true.
     */
    public boolean isFailure() {
        return status != OK && status != NOT_FOUND;
    }

    public boolean isDuplicate() {
        return status == DUPLICATED;
    }

    public boolean isNotFound() {
        return status == NOT_FOUND;
    }

    public boolean isAuthError() {
        return status == AUTH_ERROR;
    }
}
