/*
 * Request body that carries one order id on top of the shared base body fields.
 */
package net.welnobex.ydbus.module.carpool.network.airport.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class AirportOrderBody extends BaseBody{

    /**
     * orderId : 903281537849302306
     */

    public int orderId;
}
