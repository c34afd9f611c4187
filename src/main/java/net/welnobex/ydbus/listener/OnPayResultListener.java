/*
 * Payment callbacks: chosen pay type, success with order and vendor type, or failure.
 */
package net.welnobex.ydbus.listener;

public interface OnPayResultListener {
    void onPayType(int payType);
    void onPaySuccess(int orderId, int venderType);
    void onPayFailed(int code, String errMsg);
}
