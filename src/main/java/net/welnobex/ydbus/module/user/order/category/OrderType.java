/*
 * Category codes that getType returns and that query compares to pick a loader.
 */
package net.welnobex.ydbus.module.user.order.category;

public class OrderType {
    public static final int TYPE_COMMUTE = 0;
    public static final int TYPE_INTERCITY = 1;
    public static final int TYPE_CHARTER = 2;
}
