/*
 * Declares a final class in this package with no fields or methods.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.nearbyline;

public final class ShuttleNearbyLineUtils {
}
