/*
 * Declares an empty final class with no members.
 */
package net.welnobex.ydbus.module.home.ad;

public final class AdPlaceholder {
}
