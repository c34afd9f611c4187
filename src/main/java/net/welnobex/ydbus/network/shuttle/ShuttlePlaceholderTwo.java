/*
 * Declares an empty final class with no members, which cannot be subclassed.
 */
package net.welnobex.ydbus.network.shuttle;

public final class ShuttlePlaceholderTwo {
}
