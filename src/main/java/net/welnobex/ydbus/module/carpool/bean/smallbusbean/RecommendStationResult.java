/*
 * Returns recommended stations as separate start and end SamllBusStation lists, a startEndList of
 * RecommendStation entries and an int type.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import java.util.ArrayList;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.RecommendStation;

/**
 * 推荐站点结果
 */
public class RecommendStationResult extends BaseBean {
    public int type;
    public ArrayList<SamllBusStation> startList;
    public ArrayList<SamllBusStation> endList;

    public ArrayList<RecommendStation> startEndList;

}
