/*
 * Carries a single string passenger id, null unless assigned.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class ShuttlePassengerBody extends BaseBody {
    public String passengerId;
}
