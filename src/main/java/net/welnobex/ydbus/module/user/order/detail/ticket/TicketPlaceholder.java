/*
 * Declares an empty final class with no fields or methods.
 */
package net.welnobex.ydbus.module.user.order.detail.ticket;

public final class TicketPlaceholder {
}
