package net.welnobex.ydbus.api.response;

/**
 * 注册响应
 */
public class RegisterResponse extends AuthResponse {
}
