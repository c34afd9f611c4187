package com.mr.http.error;

/**
 * The text shown to the user for a request error.
 */
public final class ErrorMessageResolver {

    private ErrorMessageResolver() {
    }

    public static String getErrorMessage(MR_VolleyError error) {
        if (error instanceof TimeoutError || error instanceof ServerTimeoutError) {
            return "请求超时,请稍后再试";
        }
        if (error instanceof ServerConnectError) {
            return "连接服务器失败";
        }
        if (error instanceof NoConnectionError || error instanceof NoNetworkError) {
            return "无网络连接";
        }
        return "网络异常,请稍后再试";
    }
}
