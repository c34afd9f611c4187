package net.welnobex.ydbus.bus.event;

/**
 * 改签、退票或取消后订单已变
 */
public class AlterCancelEvent {
}
