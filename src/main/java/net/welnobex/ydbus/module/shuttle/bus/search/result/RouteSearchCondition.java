/*
 * Mutable parameter holder for the route search calls; the presenter reads its start and end
 * addresses, paging values and custom line id on each request.
 */
package net.welnobex.ydbus.module.shuttle.bus.search.result;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

/*
 *
 * route search
 */
public class RouteSearchCondition extends BaseCondition {
    public int cityId;
    /**
     * Paging starts at index 1 with 10 per page, sent as they stand with every search request.
     */
    public int index = 1;
    public int size = 10;
    public ShuttleAddress startLocation;
    public ShuttleAddress endLocation;
    //custom line id
    public int customLineId;
    //line group id
    public int lineAssembleId;
    //type: 默认0，0:定制班线详情,1:班车线详情,3:分享定制班线详情,4:分享班车线详情,5:分享拼单间详情,6:定制班线列表,7:班车线列表
    public int type;
    //shareType:type值为3，4,5需要传
    public String shareType;
    //line id
    public String lineId;
}
