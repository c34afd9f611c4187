package net.welnobex.ydbus.bus.event;

/**
 * 确认提醒
 */

public class ConfirmRemindEvent implements net.welnobex.ydbus.common.event.RemindConfirmEvent {
}
