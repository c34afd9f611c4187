package com.mr.http.error;

/**
 * Reported when a request's parameters or headers could not be prepared.
 */
public class ServerTimeoutError extends MR_VolleyError {

    public ServerTimeoutError(Throwable cause) {
        super(cause);
    }
}
