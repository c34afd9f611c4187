/*
 * Base callback that hides the activity's loading dialog on any error and sends the code MCA00000
 * from the business-error path to onSuccess. Other errors show a toast of the error message.
 */
package com.garsavik.bus.base;

import android.text.TextUtils;

import com.garsavik.bus.callback.RequestCallback;
import com.garsavik.bus.util.ToastUtils;
import com.android.volley.NetworkResponse;
import com.mr.http.error.MR_VolleyError;

public abstract class ResponseCallback<T extends RequestResponse> implements RequestCallback<T> {

    @Override
    public void onVolleyError(CommonBaseActivity activity, T requestInfo, MR_VolleyError mr_volleyError) {
        if (activity != null)
            activity.dismissLoadingDialog();
        NetworkResponse networkResponse = mr_volleyError.networkResponse;
        // Uses -1 as the code when the error carries no network response.
        showError(activity, String.valueOf(networkResponse != null ? networkResponse.statusCode : -1), mr_volleyError.getMessage(), "");
    }

    @Override
    public final void onBusinessError(CommonBaseActivity activity, String errorCode, String errorMsg, String detailErrorMsg, T requestInfo) {
        if (activity != null)
            activity.dismissLoadingDialog();
        // onBusinessError is final, so subclasses cannot change this success check; they override
        // showError to change how failures appear.
        if (TextUtils.equals(errorCode, "MCA00000")) {
            onSuccess(requestInfo);
        } else {
            showError(activity, errorCode, errorMsg, detailErrorMsg);
        }
    }

    public void showError(CommonBaseActivity activity, String errorCode, String errorMsg, String detailErrorMsg) {
        if (activity != null)
            ToastUtils.show(activity, errorMsg);
    }

    public abstract void onSuccess(T requestInfo);
}
