/*
 * Exposes the list of orders a host currently holds; BaseOrderFragment implements it.
 */
package net.welnobex.ydbus.module.user.order.category;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

public interface OrderHelper {
    List<MultipleEntity> getOrders();
}
