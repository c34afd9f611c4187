/*
 * Builds the pay service URL by appending a fixed, slash-terminated path to the base address.
 */
package com.garsavik.bus.params;

public final class ApiUrls {

    public static final String getBaseUrl() {
        return "https://owa.transitpay.example";
    }

    public static String getMrPayUrl() {
        return getBaseUrl() + "/mca/mrpay/";
    }

}
