package com.garsavik.bus.callback;

import com.garsavik.bus.base.RequestResponse;

/**
 * The callback type that base.ResponseCallback implements; the same two callbacks as
 * ResponseCallback, so it can be handed to HttpRequests.
 */
public interface RequestCallback<T extends RequestResponse> extends ResponseCallback<T> {
}
