package com.mr.http.error;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Base of the errors a request reports to its ErrorListener.
 */
public class MR_VolleyError extends VolleyError {

    public MR_VolleyError() {
    }

    public MR_VolleyError(NetworkResponse response) {
        super(response);
    }

    public MR_VolleyError(Throwable cause) {
        super(cause);
    }
}
