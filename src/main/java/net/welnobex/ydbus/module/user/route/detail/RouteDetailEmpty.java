/*
 * An empty final class: it declares no fields, constructors or methods.
 */
package net.welnobex.ydbus.module.user.route.detail;

public final class RouteDetailEmpty {
}
