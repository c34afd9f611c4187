/*
 * Pairs a request object of type T with the response of type K it received.
 */
package com.garsavik.bus.base;

public class RequestResponse<T,K> {

    public T request;

    public K response;
}
