/*
 * An empty final class with no fields or methods, so it cannot be subclassed.
 */
package net.welnobex.ydbus.module.carpool.dialog;

public final class DialogHolder {
}
