/*
 * Holds the ETA entries for one line id, optionally narrowed to a single stop id.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * Func:线路客运状态(stopId=null为全部站点)
 */

public class LineEtaDetail extends BaseBean {
  public String stopId;
  public List<EtaLineInfo> etaInfoList;
  public String lineId;
}
