package net.welnobex.ydbus.bus.event;

/**
 * 获取协议
 */

public class GetAgreementEvent {
}
