package com.mr.http.error;

/**
 * Reported when the device has no network.
 */
public class NoNetworkError extends MR_VolleyError {

    public NoNetworkError() {
    }
}
