/*
 * Declares an empty final class that holds no fields or methods.
 */
package net.welnobex.ydbus.module.commute;

public final class CommutePlaceholder {
}
