/*
 * Declares an empty final class with no fields or methods.
 */
package net.welnobex.ydbus.base;

public final class PlaceholderDelta {
}
