package net.welnobex.ydbus.api.response;

/**
 * 登录响应
 */
public class LoginResponse extends AuthResponse {
}
