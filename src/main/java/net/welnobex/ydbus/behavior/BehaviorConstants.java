/*
 * Final class with no members: it cannot be subclassed and defines no constants.
 */
package net.welnobex.ydbus.behavior;

public final class BehaviorConstants {
}
