/*
 * Carries a single public int custom line id, 0 unless assigned.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class CustomLineBody extends BaseBody {
    public int customLineId;
}
