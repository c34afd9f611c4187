package net.welnobex.ydbus.maidian;

import net.welnobex.ydbus.module.carpool.network.HttpClient;

/**
 * The analytics upload uses the app's common HTTP client.
 */
public class DataHttpClient extends HttpClient {
}
