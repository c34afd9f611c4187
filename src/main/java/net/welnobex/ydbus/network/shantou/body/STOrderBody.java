/*
 * Carries only the rentOrderId, as a long, for OrderApi.cancel.
 */
package net.welnobex.ydbus.network.shantou.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class STOrderBody extends BaseBody {

    /**
     * rentOrderId : 86013440044004
     */

    public long rentOrderId;
}
