/*
 * Supplies the ticket list that RouteAdapter scans to compute section headers.
 */
package net.welnobex.ydbus.module.user.route;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

public interface RouterHelper {

    public List<MultipleEntity> getTickets();
}
