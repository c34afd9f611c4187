/*
 * Declares an empty final class with no members.
 */
package net.welnobex.ydbus.module.index.design;

public final class IndexRouteDesignUtils {

}
