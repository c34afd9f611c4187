package com.mr.http.error;

/**
 * Reported when no connection to the server could be opened.
 */
public class NoConnectionError extends MR_VolleyError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
