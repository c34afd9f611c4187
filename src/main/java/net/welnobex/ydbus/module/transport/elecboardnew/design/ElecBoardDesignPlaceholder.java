/*
 * An empty final class with no fields or methods.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.design;

public final class ElecBoardDesignPlaceholder {
}
