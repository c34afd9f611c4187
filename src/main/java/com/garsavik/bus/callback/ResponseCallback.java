/*
 * Defines the two failure hooks for a request: a transport error carried by MR_VolleyError, or a
 * business error with code, message and hint.
 */
package com.garsavik.bus.callback;

import com.garsavik.bus.base.CommonBaseActivity;
import com.garsavik.bus.base.RequestResponse;
import com.mr.http.error.MR_VolleyError;

public interface ResponseCallback<T extends RequestResponse> {
    void onVolleyError(CommonBaseActivity context, T body, MR_VolleyError error);

    void onBusinessError(CommonBaseActivity context, String code, String message, String hint, T body);
}
