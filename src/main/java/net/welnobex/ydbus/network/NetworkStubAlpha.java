/*
 * Declares an empty final class in the network package with no declared members.
 */
package net.welnobex.ydbus.network;

public final class NetworkStubAlpha {}
