/*
 * Holds an enterprise id and an enterprise user id as public ints, each 0 unless assigned.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class ShuttleEnterpriseBody extends BaseBody {
    public int enterpriseId;
    public int enterpriseUserId;
}
