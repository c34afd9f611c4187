/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

public final class SearchStub {
}
