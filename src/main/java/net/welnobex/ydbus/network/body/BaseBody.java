/*
 * Empty common supertype of the request body classes in these packages.
 */
package net.welnobex.ydbus.network.body;

public abstract class BaseBody {
}
