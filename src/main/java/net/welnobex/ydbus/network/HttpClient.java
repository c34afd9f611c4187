package net.welnobex.ydbus.network;

/**
 * The app's HTTP clients are the carpool module's: 45 s timeouts, token check and common headers.
 */
public class HttpClient extends net.welnobex.ydbus.module.carpool.network.HttpClient {
}
