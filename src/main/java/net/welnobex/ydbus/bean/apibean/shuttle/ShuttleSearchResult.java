/*
 * Search results held in two lists, both typed as ShuttleAddress.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class ShuttleSearchResult extends BaseModel {

    public List<ShuttleAddress> addressList;

    public List<ShuttleAddress> lineList;

}
