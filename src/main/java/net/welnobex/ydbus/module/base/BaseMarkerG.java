/*
 * Declares an empty final class with no members or behavior.
 */
package net.welnobex.ydbus.module.base;

public final class BaseMarkerG {
}
