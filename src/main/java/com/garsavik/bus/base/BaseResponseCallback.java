package com.garsavik.bus.base;

/**
 * ResponseCallback under the name the older screens use.
 */
public abstract class BaseResponseCallback<T extends RequestResponse> extends ResponseCallback<T> {
}
