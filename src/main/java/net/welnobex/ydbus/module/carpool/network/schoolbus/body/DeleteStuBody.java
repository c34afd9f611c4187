/*
 * Request body for passenger/delete, naming the student by id.
 */
package net.welnobex.ydbus.module.carpool.network.schoolbus.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class DeleteStuBody extends BaseBody{
    public int id;
}
