/*
 * Wraps every backend reply: an int status, a message, a typed data payload, and version and time
 * strings. Each is* helper compares status against a different single constant, so at most one of
 * them is true.
 */
package net.welnobex.ydbus.bean.apibean;

/**
 * 与后台通信class
 */
public class ApiResult<T> {
    public static final int OK              = 200;
    public static final int PARAM_ERROR     = 400; //请求参数不合法
    public static final int AUTH_ERROR      = 401; //未登录或登录失败
    public static final int TOKEN_ERROR     = 402; //用户 token 过期，需要重新登录/刷新 token
    public static final int FORBIDDEN       = 403;   //权限不足，禁止访问
    public static final int NOT_FOUND       = 404;   //指定资源不存在
    public static final int OUT_OF_RANGE    = 413;   //超出限制
    public static final int DUPLICATED      = 409; //冲突，尝试创建重复资源时会返回该状态码，具体根据提示语句判断
    public static final int STATUS_ERROR    = 410; //状态不合法；用户不是车主、订单取消、订单结束、乘客未报名(上车)、乘客未上车、订单未完成、无车票
    public static final int OTHER_DEVICE_LOGIN = 420;// 用户在其他设备登录
    public static final int SYSTEM_ERROR    = 500; //系统异常，服务器内部出错

    public static final int OTHER_ERROR     = 444; //自定义错误码

    /**
     * An unassigned int is 0, which matches no constant, so isSuccess stays false until a status
     * is set.
     */
    public int status;
    public String msg;
    public T data;
    public String version; //版本号
    public String time; //时间


    public int getCode() {
        return status;
    }

    /**
     * Only 200 counts as success; a 401 or 500 reply is not a success and matches none of the
     * other helpers either.
     */
    public boolean isSuccess() {
        return status == OK;
    }

    public boolean isTokenError(){
        return status == TOKEN_ERROR;
    }

    public boolean isForbidden(){
        return status == FORBIDDEN;
    }

    public boolean isNotFound(){
        return status == NOT_FOUND;
    }

    public boolean isOtherDeviceLogin() {
        return status == OTHER_DEVICE_LOGIN;
    }

    public String getMessage() {
        return msg;
    }

}
