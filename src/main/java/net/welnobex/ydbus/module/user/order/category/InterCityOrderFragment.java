/*
 * Order list page whose type sends queries to the intercity loader.
 */
package net.welnobex.ydbus.module.user.order.category;

public class InterCityOrderFragment extends BaseOrderFragment {
    @Override
    public int getType() {
        return OrderType.TYPE_INTERCITY;
    }
}
