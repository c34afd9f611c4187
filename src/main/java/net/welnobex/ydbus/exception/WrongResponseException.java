package net.welnobex.ydbus.exception;

/**
 * 请求错误异常: the carpool {@link net.welnobex.ydbus.module.carpool.exception.WrongResponseException},
 * also without a message.
 */
public class WrongResponseException extends net.welnobex.ydbus.module.carpool.exception.WrongResponseException {

    public WrongResponseException() {
        super(null);
    }

    public WrongResponseException(String message) {
        super(message);
    }
}
