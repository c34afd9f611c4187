/*
 * Sends RequestResponse objects to the server through a request queue. Each call builds the
 * endpoint URL from the runtime class's simple name and fills the common parameters. It turns the
 * public String fields of requestResponse.request into form parameters and queues a JSON or
 * multipart request under a tag. On any reply, the JSON body is parsed with Gson into the class of
 * the existing response object. The result goes with returnCode, returnMsg and serviceTime to
 * callback.onBusinessError, while transport failures go to onVolleyError. get shows no dialog,
 * post and send show the activity's loading dialog, and upload sends files.
 */
package com.garsavik.bus.util;

import android.content.Context;
import android.util.Log;

import com.garsavik.bus.base.CommonBaseActivity;
import com.garsavik.bus.base.RequestResponse;
import com.garsavik.bus.callback.ResponseCallback;
import com.garsavik.bus.dialog.LoadingDialog;
import com.garsavik.bus.params.ApiUrls;
import com.garsavik.bus.params.CommonParams;
import com.google.gson.Gson;
import com.mr.http.HttpRequest;
import com.mr.http.core.RequestQueueManager;
import com.mr.http.error.ErrorMessageResolver;
import com.mr.http.error.NetworkError;
import com.mr.http.error.NoConnectionError;
import com.mr.http.error.NoNetworkError;
import com.mr.http.error.ServerConnectError;
import com.mr.http.error.ServerTimeoutError;
import com.mr.http.error.TimeoutError;
import com.mr.http.json.JsonObjectRequest;
import com.mr.http.json.MultipartRequest;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/**
 * NOTE : 请求工具
 */

public final class HttpRequests {

    /**
     * Delegates to request, so no loading dialog is shown and the callbacks receive a null
     * context.
     */
    public static <T extends RequestResponse> void get(Context context, T requestResponse, ResponseCallback<T> callback) {
        request(context, requestResponse, callback);
    }

    /**
     * post and send behave identically; both go through requestWithDialog.
     */
    public static <T extends RequestResponse> void post(CommonBaseActivity context, T requestResponse,
                                                        ResponseCallback<T> callback) {
        requestWithDialog(context, requestResponse, callback);
    }

    public static <T extends RequestResponse> void send(CommonBaseActivity context, T requestResponse,
                                                        ResponseCallback<T> callback) {
        requestWithDialog(context, requestResponse, callback);
    }

    /**
     * <p>Description : 无对话框</p>
     *
     * @param context
     * @param requestResponse
     * @param callback
     */
    public static <T extends RequestResponse> void request(
            final Context context,
            final T requestResponse,
            final ResponseCallback<T> callback) {

        // The endpoint is built from the request class's simple name. A class named Login maps to
        // the pay URL plus "Login.xhtml", so renaming the class changes the URL.
        final String OPERATOR = requestResponse.getClass().getSimpleName();
        final String url = ApiUrls.getMrPayUrl() + OPERATOR + ".xhtml";
        Log.e("DEV - TAG:RequestTools ", "requestMode Line 65 -_-! : " + url);

        CommonParams.fillParams(context);

        RequestQueueManager.init();
        // Only public fields of requestResponse.request whose value is a String become parameters;
        // null values and other types are left out.
        Map<String, String> params = ObjectFieldMapper.getStringFields(requestResponse.request);
        HttpRequest requestHttp = new JsonObjectRequest(url,
                (jsonObj, tag) -> {
                    // The target type is the runtime class of requestResponse.response, so
                    // response must be non-null before the call; the parsed object then replaces
                    // it.
                    requestResponse.response = new Gson().fromJson(jsonObj.toString(), requestResponse.response.getClass());
                    // This path does not check returnCode itself, so every parsed reply reaches
                    // onBusinessError; missing keys arrive as empty strings.
                    callback.onBusinessError(null,
                            jsonObj.optString("returnCode", ""),
                            jsonObj.optString("returnMsg", ""),
                            jsonObj.optString("serviceTime", ""),
                            requestResponse
                    );
                },
                (error, tag) -> callback.onVolleyError(null, requestResponse, error),
                params
        );
        requestHttp.shouldCache = true;
        // The simple class name doubles as this request's queue tag.
        RequestQueueManager.addRequest(requestHttp, OPERATOR);
    }

    /**
     * <p>Description : 普通请求 - Request</p>
     *
     * @param mContext {@link CommonBaseActivity}
     */
    public static <T extends RequestResponse> void requestWithDialog(
            final CommonBaseActivity mContext,
            final T requestResponse,
            final ResponseCallback<T> callback) {

        {
            // The dialog is created lazily and stored on the activity, so overlapping requests
            // share one dialog, and show is skipped if it is already visible.
            if (null == mContext.loadingDialog) {
                mContext.loadingDialog = new LoadingDialog(mContext);
            }
            if (!mContext.loadingDialog.isShowing()) {
                mContext.loadingDialog.show();
            }
        }

        final String OPERATOR = requestResponse.getClass().getSimpleName();
        final String url = ApiUrls.getMrPayUrl() + OPERATOR + ".xhtml";

        CommonParams.fillParams(mContext);

        RequestQueueManager.init();
        Map<String, String> params = ObjectFieldMapper.getStringFields(requestResponse.request);
        HttpRequest requestHttp = new JsonObjectRequest(url,
                (jsonObj, tag) -> {
                    requestResponse.response = new Gson().fromJson(jsonObj.toString(), requestResponse.response.getClass());
                    callback.onBusinessError(mContext,
                            jsonObj.optString("returnCode", ""),
                            jsonObj.optString("returnMsg", ""),
                            jsonObj.optString("serviceTime", ""),
                            requestResponse
                    );
                },
                (error, tag) -> {
                    // The callback runs before the toast. The toast text is chosen by the first
                    // matching check, in order: server connection, timeouts (the resolver's
                    // message), no connection or network, other network errors, then a default
                    // text.
                    callback.onVolleyError(mContext, requestResponse, error);
                    ToastUtils.show(mContext,
                            (error instanceof ServerConnectError) ? "连接服务器失败" :
                            ((error instanceof TimeoutError || error instanceof ServerTimeoutError) ? ErrorMessageResolver.getErrorMessage(error) :
                            ((error instanceof NoConnectionError || error instanceof NoNetworkError) ? "无网络连接" :
                            ((error instanceof NetworkError) ? "网络异常" : "网络异常,请稍后再试")))
                    );
                },
                params);
        requestHttp.shouldCache = true;
        RequestQueueManager.addRequest(requestHttp, OPERATOR);
    }

    //上传文件
    public static <T extends RequestResponse> void upload(
            final CommonBaseActivity mContext,
            final T requestResponse,
            final ResponseCallback<T> callback,
            final File... file) {

        final String OPERATOR = requestResponse.getClass().getSimpleName();
        // Upload endpoints use the ".jsp" suffix instead of ".xhtml".
        final String url = ApiUrls.getMrPayUrl() + OPERATOR + ".jsp";

        CommonParams.fillParams(mContext);
        Map<String, String> params = ObjectFieldMapper.getStringFields(requestResponse.request);

        RequestQueueManager.init();
        // All files go under the single multipart field name "f_file[]"; a call with no files
        // passes an empty list.
        HttpRequest requestHttp = new MultipartRequest(url,
                (jsonObj, tag) -> {
                    requestResponse.response = new Gson().fromJson(jsonObj.toString(), requestResponse.response.getClass());
                    callback.onBusinessError(mContext,
                            jsonObj.optString("returnCode", ""),
                            jsonObj.optString("returnMsg", ""),
                            jsonObj.optString("serviceTime", ""),
                            requestResponse
                    );
                },
                (error, tag) -> callback.onVolleyError(mContext, requestResponse, error),
                "f_file[]",
                Arrays.asList(file),
                params);
        requestHttp.shouldCache = true;
        // Uploads are queued under a fixed tag rather than the class name used by the other
        // methods.
        RequestQueueManager.addRequest(requestHttp, "MR_ApplicationController");
    }
}
