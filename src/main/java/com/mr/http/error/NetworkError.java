package com.mr.http.error;

import com.android.volley.NetworkResponse;

/**
 * Reported when the request failed in transport or its reply could not be read.
 */
public class NetworkError extends MR_VolleyError {

    public NetworkError(NetworkResponse response) {
        super(response);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
