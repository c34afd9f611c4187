/*
 * Declares an empty final class with no members or state.
 */
package net.welnobex.ydbus.module.shantou.day.adapter;

final public class AdapterStub {
}
