/*
 * Declares an empty final class with no fields or methods.
 */
package net.welnobex.ydbus.utils;

public final class UtilsMarkerBravo {

}
