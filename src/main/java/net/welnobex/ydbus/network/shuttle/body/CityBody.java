/*
 * Carries a single public int city id, 0 unless assigned.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class CityBody extends BaseBody {
    public int cityId;
}
