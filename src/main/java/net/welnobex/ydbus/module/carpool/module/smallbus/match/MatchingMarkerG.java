/*
 * Declares an empty final class with no fields or methods.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

public final class MatchingMarkerG {}
