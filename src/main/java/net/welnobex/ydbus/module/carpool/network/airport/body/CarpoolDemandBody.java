/*
 * Request body that names one carpool demand by its id, plus the shared base body fields.
 */
package net.welnobex.ydbus.module.carpool.network.airport.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class CarpoolDemandBody extends BaseBody {

    /**
     * carpoolDemandId : 152306365
     */

    public int carpoolDemandId;
}
