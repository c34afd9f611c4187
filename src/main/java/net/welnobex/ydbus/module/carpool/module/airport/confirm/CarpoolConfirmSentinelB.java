/*
 * Declares an empty final class with no fields or methods.
 */
package net.welnobex.ydbus.module.carpool.module.airport.confirm;

public final class CarpoolConfirmSentinelB {
}
