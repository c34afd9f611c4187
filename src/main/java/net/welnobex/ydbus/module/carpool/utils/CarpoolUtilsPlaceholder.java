/*
 * Declares an empty final class with no fields, methods or behavior of its own.
 */
package net.welnobex.ydbus.module.carpool.utils;

public final class CarpoolUtilsPlaceholder {
}
