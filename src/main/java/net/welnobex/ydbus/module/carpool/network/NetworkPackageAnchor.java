package net.welnobex.ydbus.module.carpool.network;

// Empty marker class.
public final class NetworkPackageAnchor {
}
