/*
 * Declares an empty final class with no fields or methods.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

public final class EmptyAdapterStubB {
}
