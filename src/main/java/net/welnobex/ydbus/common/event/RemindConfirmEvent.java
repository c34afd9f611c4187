package net.welnobex.ydbus.common.event;

/**
 * The arrival reminder was confirmed; {@link net.welnobex.ydbus.bus.event.ConfirmRemindEvent} is
 * posted for it.
 */
public interface RemindConfirmEvent {
}
