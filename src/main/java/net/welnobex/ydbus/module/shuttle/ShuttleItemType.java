/*
 * Holds two string constants naming payment types, shared through an interface.
 */
package net.welnobex.ydbus.module.shuttle;

public interface ShuttleItemType{
    String PAY_TYPE_ALIPAY = "alipay";
    String PAY_TYPE_WECHAT = "wechat";
}
