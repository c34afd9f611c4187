package net.welnobex.ydbus.network.shuttle;

import net.welnobex.ydbus.module.carpool.network.HttpClient;

/**
 * The shuttle services use the app's common HTTP client.
 */
public class ShuttleHttpClient extends HttpClient {
}
