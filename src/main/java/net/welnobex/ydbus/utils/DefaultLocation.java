/*
 * Fallback coordinates, city name and city id. The private constructor at 632 prevents
 * instantiation.
 */
package net.welnobex.ydbus.utils;

public final class DefaultLocation {
    public static final double DEFAULT_LAT = 22.528374;
    public static final double DEFAULT_LNG = 114.031412;
    public static final String DEFAULT_CITY_NAME = "深圳市";
    public static final int DEFAULT_CITY_ID = 57;

    private DefaultLocation() {}
}
