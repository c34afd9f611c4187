package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import java.util.ArrayList;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

/**
 * assign station result for reserve city bus
 */
public class AssignStationResult extends BaseBean {
    /**
     * This list is not initialised here, so it stays null unless the response fills it.
     */
    public ArrayList<Station> stationList;
}
