/*
 * String codes "1" to "3" naming ride categories, compared as strings.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home;

public interface RideType {
    String TYPE_BIG_CARPOOL = "1";//拼车
    String TYPE_CARPOOL = "2";//快车
    String TYPE_SPECIAL = "3";//专享
}
