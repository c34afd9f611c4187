/*
 * Declares an empty final class that holds no members.
 */
package net.welnobex.ydbus.module.hongkong.line;

public final class LineDetailConstants {
}
