/*
 * Serializable bundle of a trip's start and end names and coordinates, its city id, an int
 * position and the list of trip plan results.
 */
package net.welnobex.ydbus.bean.localbean.triplan;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.triplan.TripPlanRes;
import net.welnobex.ydbus.bean.localbean.BaseBean;

public class TripPlanTransfer extends BaseBean {

    public String startName;
    public String endName;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public int cityId;
    public int position;
    public List<TripPlanRes> tripPlanResList;

}
