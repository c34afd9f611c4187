/*
 * Placeholder entity typed TYPE_TODAY_NO_TICKET, added when today's section would otherwise be
 * empty.
 */
package net.welnobex.ydbus.module.user.route;

import com.mdroid.lib.recyclerview.MultipleEntity;

public class TicketEmpty implements MultipleEntity {
    @Override
    public int getItemType() {
        return RouteType.TYPE_TODAY_NO_TICKET;
    }
}
