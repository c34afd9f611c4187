/*
 * Empty final class with no fields, methods or state.
 */
package net.welnobex.ydbus.module.carpool.base;

public final class CarpoolBaseMarkerG {
}
