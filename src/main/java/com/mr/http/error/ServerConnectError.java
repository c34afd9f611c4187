package com.mr.http.error;

import com.android.volley.NetworkResponse;

/**
 * Reported when the server answered with an error status.
 */
public class ServerConnectError extends MR_VolleyError {

    public ServerConnectError(NetworkResponse response) {
        super(response);
    }
}
