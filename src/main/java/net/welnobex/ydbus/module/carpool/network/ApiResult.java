package net.welnobex.ydbus.module.carpool.network;

/**
 * 拼车/小巴后台通信class: meta{code, desc, errInfo} + data
 */
public class ApiResult<T> {
    public Meta meta;
    public T data;

    public static class Meta {
        public int code;
        public String desc;
        public String errInfo;
    }

    /**
     * meta.code 1 is success; the screens take any other code as the server's answer to show.
     */
    public boolean isSuccess() {
        return meta != null && meta.code == 1;
    }

    /**
     * 402: token 过期. Answers of the other servers (status/msg) have no meta and are no token error.
     */
    public boolean isTokenError() {
        return meta != null && meta.code == 402;
    }

    public int getCode() {
        return meta == null ? 0 : meta.code;
    }

    public String getMessage() {
        return meta == null ? null : meta.desc;
    }

    public String getErrInfo() {
        return meta == null ? null : meta.errInfo;
    }
}
