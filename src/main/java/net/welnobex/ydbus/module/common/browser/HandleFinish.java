/*
 * Empty interface with no members, usable only as a type.
 */
package net.welnobex.ydbus.module.common.browser;

public interface HandleFinish {
}
