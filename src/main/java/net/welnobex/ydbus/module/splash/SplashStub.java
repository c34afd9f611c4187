/*
 * Declares an empty final class with no members or behavior.
 */
package net.welnobex.ydbus.module.splash;

public final class SplashStub {
}
