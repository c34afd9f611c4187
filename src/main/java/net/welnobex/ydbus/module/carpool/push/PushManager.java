package net.welnobex.ydbus.module.carpool.push;

/**
 * Starts and stops the carpool WebSocket push (PushClient): connected after login, closed on
 * logout or when the user is signed out.
 */
public class PushManager {

    public static void connect() {
        PushClient.getInstance().connect();
    }

    public static void destroy() {
        PushClient.getInstance().destroy();
    }
}
