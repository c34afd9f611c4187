package com.mr.http.error;

/**
 * Reported when no reply came within the timeout.
 */
public class TimeoutError extends MR_VolleyError {

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
