/*
 * Order list page for commute orders; its type sends queries to the commute loader.
 */
package net.welnobex.ydbus.module.user.order.category;

public class CommuteOrderFragment extends BaseOrderFragment {

    @Override
    public int getType() {
        return OrderType.TYPE_COMMUTE;
    }
}
