/*
 * Declares an empty final class with no fields or methods.
 */
package net.welnobex.ydbus.maidian;

public final class MaidianMarkerB {
}
