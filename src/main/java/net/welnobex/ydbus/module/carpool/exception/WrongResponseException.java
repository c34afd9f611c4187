/*
 * A checked exception that carries only a message, which it passes to Exception's constructor.
 */
package net.welnobex.ydbus.module.carpool.exception;

/**
 * 请求错误异常
 */
public class WrongResponseException extends Exception {
    public WrongResponseException(String message) {
        super(message);
    }
}
